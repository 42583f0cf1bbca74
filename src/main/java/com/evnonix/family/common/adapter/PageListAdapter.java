/*
 * Ties a BaseListAdapter to a PageRequestModel by adopting the model's item list by reference.
 * Changes made to that list therefore show in the adapter once notifyDataSetChanged is called.
 */
package com.evnonix.family.common.adapter;

import android.content.Context;

import com.evnonix.family.common.model.PageRequestModel;

import java.util.ArrayList;
import java.util.List;

public class PageListAdapter<T> extends BaseListAdapter<T> {
    private PageRequestModel mPageRequestModel;

    public PageListAdapter(Context context) {
        super(context);
    }

    public PageListAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    public PageListAdapter(Context context, int itemLayoutResId, List<T> items) {
        super(context, itemLayoutResId, items);
    }

    public PageListAdapter(Context context, int itemLayoutResId, List<T> items, OnBindViewListener listener) {
        super(context, itemLayoutResId, items, listener);
    }

    public void setPageRequestModel(PageRequestModel mPageRequestModel) {
        this.mPageRequestModel = mPageRequestModel;
        if (this.mPageRequestModel != null) {
            // setItemReference does not notify, so callers must call notifyDataSetChanged after
            // switching models. A null model swaps in a fresh empty list rather than leaving the
            // old one in place.
            setItemReference(this.mPageRequestModel.getItems());
        } else {
            setItemReference(new ArrayList<T>());
        }
    }

    public PageRequestModel getPageRequestModel() {
        return mPageRequestModel;
    }
}
