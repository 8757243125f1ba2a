/*
 * Checks the supported-city grid: the activity loads cities from the test ApiServer, lays them out
 * with area headers, and returns a picked city's name and code. The grid creates its child views
 * only during layout, so each poll forces a measure and layout before searching for a cell.
 */
package cn.jaldetor.mine.address;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.view.SupportCityActivity;
import cn.jaldetor.server.ApiServer;

/** The supported cities: the grid by area, a pick goes back with its name and code. */
@RunWith(RobolectricTestRunner.class)
public class SupportCityActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View cell(GridView grid, String text) {
        // Only child views that exist after layout are searched; a cell with no view yet gives
        // null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
        }
        return null;
    }

    @Test
    public void aPickedCityGoesBack() throws Exception {
        // The current city name is passed empty.
        Activity activity = Robolectric.buildActivity(SupportCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupportCityActivity.class).putExtra("current_name", ""))
                .setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_city_list);
        waitFor(() -> {
            // A forced 1080x1920 measure and layout makes the grid build the child views that cell
            // searches.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            return cell(grid, "深圳") != null;
        });
        // each area starts a row with its header: 华北, 华东, 华南 (3 columns)
        assertEquals(18, grid.getAdapter().getCount());
        assertTrue(cell(grid, "华南") != null);

        cell(grid, "深圳").performClick();
        // Result code 1 marks a picked city.
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("深圳", result.getStringExtra("city_name"));
        assertEquals("440300", result.getStringExtra("city_code"));
        // The default of true means a false result proves the extra was set to false.
        assertEquals(false, result.getBooleanExtra("is_chrome_city", true));
    }
}
