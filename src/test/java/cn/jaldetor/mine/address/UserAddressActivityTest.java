/*
 * Runs UserAddressActivity in its list, select and add modes against the test ApiServer with a
 * signed-in session. Every launch intent carries the mode, an optional address and a preselected
 * id of 2. The activity hosts EditAddressFragment for add and edit, and results travel back
 * through result codes and parcelable extras. Edit and delete run in separate activities built
 * from the intent the list started, and the list is then fed their results so it reloads. The last
 * test drives AddressPickerDialog directly with the seeded regions to check that the province,
 * city and district wheels cascade.
 */
package cn.jaldetor.mine.address;

import static cn.jaldetor.mine.address.AddressTestSupport.received;
import static cn.jaldetor.mine.address.AddressTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.Address;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.view.EditAddressFragment;
import cn.jaldetor.mine.address.view.SearchDetailAddressActivity;
import cn.jaldetor.mine.address.view.UserAddressActivity;
import cn.jaldetor.mine.address.widget.wheelview.AddressPickerDialog;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;
import cn.jaldetor.server.ApiServer;

/** The address book: list, add with the region picker, edit, delete, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Every test starts signed in.
        signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every launch shares selected_address_id 2; mode chooses the screen, and address may be null.
     */
    private Activity open(int mode, UserAddress address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("user_address", address);
        intent.putExtra("selected_address_id", 2);
        return Robolectric.buildActivity(UserAddressActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheBookAndAPickGoesBackToTheOrder() throws Exception {
        Activity activity = open(UserAddressActivity.MODE_SELECT, null);
        ListView list = (ListView) activity.findViewById(R.id.lv_user_addresses);
        // Three addresses come from the server's seeded book.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Item 1 is the second address, id 2 in 海淀区.
        shadowOf(list).performItemClick(1);
        assertEquals(UserAddressActivity.RESULT_SELECT_ADDRESS, shadowOf(activity).getResultCode());
        UserAddress picked = shadowOf(activity).getResultIntent().getParcelableExtra("selected_address");
        assertEquals(2, picked.id);
        assertEquals("海淀区", picked.area);
    }

    @Test
    public void anAddressIsAddedWithTheRegionPicker() throws Exception {
        Activity activity = open(UserAddressActivity.MODE_ADD, null);
        type(activity, R.id.et_edit_address_receiver, "王五");
        type(activity, R.id.et_edit_address_tel, "13700137000");
        type(activity, R.id.et_edit_doorplate, "1201");
        // Selects the tag that the saved address carries as "home".
        activity.findViewById(R.id.tv_edit_address_tag_home).performClick();

        activity.findViewById(R.id.ll_edit_address_city).performClick();
        // The picker opens asynchronously, so wait until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddressPickerDialog);
        AddressPickerDialog picker = (AddressPickerDialog) ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(1);
        // Province index 1, with the default city and district, gives 上海市上海市黄浦区.
        picker.findViewById(R.id.btn_address_sure).performClick();
        assertEquals("上海市上海市黄浦区", text(activity, R.id.tv_edit_address_city));

        activity.findViewById(R.id.ll_edit_detail_address).performClick();
        // The detail-address row starts the search activity with the district code chosen in the
        // picker, 310101.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchDetailAddressActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("310101", search.getStringExtra("area_code"));
        SelectAddressResult place = new SelectAddressResult();
        place.mAreaName = "人民广场";
        place.mAddress = "上海市黄浦区人民大道";
        place.mLatitude = "31.2317";
        place.mLongitude = "121.4752";
        // The place is handed straight to the fragment's onActivityResult, in the form the search
        // activity returns it.
        EditAddressFragment fragment = (EditAddressFragment) ((UserAddressActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fl_edit_address_container);
        fragment.onActivityResult(SearchDetailAddressActivity.REQUEST_SEARCH, SearchDetailAddressActivity.RESULT_SEARCH,
                new Intent().putExtra("search_result", place));

        // Saving posts the address and finishes asynchronously, hence the wait.
        activity.findViewById(R.id.btn_save_address).performClick();
        waitFor(activity::isFinishing);
        assertEquals(EditAddressFragment.RESULT_SELECTED, shadowOf(activity).getResultCode());
        UserAddress added = shadowOf(activity).getResultIntent().getParcelableExtra("selected_address");
        assertTrue(added.id > 0);
        assertEquals("黄浦区", added.area);
        // address_detail joins the place name and the doorplate: 人民广场 + 1201.
        assertEquals("人民广场1201", added.address_detail);
        // lat_lng is the picked place's latitude and longitude joined by a comma.
        assertEquals("31.2317,121.4752", added.lat_lng);
        assertEquals("home", added.tag);
    }

    @Test
    public void anAddressIsEditedAndDeleted() throws Exception {
        Activity list = open(UserAddressActivity.MODE_LIST, null);
        ListView listView = (ListView) list.findViewById(R.id.lv_user_addresses);
        waitFor(() -> listView.getAdapter().getCount() == 3);
        shadowOf(listView).performItemClick(0);
        // A row click in list mode starts an editor activity carrying the address.
        Intent edit = shadowOf(list).getNextStartedActivity();
        UserAddress address = edit.getParcelableExtra("user_address");

        // The started intent is replayed into a new activity that acts as the editor.
        Activity editor = Robolectric.buildActivity(UserAddressActivity.class, edit).setup().get();
        assertEquals("北京市北京市朝阳区", text(editor, R.id.tv_edit_address_city));
        type(editor, R.id.et_edit_address_receiver, "张三丰");
        editor.findViewById(R.id.btn_save_address).performClick();
        waitFor(editor::isFinishing);
        assertEquals(EditAddressFragment.RESULT_SAVED, shadowOf(editor).getResultCode());

        // Delivering RESULT_SAVED makes the list reload; the count stays 3 with the new name on
        // the first row.
        shadowOf(list).receiveResult(edit, EditAddressFragment.RESULT_SAVED, null);
        waitFor(() -> listView.getAdapter().getCount() == 3 && "张三丰".equals(((UserAddress) listView.getAdapter().getItem(0)).name));

        // A second editor from the same intent performs the delete.
        Activity deleter = Robolectric.buildActivity(UserAddressActivity.class, edit).setup().get();
        deleter.findViewById(R.id.btn_delete_address).performClick();
        waitFor(deleter::isFinishing);
        assertEquals(EditAddressFragment.RESULT_DELETED, shadowOf(deleter).getResultCode());
        // The default of 0 fails the check if the id extra is missing.
        assertEquals(address.id, shadowOf(deleter).getResultIntent().getIntExtra("delete_address_id", 0));
        shadowOf(list).receiveResult(edit, EditAddressFragment.RESULT_DELETED, null);
        waitFor(() -> listView.getAdapter().getCount() == 2);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Activity activity = open(UserAddressActivity.MODE_ADD, null);
        type(activity, R.id.et_edit_address_tel, "13700137000");
        type(activity, R.id.et_edit_doorplate, "1201");
        ((TextView) activity.findViewById(R.id.tv_edit_address_city)).setText("上海市上海市黄浦区");
        ((TextView) activity.findViewById(R.id.tv_edit_detail_address)).setText("人民广场");
        // Region and detail text are set directly, skipping picker and search, so only the
        // receiver name is empty when save is clicked.
        activity.findViewById(R.id.btn_save_address).performClick();
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        // The activity neither finishes nor posts: validation refuses before any request.
        assertFalse(received(server, "POST", "/v1/customer/address/add"));
    }

    @Test
    public void thePickerCascadesFromProvinceToCityToDistrict() {
        // The picker gets the regions section of the server's seed file as a JSON string.
        String regions = ((JSONObject) ApiServer.seed("address.json")).getJSONObject("regions").toJSONString();
        AddressPickerDialog picker = new AddressPickerDialog(open(UserAddressActivity.MODE_LIST, null), regions);
        final Address[] chosen = new Address[3];
        picker.setOnAddressListener((province, city, region) -> {
            chosen[0] = province;
            chosen[1] = city;
            chosen[2] = region;
        });
        picker.show();
        WheelView provinces = (WheelView) picker.findViewById(R.id.wv_address_province);
        WheelView cities = (WheelView) picker.findViewById(R.id.wv_address_city);
        WheelView regionsWheel = (WheelView) picker.findViewById(R.id.wv_address_region);
        // At the start: four provinces, the first province's one city and that city's three
        // districts.
        assertEquals(4, provinces.getViewAdapter().getItemsCount());
        assertEquals(1, cities.getViewAdapter().getItemsCount());
        assertEquals(3, regionsWheel.getViewAdapter().getItemsCount());

        // Changing the province rebuilds the city wheel (two cities), resets it to index 0 and
        // rebuilds the district wheel from that city.
        provinces.setCurrentItem(3);
        assertEquals(2, cities.getViewAdapter().getItemsCount());
        assertEquals(0, cities.getCurrentItem());
        assertEquals(1, regionsWheel.getViewAdapter().getItemsCount());
        // City 1 of the fourth province is 深圳市, whose district at index 0 is 南山区, 440305.
        cities.setCurrentItem(1);
        picker.findViewById(R.id.btn_address_sure).performClick();
        assertEquals("广东省", chosen[0].name);
        assertEquals("深圳市", chosen[1].name);
        assertEquals("南山区", chosen[2].name);
        assertEquals("440305", chosen[2].code);
        // Confirming also dismisses the dialog.
        assertFalse(picker.isShowing());
    }
}
