/*
 * Shows a refund application form for one order item and walks it from loading to submission. The
 * launch intent carries the order and item ids; the presenter loads the form and calls back
 * `showRefundForm` or `onRequestFailed`. The user then picks an issue type, a ratio, tags, a
 * description and photos. `submitRefund` validates these and asks the presenter to upload images.
 * `updateUploadProgress` drives a progress dialog, and once an upload reports 100 and done it
 * sends the refund with the values read at that moment. `onCommitSuccess` closes this screen,
 * opens the progress detail screen and reports the seconds elapsed since `initData` stored
 * `startTime`.
 */
package cn.jaldetor.order.refund.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.refund.adapter.PhotoAdapter;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.order.refund.presenter.RefundFormPresenter;
import cn.jaldetor.order.refund.widget.FlowLayout;
import cn.jaldetor.order.refund.widget.RefundIssueLayout;
import cn.jaldetor.order.refund.widget.TagAdapter;
import cn.jaldetor.order.refund.widget.TagFlowLayout;
import cn.jaldetor.support.dialog.CenterNoticeDialog;
import cn.jaldetor.support.dialog.ProcessDialog;
import cn.jaldetor.support.dialog.SubMenusView;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the view for `RefundFormPresenter`, and is also the listener for the description box,
 * the state layout, the issue picker and the tag layout.
 */
