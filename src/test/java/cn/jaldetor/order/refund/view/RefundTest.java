/*
 * Tests the refund screens against an in-process ApiServer. setUp signs in, saves a local
 * UserInfo, places an alipay order for H1001 and marks it FINISHED directly in the server's
 * OrderRoutes state. Each test opens the product list, the refund form or the progress page with
 * order and item ids as string extras. It then checks what OrderRoutes recorded: refunds keyed
 * "orderId/itemId", stored upload files, and request counts per path. Photos go through a fake
 * camera activity registered in openForm: takePhoto catches the capture intent, writes a JPEG to
 * the presenter's path and delivers RESULT_OK. The last test checks the upload body directly,
 * without any activity.
 */
package cn.jaldetor.order.refund.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.call;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.network.upload.ProgressRequestBody;
import cn.jaldetor.network.upload.UploadBodyFactory;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.OrderRoutes;
import cn.jaldetor.server.Routes;

/** Refunds of a finished order: the product list, the form with a photo, the progress. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    private ApiServer server;
    /**
     * Wildcard type because tests open different activity classes; only the activity most recently
     * opened through open is destroyed in tearDown.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The order placed in setUp, shared by every test; screens receive it as a string.
     */
    private int orderId;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        signIn(server);
        UserInfo info = new UserInfo();
        info.setUser_id(20001);
        // Besides the server sign-in, a UserInfo with user id 20001 is stored through UserManager
        // for the screens to read.
        UserManager.saveUserInfo(info);
        orderId = placeOrder(server, "alipay", "H1001", 2);
        // Sets the status straight in the route's state, skipping payment and delivery, so each
        // test starts from a finished order.
        orders().setStatus(checkout().orders.get(orderId), "FINISHED");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the first OrderRoutes in Routes.ALL, whose refunds and files maps the tests read;
     * throws IllegalStateException if none is registered.
     */
    private static OrderRoutes orders() {
        for (Routes r : Routes.ALL) {
            if (r instanceof OrderRoutes) return (OrderRoutes) r;
        }
        throw new IllegalStateException();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component on the intent, so callers pass a bare Intent carrying
        // only extras.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        controller = c;
        return c.get();
    }

    @Test
    public void theListOpensTheFormForAnItemThatMayBeRefunded() throws Exception {
        RefundProductListActivity activity = open(RefundProductListActivity.class, new Intent().putExtra("orderId", orderId + ""));
        ListView list = (ListView) activity.findViewById(R.id.lv_refund_products);
        // Waits until the adapter holds exactly one row past the header rows, the single order
        // item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // Asks the adapter for the first row after the headers and clicks its button directly, so
        // the row need not be laid out in the list.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.btn_refund_or_detail).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillOutRefundFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(orderId + "", form.getStringExtra("order_id"));
        // Item ids travel as strings too; the only item of this order is "1".
        assertEquals("1", form.getStringExtra("order_item_id"));
    }

    @Test
    public void theFormAsksForAPhotoThenUploadsItAndCommits() throws Exception {
        FillOutRefundFormActivity activity = openForm();
        RadioGroup types = (RadioGroup) activity.findViewById(R.id.rg_refund_issue_types);
        // Each commit with a field missing shows one toast and goes no further, in this order:
        // issue type, product ratio, description, then photo.
        activity.findViewById(R.id.btn_commit_refund).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) types.getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btn_commit_refund).performClick();
        assertEquals("请选择问题商品占比", ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.rb_refund_issue_half)).setChecked(true);
        activity.findViewById(R.id.btn_commit_refund).performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.cg_refund_issue_tags);
        // Tags load asynchronously once a type is chosen; three are expected.
        waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick(); // 腐烂变质 needs a photo
        ((EditText) activity.findViewById(R.id.et_refund_issue_detail)).setText("坏了一半");
        activity.findViewById(R.id.btn_commit_refund).performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        // Failed validation must not even request an upload token.
        assertEquals(0, requests(server, "/refund/upload_token"));

        takePhoto(activity);
        // Two entries mean the one photo plus the add tile.
        waitFor(() -> activity.presenter.getImages().size() == 2);
        activity.findViewById(R.id.btn_commit_refund).performClick();
        // The commit is recorded under "orderId/itemId", here with item 1.
        waitFor(() -> orders().refunds.containsKey(orderId + "/1"));
        JSONObject refund = orders().refunds.get(orderId + "/1");
        assertEquals("half", refund.getString("broken_degree"));
        JSONArray images = refund.getJSONArray("item_images");
        // Only the real photo is sent; the add tile never becomes an image.
        assertEquals(1, images.size());
        String url = images.getJSONObject(0).getString("url");
        // The server stores each upload under the last path segment of its URL: a URL ending in
        // /abc.jpg is looked up as abc.jpg.
        waitFor(() -> orders().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        // After a successful commit the form finishes and opens the progress page.
        waitFor(() -> activity.isFinishing());
        assertEquals(RefundProgressDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedUploadCommitsNothing() throws Exception {
        FillOutRefundFormActivity activity = openForm();
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg_refund_issue_types)).getChildAt(0)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rb_refund_issue_all)).setChecked(true);
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.cg_refund_issue_tags);
        waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.et_refund_issue_detail)).setText("破了");
        takePhoto(activity);
        waitFor(() -> activity.presenter.getImages().size() == 2);
        // the photo is gone by the time it is sent
        new java.io.File(activity.presenter.getImages().get(0).path).delete();
        activity.findViewById(R.id.btn_commit_refund).performClick();
        // The token is still fetched once, but the missing file makes the upload fail.
        waitFor(() -> requests(server, "/refund/upload_token") == 1);
        // Real time lets background work settle, then idling the main looper runs any posted
        // callbacks before the asserts that nothing was committed or stored.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, requests(server, "/refund/commit"));
        assertEquals(0, orders().files.size());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void atMostFivePhotos() throws Exception {
        FillOutRefundFormActivity activity = openForm();
        // After i photos the list holds min(i + 1, 5) entries: at i = 4 that is four photos plus
        // the add tile; at i = 5 the tile is gone and five photos remain.
        for (int i = 1; i <= 5; i++) {
            takePhoto(activity);
            int n = i;
            waitFor(() -> activity.presenter.getImages().size() == Math.min(n + 1, 5));
        }
        GridView photos = (GridView) activity.findViewById(R.id.gv_refund_issue_img);
        assertEquals(5, photos.getAdapter().getCount());
        for (int i = 0; i < 5; i++) assertEquals(false, activity.presenter.getImages().get(i).isAddButton);
    }

    @Test
    public void theProgressShowsTheCommittedRequest() throws Exception {
        // Commits through the API directly, bypassing the form; broken_degree "all" is expected to
        // show as 全部 on the progress page.
        JSONObject body = JSONObject.parseObject("{\"order_id\":" + orderId + ",\"order_item_id\":1,\"broken_degree\":\"all\","
                + "\"selected_attach\":{\"category\":2,\"name\":\"商品问题\",\"items\":[{\"tag\":21,\"content\":\"少发漏发\"}]},"
                + "\"customer_msg\":\"少了一盒\",\"item_images\":[]}");
        // Code 0 is the server's success answer.
        assertEquals(0, call(server, "/refund/commit", body).getIntValue("code"));
        RefundProgressDetailActivity activity = open(RefundProgressDetailActivity.class,
                new Intent().putExtra("order_id", orderId + "").putExtra("order_item_id", "1"));
        LinearLayout steps = (LinearLayout) activity.findViewById(R.id.ll_refund_progress);
        // A freshly committed refund shows a single progress step.
        waitFor(() -> steps.getChildCount() == 1);
        assertEquals("少了一盒", ((TextView) activity.findViewById(R.id.tv_refund_issue_detail)).getText().toString());
        assertEquals("全部", ((TextView) activity.findViewById(R.id.tv_refund_issue_ratio)).getText().toString());
        // The retry button stays hidden and nothing is started for a request still in progress.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refund_again).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private FillOutRefundFormActivity openForm() throws Exception {
        // With storage mounted and a camera activity registered for ACTION_IMAGE_CAPTURE with the
        // DEFAULT category, the form's camera intent resolves under Robolectric.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        FillOutRefundFormActivity activity = open(FillOutRefundFormActivity.class,
                new Intent().putExtra("order_id", orderId + "").putExtra("order_item_id", "1"));
        RadioGroup types = (RadioGroup) activity.findViewById(R.id.rg_refund_issue_types);
        // Two issue types loaded mark the form as ready for input.
        waitFor(() -> types.getChildCount() == 2);
        return activity;
    }

    /** Camera from the add tile, with an image file made by the test as the photo. */
    private static void takePhoto(FillOutRefundFormActivity activity) throws Exception {
        GridView photos = (GridView) activity.findViewById(R.id.gv_refund_issue_img);
        // The add tile is always the adapter's last position.
        int add = photos.getAdapter().getCount() - 1;
        // Clicking the photo view of a freshly built add tile opens the bottom menu dialog.
        photos.getAdapter().getView(add, null, photos).findViewById(R.id.iv_selected_photo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) menu.findViewById(R.id.ll_sub_menus_items);
        items.getChildAt(0).performClick(); // 拍照
        // The intent started for result is kept, since receiveResult must be handed the same
        // intent.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        String path = activity.presenter.getPhotoPath();
        // The file is written before the result is delivered, so it exists when the form handles
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is passed; the form has only the path it chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void theRefundExplainBeforeTheFormHasLoadedDoesNothing() throws Exception {
        // With no extras the form's data never loads, and tapping the refund-amount explain icon
        // must show no dialog.
        FillOutRefundFormActivity activity = open(FillOutRefundFormActivity.class, new Intent());
        activity.findViewById(R.id.iv_refund_calculate_refund_amounts).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPhotoBodyWrittenAgainSendsItsBytesAgain() throws Exception {
        // as when the connection is retried
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        // The progress listener ignores every update; only the bytes written matter.
        ProgressRequestBody body = UploadBodyFactory.create(photo, (written, length, done) -> { });
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        // The second write must emit all 3 bytes again, not continue from where the first write
        // stopped.
        assertEquals(3, again.size());
    }
}
