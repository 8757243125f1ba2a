/*
 * Builds one tab view per pager page by inflating the channel-tab layout and filling its name text
 * from the adapter's page title.
 */
package cn.jaldetor.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.ItemViewCreator;

/**
 * 频道tab页 item
 */
public class ChannelTabLayoutProvider implements ItemViewCreator {

    private final LayoutInflater inflater;

    public ChannelTabLayoutProvider(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(ViewGroup viewPagerTab, int position, PagerAdapter adapter) {
        // Inflated without attaching, so the tab strip decides where the view is added while the
        // parent still supplies layout parameters.
        View convertView = inflater.inflate(R.layout.item_channel_tab, viewPagerTab, false);
        TextView title = (TextView) convertView.findViewById(R.id.tv_channel_name);
        // Skipped when the layout has no name view, which leaves the tab without text.
        if (title != null) {
            title.setText(adapter.getPageTitle(position));
        }
        return convertView;
    }
}
