/*
 * Drives the home-address screens through Robolectric against the test ApiServer, with the device
 * placed at a fixed Beijing position. The located place, nearby places and saved addresses are
 * read from their container views once the asynchronous loads fill them. Each row click is checked
 * by the activity's result code and by the AppAddressManager statics it updates. The search test
 * opens SearchDetailAddressActivity twice with the same intent, showing that a pick is stored and
 * becomes the next opening's list.
 */
package cn.jaldetor.mine.address;

import static cn.jaldetor.mine.address.AddressTestSupport.deviceAt;
import static cn.jaldetor.mine.address.AddressTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.mine.address.view.SearchDetailAddressActivity;
import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;
import cn.jaldetor.server.ApiServer;

/** Choosing the home address: the located place, nearby places, saved addresses, a search. */
@RunWith(RobolectricTestRunner.class)
public class SelectsHomeAddressActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Every test starts from this fix; tearDown clears it with nulls.
        deviceAt("39.9965", "116.4810", "北京市", "110100");
    }

    @After
    public void tearDown() {
        deviceAt(null, null, null, null);
        server.stop();
    }

    private static String text(ViewGroup row, int id) {
        // Fails with an exception if the id is not a TextView under the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLocatedPlaceIsChosen() throws Exception {
        Activity activity = Robolectric.buildActivity(SelectsHomeAddressActivity.class).setup().get();
        ViewGroup location = (ViewGroup) activity.findViewById(R.id.cv_select_address_location);
        // The located place is filled in asynchronously, so wait for its name before clicking.
        waitFor(() -> "望京SOHO".equals(text(location, R.id.tv_current_location)));
        // Child 0 is the header, so child 1 is the located-place row.
        location.getChildAt(1).performClick();
        assertEquals(SelectsHomeAddressActivity.RESULT_LOCATION, shadowOf(activity).getResultCode());
        assertEquals("望京SOHO", AppAddressManager.getAddressDetail());
        assertEquals("39.9965", AppAddressManager.getAddressId());
        assertEquals("110100", AppAddressManager.getCityCode());
    }

    @Test
    public void nearbyPlacesAndSavedAddressesAreOffered() throws Exception {
        signIn(server);
        // A saved location and delivery code are seeded before the activity opens, so it starts
        // from them.
        AppAddressManager.saveLocation("110105", "", "朝阳区", "39.9935", "116.4730");
        AppAddressManager.setDeliveryCode("望京SOHO");
        Activity activity = Robolectric.buildActivity(SelectsHomeAddressActivity.class).setup().get();
        ViewGroup nearby = (ViewGroup) activity.findViewById(R.id.cv_select_address_nearby);
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.cv_select_address_history);
        // header + the places within 1 km, nearest first; header + the two addresses in delivery
        waitFor(() -> nearby.getChildCount() == 4 && history.getChildCount() == 3);
        assertEquals("望京国际商业中心", text((ViewGroup) nearby.getChildAt(1), R.id.tv_near_by_address_name));
        // Index 2 is the second saved address after the header.
        assertEquals("北京市北京市海淀区中关村大厦3单元502", text((ViewGroup) history.getChildAt(2), R.id.tv_history_addresses_address));

        history.getChildAt(2).performClick();
        assertEquals(SelectsHomeAddressActivity.RESULT_HISTORY, shadowOf(activity).getResultCode());
        // Picking a saved address sets the id to its latitude and the last address to that record,
        // id 2.
        assertEquals("39.9833", AppAddressManager.getAddressId());
        assertEquals(2, AppAddressManager.getLastAddress().id);
        // the home tab's title
        assertEquals("中关村大厦", AppAddressManager.getAddressDetail());
        assertTrue(AppAddressManager.isAddressSet());
    }

    @Test
    public void aSearchSuggestsPlacesAndKeepsTheChoiceInTheHistory() throws Exception {
        // The district code travels as an extra; the same intent is reused for the second opening
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailAddressActivity.class)
                .putExtra("area_code", "110105");
        Activity search = Robolectric.buildActivity(SearchDetailAddressActivity.class, intent).setup().get();
        ListView results = (ListView) search.findViewById(R.id.lv_search_detail_results);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("望京");
        // Typing starts the suggestion request, and two suggestions come back.
        waitFor(() -> results.getAdapter().getCount() == 2);
        shadowOf(results).performItemClick(0);

        assertEquals(SearchDetailAddressActivity.RESULT_SEARCH, shadowOf(search).getResultCode());
        SelectAddressResult result = (SelectAddressResult) shadowOf(search).getResultIntent().getSerializableExtra("search_result");
        assertEquals("望京SOHO", result.mAreaName);
        // getLocation joins latitude and longitude with a comma.
        assertEquals("39.9965,116.481", result.getLocation());
        // Exactly one suggestion row is stored in CartStore after the pick.
        assertEquals(1, CartStore.count(TencentSuggestionAddress.class));

        // the next search starts from the history
        Activity again = Robolectric.buildActivity(SearchDetailAddressActivity.class, intent).setup().get();
        ListView history = (ListView) again.findViewById(R.id.lv_search_detail_results);
        // With nothing typed, the list holds only the stored pick.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("望京SOHO", ((TencentSuggestionAddress) history.getAdapter().getItem(0)).title);
    }
}
