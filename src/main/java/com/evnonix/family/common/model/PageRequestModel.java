/*
 * Loads server-paged data into one growing item list. The current pageIndex and pageSize are
 * passed to createPageObservable, and each result is parsed with parsePage and appended. A page-1
 * result replaces the list. hasMore is recomputed after each page, and page listeners are told
 * before the general loaded notification. A failed load steps pageIndex back so the same page can
 * be retried.
 */
package com.evnonix.family.common.model;

import java.util.ArrayList;
import java.util.List;

import com.evnonix.family.utils.CollectionUtils;

import rx.Observable;

/**
 * 用服务器的页码来分页读取数据
 */
public abstract class PageRequestModel<T> extends LoadableModel {

    public final ArrayList<T> getItems() {
        return items;
    }

    public final void removeItem(Object item) {
        items.remove(item);
    }

    protected int pageIndex;
    protected boolean hasMore;
    protected ArrayList<T> items;
    protected int pageSize;

    /**
     * Starts at page 1 with 20 items per page and an empty list.
     */
    protected PageRequestModel() {
        super();
        pageIndex = 1;
        hasMore = false;
        items = new ArrayList<>();
        pageSize = 20;
        resetPaging();
    }

    // 参数未使用
    public PageRequestModel(byte ignored) {
        this();
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    @Override
    public final boolean hasData() {
        // Data means a non-empty item list, so an empty first page counts as no data.
        return items != null && items.size() > 0;
    }

    @Override
    protected final Observable createObservable() {
        return createPageObservable(pageIndex, pageSize);
    }

    protected abstract Observable createPageObservable(int pageIndex, int pageSize);

    protected abstract List<T> parsePage(Object data);

    private void resetPaging() {
        pageIndex = 1;
        hasMore = false;
    }

    /**
     * Only the page counter is reset; the old items stay until the next page-1 result clears them.
     */
    public final void reset() {
        resetPaging();
    }

    /**
     * The isLoading guard keeps repeated calls from skipping pages. For example, page 2 becomes 3,
     * and load then fetches page 3.
     */
    public final void loadNextPage() {
        if (!isLoading()) {
            pageIndex++;
            super.load();
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        List<T> pageItems = parsePage(data);
        // A page-1 result replaces the list, whether it came from reset or a first load.
        if (pageIndex == 1 && CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }
        if (pageItems == null) {
            pageItems = new ArrayList<>();
        }
        items.addAll(pageItems);
        // Computed after appending, so an override of hasMorePages sees this page's items.
        hasMore = hasMorePages(data, pageItems);
        notifyPageLoaded(pageIndex, items, hasMore);
        super.onDataLoaded(data);
    }

    @Override
    protected final void onLoadFailed(Throwable error) {
        // Undoes the increment from loadNextPage but never goes below 1. For example, a failed
        // page 3 sets pageIndex to 2, and a failed page 1 goes to 0 and is then set back to 1.
        pageIndex--;
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        super.onLoadFailed(error);
    }

    /**
     * 子类可重写此方法, 修改是否还有数据可以继续加载
     * @param data 加载完成后返回的数据
     * @param pageItems 解析分页数据生成的items
     * @return 是否还有下一页
     */
    protected boolean hasMorePages(Object data, List pageItems) {
        // A full page suggests more may follow. With pageSize 20, a page of 20 items gives true
        // and a page of 19 gives false.
        return pageItems.size() >= pageSize;
    }

    /**
     * Only listeners that implement PageRequestModelListener receive page events; the others get
     * only the general callbacks.
     */
    private void notifyPageLoaded(int pageIndex, List<T> items, boolean hasMore) {
        List<ModelListener> listeners = getListeners();
        for (ModelListener listener : listeners) {
            if (listener instanceof PageRequestModelListener) {
                PageRequestModelListener<T> pageListener = (PageRequestModelListener<T>) listener;
                pageListener.onModelDidLoadPage(pageIndex, items, hasMore);
            }
        }
    }

    public interface PageRequestModelListener<T> extends ModelListener {
        void onModelDidLoadPage(int pageIndex, List<T> items, boolean hasMore);
    }
}
