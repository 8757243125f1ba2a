/*
 * Covers CouponActivity in its wallet mode, which pages the user's coupons from the server and
 * exchanges codes, and in its select mode, which is opened with a coupon list for an order and
 * returns the tapped coupon. Every test runs against a fresh ApiServer with a user signed in on
 * both the server and the app. Small helpers read list rows past any header and footer views, and
 * find the newest ConfirmDialog, because exchange results come back as dialogs rather than toasts.
 */
package cn.jaldetor.mine;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.mine.MineTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.coupon.view.CouponActivity;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.support.dialog.ConfirmDialog;

/** Coupons: the paged wallet, exchange by code, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private static final String EXCHANGE = "/v1/customer/voucher/exchange/code";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts only coupon rows: for example a list reporting 7 items, with one header and one
     * footer, gives 5.
     */
    private static int rows(LoadMoreListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String row(LoadMoreListView list, int position, int id) {
        // Positions are shifted by the header count, and a null convertView makes the adapter
        // build a fresh row.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ConfirmDialog lastConfirm() {
        ConfirmDialog last = null;
        // Walks every shown dialog and keeps the last ConfirmDialog, so a newer dialog wins over
        // older ones; it returns null when none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog) last = (ConfirmDialog) dialog;
        }
        return last;
    }

    private static String dialogMessage() {
        ConfirmDialog dialog = lastConfirm();
        // A null return makes "x".equals(dialogMessage()) false, so waitFor keeps waiting until a
        // dialog exists.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString();
    }

    @Test
    public void theWalletPagesToItsLastPage() throws Exception {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_coupons);
        // The first page holds five coupons, and the second load brings the total to seven.
        waitFor(() -> rows(list) == 5);
        assertEquals("满50元可用", row(list, 0, R.id.tv_coupon_content));
        activity.onLoadMore(list);
        waitFor(() -> rows(list) == 7);
        // The request count is taken after the last page so the next check can show that a further
        // load sends no new request.
        int asked = requests(server, "/v1/customer/voucher/list");
        activity.onLoadMore(list);
        assertEquals(asked, requests(server, "/v1/customer/voucher/list"));
        assertEquals(LoadMoreListView.STATE_NO_MORE, list.getLoadMoreState());
    }

    @Test
    public void aCodeIsExchangedOnceAndUnknownOrEmptyCodesAreRefused() throws Exception {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_coupons);
        EditText code = (EditText) activity.findViewById(R.id.et_coupon_exchange);
        waitFor(() -> rows(list) == 5);

        // With the code field empty the click only toasts, and the request count proves nothing
        // reached the server.
        activity.findViewById(R.id.btn_coupon_exchange).performClick();
        assertEquals("请输入优惠券码！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(server, EXCHANGE));

        code.setText("NOPE");
        activity.findViewById(R.id.btn_coupon_exchange).performClick();
        waitFor(() -> "兑换码不存在".equals(dialogMessage()));

        code.setText("JDT2026");
        activity.findViewById(R.id.btn_coupon_exchange).performClick();
        waitFor(() -> "兑换成功".equals(dialogMessage()));
        // Confirming the success dialog refreshes the wallet, and the exchanged coupon then
        // appears as the first row.
        lastConfirm().findViewById(R.id.tv_confirm_right).performClick();
        waitFor(() -> "满20元可用".equals(row(list, 0, R.id.tv_coupon_content)));

        // The same code sent a second time is refused as already used, so one exchange per code is
        // enforced.
        code.setText("JDT2026");
        activity.findViewById(R.id.btn_coupon_exchange).performClick();
        waitFor(() -> "兑换码已被使用".equals(dialogMessage()));
    }

    @Test
    public void inSelectModeATappedCouponGoesBackToTheOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String coupons = "[{\"user_voucher_id\":\"1\",\"content\":\"已用\",\"status\":1},"
                + "{\"user_voucher_id\":\"2\",\"content\":\"满50元可用\",\"status\":0}]";
        // The coupon JSON holds one coupon with status 1 and one with status 0, and only the
        // status-0 one can be picked.
        CouponActivity.startForSelect(host, coupons, 7, "[]", true);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_exchange_code_container).getVisibility());
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_coupons);
        // Tapping the status-1 coupon leaves the activity open, so no result is set.
        shadowOf(list).performItemClick(0);
        assertEquals(false, activity.isFinishing());
        shadowOf(list).performItemClick(1);
        // The chosen coupon returns with result code 1 under "selected_coupon".
        assertEquals(1, shadowOf(activity).getResultCode());
        Coupon picked = (Coupon) shadowOf(activity).getResultIntent().getSerializableExtra("selected_coupon");
        assertEquals("2", picked.user_voucher_id);

        // A null coupon list in select mode shows the empty-coupon hint instead of rows.
        CouponActivity.startForSelect(host, null, 7, "[]", true);
        CouponActivity none = Robolectric.buildActivity(CouponActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_coupon_hint) != null);
        assertEquals("没有可用的优惠券，去逛逛吧",
                ((TextView) none.findViewById(R.id.tv_coupon_hint)).getText().toString());
    }
}
