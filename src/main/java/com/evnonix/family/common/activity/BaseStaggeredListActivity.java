/*
 * Staggered-grid counterpart of BaseListViewActivity, built on RefreshStaggeredView. It makes the
 * same unchecked casts to PageRequestModel and PageListAdapter and uses the same refreshing and
 * loadingMore flags to keep gesture loads out of the full-screen state views. Item taps reach two
 * empty hooks, and the adapter is unwrapped from a WrappedGridAdapter.
 */
package com.evnonix.family.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.evnonix.family.R;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.view.widget.RefreshStaggeredView;
import com.evnonix.family.view.widget.grid.WrappedGridAdapter;

import java.util.List;

public class BaseStaggeredListActivity extends BaseModelActivity implements PageRequestModel.PageRequestModelListener {
  private RefreshStaggeredView listView;
  /**
   * Set by the gesture listener before it starts a load; every success or failure callback clears
   * both.
   */
  private boolean loadingMore = false;
  private boolean refreshing = false;
  private RefreshStaggeredView.IRefreshListViewListener refreshListener = new RefreshStaggeredView.IRefreshListViewListener() {

    @Override
    public void onRefresh() {
      refreshing = true;
      loadingMore = false;
      getListView().stopRefresh();
      reload();
    }

    @Override
    public void onLoadMore() {
      refreshing = false;
      // Only the next page is requested; the reset done in reload is skipped, so existing items
      // stay.
      loadingMore = true;
      ((PageRequestModel) getModel()).loadNextPage();
    }
  };

  /**
   * The first call must come after setContentView, since it looks up R.id.list; both pull gestures
   * start off, and load-more is turned on once a page reports more.
   */
  public final RefreshStaggeredView getListView() {
    if (listView == null) {
      listView = (RefreshStaggeredView) findViewById(R.id.list);
      if (listView != null) {
        listView.setRefreshListViewListener(refreshListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        BaseListAdapter adapter = createAdapter();
        listView.setAdapter(adapter);
        ((PageListAdapter) adapter).setPageRequestModel((PageRequestModel) getModel());
        listView.setOnItemClickListener(new RefreshStaggeredView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both hooks run on every tap: first the instance one with the adapter item at that
            // position, then the static one with no arguments.
            onItemTapped(getListAdapter().getItem(position));
            onItemTapped();
          }
        });
      }
    }
    return listView;
  }

  @Override
  public final void reload() {
    ((PageRequestModel) getModel()).reset();
    super.reload();
  }

  public final BaseListAdapter getListAdapter() {
    ListAdapter adapter = getListView().getAdapter();
    // A grid wrapper is unwrapped to reach the BaseListAdapter underneath.
    if (adapter instanceof WrappedGridAdapter) {
      return (BaseListAdapter) ((WrappedGridAdapter) adapter).getWrappedAdapter();
    } else {
      return (BaseListAdapter) adapter;
    }
  }

  protected BaseListAdapter createAdapter() {
    return new PageListAdapter<>(this);
  }

  protected static void onItemTapped() {

  }

  protected void onItemTapped(Object item) {

  }

  @Override
  public final void onModelLoadStarted(Model model) {
    // Gesture-triggered loads keep the current content instead of switching to the loading view.
    if (!refreshing && !loadingMore) {
      super.onModelLoadStarted(model);
    }
  }

  @Override
  public final void onModelLoadFailed(Model model, Throwable throwable) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    // A failed next page shows an error footer in the grid, and a failed refresh shows nothing;
    // only an initial or retry load reaches the base error handling and its toast.
    if (loadingMore) {
      getListView().showLoadError();
    } else if (!refreshing) {
      super.onModelLoadFailed(model, throwable);
    }
    refreshing = false;
    loadingMore = false;
  }

  @Override
  public void onModelDidLoadPage(int page, List articleList, boolean hasMore) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    if (hasMore) {
      getListView().setPullLoadEnable(true);
    } else {
      getListView().setPullLoadEnable(false);
      // On the last page the end marker appears only when there are more than 20 items overall: 21
      // items show it, 20 do not.
      if (((PageRequestModel) getModel()).getItems().size() > 20) {
        getListView().showNoMoreView();
      }
    }
    getListAdapter().notifyDataSetChanged();
    refreshing = false;
    loadingMore = false;
  }
}
