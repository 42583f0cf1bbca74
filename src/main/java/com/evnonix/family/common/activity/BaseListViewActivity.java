/*
 * Paged list screen built on BaseModelActivity. The model must be a PageRequestModel and the
 * adapter a PageListAdapter, and both are cast without checks. Pull-to-refresh and load-more
 * gestures each set one of two flags before starting the model. The model callbacks read those
 * flags to keep such loads out of the full-screen state views, then clear both.
 */
package com.evnonix.family.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evnonix.family.R;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.view.widget.RefreshListView;

import java.util.List;

public abstract class BaseListViewActivity extends BaseModelActivity implements PageRequestModel.PageRequestModelListener {
  private RefreshListView listView;
  /**
   * Record which gesture started the current load; at most one is set, and every success or
   * failure callback clears both.
   */
  private boolean loadingMore = false;
  private boolean refreshing = false;
  private RefreshListView.IRefreshListViewListener refreshListener = new RefreshListView.IRefreshListViewListener() {

    @Override
    public void onRefresh() {
      refreshing = true;
      loadingMore = false;
      // The refresh indicator stops at once; because refreshing is set, the reload then runs
      // without the full-screen loading view.
      getListView().stopRefresh();
      reload();
    }

    @Override
    public void onLoadMore() {
      refreshing = false;
      loadingMore = true;
      ((PageRequestModel) getModel()).loadNextPage();
    }
  };

  /**
   * Wired on the first call, which must come after setContentView provides R.id.list; both pull
   * gestures start disabled, and the adapter is linked to the model.
   */
  public final RefreshListView getListView() {
    if (listView == null) {
      listView = (RefreshListView) findViewById(R.id.list);
      if (listView != null) {
        listView.setRefreshListViewListener(refreshListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        BaseListAdapter adapter = createAdapter();
        listView.setAdapter(adapter);
        ((PageListAdapter) adapter).setPageRequestModel((PageRequestModel) getModel());
        listView.setOnItemClickListener(new RefreshListView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(view, position, getListAdapter().getItem(position));
          }
        });
      }
    }
    return listView;
  }

  /**
   * The paging model is reset before every full load, both on pull-to-refresh and on a retry from
   * the error view.
   */
  @Override
  public final void reload() {
    ((PageRequestModel) getModel()).reset();
    super.reload();
  }

  public final BaseListAdapter getListAdapter() {
    ListAdapter adapter = getListView().getAdapter();
    // Headers or footers wrap the adapter in a HeaderViewListAdapter, so it is unwrapped before
    // the cast.
    if (adapter instanceof HeaderViewListAdapter) {
      return (BaseListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    } else {
      return (BaseListAdapter) adapter;
    }
  }

  protected BaseListAdapter createAdapter() {
    return new PageListAdapter<>(this);
  }

  protected void onListItemClick(View view, int position, Object item) {

  }

  @Override
  public final void onModelLoadStarted(Model model) {
    if (!refreshing && !loadingMore) {
      super.onModelLoadStarted(model);
    }
  }

  @Override
  public final void onModelLoadFailed(Model model, Throwable throwable) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    // A failed load-more shows an inline footer error, and a failed refresh ends silently; only
    // plain loads reach the base state update and error toast.
    if (loadingMore) {
      getListView().showLoadMoreError();
    } else if (!refreshing) {
      super.onModelLoadFailed(model, throwable);
    }
    loadingMore = false;
    refreshing = false;
  }

  @Override
  public void onModelDidLoadPage(int page, List articleList, boolean hasMore) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    if (hasMore) {
      getListView().setPullLoadEnable(true);
    } else {
      getListView().setPullLoadEnable(false);
      // The end-of-list footer appears only when there are more than 20 items in total: 15 items
      // show nothing, 25 show it.
      if (((PageRequestModel) getModel()).getItems().size() > 20) {
        getListView().showNoMoreData();
      }
    }
    getListAdapter().notifyDataSetChanged();
    loadingMore = false;
    refreshing = false;
  }
}
