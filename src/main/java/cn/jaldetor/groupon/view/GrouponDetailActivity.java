/*
 * Shows one group-buy product screen and changes its main bottom button to suit whether the viewer
 * can start, join, invite to or leave a group. Launch extras are handed to a
 * GrouponDetailPresenter, which loads the data and calls back into showDetail. showDetail fills
 * the image pager, the prices, the product sections, the group info with its countdown and member
 * list, and the share button, then switches the multi-state layout to content. Two EventBus
 * subscriptions drive further work. A successful payment stores the order id and reloads, so the
 * next showDetail puts up a one-time overlay that invites the user to share. A share signal asks
 * the presenter for a voucher.
 */
package cn.jaldetor.groupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.groupon.adapter.GrouponImgsAdapter;
import cn.jaldetor.groupon.bean.GrouponDetailBean;
import cn.jaldetor.groupon.bean.GrouponPaySignal;
import cn.jaldetor.groupon.bean.GrouponShareSignal;
import cn.jaldetor.groupon.bean.MyGrouponDetailBean;
import cn.jaldetor.groupon.presenter.GrouponDetailPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.ProductDescriptionLayout;
import cn.jaldetor.home.widget.ProductDetailInfoLayout;
import cn.jaldetor.home.widget.ProductInstructionLayout;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.view.ShoppingCartActivity;
import cn.jaldetor.support.TimeTextView;
import cn.jaldetor.support.dialog.GrouponDialog;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, the refresh target of the multi-state layout and the listener of
 * the share dialog. Click listener classes defined elsewhere receive this activity and call back
 * into its package-private methods.
 */
public class GrouponDetailActivity extends BaseFragmentActivity implements GrouponDetailView, MultiStateLayout.OnRefreshListener, ShareDialog.ShareListener {

    private ImageView groupRuleImage;
    private TextView vipUnitText;
    private PriceTextView normalPriceText;
    private PriceTextView vipPriceText;
    private ProductDescriptionLayout descriptionLayout;
    private ProductInstructionLayout instructionLayout;
    private ProductDetailInfoLayout detailInfoLayout;
    private FrameLayout imageContainer;
    private MultiStateLayout multiStateLayout;
    private View bottomMenu;
    private TextView addToCartButton;
    private TextView productNameText;
    private TextView productSubtitleText;
    private TextView grouponNumTopText;
    private TextView grouponNumBottomText;
    private TextView grouponEndTimeText;
    private LinearLayout grouponInfoContainer;
    private TextView surplusHintText;
    private TextView zeroGrouponLabel;
    private TextView priceTitleText;
    private View priceContainer;
    private View vipPriceContainer;
    private View timerContainer;
    private TimeTextView countdownView;
    private RecyclerView followersRecyclerView;
    private CirclePageIndicator pageIndicator;
    private ViewPager productPager;
    /**
     * The extra keys written here must match the ones initData reads. The sku or the groupon id
     * must be non-empty, otherwise initData closes the screen at once.
     */
    public static void start(Context context, String productSku, String eventInternalId, String grouponInternalId, boolean isSoldOut) {
        Intent intent = new Intent(context, GrouponDetailActivity.class);
        intent.putExtra("sku", productSku);
        intent.putExtra("templateId", eventInternalId);
        intent.putExtra("grouponId", grouponInternalId);
        intent.putExtra("is_sold_out", isSoldOut);
        context.startActivity(intent);
    }
    /**
     * Sends no sku, so the groupon id alone keeps the screen open. Because is_pay_success is true,
     * initData hands that id to the presenter as an order id rather than as a group internal id.
     */
    public static void startAfterPay(Context context, String grouponInternalId, boolean isPaySuccess) {
        Intent intent = new Intent(context, GrouponDetailActivity.class);
        intent.putExtra("grouponId", grouponInternalId);
        intent.putExtra("is_pay_success", isPaySuccess);
        context.startActivity(intent);
    }

