/*
 * Shows an invite bonus history as one list: a header row with the total, one row per contributor,
 * and an optional footer from the base adapter. refresh and append flatten an InvitedHistory's
 * days into items, marking each day's first contributor as a date title and copying the day's date
 * and income onto it. Adapter positions are shifted by one for the header, so position p maps to
 * items index p - 1, and view types 7 and 8 mark the header and footer. Each holder implements
 * Binder, which onBindViewHolder calls after bindItem drops repeated date titles.
 */
package cn.jaldetor.vip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.vip.api.InvitedHistoryPresenter;
import cn.jaldetor.vip.bean.ContributorsBean;
import cn.jaldetor.vip.bean.InvitedHistory;
import cn.jaldetor.vip.bean.InvitedUsersBean;
import cn.jaldetor.vip.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description —— 会员红利奖励明细recyclerView Adapter
 */

@SuppressWarnings("unchecked")
public class VIPIncomeDetailAdapter extends BaseRecyclerAdapter {

    private final String statusFinished = "FINISHED";
    private final String statusCanceled = "CANCELED";
    private final String statusRefunded = "REFOUND";
    private final boolean enabled = true;

    /**
     * Flattened contributor rows across all loaded pages; it is public, so outside code that
     * changes it must also notify the adapter.
     */
    public List<ContributorsBean> items;
    /**
     * Last InvitedHistory given to refresh or append; the header reads its total, so after an
     * append it shows the newest page's value.
     */
    private InvitedHistory history;
    public InvitedHistoryPresenter presenter;

    public VIPIncomeDetailAdapter() {
        items = new ArrayList<>();
    }

