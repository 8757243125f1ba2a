/*
 * Opens the H5 screen with a title and a URL in its extras and checks the title bar around it. The
 * bar must be the first child of a container whose next child holds the web view, and must show
 * the title and the left button while the right button stays invisible. No visible window overlay
 * may reach into it, and its left button must finish the screen.
 */
package cn.jaldetor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jaldetor.application.R;
import cn.jaldetor.home.view.TitleBar;
import cn.jaldetor.mine.view.JaldeTorH5Activity;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    @Test
    public void titledScreenShowsItsTitleBarAndTheLeftButtonGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JaldeTorH5Activity.class);
        intent.putExtra("h5_title", "帮助中心");
        intent.putExtra("h5_url", "https://h5.example/help");
        JaldeTorH5Activity activity = Robolectric.buildActivity(JaldeTorH5Activity.class, intent).setup().get();

        // the title bar sits on top of the screen's own layout
        View leftButton = activity.findViewById(R.id.ll_title_bar_left_button);
        // The left button's parent is the title bar, and the title bar's parent is the container
        // both views share.
        TitleBar titleBar = (TitleBar) leftButton.getParent();
        ViewGroup container = (ViewGroup) titleBar.getParent();
        assertSame(titleBar, container.getChildAt(0));
        assertTrue(container.getChildAt(1).findViewById(R.id.web_view) != null);

        TextView title = (TextView) activity.findViewById(R.id.tv_title_bar_center);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("帮助中心", title.getText().toString());
        assertEquals(View.VISIBLE, leftButton.getVisibility());
        // no share info: the right button keeps its room but does not show
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_title_bar_right_button).getVisibility());

        // nothing laid over the window (the status bar's tint) covers the title bar
        int[] titleAt = new int[2];
        titleBar.getLocationInWindow(titleAt);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Starts at 1 to skip the decor's first child; any later visible child must end at or
        // above the title bar's top in window coordinates.
        for (int i = 1; i < decor.getChildCount(); i++) {
            View over = decor.getChildAt(i);
            assertTrue(over.getVisibility() != View.VISIBLE || over.getBottom() <= titleAt[1]);
        }

        assertFalse(activity.isFinishing());
        // Clicking the left button must finish the activity, which isFinishing reports.
        leftButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
