/*
 * Lists the user's delivery addresses from the adapter's own list, which setAddresses replaces and
 * addAddress appends to, each followed by a redraw. Each row shows the name, phone, the tag's
 * display name and the region-plus-detail text. A selected mark appears for the address whose id
 * equals selectedId, and a closed mark for any address whose is_open is not 1.
 */
package cn.jaldetor.mine.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址列表; the address with selectedId is marked.
 */
public class UserAddressAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter keeps its own list, so later changes to a list passed to setAddresses do not
     * reach it.
     */
    private final List<UserAddress> addresses = new ArrayList<UserAddress>();
    private final int selectedId;

    public UserAddressAdapter(Context context, int selectedId) {
        this.inflater = LayoutInflater.from(context);
        this.selectedId = selectedId;
    }

    public void setAddresses(List<UserAddress> addresses) {
        this.addresses.clear();
        // null simply leaves the list empty.
        if (addresses != null) {
            this.addresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    public void addAddress(UserAddress address) {
        addresses.add(address);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public UserAddress getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The address id serves as the row id, not the position.
        return addresses.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_address, parent, false);
        }
        UserAddress address = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_user_address_name)).setText(address.name);
        ((TextView) convertView.findViewById(R.id.tv_user_address_phone)).setText(address.phone_number);
        ((TextView) convertView.findViewById(R.id.tv_user_address_tag)).setText(address.getRealTag());
        ((TextView) convertView.findViewById(R.id.tv_user_address_detail)).setText(address.getHistoryAddress());
        // selectedId is fixed at construction; if no address has that id, no row is marked.
        convertView.findViewById(R.id.tv_user_address_selected).setVisibility(address.id == selectedId ? View.VISIBLE : View.GONE);
        // Only is_open == 1 hides the closed mark; 0 or any other value shows it.
        convertView.findViewById(R.id.tv_user_address_closed).setVisibility(address.is_open == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
