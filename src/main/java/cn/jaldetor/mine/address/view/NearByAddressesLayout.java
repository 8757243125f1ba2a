/*
 * Lists nearby place search results under a header, one row per result showing its title.
 * setupView clears the children on every call. It hides the layout for a null or empty list;
 * otherwise it adds the header and a row for every result. Each row's tap goes to a
 * NearByAddressClickListener built with this layout, the result and its position.
 * itemClickListener holds the caller's listener for that path.
 */
package cn.jaldetor.mine.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.util.CollectionUtils;

import java.util.List;

public class NearByAddressesLayout extends LinearLayout {
    private LayoutInflater inflater;
    private View header;
    OnNearByClickListener itemClickListener;

    public interface OnNearByClickListener {
        void onAddressClick(TencentSearchData result, int position);
    }

    public void setOnItemClickListener(OnNearByClickListener listener) {
        itemClickListener = listener;
    }

    public NearByAddressesLayout(Context context) {
        this(context, null);
    }

    public NearByAddressesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearByAddressesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        header = inflater.inflate(R.layout.item_select_address_header, this, false);
        TextView title = (TextView) header.findViewById(R.id.tv_select_address_title);
        title.setText(getResources().getString(R.string.near_by_address));
    }

    public void setupView(List<TencentSearchData> addressList) {
        // The header is inflated once in init and re-added after removeAllViews detaches it.
        removeAllViews();
        if (CollectionUtils.isEmpty(addressList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            addView(header);
            addItems(addressList, 0);
        }
    }

    private void addItems(List<TencentSearchData> addressList, int from) {
        // Unlike the history list there is no cap, so every result gets a row.
        int to = addressList.size();
        for (int i = from; i < to; i++) {
            TencentSearchData address = addressList.get(i);
            View view = inflater.inflate(R.layout.item_near_by_address, this, false);
            bindItem(view, address, i, to);
            addView(view);
        }
    }

    private void bindItem(View view, TencentSearchData address, int position, int total) {
        TextView name = (TextView) view.findViewById(R.id.tv_near_by_address_name);
        name.setText(address.title);
        view.setOnClickListener(new NearByAddressClickListener(this, address, position));
        // The divider is set both ways on each row, and only the last row hides it. With four
        // results, rows 0 to 2 show it and row 3 does not.
        if (position == total - 1) {
            view.findViewById(R.id.v_nearby_address_divider).setVisibility(GONE);
        }else {
            view.findViewById(R.id.v_nearby_address_divider).setVisibility(VISIBLE);
        }
    }
}
