/*
 * Shows the supported cities in a grid with sticky headers and returns the picked city to the
 * caller as an activity result. Callers launch it with request code 0x11. The presenter starts
 * loading in initData and moves the state layout through the view callbacks. A pick arrives in
 * showCity, which sets result code 1 with the city's name, area code and isChromeCity flag, then
 * finishes.
 */
package cn.jaldetor.mine.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.mine.address.adapter.CityListAdapter;
import cn.jaldetor.mine.address.bean.SupportCity;
import cn.jaldetor.mine.address.presenter.SupportCityPresenter;
import cn.jaldetor.mine.address.widget.headergridview.StickyGridHeadersGridView;

public class SupportCityActivity extends BaseFragmentActivity implements MultiStateLayout.OnRefreshListener, CitySelectView {

    private MultiStateLayout stateLayout;
    private StickyGridHeadersGridView cityGridView;
    private CityListAdapter adapter;
    private SupportCityPresenter presenter;

    public static void start(Activity activity, String currentName) {
        Intent intent = new Intent(activity, SupportCityActivity.class);
        intent.putExtra("current_name", currentName);
        activity.startActivityForResult(intent, 0x11);
    }

    /**
     * The result goes to the fragment's onActivityResult, because the fragment starts the
     * activity; the activity argument only builds the intent.
     */
    public static void startFromFragment(Activity activity, Fragment fragment, String currentName) {
        Intent intent = new Intent(activity, SupportCityActivity.class);
        intent.putExtra("current_name", currentName);
        fragment.startActivityForResult(intent, 0x11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_city);

        initViews();
        // initViews must run first, because initData uses cityGridView and titleBar, and it
        // creates the adapter before the load begins.
        initData();
    }

    protected void initViews() {
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("选择城市");

        stateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        stateLayout.setOnRefreshListener(this);
        cityGridView = (StickyGridHeadersGridView) findViewById(R.id.gv_city_list);
    }

    private void initData() {
        presenter = new SupportCityPresenter(this);
        Intent intent = getIntent();
        if (null != intent) {
            String currentName = intent.getStringExtra("current_name");
            titleBar.setCenterVisibility(View.VISIBLE);
            // This replaces the title set in initViews. If the extra is absent, getStringExtra
            // returns null and that null becomes the title.
            titleBar.setCenterTxt(currentName);
        }

        adapter = new CityListAdapter(this, presenter);
        cityGridView.setAdapter(adapter);
        presenter.loadSupportCities();
    }

    @Override
    public void showCity(SupportCity supportCity) {
        if (supportCity != null) {
            Intent intent = new Intent();
            intent.putExtra("city_name", supportCity.name);
            intent.putExtra("city_code", supportCity.area_code);
            intent.putExtra("is_chrome_city", supportCity.isChromeCity());
            // The result code is 1, not RESULT_OK (-1), so callers must test for 1. A null city
            // leaves the activity open.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void onCityLoadStart() {
        // The adapter is notified so the grid re-reads its data after the layout switches to
        // content.
        stateLayout.showContent();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCityLoadEnd() {
        // The error state's refresh listener is this activity, so onRefresh repeats the load.
        stateLayout.showError();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the pending presenter request when the activity is destroyed.
        presenter.cancelRequest();
    }

    @Override
    public void onRefresh() {
        presenter.loadSupportCities();
    }
}
