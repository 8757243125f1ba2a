/*
 * Shows the two dialog classes on a plain set-up activity and taps their buttons. Each listener
 * appends its name to one shared list, so a test can see which listener ran and in what order.
 * ConfirmDialog is checked with two buttons, with one button and no listener, and with empty
 * button text. GrouponDialog is checked through cancel, confirm and a single-button setup.
 */
package cn.jaldetor.support.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.application.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogButtonsTest {

    private Activity activity;
    /**
     * Shared by every listener record() builds, filled in click order. JUnit creates a new test
     * instance per test, so each test starts with it empty.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void host() {
        // A set-up activity gives the dialogs a window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns a listener that appends the given name when its view is clicked.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void confirmDialogButtonReachesItsOwnListenerAndCloses() {
        // as the photo delete question: 确认 deletes, 取消 keeps
        ConfirmDialog dialog = new ConfirmDialog(activity, "确定要删除该图片吗？", "确认", "取消",
                record("delete"), record("keep"));
        dialog.show();
        TextView left = (TextView) dialog.findViewById(R.id.tv_confirm_left);
        assertEquals("确认", left.getText().toString());
        // Only the left listener runs, and the same click also dismisses the dialog.
        left.performClick();
        assertEquals("[delete]", clicks.toString());
        assertFalse(dialog.isShowing());

        // a notice with no listener: 我知道了 only closes it
        ConfirmDialog notice = new ConfirmDialog(activity, "该商品您已申请补发，不能再次申请退款", "我知道了", null);
        notice.show();
        // Given only one text, the dialog hides the left button and puts the text on the right
        // one.
        assertEquals(View.GONE, notice.findViewById(R.id.tv_confirm_left).getVisibility());
        notice.findViewById(R.id.tv_confirm_right).performClick();
        assertFalse(notice.isShowing());
        // Still one entry: the null listener adds nothing, yet the click closes the notice.
        assertEquals(1, clicks.size());

        // an empty button text leaves no button at all
        ConfirmDialog bare = new ConfirmDialog(activity, "密码错误", "", null);
        // Checked without calling show(): the button bar is already gone after construction.
        assertEquals(View.GONE, bare.findViewById(R.id.ll_confirm_buttons).getVisibility());
    }

    @Test
    public void grouponDialogConfirmRunsTheCallerAndCancelOnlyCloses() {
        GrouponDialog dialog = new GrouponDialog(activity, new String[]{"开团失败", "该团已满"});
        // Cancel text first, confirm text second.
        dialog.setButtonTexts("再看看", "去开团");
        dialog.setConfirmListener(record("open"));
        dialog.show();
        // Cancel closes the dialog without calling the confirm listener.
        dialog.findViewById(R.id.tv_groupon_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(clicks.isEmpty());

        // The same dialog can be shown again after it has been dismissed.
        dialog.show();
        dialog.findViewById(R.id.tv_groupon_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[open]", clicks.toString());

        // one button only, as the home plugin popup
        GrouponDialog single = new GrouponDialog(activity, new String[]{"title", "body"});
        // A null cancel text hides the cancel button, while confirm still takes its text.
        single.setButtonTexts(null, "点击买买买");
        assertEquals(View.GONE, single.findViewById(R.id.tv_groupon_dialog_cancel).getVisibility());
        assertEquals("点击买买买", ((TextView) single.findViewById(R.id.tv_groupon_dialog_confirm)).getText().toString());
    }
}