    /**
     * Holds status labels for the RUNNING, SUCCESS and FAILED group types, filled at the end of
     * initData.
     */
    private HashMap<String, String> statusTexts = new HashMap<String, String>();
    private boolean isSoldOut;
    boolean navigatedToMall = false;
    private ShoppingCart shoppingCart;
    /**
     * Marks that the next showDetail must show the joined-group overlay. It is set from the launch
     * intent or from a successful payment signal, and showDetail clears it so the overlay appears
     * only once for each payment.
     */
    private boolean isPaySuccess = false;
    /**
     * Keeps the sku, the event id, the group internal id or order id, and the last loaded detail
     * bean. It is created in initData and read by the display, order and share paths.
     */
    GrouponDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initData runs, because initData attaches the adapter to the
        // pager that initViews builds.
        setContentView(R.layout.activity_groupon_detail);
        EventBus.getDefault().register( this);
        initViews();
        initData();
    }

    private void initData() {

        presenter = new GrouponDetailPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            String productSku = intent.getStringExtra("sku");
            String eventInternalId = intent.getStringExtra("templateId");
            String grouponInternalId = intent.getStringExtra("grouponId");
            isPaySuccess = intent.getBooleanExtra("is_pay_success", false);
            // With neither a product sku nor a groupon id there is nothing to load, so the screen
            // closes. The finish override then also opens MainActivity.
            if (FormatUtils.isEmptyText(productSku)
                    && TextUtils.isEmpty(grouponInternalId)) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(grouponInternalId)) {
                // After a payment the groupon id extra holds an order id, so it goes to a
                // different presenter setter than a normal group internal id.
                if (isPaySuccess) {
                    presenter.setOrderId(grouponInternalId);
                }else {
                    presenter.setInternalId(grouponInternalId);
                }
            }
            // A missing extra counts as sold out, because the default here is true.
            isSoldOut = intent.getBooleanExtra("is_sold_out", true);
            // The adapter must be set before loadDetail, because loadProductImages calls
            // notifyDataSetChanged on it when the data arrives.
            imgsAdapter = new GrouponImgsAdapter(presenter);
            productPager.setAdapter(imgsAdapter);
            presenter.setProductSku(productSku);
            presenter.setEventInternalId(eventInternalId);
            presenter.loadDetail();
            presenter.registerEventBus();


            statusTexts.put("RUNNING", "拼团中");
            statusTexts.put("SUCCESS", "拼团成功");
            statusTexts.put("FAILED", "拼团失败");
        }
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("团购详情");

        imageContainer = (FrameLayout) findViewById(R.id.fl_product_img_container);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.cv_product_img_indicator);
        // The pager is built in code rather than in the layout so its height can come from the
        // screen width. It is inserted at index 0 of the FrameLayout, which draws it beneath the
        // page indicator.
        productPager = new ViewPager(this);

        int screenWidthPx = ScreenUtils.getScreenWidth(this);
        // Keeps a 3:2 width-to-height ratio. For example, a screen 1080 px wide gives a pager 720
        // px tall, and the cast truncates any fraction.
        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(screenWidthPx / 1.5f));
        productPager.setLayoutParams(imgParam);
        imageContainer.addView(productPager, 0);

        productNameText = (TextView) findViewById(R.id.tv_product_name);
        productSubtitleText = (TextView) findViewById(R.id.tv_product_subtitle);
        vipUnitText = (TextView) findViewById(R.id.tv_product_vip_unit);
        normalPriceText = (PriceTextView) findViewById(R.id.tv_product_price_normal);
        vipPriceText = (PriceTextView) findViewById(R.id.tv_product_vip_price);
        descriptionLayout = (ProductDescriptionLayout) findViewById(R.id.ll_product_description_container);
        instructionLayout = (ProductInstructionLayout) findViewById(R.id.ll_product_instruction_container);
        detailInfoLayout = (ProductDetailInfoLayout) findViewById(R.id.cv_product_detail_info_container);
        priceContainer = findViewById(R.id.ll_product_detail_price_container);
        vipPriceContainer = findViewById(R.id.ll_product_detail_vip_price_container);
        bottomMenu = findViewById(R.id.ll_product_detail_bottom_menu);
        // Stays hidden until showDetail has data to decide the button, so the user cannot tap an
        // unconfigured button during loading.
        bottomMenu.setVisibility(View.GONE);

        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        multiStateLayout.setOnRefreshListener(this);

        addToCartButton = (TextView) findViewById(R.id.tv_add_to_shopping_cart);
        // Routed to this activity's onClick, which opens the shopping cart.
        findViewById(R.id.ll_product_sc_container).setOnClickListener(this);

        grouponNumTopText = (TextView) findViewById(R.id.tv_groupon_num_top);
        grouponNumBottomText = (TextView) findViewById(R.id.tv_groupon_num_bottom);
        grouponEndTimeText = (TextView) findViewById(R.id.tv_groupon_end_time);
        grouponInfoContainer = (LinearLayout) findViewById(R.id.groupon_info_container);
        surplusHintText = (TextView) findViewById(R.id.tv_surplus_hint);
        zeroGrouponLabel = (TextView) findViewById(R.id.zeroGrouponLabel);
        priceTitleText = (TextView) findViewById(R.id.priceTitle);
        followersRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        countdownView = (TimeTextView) findViewById(R.id.timerTV);
        timerContainer = findViewById(R.id.timerContainer);
        groupRuleImage = (ImageView) findViewById(R.id.IV_groupon_rule);

    }

    /**
     * Does nothing until a detail bean with share info has loaded. The six share fields are passed
     * through unchanged.
     */
    final void showShareDialog() {
        if(presenter.getDetailBean()!=null ) {
            ShareInfo shareInfo = presenter.getDetailBean().getShare_info();
            if( shareInfo!=null ) {

                ShareDialog shareDialog = new ShareDialog(GrouponDetailActivity.this, true);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setShareListener(this);
                shareDialog.setCancelable(false);

                shareDialog.setShareData(shareInfo.title, shareInfo.content,shareInfo.image_url, shareInfo.wx_url, shareInfo.friend_url,shareInfo.sina_url );
                shareDialog.show();
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // The displayed state can depend on who is logged in, for example whether the user has
        // joined or owns the group, so the detail is fetched again.
        presenter.loadDetail();
    }

    @Override
    public void showLoading() {
        multiStateLayout.showLoading();
    }

    @Override
    public void showDetail(MyGrouponDetailBean detailBean) {
        GrouponDetailBean.ProductDetailBean productDetailBean = detailBean.getProduct_detail();
        loadProductImages(productDetailBean.getImages());

        productNameText.setText(productDetailBean.getName());
        productSubtitleText.setText(productDetailBean.getSubtitle());

        // The product's vip price fills the normal-price view, and the strike-through flag shows
        // it as the crossed-out old price.
        normalPriceText.setPriceWithRMB(productDetailBean.getVip_price());
        normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//显示一条删除线
        priceContainer.setVisibility(View.VISIBLE);
        vipPriceContainer.setVisibility(View.VISIBLE);

        // A non-zero owner discount is advertised only when no group internal id is set, which
        // means the user is starting a group, or when the group belongs to the user. Everyone else
        // sees the plain group-price title.
        int ownerDiscount = detailBean.getOwner_discount_price();
        if (ownerDiscount == 0) {
            priceTitleText.setText("团购价");
        } else {
            String internalId = presenter.getInternalId();
            if (TextUtils.isEmpty(internalId) || detailBean.is_mine()) {
                priceTitleText.setText("团长再减¥" + FormatUtils.formatYuan(ownerDiscount));
            } else {
                priceTitleText.setText("团购价");
            }
        }
        // The group price goes into the large vip price view, while the struck-through view above
        // shows the product's vip price.
        vipPriceText.setText(FormatUtils.formatYuanDigits(detailBean.getGroup_price()));
        vipUnitText.setText(productDetailBean.getUnit());

        descriptionLayout.setupProductDescription(productDetailBean.getDescription());
        instructionLayout.setupProductInstruction(productDetailBean.getInstruction());
        detailInfoLayout.bindInfo(productDetailBean.getBrand(), productDetailBean.getWeight(),
                productDetailBean.getPack(),
                productDetailBean.getMaterial(),
                productDetailBean.getStorage_time(),
                productDetailBean.getStorage_method());

        bottomMenu.setVisibility(View.VISIBLE);
        grouponNumBottomText.setText(detailBean.getGroup_limit()+"人团");

        String rule_link = detailBean.getRule_link();
        if(!TextUtils.isEmpty(rule_link)) {
            // The rule image gets a click handler only when the detail carries a rule link.
            groupRuleImage.setOnClickListener(new ActivityRuleClickListener(this,detailBean));
        }

        // The flag is cleared before the overlay is shown, so a later refresh or login reload does
        // not add a second overlay on top of the first.
        if (isPaySuccess) {
            isPaySuccess = false;
            showJoinedHint();
        }

        // Kept for createOrder, which sends this cart entry to order confirmation.
        shoppingCart = ShoppingCart.convert(productDetailBean);
        // With no internal id the screen offers to start a new group. When stock is zero, the
        // other-groups button replaces that offer.
        if (TextUtils.isEmpty(detailBean.getInternal_id())) {
            showStartGroupButton();
            if(detailBean.getProduct_detail().getStock()==0) {
                showOtherGroupsButton();
            }
        } else {
            String type = detailBean.getType();
            // This runs before the type branch, so a button that startCountDown sets for an
            // expired timer is replaced by the one chosen below.
            setupGrouponInfo(detailBean);

            if (type.equals("RUNNING")) {
                if (detailBean.isHas_joined()) {
                    showInviteButton();
                } else {
                    showJoinButton();
                }
            } else if (type.equals("SUCCESS")) {
                showNewGroupButton();
            } else {
                showContinueGroupButton();
            }
        }

        // A server error message overrides every earlier button choice. It shows a dialog and
        // leaves the new-group button in place.
        MyGrouponDetailBean.ErrorMsg errorMsg = detailBean.getError_msg_2();
        if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getTitle())) {
            showErrorDialog(errorMsg.getTitle(), errorMsg.getMsg());
            showNewGroupButton();
        }

        MyGrouponDetailBean.MyProductDetailBean productDetail = detailBean.getProduct_detail();
        if(productDetail!=null) {
            MyGrouponDetailBean.MyProductDetailBean.GroupInfoBean groupInfoBean = productDetail.getGroup_info();
            if(groupInfoBean!=null) {
                if(groupInfoBean.getGroup_type().equals("ZERO")) {
                    zeroGrouponLabel.setVisibility(View.VISIBLE);
                }
                String groupRuleImageUrl = groupInfoBean.getGroup_rule_img();
                if(!TextUtils.isEmpty(groupRuleImageUrl)) {
                    groupRuleImage.setVisibility(View.VISIBLE);
                    MyGrouponDetailBean.RuleImgInfo ruleImgInfo = detailBean.getRule_img_info();
                    if(ruleImgInfo!=null) {
                        //按图片宽高比例动态设置高度
                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        int width = ruleImgInfo.getWidth();
                        int height = ruleImgInfo.getHeight();
                        if(width!=0&&height!=0) {
                            // Scales the rule image to full screen width while keeping its aspect
                            // ratio. For example, a 750 by 300 image on a 1080 px screen gives 300
                            // * 1080 / 750 = 432 px. Integer division drops any fraction, and the
                            // zero checks above prevent division by zero.
                            int imageViewHeight = (height*screenWidth)/width;
                            AppLogger.logInfo(tag, "imageViewHeight = " + imageViewHeight);
                            groupRuleImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageViewHeight));
                        }
                    }
                    ImageLoader.loadCroppedImage(this, groupRuleImageUrl, groupRuleImage);
                }
            }
        }
        setupShareButton();
        // Called last, so the content appears only after every view has been filled.
        multiStateLayout.showContent();
    }

    private void showStartGroupButton() {
        grouponInfoContainer.setVisibility(View.GONE);
        addToCartButton.setText("点击开团");
        // The listener for starting a group is built with this activity and is named for a login
        // check.
        addToCartButton.setOnClickListener(new JoinLoginClickListener(this));
    }

    private void showInviteButton() {
        grouponInfoContainer.setVisibility(View.VISIBLE);
        // An invite needs no member-count line at the bottom, so that line is hidden.
        grouponNumBottomText.setVisibility(View.GONE);
        addToCartButton.setText("邀请好友参团");
        addToCartButton.setOnClickListener(new InviteClickListener(this));
    }

    private void showContinueGroupButton() {
        grouponInfoContainer.setVisibility(View.VISIBLE);
        // The group-info block stays visible, while the button changes to the same one used when
        // there is no stock.
        showOtherGroupsButton();
    }

    private void showOtherGroupsButton() {
        grouponNumBottomText.setVisibility(View.GONE);
        addToCartButton.setText("看看其它团");
        // This button is wired to a listener named for closing the screen. Closing through finish
        // returns the user to MainActivity.
        addToCartButton.setOnClickListener(new CloseClickListener(this));
    }

    private void showJoinButton() {
        grouponInfoContainer.setVisibility(View.VISIBLE);
        addToCartButton.setText("点击加入拼团");
        addToCartButton.setOnClickListener(new JoinGroupClickListener(this));
    }

    private void showNewGroupButton() {
        grouponInfoContainer.setVisibility(View.VISIBLE);
        addToCartButton.setText("点击开新团");
        addToCartButton.setOnClickListener(new NewGroupClickListener(this));
    }

    /**
     * The server gives the countdown as a count of seconds. For example, 3725 s becomes 3725 %
     * 86400 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds, and any whole
     * days are left out of the hour figure.
     */
    private void startCountDown(MyGrouponDetailBean detailBean) {
        int countDown = detailBean.getCount_down();
        if (countDown > 0) {
            countdownView.setTimeCallback(new GrouponCountdownListener(this));
            countdownView.setTime(countDown % 86400 / 3600,
                    countDown % 3600 / 60,
                    countDown % 60);
        } else {
            // A countdown of zero or less means the group has ended, so the timer shows zero and
            // the new-group button is set.
            countdownView.setTime(0, 0, 0);
            if(detailBean.getGroup_limit() == detailBean.getFollowers_count()) {
                //already success
            } else {
                //already failed
            }
            showNewGroupButton();
        }
    }

    private void setupGrouponInfo(MyGrouponDetailBean detailBean) {
        if (detailBean.getType().equals("RUNNING")) {
            timerContainer.setVisibility(View.VISIBLE);
            String titleText = detailBean.getTitle_text();
            // The hint text is used as-is unless the whole string is non-digits, then digits, then
            // non-digits.
            if (TextUtils.isEmpty(titleText) || !titleText.matches("\\D+\\d+\\D+")) {
                surplusHintText.setText(titleText);
            } else {
                // Splitting on the digit run gives the text before it and the text after it. The
                // server's number is replaced with the count still needed, shown in red. For
                // example, "Need 4 more" with a limit of 5 and 2 followers becomes "Need " + 3 + "
                // more".
                String[] subStrings = titleText.split("\\d+");
                if (subStrings.length == 2) {  //用剩余人数替换文案中的数字并高亮
                    surplusHintText.setText(Html.fromHtml(subStrings[0] + "<font color='#ff2741'>" + (detailBean.getGroup_limit() - detailBean.getFollowers_count()) + "</font>" + subStrings[1]));
                } else {
                    surplusHintText.setText(titleText);
                }
            }
            startCountDown(detailBean);
        } else {
            surplusHintText.setText(detailBean.getTitle_text());
        }
        grouponNumTopText.setText(detailBean.getGroup_limit()+"人团");
        grouponEndTimeText.setText("开团时间 " + detailBean.getStart_time());
        LinearLayoutManager mgr = new LinearLayoutManager(context);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        followersRecyclerView.setLayoutManager(mgr);
        List<MyGrouponDetailBean.FollowersBean> followers = detailBean.getFollowers();
        // The adapter receives the whole detail bean as well as the followers list.
        GrouponMemberAdapter memberAdapter = new GrouponMemberAdapter(this, followers, detailBean) ;
        followersRecyclerView.setAdapter(memberAdapter);
    }

    /**
     * Gives the listener classes this activity as an Activity.
     */
    final Activity getActivity(){
        return GrouponDetailActivity.this;
    }

    private void setupShareButton() {
        // Reads the presenter's detail bean without a null check, so it must only be called from
        // showDetail, after a load.
        if (presenter.getDetailBean().getShare_info() != null) {
            titleBar.setRightButton(R.drawable.ic_share,"");
            titleBar.setRightButtonVisibility(View.VISIBLE);
            titleBar.setRightButtonOnClickListener(new InviteCloseClickListener(this));

        }
    }

    private void showJoinedHint() {
        // Builds a full-screen overlay inside the window's content frame rather than a dialog. It
        // holds a dimmed hint above an inflated share panel, and each button on the panel receives
        // the frame and the overlay so it can remove the overlay.
        if(presenter.getDetailBean()!=null ) {
            ShareInfo shareInfo = presenter.getDetailBean().getShare_info();
            if (shareInfo != null) {
                MyGrouponDetailBean detailBean = presenter.getDetailBean();
                // When the group is already full there is nobody left to invite, so no overlay is
                // shown.
                if(detailBean.getGroup_limit() == detailBean.getFollowers_count()) {
                    return;
                }

                ViewGroup contentFrame = (ViewGroup) getWindow().findViewById(android.R.id.content);
                TextView hintText = new TextView(context);
                hintText.setBackgroundColor(Color.argb(200, 0, 0, 0));
                // Shows the number of members still needed, which is the group limit minus the
                // followers, in red. For example, with a limit of 3 and 1 follower, the hint
                // reports 2.
                hintText.setText(Html.fromHtml("您已参加此团，还差<font color='#ff2741'>" + (detailBean.getGroup_limit() - detailBean.getFollowers_count()) + "</font>人就能成团"));
                hintText.append("\n快邀请更多小伙伴参团吧!");
                hintText.setLineSpacing(1.0f, 1.2f);
                hintText.setGravity(Gravity.CENTER);
                hintText.setTextColor(Color.WHITE);
                // Setting even a null click listener makes the view clickable, so taps on the
                // dimmed area are consumed and do not reach the page beneath.
                hintText.setOnClickListener(null);
                hintText.setTextSize(18f);

                LinearLayout hintTextLayout = new LinearLayout(context);
                hintTextLayout.setOrientation(LinearLayout.VERTICAL);
                // A height of 0 with weight 1 lets the hint fill all space left above the share
                // panel added below it.
                hintTextLayout.addView(hintText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

                View mainView = LayoutInflater.from(contentFrame.getContext()).inflate(R.layout.dialog_share, null);
                mainView.findViewById(R.id.btn_share_cancle).setOnClickListener(new RemoveViewClickListener(this,contentFrame,hintTextLayout));
                mainView.findViewById(R.id.btn_share_wechat).setOnClickListener(new ShareClickListener(this,shareInfo,contentFrame,hintTextLayout));
                mainView.findViewById(R.id.btn_share_wechat_moments).setOnClickListener(new ShareMomentsClickListener(this,shareInfo,contentFrame,hintTextLayout));
                mainView.findViewById(R.id.btn_share_weibo).setOnClickListener(new ShareWeiboClickListener(this,shareInfo,contentFrame,hintTextLayout));
                hintTextLayout.addView(mainView);
                contentFrame.addView(hintTextLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Depends on showDetail having set shoppingCart. The single cart entry is serialized with
     * fastjson and sent together with the event id and the group internal id.
     */
    final void createOrder() {
        ArrayList<ShoppingCart> carts = new ArrayList<ShoppingCart>();
        carts.add(shoppingCart);
        OrderConfirmActivity.startWithGroup(this, JSONObject.toJSONString(carts),2,presenter.getEventInternalId(),presenter.getInternalId());
    }

    @Override
    public void hideLoading() {
        multiStateLayout.showError();
    }

    @Override
    public void showError() {
        multiStateLayout.showNotLogin();
    }

    @Override
    public void updateCountdown(int minute, int second) {
    }

    @Override
    public void onRefresh() {
        presenter.loadDetail();
    }

    /**
     * Creates one ImageView for each URL, and all of them share one set of layout params. The
     * presenter holds the views and the adapter is told to redraw. An empty list leaves the pager
     * empty.
     */
    private void loadProductImages(List<String> imgUrlList) {
        List<ImageView> imageList = new ArrayList<ImageView>();
        ViewGroup.LayoutParams imgParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (String imgUrl : imgUrlList) {
            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(imgParam);
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ImageLoader.loadCroppedImage(this, imgUrl, imgView);

            imageList.add(imgView);
        }
        presenter.setImages(imageList);
        imgsAdapter.notifyDataSetChanged();

        // With a single image there are no pages to switch between, so the indicator is hidden.
        if (imgUrlList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(productPager);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Enter and exit tracing hooks wrap the body, so both calls must stay paired around any
        // code added here.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ll_product_sc_container: {
                ShoppingCartActivity.start(this);
                AnalyticsEvents.trackViewCartFromDetail(this);
                break;
            }
            default: {
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private GrouponImgsAdapter imgsAdapter;

    /**
     * The same button is relabeled and given new listeners by the show...Button methods, so
     * callers get whatever state it has at that moment.
     */
    @Override
    public View getJoinButton() {
        return addToCartButton;
    }

    @Override
    public View getInviteButton() {
        return null;
    }

    @Override
    public View getShareButton() {
        return null;
    }

    /**
     * Shows the server error title and message as a two-line dialog. Its confirm listener is built
     * with this activity.
     */
    public void showErrorDialog(String title, String msg) {
        String[] lines = new String[]{title, msg};
        final GrouponDialog dialog = new GrouponDialog(context,lines);
        dialog.setButtonTexts("再看看","去开团");
        dialog.setIconResource(R.drawable.icon_subscibe_bell);
        dialog.setConfirmListener(new NationWideTabClickListener(this));
        dialog.show();
    }

    /**
     * The dismiss listener also receives this activity, so closing the dialog can act back on the
     * screen.
     */
    @Override
    public void showShareInfo(String title, String content) {
        String[] lines = new String[]{title, content};
        GrouponDialog dialog = new GrouponDialog(context, lines).setConfirmListener(new IndexTabClickListener(this));
        dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        dialog.show();
    }


    /**
     * Each call to finish, including the early one in initData, also starts MainActivity with a
     * refresh request.
     */
    @Override
    public void finish() {
        super.finish();

        AppLogger.logInfo(tag, "finish..1");
        MainActivity.startWithRefresh(this, -1, false);
        AppLogger.logInfo(tag, "finish..2");

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the presenter's subscriptions, its pending requests and the countdown, so no callback
     * reaches views that are being destroyed. The isRegistered check guards against unregistering
     * twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo(tag, "onDestroy..");
        presenter.unregisterEventBus();
        presenter.cancelRequests();
        countdownView.stop();
        if (EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().unregister( this);
        }
    }


    /**
     * Platform indexes 0, 1 and 2 map to the wechat, moments and sinaweibo analytics labels. Any
     * other index records nothing.
     */
    @Override
    public void onShareTo(int platformIndex) {
        if (platformIndex == 0) {
            AnalyticsEvents.trackGroupbuyShareMain(context, "wechat");
        } else if (platformIndex == 1) {
            AnalyticsEvents.trackGroupbuyShareMain(context, "moments");
        } else if (platformIndex == 2) {
            AnalyticsEvents.trackGroupbuyShareMain(context, "sinaweibo");
        }
    }

    @Override
    public void onCancel() {

    }


    /**
     * Holds the iv_chief image of an inflated item view for a RecyclerView row.
     */
    class ChiefViewHolder extends  RecyclerView.ViewHolder {

        ImageView chiefImage ;

        public ChiefViewHolder(View itemView) {
            super(itemView);
            chiefImage = (ImageView)itemView.findViewById(R.id.iv_chief);
        }
    }

    /**
     * After a share signal the presenter requests a voucher. Any exception is printed and
     * swallowed, so a failed request does not crash the screen.
     */
    @Subscribe
    public void onHandleEvent(GrouponShareSignal signal) {
        try {
            presenter.requestVipVoucher();
        } catch ( Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Failure and cancellation only show a toast. On success the order id is stored and the detail
     * is reloaded with isPaySuccess set, so the next showDetail shows the joined-group overlay.
     */
    @Subscribe
    public void onHandleEvent(GrouponPaySignal signal) {
        AppLogger.logInfo(tag, "onHandleEvent GrouponPaySignal = " + signal);

        if (signal.type == GrouponPaySignal.Res.FAIL) {
            AppUtils.showToast("支付失败");
        } else if (signal.type == GrouponPaySignal.Res.CANNEL) {
            AppUtils.showToast("支付取消");
        } else if (signal.type == GrouponPaySignal.Res.SUCCESS) {
            isPaySuccess = true;
            String orderId = signal.getOrderId();
            presenter.setOrderId(orderId);
            onRefresh();
        }
    }


}
