/*
 * Lets the user search for a place and returns the one they pick. The list shows whatever
 * presenter.getSuggestions() holds. Typing sends the area code and the text to presenter.search,
 * and while the input is empty the presenter loads the search history instead. The presenter
 * answers through the AddressRefreshView methods. Each of these sets the clear-history button and
 * the empty view, then refreshes the adapter. Tapping a row copies that suggestion into a
 * SelectAddressResult and finishes with RESULT_SEARCH.
 */
package cn.jaldetor.mine.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.mine.address.presenter.SuggestionPresenter;
import cn.jaldetor.mine.address.widget.InputLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 搜索详细地址: suggestions for what is typed within the area, or the search history while the
 * input is empty. The chosen place goes back as "search_result".
 */
public class SearchDetailAddressActivity extends BaseFragmentActivity implements AddressRefreshView,
        InputLayout.OnSearchTextChangedListener, AdapterView.OnItemClickListener {

    /**
     * 0x101 is 257, so the request code and RESULT_SEARCH are the same number. The caller checks
     * both.
     */
    public static final int REQUEST_SEARCH = 0x101;
    public static final int RESULT_SEARCH = 257;

    private SuggestionPresenter presenter;
    private String areaCode;
    /**
     * Starts empty, so a row tapped before any typing counts as a history entry in onItemClick.
     */
    private String query = "";
    private View emptyView;
    private View clearHistoryButton;
    private SuggestionAdapter adapter;

    /**
     * The result goes to the fragment, or to the activity when fragment is null.
     */
    public static void startForResult(Activity activity, Fragment fragment, String areaCode) {
        Intent intent = new Intent(activity, SearchDetailAddressActivity.class);
        intent.putExtra("area_code", areaCode);
        // When launched through the fragment, the result reaches the fragment's onActivityResult
        // and not the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_SEARCH);
        } else {
            activity.startActivityForResult(intent, REQUEST_SEARCH);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail_address);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        setTitleText("搜索地址");
        areaCode = getIntent().getStringExtra("area_code");

        ((InputLayout) findViewById(R.id.il_search_detail_input)).setAfterTextChangedListener(this);
        emptyView = findViewById(R.id.tv_search_detail_empty);
        clearHistoryButton = findViewById(R.id.btn_search_detail_clear_history);
        clearHistoryButton.setOnClickListener(this);
        presenter = new SuggestionPresenter(this);
        ListView listView = (ListView) findViewById(R.id.lv_search_detail_results);
        adapter = new SuggestionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The input starts empty, so the history is loaded first. Its outcome arrives through
        // setRefreshing.
        presenter.loadHistory();
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The query is kept before searching so that onItemClick can tell whether the list holds
        // suggestions or history.
        query = text;
        presenter.search(areaCode, text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_search_detail_clear_history) {
            presenter.clearHistory();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes the same presenter list the adapter counts, so it matches the
        // tapped row as long as that list has not changed since the last refresh.
        TencentSuggestionAddress address = presenter.getSuggestions().get(position);
        // A history entry is only reopened. A typed search is first saved to the history and then
        // opened. Both paths then return the same result.
        if (query.length() == 0) {
            presenter.openAddress(this, address.title);
        } else {
            presenter.saveAddress(address);
            presenter.openResult(this, address.title);
        }
        SelectAddressResult result = new SelectAddressResult();
        result.mAreaName = address.title;
        result.mAddress = address.address;
        result.mCityName = address.city;
        result.mRegionCode = address.adcode;
        result.mLatitude = address.lat;
        result.mLongitude = address.lng;
        Intent intent = new Intent();
        intent.putExtra("search_result", result);
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_SEARCH, intent);
        finish();
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * After the history was cleared.
     */
    @Override
    public void onRefresh() {
        clearHistoryButton.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The history was loaded; refreshing is true when there is none.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        // Shows the clear-history button only when there is history. The existing contract says
        // refreshing is true when there is none.
        clearHistoryButton.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The input was emptied: the history shows again.
     */
    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.GONE);
        presenter.loadHistory();
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Suggestions for the current input arrived.
     */
    @Override
    public void onLocateStart() {
        clearHistoryButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing matches the current input.
     */
    @Override
    public void onLocateStop() {
        clearHistoryButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending presenter requests, so no answer reaches this activity after it is
        // destroyed.
        presenter.cancelRequests();
    }

    /**
     * Holds no list of its own. Every call reads presenter.getSuggestions(), so
     * notifyDataSetChanged() after the presenter swaps its data is enough to redraw.
     */
    class SuggestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return presenter.getSuggestions().size();
        }

        @Override
        public TencentSuggestionAddress getItem(int position) {
            return presenter.getSuggestions().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list offers one and inflates a new one only when
            // it does not.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion_address, parent, false);
            }
            TencentSuggestionAddress address = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_suggestion_title)).setText(address.title);
            ((TextView) convertView.findViewById(R.id.tv_suggestion_address)).setText(address.address);
            return convertView;
        }
    }
}
