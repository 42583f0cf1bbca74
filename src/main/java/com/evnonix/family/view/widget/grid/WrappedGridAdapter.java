package com.evnonix.family.view.widget.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

/**
 * The rows of a StaggeredGridView: its header views, then the wrapped adapter's items, then its
 * footer views. The header and footer lists are the grid's own, so changes show on the next layout.
 */
public class WrappedGridAdapter extends BaseAdapter {
    private final List<View> headers;
    private final List<View> footers;
    private ListAdapter adapter;

    WrappedGridAdapter(List<View> headers, List<View> footers) {
        this.headers = headers;
        this.footers = footers;
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    void setWrappedAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    int getHeadersCount() {
        return headers.size();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * True for rows that come from the wrapped adapter.
     */
    boolean isItem(int position) {
        return position >= headers.size() && position < headers.size() + getItemsCount();
    }

    @Override
    public int getCount() {
        return headers.size() + getItemsCount() + footers.size();
    }

    @Override
    public Object getItem(int position) {
        return isItem(position) ? adapter.getItem(position - headers.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        return isItem(position) ? adapter.getItemId(position - headers.size()) : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return isItem(position) ? adapter.getItemViewType(position - headers.size())
                : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        if (isItem(position)) {
            return adapter.getView(position - headers.size(), convertView, parent);
        }
        return footers.get(position - headers.size() - getItemsCount());
    }
}
