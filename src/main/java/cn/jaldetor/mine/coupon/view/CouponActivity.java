/*
 * Shows the user's coupons and lets them exchange a coupon code. It runs either as a standalone
 * screen (start) or as a picker for an order (startForSelect) that returns the chosen coupon
 * through setResult. initData builds a fresh presenter and adapter and reads the mode from the
 * intent; in picker mode it shows the coupons the order passed, or fetches a filtered list if
 * there are none. The presenter and its callbacks report back through the CouponView methods here.
 * Further loads come from the load-more list, pull-to-refresh and the exchange success dialog.
 */
package cn.jaldetor.mine.coupon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.mine.coupon.adapter.CouponAdapter;
import cn.jaldetor.mine.coupon.presenter.CouponPresenter;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.List;

/**
 * 优惠券页面
 */
public class CouponActivity extends BaseFragmentActivity implements TextWatcher, AdapterView.OnItemClickListener, MultiStateLayout.OnRefreshListener, CouponView, LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listView;

    private EditText exchangeEdit;
    private View clearInputButton;

    private PtrMissFreshFrameLayout refreshLayout;

    private MultiStateLayout stateLayout;

    /**
     * Package-visible so ExchangeClickListener can read the mode and trigger reloads.
     */
    CouponPresenter presenter;

    private CouponAdapter adapter;

    /**
     * The promotion header now attached to the list, kept so a later load can remove it before
     * adding a new one.
     */
    private View hintHeader;

    public static void start(Activity activity) {

        Intent intent = new Intent(activity, CouponActivity.class);
        activity.startActivity(intent);

    }

    /**
     * coupons is a JSON array of coupons and products is JSON text the presenter parses later; the
     * request code is 0, and returnSelectedCoupon answers with result code 1.
     */
    public static void startForSelect(Activity activity, String coupons, int addressId, String products, boolean orderMode) {

        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("coupon_json", coupons);
        intent.putExtra("order_address_id", addressId);
        intent.putExtra("order_products", products);
        intent.putExtra("is_select_coupon", orderMode);
        activity.startActivityForResult(intent, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initViews();
        //注册消息
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // First creation and a successful login share one path, so initData runs from here.
        onLoginSuccess();
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(0);
        titleBar.setCenterVisibility(0);
        titleBar.setCenterTxt("优惠券");

        exchangeEdit = (EditText) findViewById(R.id.et_coupon_exchange);

        clearInputButton = findViewById(R.id.iv_coupon_clear_input);

        listView = (LoadMoreListView) findViewById(R.id.lv_coupons);

        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);


        exchangeEdit.addTextChangedListener(this);

        clearInputButton.setOnClickListener(this);

        findViewById(R.id.btn_coupon_exchange).setOnClickListener(this);

        stateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);

        stateLayout.setOnRefreshListener(this);

        refreshLayout = (PtrMissFreshFrameLayout) findViewById(R.id.ptr_coupon);

        // Pull-to-refresh loads page 0, which the list callback treats as a fresh load.
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
    }

    /**
     * Runs on creation, on refresh and after a type-1 binding event. Each run creates a new
     * presenter, so paging restarts from page_no 0 and earlier list state is dropped.
     */
    private void initData() {
        presenter = new CouponPresenter(this);
        adapter = new CouponAdapter(this, presenter);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            boolean isSelectCoupon = intent.getBooleanExtra("is_select_coupon", false);
            presenter.setSelectMode(isSelectCoupon);
            if (isSelectCoupon) {
                String couponJson;
                int addressId;
                String products;
                try {
                    // The code exchange row is hidden in picker mode.
                    findViewById(R.id.ll_exchange_code_container).setVisibility(View.GONE);
                    couponJson = intent.getStringExtra("coupon_json");
                    addressId = intent.getIntExtra("order_address_id", -1);
                    products = intent.getStringExtra("order_products");
                    List<Coupon> coupons = JSON.parseArray(couponJson, Coupon.class);
                    presenter.appendCoupons(coupons);
                    presenter.setAddressId(addressId);
                    presenter.setProducts(products);
                    // With no coupons from the order, the screen switches to the order-only list:
                    // refresh and item clicks are turned off, and page_no is still 0, so the fetch
                    // below is a fresh load with the status filter.
                    if (CollectionUtils.isEmpty(coupons)) {
                        //listview empty
                        stateLayout.setViewState(2);
                        presenter.setOrderCouponsOnly(true);
                        refreshLayout.setEnabled(false);
                        listView.setOnItemClickListener(null);
                        loadPage(presenter.getMyCoupon().page_no);
                    } else {
                        // With coupons from the order, no request is made; load-more is detached
                        // so the list shows only the passed coupons.
                        stateLayout.setViewState(0);
                        listView.setOnLoadMoreListener(null);
                        adapter.notifyDataSetChanged();
                        refreshLayout.setEnabled(false);
                    }
                    AppLogger.logWarning(tag, "get data from order :  coupons size : " + coupons.size() + " address id : " + addressId + " product data : " + products);
                } catch (Exception e) {
                    AppLogger.logException(tag, e);
                    stateLayout.setViewState(2);
                }

            } else {
                // On a fresh presenter page_no is 0, so this fetches the first page.
                loadPage(presenter.getMyCoupon().page_no);
                refreshLayout.setEnabled(true);
            }
        }
    }

    void loadPage(int pageCode) {
        // The page size comes from MyCoupon: 10 unless a response changed it.
        presenter.loadPage(pageCode, presenter.getMyCoupon().page_size);
    }

    @Override
    public void showLoading() {
        listView.showLoading();
    }


    @Override
    public void onCouponsLoaded(boolean isEmpty, boolean showPrompMessage, String promoMessage) {
        listView.loadComplete();
        adapter.notifyDataSetChanged();
        // showPrompMessage carries the presenter's order-only flag, so the hint header appears
        // only in that mode, and only when the text is not empty.
        if (showPrompMessage) {
            showHintHeader(promoMessage);
        }
        if (isEmpty) {
            stateLayout.setViewState(2);
        } else {
            stateLayout.setViewState(0);
        }
        // Ends the pull-to-refresh animation started by PtrRefreshHandler.
        refreshLayout.refreshComplete();

        if (!hasMorePages()) {
            listView.showNoMore();
        }

    }


    private void showHintHeader(String message) {

        if (!FormatUtils.isEmptyText(message)) {

            // Inflated with no parent, because addHeaderView attaches it to the list.
            View header = getLayoutInflater().inflate(R.layout.include_coupon_hint, null, false);
            TextView hint = (TextView) header.findViewById(R.id.tv_coupon_hint);
            hint.setText(message);
            // Tapping the hint opens the main screen's home tab through onClick.
            hint.setOnClickListener(this);

            listView.setPadding(0, 0, 0, 0);
            // Removing the old header stops repeated loads from stacking hint headers.
            if (hintHeader != null) {
                listView.removeHeaderView(hintHeader);
            }
            listView.addHeaderView(header);
            hintHeader = header;
        }
    }

    @Override
    public void onLoadCompleted() {
        listView.loadComplete();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showErrorState() {
        stateLayout.setViewState(1);
    }


    @Override
    public void onLoadMoreFailed() {
        listView.loadFailed();
    }


    @Override
    public void showExchangeProgress() {
        showWaitDialog();
    }

    @Override
    public void onExchangeSuccess(Coupon coupon) {

        hideWaitDialog();

        // Dialogs are skipped once the activity is finishing, because its window is going away.
        if (!isFinishing()) {
            // Confirming the dialog either returns the coupon to the order or reloads page 0; see
            // ExchangeClickListener.
            new ConfirmDialog(this, "兑换成功", "我知道了", new ExchangeClickListener(this, coupon)).show();
            exchangeEdit.setText("");
        }


    }

    @Override
    public void showExchangeMessage(boolean isToast, String msg) {

        hideWaitDialog();
        // The exchange callback passes true for transport failures and error codes; false shows a
        // dialog with the server or fallback message.
        if (!isToast) {
            if (!isFinishing()) {
                new ConfirmDialog(this, msg, "我知道了", null).show();
            }
        } else {
            ScreenUtils.showToast(msg);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);


        switch (v.getId()) {

            case R.id.iv_coupon_clear_input:

                exchangeEdit.setText("");

                break;

            case R.id.btn_coupon_exchange:


                String inputText = exchangeEdit.getText().toString();

                // Empty input is rejected locally, and break leaves the switch so no request is
                // sent.
                if (TextUtils.isEmpty(inputText)) {
                    ScreenUtils.showToast("请输入优惠券码！");break;
                }

                presenter.exchangeCode(inputText);

                break;

            case R.id.tv_coupon_hint:
                MainActivity.startWithRefresh(this, BottomTabEnum.INDEX.getIndex(), false);
                break;

            default:


                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position is checked against the list size, and only coupons whose status is 0 can be
        // picked; other taps are ignored.
        if (presenter.isSelectMode() && position < presenter.getCoupons().size()) {
            Coupon coupon = presenter.getCoupons().get(position);
            if (coupon.status==0) {
                returnSelectedCoupon(coupon);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public void returnSelectedCoupon(Coupon coupon) {

        Intent intent = new Intent();

        if (coupon != null) {
            intent.putExtra("selected_coupon", coupon);
            AppLogger.logWarning(tag, "当前选中的优惠券 : " + coupon.toString());
        }
        // Result code 1 is sent even when coupon is null, in which case the intent carries no
        // selected_coupon extra.
        setResult(1, intent);

        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        String content = exchangeEdit.getText().toString();

        // The clear button is visible only while the field has text.
        clearInputButton.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no callback reaches the destroyed views.
        presenter.cancelRequests();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //=============
    // 下拉刷新上拉加载更多
    //=============

    @Override
    public void onLoadMore(LoadMoreListView view) {
        if (hasMorePages()) {
            // page_no is incremented in place before the request, and the response then overwrites
            // it through setMoreMyCoupon. Because the page is not 0, the callback appends.
            presenter.loadPage(++presenter.getMyCoupon().page_no, presenter.getMyCoupon().page_size);
        } else {
            listView.showNoMore();
        }
    }

    private boolean hasMorePages() {
        // page_no is zero-based: with pages 3 the pages are 0 to 2, so page_no 1 gives 1 < 2 (more
        // to load) and page_no 2 gives 2 < 2 (none).
        return presenter.getMyCoupon().page_no < presenter.getMyCoupon().pages -1;
    }

    @Override
    public void onRefresh() {
        // Switches the state layout before initData rebuilds the screen from scratch.
        stateLayout.setViewState(3);
        onLoginSuccess();
    }

    /**
     * 登录成功之后需要
     */
    @Override
    public void onLoginSuccess() {
        initData();
    }
    /**
     * 处理事件总线上的request消息
     * @param event
     */
    @Subscribe
    public void onHandleEvent(BindingPhoneNumActivity.BindingPhoneEvent event) {
        AppLogger.logInfo(tag,"handlerPhoneBindResEvent...bindingInfo:"+event);
        if(event!= null ) {
            // Type 1 reruns initData, type 2 closes the screen, and any other type is ignored.
            switch (event.getType()) {
                case 1:
                    onLoginSuccess();
                    break;
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
