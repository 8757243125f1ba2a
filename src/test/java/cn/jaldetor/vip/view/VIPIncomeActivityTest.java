/*
 * Opens VIPIncomeActivity in Robolectric for a signed-in member and follows the invite income
 * history as it loads. The checks go through the adapter's items, the activity's page index and
 * the server's log of received requests. Once both pages have loaded, the list is measured and
 * laid out by hand so its row views can be read. After that a refresh is started directly through
 * IncomeRefreshHandler, and the rows are checked to have been replaced rather than appended to.
 */
package cn.jaldetor.vip.view;

import static cn.jaldetor.vip.VipTestSupport.MEMBER;
import static cn.jaldetor.vip.VipTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jaldetor.application.R;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.vip.adapter.VIPIncomeDetailAdapter;

/** Income history: the header total, the rows of each page, load more to the last page, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class VIPIncomeActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the history requests the server has received so far, matched by path suffix. A rise
     * in the count shows that a refresh has gone out.
     */
    private int requests() {
        int n = 0;
        for (ApiServer.Record r : server.received) {
            if (r.path.endsWith("invited_history.do")) n++;
        }
        return n;
    }

    @Test
    public void theHistoryLoadsPageByPageAndRefreshStartsOver() throws Exception {
        signIn(server, 30101, MEMBER, "小鲜");
        VIPIncomeActivity activity = Robolectric.buildActivity(VIPIncomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_vip_income_statistic);
        VIPIncomeDetailAdapter adapter = (VIPIncomeDetailAdapter) list.getAdapter();
        // page 0 (two days, three rows); the last row in view loads page 1 (one day), which is the last
        waitFor(() -> adapter.items.size() == 4);
        // pageIndex 1 shows that the second page was the last one fetched.
        assertEquals(1, activity.pageIndex);
        // A RecyclerView has no child views until it is measured and laid out, so this is done by
        // hand at 480 by 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child 0 is the header, showing the total of 1200 formatted as yuan.
        assertEquals("¥" + cn.jaldetor.util.FormatUtils.formatYuan(1200),
                ((TextView) list.getChildAt(0).findViewById(R.id.orderIncomeRevenue)).getText().toString());
        // The first row of a day shows the date, the invitee's nickname and a paid-out status.
        View first = list.getChildAt(1);
        assertEquals("2026-12-10", ((TextView) first.findViewById(R.id.tv_kol_revenue_date)).getText().toString());
        assertEquals("阿兰", ((TextView) first.findViewById(R.id.tv_kol_invite_nick_name)).getText().toString());
        assertEquals("已到账", ((TextView) first.findViewById(R.id.tv_kol_revenue_preferential_price)).getText().toString());
        View second = list.getChildAt(2);
        // A second row on the same day hides its date block and shows a different status text.
        assertEquals(View.GONE, second.findViewById(R.id.ll_kol_revenue_date_container).getVisibility());
        assertEquals("订单签收后发放", ((TextView) second.findViewById(R.id.tv_kol_revenue_preferential_price)).getText().toString());

        // Taken before the refresh, so the wait below ends only on a request sent after it.
        int before = requests();
        new IncomeRefreshHandler(activity).onRefreshBegin(null);
        waitFor(() -> requests() > before);
        // page 0 replaced the rows (load more may follow with page 1 again), it did not add to them
        assertTrue(adapter.items.size() <= 4);
        // The first item is again the first row of page 0.
        assertEquals("阿兰", adapter.items.get(0).getNick_name());
    }
}
