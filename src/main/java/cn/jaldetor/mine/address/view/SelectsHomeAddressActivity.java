/*
 * Lets the user choose the home delivery address. The choices are the located position, nearby
 * places, a search, the user's saved addresses or a city. The presenter starts locating and the
 * nearby search in onCreate and reports back through the SearchAddressView methods. Those methods
 * fill the three layouts and keep locatedResult, which is cleared while locating and set when a
 * place is found. Each choice writes to AppAddressManager and then finishes with one of the
 * RESULT_ codes. Only the city choice passes its data on.
 */
package cn.jaldetor.mine.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.presenter.SelectsAddressPresenter;
import cn.jaldetor.mine.address.repository.AddressRepository;
import cn.jaldetor.mine.address.widget.InputLayout;

import java.util.List;

/**
 * 选择首页收货地址: the located place, places nearby, a search, the user's saved addresses or a
 * city. The choice is stored in AppAddressManager and its kind goes back as the result code.
 */
public class SelectsHomeAddressActivity extends BaseFragmentActivity implements SearchAddressView,
        LocationLayout.OnLocationClickListener, NearByAddressesLayout.OnNearByClickListener,
        HistoryAddressesLayout.OnItemClickListener {

    /**
     * The caller's request code. RESULT_LOCATION shares the value 0x10.
     */
    public static final int REQUEST_SELECT_ADDRESS = 0x10;

    //返回码: 当前位置, 附近地址, 我的收货地址, 搜索结果, 城市 (city_name, city_code)
    public static final int RESULT_LOCATION = 0x10;
    public static final int RESULT_NEARBY = 0x11;
    public static final int RESULT_HISTORY = 0x12;
    public static final int RESULT_SEARCH = 0x13;
    public static final int RESULT_CITY = 0x14;

    //地址类型: 选择城市
    static final int TYPE_CITY = 1;

    private SelectsAddressPresenter presenter;
    private LocationLayout locationLayout;
    private NearByAddressesLayout nearByLayout;
    private HistoryAddressesLayout historyLayout;
    /**
     * Null while locating or after a failed attempt. It holds the place once showSelectResult
     * delivers one. onLocationClick and hideLoading branch on it.
     */
    private SelectAddressResult locatedResult;

    public static void startForResult(Activity activity, Fragment fragment) {
        // The result goes to the fragment, which must be non-null here.
        fragment.startActivityForResult(new Intent(activity, SelectsHomeAddressActivity.class), REQUEST_SELECT_ADDRESS);
    }

    public static void startFromFragment(Activity activity, Fragment fragment) {
        startForResult(activity, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selects_home_address);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        setTitleText("选择收货地址");

        InputLayout inputLayout = (InputLayout) findViewById(R.id.il_select_address_search);
        // With the first touch intercepted, tapping the search box is delivered to onClick, which
        // opens the search screen instead of editing in place.
        inputLayout.setInterceptFirstTouch(true);
        inputLayout.setOnFirstClickListener(this);
        TextView cityText = (TextView) findViewById(R.id.tv_select_address_city);
        cityText.setText(AppAddressManager.getDistrict());
        cityText.setOnClickListener(new HomeAddressTypeClickListener(this));
        locationLayout = (LocationLayout) findViewById(R.id.cv_select_address_location);
        locationLayout.setOnLocationClickListener(this);
        nearByLayout = (NearByAddressesLayout) findViewById(R.id.cv_select_address_nearby);
        nearByLayout.setOnItemClickListener(this);
        historyLayout = (HistoryAddressesLayout) findViewById(R.id.cv_select_address_history);
        historyLayout.setOnItemClickListener(this);
        View addButton = findViewById(R.id.btn_select_address_add);
        addButton.setOnClickListener(new HomeAddressAddClickListener(this));
        // The add button is shown only to logged-in users.
        addButton.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);

        presenter = new SelectsAddressPresenter(this);
        // Registration comes before the requests are started.
        presenter.registerEventBus();
        presenter.enableSelection();
        presenter.startLocating();
        presenter.requestNearbyAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // again on return from adding an address
        if (UserManager.isLoggedIn()) {
            // Runs on every resume, including the first one after onCreate. The repository answers
            // on the EventBus with an AddressEvent for the saved-address list.
            AddressRepository.getInstance().loadAddresses(false, UserAddressActivity.ADDRESS_TYPE_LIST);
        }
    }

    /**
     * @param type TYPE_CITY: choose a city from the supported cities
     */
    void selectAddressType(int type) {
        if (type == TYPE_CITY) {
            SupportCityActivity.start(this, "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.il_select_address_search) {
            // A null fragment sends the search result to this activity's onActivityResult, with
            // the current city code as the search area.
            SearchDetailAddressActivity.startForResult(this, null, AppAddressManager.getCityCode());
        }
    }

    @Override
    public void onLocationClick() {
        // A found place is taken at once. A failed attempt is retried on tap unless locating is
        // still running.
        if (locatedResult != null) {
            saveLocatedAddress(locatedResult);
            finishWithResult(RESULT_LOCATION, null);
        } else if (!locationLayout.isLoading()) {
            presenter.startLocating();
        }
    }

    @Override
    public void onAddressClick(TencentSearchData result, int position) {
        // the nearby places lie around the stored position, which stays
        AppAddressManager.setDeliveryCode(result.title);
        AnalyticsEvents.trackChoiceNearbyAddress(this, result.title);
        finishWithResult(RESULT_NEARBY, null);
    }

    @Override
    public void onAddressClick(UserAddress address, int position) {
        UserAddress.LatAndLng latAndLng = address.getLatAndLng();
        // The address's area code, city, address_1 and coordinates become the stored location. The
        // coordinates are empty strings when the address has none.
        AppAddressManager.saveLocation(address.area_code, address.city, address.address_1,
                latAndLng == null ? "" : latAndLng.lat, latAndLng == null ? "" : latAndLng.lng);
        AppAddressManager.setDeliveryCode(address.address_1);
        AppAddressManager.setLastAddress(address);
        AppAddressManager.setAddressFlag(true);
        AnalyticsEvents.trackChoiceFromMyAddress(this, address.getHistoryAddress());
        finishWithResult(RESULT_HISTORY, null);
    }

    private void saveLocatedAddress(SelectAddressResult result) {
        // Used for both the located place and a search result. It stores the region code, an empty
        // second field, the city, latitude and longitude, and then the area name as the delivery
        // code.
        AppAddressManager.saveLocalAddress(result.mRegionCode, "", result.mCityName, result.mLatitude, result.mLongitude);
        AppAddressManager.setDeliveryCode(result.mAreaName);
    }

    private void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing is handled, and this includes the city result.
        if (data == null) {
            return;
        }
        if (requestCode == SearchDetailAddressActivity.REQUEST_SEARCH && resultCode == SearchDetailAddressActivity.RESULT_SEARCH) {
            SelectAddressResult result = (SelectAddressResult) data.getSerializableExtra("search_result");
            // A missing result leaves the screen open.
            if (result != null) {
                saveLocatedAddress(result);
                finishWithResult(RESULT_SEARCH, null);
            }
        } else if (resultCode == 1) {
            // SupportCityActivity: city_name and city_code go on to the caller, which stores them
            finishWithResult(RESULT_CITY, data);
        }
    }

    @Override
    public void showAddresses(List<UserAddress> addresses) {
        historyLayout.setupView(addresses);
    }

    @Override
    public void showSearchResults(List<TencentSearchData> results) {
        nearByLayout.setupView(results);
    }

    @Override
    public void showSelectResult(SelectAddressResult result) {
        locatedResult = result;
        locationLayout.showLocation(result.mAreaName);
    }

    @Override
    public void showLoading() {
        // Clearing this first means a later hideLoading without a result shows the failed state.
        locatedResult = null;
        locationLayout.showLoading();
    }

    /**
     * Loading ends here only when locating failed (a result goes through showSelectResult).
     */
    @Override
    public void hideLoading() {
        if (locatedResult == null) {
            locationLayout.showFailed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the presenter is destroyed.
        presenter.unregisterEventBus();
        presenter.destroy();
    }
}
