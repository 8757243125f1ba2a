/*
 * A list adapter that shows one of three row kinds, chosen from the presenter's page value and its
 * billing results. When the page is 0 it shows a single store card row. Otherwise it shows one row
 * per billing record, or a single empty row if there are none. Counts and types are read from the
 * presenter on every call. The card grid's StoreCardAdapter is built once and kept until
 * notifyBalanceChanged clears it. Store choices go to the presenter through StoreSelectForwarder.
 */
package cn.jaldetor.payment.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.payment.recharge.presenter.RechargePresenter;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.bean.StoreInfo;
import cn.jaldetor.vip.view.StoreCardAdapter;

public class BillingAccountAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  RechargePresenter dataSource;

  private StoreCardAdapter cardHelper;

  public BillingAccountAdapter(Context context, RechargePresenter dataSource) {
    this.inflater = LayoutInflater.from(context);
    this.dataSource = dataSource;
  }

  @Override
  public int getCount() {
    List<BillingAccount.ResultsEntity> resultsEntities = dataSource.getBillingAccount().results;
    int resultCount = resultsEntities.size();
    // For example, page 0 gives 1 row, page 2 with 5 results gives 5 rows, and page 2 with 0
    // results gives 1 empty row; results must not be null.
    int emptyCount = (getStatus() == 0 || resultCount == 0) ? 1 : resultCount;
    return emptyCount;
  }

  private class CardViewHolder {
    private GridLayout cardGrid;
    private TextView rechargeButton;
  }

  private class BillingViewHolder {
    private View divider;
    private TextView typeName;
    private PriceTextView amount;
    private TextView date;
    private TextView tradeNo;
    private TextView typeFlag;
  }

  @Override
  public Object getItem(int position) {
    int type = getItemViewType(position);
    if (type == 0) {
      // The whole store list or result list is returned, not one element at the given position.
      return dataSource.getStoreList();
    } else {
      return dataSource.getBillingAccount().results;
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    List<BillingAccount.ResultsEntity> resultsEntities = dataSource.getBillingAccount().results;
    int resultCount = resultsEntities.size();
    // The type depends only on the page and the count, never on the position, so all rows in the
    // list share one type.
    if (getStatus() == 0) {
      return 0;
    } else if (resultCount != 0) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public int getViewTypeCount() {
    // Three types give ListView a separate recycle pool for each layout, so the tag cast on a
    // reused view matches its holder class.
    return 3;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    switch (getItemViewType(position)) {
      case 0:
        convertView = initStoreCard(parent, convertView);
        break;
      case 1:
        convertView = initBalanceType(parent, convertView, position);
        break;
      case 2:
        convertView = initEmpty(parent, convertView);
        break;
      default:
        break;
    }
    return convertView;
  }


  private View initStoreCard(ViewGroup parent, View convertView) {
    CardViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.fragment_recharge_card, parent, false);
      holder = new CardViewHolder();
      holder.cardGrid = (GridLayout) convertView.findViewById(R.id.gl_recharge_cards);
      holder.rechargeButton = (TextView) convertView.findViewById(R.id.btn_recharge);
      convertView.setTag(holder);
    } else {
      holder = (CardViewHolder) convertView.getTag();
    }
    // The grid is rendered only on the first bind after creation or after notifyBalanceChanged;
    // later binds reuse the existing helper and do not redraw the cards.
    if (cardHelper == null) {
      cardHelper = new StoreCardAdapter(convertView.getContext(), holder.rechargeButton);
      cardHelper.renderCards(holder.cardGrid, dataSource.getStoreList());
    }
    // The listener is replaced on every bind, so there is always exactly one forwarder to this
    // adapter.
    cardHelper.setStoreSelectListener(new StoreSelectForwarder(this));
    return convertView;
  }


  private View initBalanceType(ViewGroup parent, View convertView, int position) {
    BillingViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_billing_accounts, parent, false);
      holder = new BillingViewHolder();
      holder.divider = convertView.findViewById(R.id.v_balance_divider);
      holder.typeName = (TextView) convertView.findViewById(R.id.tv_billing_type_name);
      holder.amount = (PriceTextView) convertView.findViewById(R.id.tv_billing_amount);
      holder.date = (TextView) convertView.findViewById(R.id.tv_billing_date);
      holder.tradeNo = (TextView) convertView.findViewById(R.id.tv_billing_trade_no);
      holder.typeFlag = (TextView) convertView.findViewById(R.id.tv_billing_type_flag);
      convertView.setTag(holder);
    } else {
      holder = (BillingViewHolder) convertView.getTag();
    }

    BillingAccount.ResultsEntity entity = dataSource.getBillingAccount().results.get(position);
    // Only the first record shows the divider.
    holder.divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    holder.typeName.setText(entity.change_type_name);
    holder.amount.setPriceWithRMB(entity.amount);
    holder.date.setText(entity.data);
    holder.tradeNo.setText(entity.trade_no);
    // A seq_flag of 0 shows "+ "; any other value shows "- ".
    holder.typeFlag.setText(entity.seq_flag == 0 ? "+ " : "- ");
    return convertView;
  }

  private View initEmpty(ViewGroup parent, View convertView) {
    // The empty row is inflated on every call and ignores convertView.
    convertView = inflater.inflate(R.layout.layout_billing_account_empty, parent, false);
    return convertView;
  }

  /**
   * The presenter's page value decides the mode: 0 means the card row, and any other value means
   * the billing list.
   */
  public int getStatus() {
    return dataSource.getPage();
  }

  public void notifyBalanceChanged() {
    // Clearing the helper makes the next initStoreCard build it again and re-render the grid with
    // the current store list.
    cardHelper = null;
    notifyDataSetChanged();
    AppLogger.logWarning("CARD", "notifyBalanceDataSetChanged");
  }

  public StoreInfo getSelectedStore() {
    // Returns null until the card row has been bound, and again after notifyBalanceChanged until
    // the row is bound again.
    return cardHelper != null ? cardHelper.getSelectedStore() : null;
  }
}