    public void setPresenter(InvitedHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns type 8 only when footerView is set, and the footer view is
        // wrapped as it is rather than inflated.
        if (viewType == 8 && footerView != null) {
            return new SimpleViewHolder(footerView);
        }

        return onCreateItemViewHolder(parent, parent.getContext(), viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, Context context, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Every type other than 7, including -1 and the row types 0 and 1, gets the contributor
        // layout, so demoting a row in bindItem never needs a different holder.
        if (7 == viewType) {//头部
            return new HeaderViewHolder(inflater.inflate(
                    R.layout.layout_vip_income_statistics_header, parent, false));
        }

        return new BonusDetailViewHolder(inflater.inflate(
                R.layout.layout_vip_invite_item, parent, false));
    }

    /**
     * 适配器中所展示的items的总个数（包含typeView）
     */
    @Override
    public int getItemCount() {
        // One row for the header plus one for the footer when present; for example, 3 items with a
        // footer give 5 positions: 0 header, 1 to 3 items, 4 footer.
        int bottom = (footerView != null ? 2 : 1);
        return bottom + getDataCount();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first so the last position is not read as a data row; with no
        // footer, the last position is the last item.
        if (footerView != null && position == getItemCount() - 1) {
            return 8;
        }

        return position == 0 ? 7 //头部typeView
                : getDataItemViewType(position - 1);//减去头部占用的位置-头布局
    }

    @Override
    public int getDataItemViewType(int position) {
        // Data types come from each bean, so they must stay clear of 7 and 8; an empty list gives
        // -1.
        return CollectionUtils.isEmpty(items) ? -1 : items.get(position).getItemType();
    }

    /**
     * Both holders implement this so onBindViewHolder can bind by casting without knowing which
     * holder it got; the header receives a null model.
     */
    public interface Binder {
        void bind(ContributorsBean model, int position);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {  // 头部（此头部非recyclerview头部，仅相当于item）
            ((Binder) holder).bind(null, position);//头部
        } else if (footerView == null || position != getItemCount() - 1) { //非底部,减去头部占用的位置-头布局
            // The footer position matches neither branch and is never bound. Listeners capture
            // this data index, not the adapter position, and new ones are set on every bind, but
            // only when the matching base listener exists.
            int index = position - 1;
            bindItem(holder, index, enabled);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new ItemClickListener(this, holder, index));
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, index));
            }
        }
    }

    /**
     * 绑定holder中的ui
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int index, boolean isEnabled) {

        // A date title becomes a normal row when the previous item has the same date, for example
        // an appended page whose first day matches the last loaded day, so the date shows once.
        // The change is written into the bean and kept, and the previous item's date must be
        // non-null for equals.
        ContributorsBean model = items.get(index);
        if (model.getItemType() == 1) {
            if (index != 0 && items.get(index - 1).getDate().equals(model.getDate())) {
                model.setItemType(0);
            }
        }
        ((Binder) holder).bind(items.get(index), index);
    }

    /**
     * 更新适配器中的数据（完全刷新）
     */
    public void refresh(InvitedHistory invitedHistory) {
        // Clearing first makes refresh replace the list, while append keeps it.
        items.clear();
        collectContributors(invitedHistory);
        // Full notify, since rows and the header total may all change.
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void append(InvitedHistory invitedHistory) {
        collectContributors(invitedHistory);
        // Also rebinds the header, since history now points to the appended page.
        notifyDataSetChanged();
    }

    /**
     * Sets history even when the day list is null or empty, so the header total still updates;
     * each day's contributor list must be non-null.
     */
    private void collectContributors(InvitedHistory contributorsBeans) {
        int currentPositionType;
        int invitePositionType;
        this.history = contributorsBeans;
        List<InvitedUsersBean> beanList = contributorsBeans.getInvited_users();
        if (!CollectionUtils.isEmpty(beanList)) {
            for (InvitedUsersBean bean : beanList) {
                // only the first contributor of each day carries the date title
                currentPositionType = 1;
                // Copied into currentPositionType after the first contributor is marked, which
                // turns the check off for the rest of that day until the next day resets it to 1.
                // The other contributors keep whatever item type their bean already had.
                invitePositionType = 0;
                for (ContributorsBean incomeDetailBean : bean.getContributors()) {
                    if (currentPositionType == 1) {
                        incomeDetailBean.setItemType(1);
                        incomeDetailBean.setIncome_today(bean.getIncome_today());
                        currentPositionType = invitePositionType;
                    }
                    // Every row gets its day's date, which bindItem compares to drop titles
                    // repeated across pages.
                    incomeDetailBean.setDate(bean.getDate());
                    items.add(incomeDetailBean);
                }
            }
        }
    }

    /**
     * 头部
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements Binder {

        private Context context;
        private TextView revenueText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                this.context = itemView.getContext();
                if (itemView != null) {
                    revenueText = (TextView) itemView.findViewById(R.id.orderIncomeRevenue);
                }
            }
        }

        @Override
        public void bind(ContributorsBean model, int position) {
            // An inner, non-static class so it can read the adapter's history; before any refresh
            // or append that is null and the inflated text stays.
            if (history != null) {
                int reward = history.getInvited_amount_total();
                revenueText.setText("¥" + FormatUtils.formatYuan(reward));
            }

        }
    }

    /**
     * 主体红利
     */
    public static class BonusDetailViewHolder extends
            RecyclerView.ViewHolder implements Binder {

        /**
         * Taken from the row view and used for colors and the avatar image.
         */
        private Context context;
        private View dateContainer;
        private TextView dateText;
        private PriceTextView bonusPriceText;
        private ImageView avatarView;
        private TextView nickNameText, bonusText, consumptionText;
        private TextView preferentialPriceText;
        public BonusDetailViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                this.context = itemView.getContext();
                dateContainer = itemView.findViewById(R.id.ll_kol_revenue_date_container);
                dateText = (TextView) itemView.findViewById(R.id.tv_kol_revenue_date);
                bonusPriceText = (PriceTextView) itemView.findViewById(R.id.tv_kol_revenue_date_bonus);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_kol_revenue_portrait);
                nickNameText = (TextView) itemView.findViewById(R.id.tv_kol_invite_nick_name);
                bonusText = (TextView) itemView.findViewById(R.id.tv_kol_revenue_bonus);
                consumptionText = (TextView) itemView.findViewById(R.id.tv_kol_revenue_consumption);
                preferentialPriceText = (TextView) itemView.findViewById(R.id.tv_kol_revenue_preferential_price);
            }
        }

        @Override
        public void bind(ContributorsBean model, int position) {
            // The date block is shown only on title rows and hidden otherwise, because a recycled
            // view keeps the previous row's visibility.
            if (model.getItemType() == 1) {
                dateContainer.setVisibility(View.VISIBLE);
                dateText.setText(model.getDate());
                bonusPriceText.setText(FormatUtils.formatYuan(model.getIncome_today()) + "元");
            } else {
                dateContainer.setVisibility(View.GONE);
            }
            nickNameText.setText(model.getNick_name());
            bonusText.setText("+" + FormatUtils.formatYuan(model.getIncome()) + "元");

            // Only statuses 1 and 2 set the label and bonus color: 1 uses gray and 2 uses red.
            int status = model.getStatus();
            if (status == 1) {
                preferentialPriceText.setText("订单签收后发放");
                bonusText.setTextColor(context.getResources().getColor(R.color.gray_b8));
            } else if (status == 2) {
                preferentialPriceText.setText("已到账");
                bonusText.setTextColor(context.getResources().getColor(R.color.red_ff));
            }

            String order_time = model.getOrder_time();
            // An empty order time clears the consumption text.
            if (!TextUtils.isEmpty(order_time)) {
                consumptionText.setText(order_time + "下单");
            } else {
                consumptionText.setText("");
            }

            ImageLoader.loadDefaultImage(context, model.getUser_avatar(), avatarView);
        }
    }
}
