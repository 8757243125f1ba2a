/*
 * Recharge-card section of the mine page: a horizontal RecyclerView of cards backed by
 * RechargeAdapter, an optional title and a recharge button. onFinishInflate sets up the list with
 * empty data and two-card sizing. showRecharges swaps in new data, switches between the title and
 * the placeholder, and recomputes the card size from the count before it notifies the adapter. A
 * tap on the button passes the adapter's selected card to the RechargeClickListener.
 */
package cn.jaldetor.mine.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.adapter.RechargeAdapter;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.vip.bean.StoreInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面布局 -- 充卡
 */
public class RechargeLayout extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private RecyclerView rechargeList;
    private View rechargeButton;
    private View titleContainer;
    private View placeHolder;
    /**
     * Created in onFinishInflate; showRecharges and updateLayoutSize assume inflation has already
     * happened.
     */
    private RechargeAdapter adapter;
    private RechargeClickListener listener;

    public RechargeLayout(Context context) {
        super(context);
    }

    public RechargeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_mine_recharge_title);
        rechargeList = (RecyclerView) findViewById(R.id.rv_mine_recharges);
        rechargeButton = findViewById(R.id.btn_mine_recharge);
        titleContainer = findViewById(R.id.ll_mine_recharge_title_container);
        placeHolder = findViewById(R.id.iv_mine_recharge_place_holder);
        //设置RecyclerView样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rechargeList.setLayoutManager(layoutManager);
        //设置item之间距
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ScreenUtils.dpToPx(5));
        rechargeList.addItemDecoration(itemDecoration);

        // Starts with an empty list and two-card sizing, so the list already has a height before
        // any data arrives.
        adapter = new RechargeAdapter(getContext(), nonNullList(null), this);
        updateLayoutSize(2);
        rechargeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rechargeButton.setOnClickListener(this);
    }

    public void showRecharges(String title, List<StoreInfo> recharges) {
        // Null data is treated as an empty list, which gets the two-or-fewer sizing.
        recharges = nonNullList(recharges);
        // A non-empty title shows the title row and hides the placeholder; a null or empty title
        // does the reverse.
        if (!FormatUtils.isEmptyText(title)) {
            placeHolder.setVisibility(GONE);
            titleContainer.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleContainer.setVisibility(GONE);
            placeHolder.setVisibility(VISIBLE);
        }

        // The adapter gets both the new list and the new card size before it is told that the data
        // changed.
        adapter.setRecharges(recharges);
        int count = recharges.size();
        updateLayoutSize(count);
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据item的数量，按照相应比例计算RecyclerView及item宽高
     */
    public void updateLayoutSize(int count) {
        // Two or fewer cards reserve 50dp of horizontal margin, more reserve 60dp. Two cards
        // always share the rest: on a 1080px screen where 50dp is 150px, each card is (1080 - 150)
        // / 2 = 465px wide.
        int margin = count <= 2 ? ScreenUtils.dpToPx(50) : ScreenUtils.dpToPx(60);
        int cardWidth = (ScreenUtils.getScreenWidth(getContext()) - margin) / 2;
        // Keeps a 1.8 width-to-height ratio: 465 / 1.8 = 258.3, rounded to 258px.
        int cardHeight = Math.round(cardWidth / 1.8f);
        // The list's height is set to exactly one card height, replacing any layout params it had
        // before.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, cardHeight);
        rechargeList.setLayoutParams(params);

        adapter.setCardWidth(cardWidth);
        adapter.setCardHeight(cardHeight);
    }

    public void setOnRechargeClickListener(RechargeClickListener listener) {
        this.listener = listener;
    }

    private List<StoreInfo> nonNullList(List<StoreInfo> recharges) {
        // Returns the caller's list itself when it is not null, so the adapter holds the same list
        // object.
        return null == recharges ? new ArrayList<StoreInfo>() : recharges;
    }

    public View getGuideTarget() {
        return rechargeList;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_mine_recharge) {
            // Nothing is reported without a listener; the click is still traced either way.
            if (null != listener && null != adapter) {
                listener.onRechargeCardClick(adapter.getSelectedCard());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 我的页面：充卡 -- 点击事件监听器接口
     */
    public interface RechargeClickListener {
        /**
         * 点击回调
         */
        void onRechargeCardClick(RechargeCard card);
    }

    public StoreInfo getCurrentRechargeCard() {
        // Returns null only when the adapter has not been created, that is, before inflation.
        return null != adapter ? adapter.getSelectedCard() : null;
    }
}
