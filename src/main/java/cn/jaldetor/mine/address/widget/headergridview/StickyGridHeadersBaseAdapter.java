package cn.jaldetor.mine.address.widget.headergridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items come in sections, each under a header: positions run over the items of
 * all sections in order.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getNumHeaders();

    int getCountForHeader(int header);

    View getHeaderView(int header, View convertView, ViewGroup parent);
}
