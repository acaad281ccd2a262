package com.galvonex.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvonex.search.base.SearchInfoAdapter;
import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a search result list: a file, app, person, group or message, one line each, with the
 * matched words highlighted.
 */
public class SearchResultAdapter extends BaseAdapter implements SearchInfoAdapter {

    private final Context context;
    private final List<SearchInfo> items = new ArrayList<SearchInfo>();
    private SearchParams searchParams;

    public SearchResultAdapter(Context context, SearchParams searchParams) {
        this.context = context;
        this.searchParams = searchParams;
    }

    public void setSearchParams(SearchParams searchParams) {
        this.searchParams = searchParams;
    }

    /**
     * Appends the page, or replaces the list when append is false.
     */
    public void updateData(List<SearchInfo> data, boolean append) {
        if (!append) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public SearchInfo getSearchInfo(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSearchInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(titleOf(items.get(position)));
        return view;
    }

    /**
     * The name of what was found; the server's highlight when it sent one.
     */
    static CharSequence titleOf(SearchInfo info) {
        if (info.highlight != null && !info.highlight.isEmpty()) {
            return Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, 0xFF3CBAFF));
        }
        if (info.kdFile != null) {
            return info.kdFile.getFileName();
        }
        if (info.getAppPortalModel() != null) {
            return info.getAppPortalModel().getAppName();
        }
        if (info.person != null) {
            return info.person.name;
        }
        if (info.group != null) {
            return info.group.groupName;
        }
        return "";
    }
}