public class FillOutRefundFormActivity extends BaseFragmentActivity implements TextWatcher,
        MultiStateLayout.OnLoginListener, MultiStateLayout.OnRefreshListener, RefundFormView,
        RefundIssueLayout.RefundIssueListener, TagFlowLayout.TagClickListener {
    /**
     * Created in `initData`, not in `initView`, so view callbacks that use it must not fire before
     * `onCreate` finishes.
     */
    RefundFormPresenter presenter;

    private MultiStateLayout stateLayout;
    private ImageView productImage;
    private TextView productName;
    private TextView productUnit;
    private TextView productCount;
    private PriceTextView productPrice;
    private PriceTextView paymentAmount;
    private PriceTextView refundAmount;
    private ImageView calculateButton;

    private RefundIssueLayout issueLayout;
    private EditText issueDetailEdit;
    private TextView issueLimitText;
    /**
     * Format string with one placeholder, which `updateLimitText` fills with the count of
     * characters left.
     */
    private String issueLimitFormat;
    /**
     * Its set of selected positions is read both when validating in `submitRefund` and when
     * committing after upload.
     */
    TagFlowLayout tagLayout;

    private GridView imageGrid;
    private PhotoAdapter imageAdapter;

    // Tag项目适配器
    private Map<String, TagAdapter<FillOutRefundForm.Item>> itemAdapters;

    // 图片上传进度框
    private ProcessDialog uploadDialog;

    // 退款说明
    private CenterNoticeDialog explainDialog;

    // 统计时间
    private long startTime;

    /**
     * 启动退款申請页面
     * @param activity 启动Activity
     * @param orderId  订单ID
     * @param orderItemId 商品ID
     */
    public static void start(Activity activity, String orderId, String orderItemId) {
        // These extra keys must match the ones `initData` reads back; a missing extra leaves the
        // screen in its error state.
        Intent intent = new Intent(activity, FillOutRefundFormActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_item_id", orderItemId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before `initView` looks up views by id.
        setContentView(R.layout.activity_fill_out_refund_form);
        // `initView` must run first, because `initData` uses `imageGrid` and `stateLayout`.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenter = new RefundFormPresenter(this);

        // 设置照片适配器
        imageAdapter = new PhotoAdapter(this, presenter);
        // The photo grid shows four images per row.
        imageAdapter.updateColumns(4);
        imageGrid.setAdapter(imageAdapter);

        // 获取订单号等信息
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("order_id");
        String orderItemId= intent.getStringExtra("order_item_id");
        // When either id is missing, the error state is shown and no load request is sent.
        if(FormatUtils.isEmptyText(orderId) || FormatUtils.isEmptyText(orderItemId)) {
            stateLayout.showError();
        } else {
            presenter.setOrderId(orderId);
            presenter.setOrderItemId(orderItemId);
            // The result comes back asynchronously through `showRefundForm` or `onRequestFailed`.
            presenter.loadRefundTable();
        }

        // 记录启动时间
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // `titleBar` is supplied by the base activity.
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("申请退款");

        stateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        stateLayout.setOnRefreshListener(this);
        stateLayout.setOnLoginListener(this);

        productImage = (ImageView) findViewById(R.id.iv_refund_product_img);
        productName = (TextView) findViewById(R.id.tv_refund_product_name);
        productUnit = (TextView) findViewById(R.id.tv_refund_product_unit);
        productCount = (TextView) findViewById(R.id.tv_refund_product_count);
        productPrice = (PriceTextView) findViewById(R.id.tv_refund_product_price);
        paymentAmount = (PriceTextView) findViewById(R.id.tv_refund_actual_payments);
        refundAmount = (PriceTextView) findViewById(R.id.ptv_refund_real_price);
        calculateButton = (ImageView) findViewById(R.id.iv_refund_calculate_refund_amounts);
        calculateButton.setVisibility(View.VISIBLE);
        // Clicks land in this class's `onClick` and are routed by view id.
        calculateButton.setOnClickListener(this);

        issueLayout = (RefundIssueLayout) findViewById(R.id.cv_refund_issue_layout);
        issueLayout.setRefundIssueSelectedListener(this);

        // 提交
        findViewById(R.id.btn_commit_refund).setOnClickListener(this);
        issueDetailEdit = (EditText) findViewById(R.id.et_refund_issue_detail);
        issueDetailEdit.addTextChangedListener(this);
        issueLimitText = (TextView) findViewById(R.id.tv_refund_issue_limit);
        issueLimitFormat = getString(R.string.refund_issue_limit);
        // The start value 100 matches the character limit that `afterTextChanged` counts against,
        // so an empty box shows 100 left.
        updateLimitText(100);
        tagLayout = (TagFlowLayout) findViewById(R.id.cg_refund_issue_tags);
        tagLayout.setOnTagClickListener(this);

        imageGrid = (GridView) findViewById(R.id.gv_refund_issue_img);
        // Cache of tag adapters, keyed by issue category name, filled lazily by `showIssueItems`.
        itemAdapters = new HashMap<>();
    }

    @Override
    public void refreshImageList() {
        // Builds a two-entry source menu (camera or album); `FillOutRefundMenuListener` handles
        // the choice.
        List<SubMenusView.SubMenuItemInfo> itemInfos = new ArrayList<>();
        SubMenusView.SubMenuItemInfo subMenuItemInfo1 = new SubMenusView.SubMenuItemInfo();
        subMenuItemInfo1.title = "拍照";
        itemInfos.add(subMenuItemInfo1);
        SubMenusView.SubMenuItemInfo subMenuItemInfo2 = new SubMenusView.SubMenuItemInfo();
        subMenuItemInfo2.title = "从手机相册选择";
        itemInfos.add(subMenuItemInfo2);
        new SubMenusView(this).setOnMenuClickListener(new FillOutRefundMenuListener(this)).setMenus(itemInfos).show();
    }

    @Override
    public void onImageAdded() {
        // Redraws the photo grid after the presenter reports a new image.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTakePhotoFailed() {
        ScreenUtils.showToast("获取拍摄照片失败");
    }

    @Override
    public void onPickImageFailed() {
        ScreenUtils.showToast("抱歉,该图片未找到");
    }

    @Override
    public void onCameraUnavailable() {
        ScreenUtils.showToast("您没有安装SD卡，无法拍照");
    }

    @Override
    public void onImageTooLarge() {
        ScreenUtils.showToast("上传的单张图片大小不得超过5M");
    }

    /**
     * 显示数据
     *
     * @param form 退款表单
     */
    @Override
    public void showRefundForm(FillOutRefundForm form) {
        // The content state is shown even when the activity is finishing; only the view binding
        // below is skipped.
        stateLayout.showContent();

        // The load callback may arrive after the user has left, so views are not touched while
        // finishing.
        if (!isFinishing()) {
            ImageLoader.loadImage(this, form.image, productImage);
            productName.setText(form.name);
            productUnit.setText(form.unit);
            String countFormat = getString(R.string.refund_product_count);
            productCount.setText(String.format(countFormat, form.quantity));
            productPrice.setPriceWithRMB(form.raw_price);
            paymentAmount.setPriceWithRMB(form.payments);
            // The issue types offered come from the presenter's attach names for the loaded form.
            issueLayout.setIssueTypes(presenter.getAttachNames());
        }
    }

    @Override
    public void onRequestFailed() {
        stateLayout.showError();
    }

    @Override
    public void onUploadStarted() {

    }

    @Override
    public void updateUploadProgress(long progress, boolean isDone) {
        // `tag` is the log tag inherited from the base activity.
        AppLogger.logInfo(tag, "progress is " + progress + " & isDone is " + isDone);
        if (!isFinishing()) {
            // 上传进度条
            if(uploadDialog == null) {
                uploadDialog = new ProcessDialog(this);
                uploadDialog.setTip("图片上传中...");
            }
            uploadDialog.showDialog();

            // 当图片上传成功时,开始上传退款申请
            if(progress == 100 && isDone) {
                uploadDialog.updateProgress(100);
                uploadDialog.dismissDialog();
                uploadDialog = null;
                // 申请退款
                String issueType = issueLayout.getIssueType();
                String refundRadio = issueLayout.getRefundRadio();
                String desc = issueDetailEdit.getText().toString();
                Set<Integer> tags = tagLayout.getSelectedList();
                presenter.commitRefund(refundRadio, issueType, tags, desc);
            } else {
                // The long progress value is cast to int for the dialog, e.g. 42 becomes 42
                // percent.
                uploadDialog.updateProgress((int)progress);
            }
        }
    }

    @Override
    public void onCommitFailed(String result) {
        // A non-empty server message is shown as it is; otherwise a generic failure text is shown.
        ScreenUtils.showToast(FormatUtils.isEmptyText(result) ? "提交申请失败" : result);
    }

    @Override
    public void onCommitSuccess() {
        ScreenUtils.showToast("提交申请成功");
        // `finish` only schedules the close, so this activity can still start the detail screen
        // and read presenter state below.
        finish();

        // 跳转至退款进度详情
        String orderId = presenter.getOrderId();
        RefundProgressDetailActivity.start(this, orderId, presenter.getOrderItemId());

        // 记录统计秒数
        long estimatePeriod = (SystemClock.elapsedRealtime() - startTime)/1000;
        AppLogger.logWarning(tag, "统计时间啦" + estimatePeriod);
        AnalyticsEvents.trackSubmitRefundApply(this, orderId, presenter.getForm().sku,
                presenter.getForm().name, String.valueOf(estimatePeriod));
    }

    @Override
    public void showLoadingDialog() {
        showWaitDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        hideWaitDialog();
    }


    /**
     * 如果调用了相机,需要处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter, whatever its request code; the presenter
        // decides whether it belongs to the camera or the album.
        presenter.onActivityResult(-1, requestCode, resultCode, data, getContentResolver());
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler for click tracing, so both stay at
        // its edges.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The form is null until loading succeeds; only the calculate branch checks it here,
        // because `submitRefund` does its own check.
        FillOutRefundForm form = presenter.getForm();
        switch (v.getId()) {
            case R.id.btn_commit_refund:
                submitRefund();
            break;

            // 点击计算退款金额
            case R.id.iv_refund_calculate_refund_amounts:
                if (form != null) {
                    ThirdAnalysisManager.onEvent(this, "refund_explain",
                            "product_refund_apply",
                            ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                    "sku", form.sku, "p_title", form.name, "action",
                                    "click_refund_explain"}));
                    // The explanation dialog depends on the loaded form, so it only opens after
                    // the form exists.
                    showRefundExplain();
                }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOTHING
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOTHING
    }

    // 监听问题说明输入框,用来动态设置问题说明剩余长度
    @Override
    public void afterTextChanged(Editable s) {
        // The length is read from the edit box rather than from `s`; both hold the same text here.
        int length = issueDetailEdit.getText().toString().length();
        // Remaining count is 100 minus the length, clamped at 0: 30 characters gives 70, and 120
        // characters gives 0.
        length = 100 - length;
        length = length < 0 ? 0 : length;

        // 当剩余长度为0时,显示红色,否则显示原来颜色
        if(length == 0) {
            issueLimitText.setTextColor(getResources().getColor(R.color.red_ff));
        } else {
            issueLimitText.setTextColor(getResources().getColor(R.color.gray_97));
        }

        updateLimitText(length);
    }

    /** 更新剩余字数 */
    private void updateLimitText(int length) {
        issueLimitText.setText(String.format(issueLimitFormat, length));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The description box is the only view handed to the shared touch handler; the list is
        // rebuilt on each event.
        List<View> views = new ArrayList<>();
        views.add(issueDetailEdit);
        CollectionUtils.handleTouchEvent(this, ev, views);
        // The event is always passed on, so normal touch handling continues.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Returns false and does nothing; tag selection is tracked by the layout itself.
        return false;
    }

    @Override
    public void onTagOverflow(int maxCount) {
        // `maxCount` is inserted through `%s`, e.g. 3 gives a "at most 3 tags" message.
        AppUtils.showToast(String.format("问题标签最多选%s个", maxCount));
        AnalyticsEvents.trackChooseRefundTag(this);
    }

    @Override
    public void onTypeSelected(String issueType) {
        onIssueTypeChanged(issueType);
    }

    @Override
    public void onRatioSelected(String ratio) {
        // Null until the form's payment data is loaded, in which case the shown amount is left
        // unchanged.
        FillOutRefundForm.RefundPayment payment = presenter.getRefundPayment();
        if(payment != null) {
            // Matching ignores case. Any value other than "all" or "half", including null, shows
            // the smallest amount.
            if("all".equalsIgnoreCase(ratio)) {
                refundAmount.setPriceWithRMB(payment.all);
            } else if("half".equalsIgnoreCase(ratio)) {
                refundAmount.setPriceWithRMB(payment.half);
            } else {
                refundAmount.setPriceWithRMB(payment.little);
            }
        }
    }

    /**
     * 问题类型选择改变
     *
     * @param categoryName 问题类型
     */
    public void onIssueTypeChanged(String categoryName) {
        // Ignores type changes that arrive before the form has loaded.
        if (presenter.getForm() != null) {
            FillOutRefundForm.Attach attach = presenter.getAttach(categoryName);
            // 在显示新问题子项之前,需要重置选中情况，否则会一直选中
            resetTagAdapter();
            // 显示问题的子Item选择项目
            showIssueItems(attach);
        }
    }

    // 因为如果之前适配器选中了,那么当再次set时,如果没有重置选中情况，会一直选中
    private void resetTagAdapter() {
        // Raw type, because the adapter set on the layout may belong to any category.
        TagAdapter adapter = tagLayout.getTagAdapter();
        if(adapter != null) {
            // Passes the layout's current selection into the old adapter before the new category's
            // adapter is shown.
            adapter.setSelectedList(tagLayout.getSelectedList());
        }
    }

    /**
     * 显示问题子项目选择
     *
     * @param attach 问题大类
     */
    private void showIssueItems(FillOutRefundForm.Attach attach) {
        if (attach != null) {
            List<FillOutRefundForm.Item> items = attach.items;
            // 当问题子项不为空时,显示问题子项目选择
            if (!CollectionUtils.isEmpty(items)) {
                // One adapter per category name, so switching back to a category reuses the same
                // adapter instance.
                TagAdapter<FillOutRefundForm.Item> itemAdapter = itemAdapters.get(attach.name);
                if (itemAdapter == null) {
                    itemAdapter = new RefundIssueTagAdapter(this, items);
                    itemAdapters.put(attach.name, itemAdapter);
                }
                // When the category has no items, the layout keeps whatever adapter it had before.
                tagLayout.setAdapter(itemAdapter);
            }
        } else {
            // An unknown category hides the entire issue picker, not just the tag list.
            issueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击重试
     */
    @Override
    public void onRefresh() {
        presenter.loadRefundTable();
    }

    @Override
    public void onLogin() {
        // 当有缓存时,不需要重新加载数据
        if(presenter.getForm() == null) {
            presenter.loadRefundTable();
        }
    }

    /**
     * 提交退款申请
     */
    private void submitRefund() {
        // The whole submit is a no-op until the form has loaded.
        FillOutRefundForm form = presenter.getForm();
        if(form != null) {
            // 提交退款申请
            ThirdAnalysisManager.onEvent(this, "submit_refund_apply",
                    "product_refund_apply",
                    ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                            "sku", form.sku, "p_title", form.name, "action", "click_submit"}));

            // 当选择问题类型为空
            String issueCategory = issueLayout.getIssueType();
            if(FormatUtils.isEmptyText(issueCategory)) {
                ThirdAnalysisManager.onEvent(this, "submit_refund_apply_fail",
                        "product_refund_apply",
                        ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                "sku", form.sku, "p_title", form.name, "action",
                                "submit_fail", "fail_reason", "question"}));
                ScreenUtils.showToast("请选择问题类型");
                return;
            }

            // 当选择问题商品占比为空
            String ratio = issueLayout.getRefundRadio();
            if(FormatUtils.isEmptyText(ratio)) {
                ThirdAnalysisManager.onEvent(this, "submit_refund_apply_fail",
                        "product_refund_apply",
                        ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                "sku", form.sku, "p_title", form.name, "action",
                                "submit_fail", "fail_reason", "score"}));
                ScreenUtils.showToast("请选择问题商品占比");
                return;
            }

            // 当问题描述为空
            String detail = issueDetailEdit.getText().toString();
            if(FormatUtils.isEmptyText(detail)) {
                ThirdAnalysisManager.onEvent(this, "submit_refund_apply_fail",
                        "product_refund_apply",
                        ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                "sku", form.sku, "p_title", form.name, "action",
                                "submit_fail", "fail_reason", "comment"}));
                ScreenUtils.showToast("描述不能为空");
                return;
            }

            // 问题标签不能为空
            Set<Integer> list = tagLayout.getSelectedList();
            if(!CollectionUtils.isEmpty(list)) {
                boolean showPhoto = false;
                for(int position : list) {
                    // Each selected tag position is resolved within the chosen category; the loop
                    // stops at the first item that needs a photo.
                    FillOutRefundForm.Item item = presenter.getAttachItem(issueCategory, position);
                    if(item.need_photo == 1) {
                        showPhoto = true;
                        break;
                    }
                }

                // 当需要上传图片,并且还没有添加图片
                if(showPhoto) {
                    List<ItemImage> images = presenter.getImages();
                    // A list with zero or one entry counts as having no photo, so at least two
                    // entries are needed to pass.
                    if(CollectionUtils.isEmpty(images) || images.size() <= 1) {
                        ThirdAnalysisManager.onEvent(this, "submit_refund_apply_fail",
                                "product_refund_apply",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                        "sku", form.sku, "p_title", form.name, "action",
                                        "submit_fail", "fail_reason", "image"}));
                        ScreenUtils.showToast("图片不能为空");
                        return;
                    }
                }
            } else {
                ThirdAnalysisManager.onEvent(this, "submit_refund_apply_fail",
                        "product_refund_apply",
                        ThirdAnalysisManager.buildStringMap(new String[]{"order", presenter.getOrderId(),
                                "sku", form.sku, "p_title", form.name, "action",
                                "submit_fail", "fail_reason", "tag"}));
                ScreenUtils.showToast("问题标签不能为空");
                return;
            }

            // 开始上传图片
            presenter.uploadTokens();
        }
    }

    /**
     * 显示退款金额说明
     * */
    private void showRefundExplain() {
        // 显示退款说明内容
        FillOutRefundForm.RefundFormat format = presenter.getRefundFormat();
        // Without format data from the loaded form, the tap does nothing.
        if(format != null) {
            // The dialog is built once; its items come from the format seen on the first tap and
            // are not rebuilt later.
            if (explainDialog == null) {
                explainDialog = new CenterNoticeDialog(this);

                // 创建展示内容描述
                List<CenterNoticeDialog.NoticeItem> items = new ArrayList<>();
                // Each label is optional. The refund label adds one centered red line, and the
                // price and broken labels each add a name line and a smaller message line.
                if(format.refund_label != null) {
                    items.add(new CenterNoticeDialog.NoticeItem(format.refund_label,
                            15, Color.RED, 25, true, Gravity.CENTER));
                }
                if(format.price_label != null) {
                    CenterNoticeDialog.NoticeItem item1 = new CenterNoticeDialog.NoticeItem(format.price_label.name, 13,
                            Color.GRAY, 25, false, Gravity.LEFT);
                    CenterNoticeDialog.NoticeItem item2 = new CenterNoticeDialog.NoticeItem(format.price_label.msg, 11,
                            Color.GRAY, 10, false, Gravity.LEFT);
                    items.add(item1);
                    items.add(item2);
                }
                if(format.broken_label != null) {
                    CenterNoticeDialog.NoticeItem item1 = new CenterNoticeDialog.NoticeItem(format.broken_label.name, 13,
                            Color.GRAY, 25, false, Gravity.LEFT);
                    CenterNoticeDialog.NoticeItem item2 = new CenterNoticeDialog.NoticeItem(format.broken_label.msg, 11,
                            Color.GRAY, 10, false, Gravity.LEFT);
                    items.add(item1);
                    items.add(item2);
                }
                explainDialog.addNotices(items);
            }

            // 显示退款说明
            if(!isFinishing()) {
                explainDialog.show();
            }
        }
    }
}
