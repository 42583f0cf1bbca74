/*
 * List fragment over a paged model: it binds a RefreshListView to an adapter and to the
 * PageRequestModel returned by getModel, and turns pull-to-refresh and load-more gestures into
 * model calls. The refreshing and loadingMore flags record which gesture started the current load,
 * so the start, failure and page callbacks can skip the full-page loading and error views for
 * gesture loads; both flags are cleared when a page arrives or a load fails. Subclasses must
 * supply a PageRequestModel through createModel, since the casts here throw otherwise.
 */
package com.evnonix.family.common.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.evnonix.family.R;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.view.widget.RefreshListView;

import java.util.List;

public abstract class BaseListFragment extends BaseModelFragment implements PageRequestModel.PageRequestModelListener {


    private boolean loadingMore = false;
    private boolean refreshing = false;
    protected RefreshListView listView;

    /**
     * Built lazily on first call after the view exists; refresh and load-more both start disabled,
     * and load-more is enabled only once a page reports more data.
     */
    public final RefreshListView getListView() {
        if (listView == null) {
            listView = (RefreshListView) getView().findViewById(R.id.list);
            if (listView != null) {
                listView.setRefreshListViewListener(refreshListener);
                listView.setPullLoadEnable(false); // 加载更多
                listView.setPullRefreshEnable(false); // 刷新
                BaseListAdapter adapter = createAdapter();

                if (adapter instanceof PageListAdapter) {
                    ((PageListAdapter) adapter).setPageRequestModel((PageRequestModel) getModel());
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new RefreshListView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        BaseListFragment.this.onItemSelected(getListAdapter().getItem(i));
                    }

                });
            }
        }
        return listView;
    }

    private RefreshListView.IRefreshListViewListener refreshListener = new RefreshListView.IRefreshListViewListener() {
        @Override
        public final void onRefresh() {
            refreshing = true;
            loadingMore = false;
            getListView().stopLoadMore();
            // Resets the model to its first page and loads again through BaseModelFragment.
            reloadData();
            onListRefresh();
        }

        @Override
        public final void onLoadMore() {
            refreshing = false;
            loadingMore = true;
            ((PageRequestModel) getModel()).loadNextPage();
        }
    };

    @Override
    public final void reloadData() {
        ((PageRequestModel) getModel()).reset();
        super.reloadData();
    }

    public final BaseListAdapter getListAdapter() {
        // Unwraps the list's adapter, which must be a HeaderViewListAdapter; otherwise the cast
        // throws.
        return (BaseListAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
    }

    protected BaseListAdapter createAdapter() {
        return new PageListAdapter(getActivity());
    }

    protected void onItemSelected(Object obj) {
    }

    @Override
    public void onModelLoadStarted(Model model) {
        // Gesture loads skip refreshView, so the state view does not change.
        if (!refreshing && !loadingMore) {
            super.onModelLoadStarted(model);
        }
    }

    @Override
    public final void onModelLoadFailed(Model model, Throwable throwable) {
        getListView().stopLoadMore();
        getListView().stopRefresh();
        // A failed load-more shows the list's load-more error, a failed refresh only stops the
        // indicator, and only a first load gets the full error handling.
        if (loadingMore) {
            getListView().showLoadMoreError();
        } else if (!refreshing) {
            super.onModelLoadFailed(model, throwable);
        }
        loadingMore = false;
        refreshing = false;
    }

    @Override
    public void onModelDidLoadPage(int page, List list, boolean hasMore) {
        getListView().stopLoadMore();
        getListView().stopRefresh();
        if (hasMore) {
            getListView().setPullLoadEnable(true);
        } else {
            getListView().setPullLoadEnable(false);
            // The end-of-list notice appears only past 20 items: a last page bringing the total to
            // 15 shows nothing, while one reaching 45 shows it.
            if (((PageRequestModel) getModel()).getItems().size() > 20) {
                getListView().showNoMoreData();
            }
        }
        getListAdapter().notifyDataSetChanged();
        loadingMore = false;
        refreshing = false;
    }

    public void onListRefresh() {
    }
}
