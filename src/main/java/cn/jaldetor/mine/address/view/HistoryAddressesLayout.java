/*
 * Shows saved addresses as rows under a header titled with the shipping-addresses string.
 * setupView rebuilds the children on every call. It hides the layout for a null or empty list;
 * otherwise it adds the header, at most three address rows and, when there are more, a "more"
 * view. Taps on a row go to a HistoryAddressSelectListener holding this layout, the address and
 * its position. Taps on the more view go to a HistoryAddressDeleteListener holding this layout,
 * the whole list and its size.
 */
package cn.jaldetor.mine.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.util.CollectionUtils;

import java.util.List;

public class HistoryAddressesLayout extends LinearLayout {
    private LayoutInflater inflater;
    private View header;
    /**
     * The header and the more view are inflated once and added again on each setupView;
     * removeAllViews detaches them first, so re-adding them does not fail.
     */
    View moreView;
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onAddressClick(UserAddress address, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public HistoryAddressesLayout(Context context) {
        this(context, null);
    }

    public HistoryAddressesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryAddressesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        header = inflater.inflate(R.layout.item_select_address_header, this, false);
        moreView = inflater.inflate(R.layout.item_history_address_more, this, false);

        TextView title = (TextView) header.findViewById(R.id.tv_select_address_title);
        title.setText(getResources().getString(R.string.my_shipping_addresses));
    }

    public void setupView(List<UserAddress> addressList) {
        removeAllViews();
        // A null or empty list hides the whole layout, header included.
        if (CollectionUtils.isEmpty(addressList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            int size = addressList.size();
            int visiableCount = size;
            boolean showMoreView = false;
            // With five addresses, rows 0 to 2 are shown and the more view is added; with three,
            // all three are shown and there is no more view.
            if (size > 3) {
                visiableCount = 3;
                showMoreView = true;
            }
            addView(header);
            addItems(addressList, 0, visiableCount, size);
            if (showMoreView) {
                moreView.setVisibility(View.VISIBLE);
                addView(moreView);
                moreView.setOnClickListener(new HistoryAddressDeleteListener(this, addressList, size));
            }
        }
    }

    /**
     * Adds rows for indices from up to but not including to. total is the full list size and is
     * used only to spot the last row.
     */
    void addItems(List<UserAddress> addressList, int from, int to, int total) {
        for (int i = from; i < to; i++) {
            UserAddress address = addressList.get(i);
            View view = inflater.inflate(R.layout.item_history_address, this, false);
            bindItem(view, address, i, total);
            addView(view);
        }
    }

    private void bindItem(View view, UserAddress address, int position, int total) {
        TextView receiver = (TextView) view.findViewById(R.id.tv_history_addresses_receiver);
        TextView phone = (TextView) view.findViewById(R.id.tv_history_addresses_phone);
        TextView addressView = (TextView) view.findViewById(R.id.tv_history_addresses_address);
        receiver.setText(address.name);
        phone.setText(address.phone_number);
        addressView.setText(address.getHistoryAddress());
        view.setOnClickListener(new HistoryAddressSelectListener(this, address, position));
        // The divider is hidden only on the row at position total - 1. With five addresses and
        // three shown, no shown row is the last, so all three keep their dividers.
        if(position == total - 1) {
            view.findViewById(R.id.v_history_address_divider).setVisibility(GONE);
        }
    }
}
