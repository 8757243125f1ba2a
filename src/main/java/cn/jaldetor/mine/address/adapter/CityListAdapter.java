/*
 * Presents the presenter's city list in a grid with sticky headers, one header per run of
 * consecutive cities that share an areaName. groupSections records where each run starts. The
 * header count, each section's size and each header's text all come from those starts. Cities are
 * read from the presenter on each call, so the starts must be rebuilt through notifyDataSetChanged
 * whenever that list changes. A tap on a city goes to the presenter's showCity.
 */
package cn.jaldetor.mine.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.SupportCity;
import cn.jaldetor.mine.address.presenter.SupportCityPresenter;
import cn.jaldetor.mine.address.widget.headergridview.StickyGridHeadersBaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持城市列表: the presenter's cities, one section per area (cities of one area come together).
 */
public class CityListAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter, View.OnClickListener {

    private final LayoutInflater inflater;
    private final SupportCityPresenter presenter;
    //每个分组的第一个城市的位置
    private final List<Integer> sectionStarts = new ArrayList<Integer>();

    public CityListAdapter(Context context, SupportCityPresenter presenter) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        groupSections();
    }

    private void groupSections() {
        sectionStarts.clear();
        List<SupportCity> cities = presenter.getCities();
        for (int i = 0; i < cities.size(); i++) {
            // A section begins at the first city and wherever areaName differs from the previous
            // one, so same-area cities that are not adjacent form separate sections. For example,
            // areas A, A, B, A give starts 0, 2, 3.
            if (i == 0 || !cities.get(i).areaName.equals(cities.get(i - 1).areaName)) {
                sectionStarts.add(i);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Starts are regrouped before the views are told to refresh, so the header counts match
        // the new list.
        groupSections();
        super.notifyDataSetChanged();
    }

    @Override
    public int getNumHeaders() {
        return sectionStarts.size();
    }

    @Override
    public int getCountForHeader(int header) {
        // A section ends where the next one begins, and the last ends at the list's end. With
        // starts 0, 2, 3 and 4 cities, the counts are 2, 1 and 1.
        int end = header + 1 < sectionStarts.size() ? sectionStarts.get(header + 1) : getCount();
        return end - sectionStarts.get(header);
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_header, parent, false);
        }
        // The header shows the area of its section's first city.
        SupportCity first = getItem(sectionStarts.get(header));
        ((TextView) convertView.findViewById(R.id.tv_city_header)).setText(first.areaName);
        return convertView;
    }

    @Override
    public int getCount() {
        return presenter.getCities().size();
    }

    @Override
    public SupportCity getItem(int position) {
        return presenter.getCities().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
            // The listener is set only when the view is inflated; recycled views keep it, and the
            // tag set below tells onClick which city the view now shows.
            convertView.setOnClickListener(this);
        }
        SupportCity city = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.name);
        convertView.setTag(city);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        presenter.showCity((SupportCity) v.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }
}
