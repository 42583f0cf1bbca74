/*
 * Generic BaseAdapter over a List, whose mutators change the list and then call
 * notifyDataSetChanged. getView inflates the configured item layout only when no recycled view is
 * given, then passes the row to onBindView, which forwards to an optional OnBindViewListener;
 * subclasses can override either step. get caches findViewById results in a SparseArray kept as
 * the row's tag, and the setView helpers build on that cache, doing nothing when an id is not
 * found.
 */
package com.evnonix.family.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    public Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mItems = new ArrayList<>();
    private int mItemLayoutResId;

    protected OnBindViewListener mBindViewListener;

    /**
     * This constructor sets no context or inflater, so anything that needs them, such as
     * setViewImageResource or inflating a layout id, requires a context-taking constructor.
     */
    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        this(context, 0);
    }

    public BaseListAdapter(Context context, int itemLayoutResId) {
        this(context, itemLayoutResId, new ArrayList<T>(), null);
    }

    public BaseListAdapter(Context context, int itemLayoutResId, List<T> items) {
        this(context, itemLayoutResId, items, null);
    }

    public BaseListAdapter(Context mContext, int mItemLayoutResId, List<T> mItems, OnBindViewListener mBindViewListener) {
        this.mContext = mContext;
        // The given list is kept by reference, not copied, so the adapter's mutators also change
        // the caller's list.
        this.mItems = mItems;
        this.mItemLayoutResId = mItemLayoutResId;
        this.mBindViewListener = mBindViewListener;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        mItems.add(index, item);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public void removeItem(T item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        // The current list is emptied in place, which also empties any list shared through the
        // constructor or setItemReference, before the new items are copied in. With null, only the
        // clear and its notify happen.
        clearItems();
        addItems(items);
    }

    /**
     * set引用地址，不复制item，需要注意外部item的集合会产生更新，需要手动更新本类notifyDataSetChanged()
     *
     * @param items item
     */
    public void setItemReference(List<T> items) {
        mItems = items;
    }

    public <V extends View> V get(View view, int id) {
        // The row's tag must be free for this cache: a tag holding any other object, such as the
        // holders in BaseArticleListAdapter, throws ClassCastException on this cast.
        SparseArray<View> viewHolderList = (SparseArray<View>) view.getTag();
        if (viewHolderList == null) {
            viewHolderList = new SparseArray<>();
            view.setTag(viewHolderList);
        }
        View childView = viewHolderList.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id is cached as null, so every later call for that id repeats the
            // findViewById lookup.
            viewHolderList.put(id, childView);
        }
        return (V) childView;
    }

    public void setViewText(View targetView, int id, CharSequence text) {
        TextView textView = get(targetView, id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setViewVisible(View targetView, int id, boolean visible) {
        View view = get(targetView, id);
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setViewImageResource(View targetView, int id, int resource) {
        // Resolves the drawable through the context's resources and then delegates to
        // setViewImageDrawable; setViewImageSrc instead hands the id straight to the ImageView.
        setViewImageDrawable(targetView, id, mContext.getResources().getDrawable(resource));
    }

    public void setViewImageDrawable(View targetView, int id, Drawable drawable) {
        ImageView imageView = get(targetView, id);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public void setViewImageSrc(View targetView, int id, int res) {
        ImageView imageView = get(targetView, id);
        if (imageView != null) {
            imageView.setImageResource(res);
        }
    }

    public void setViewBackgroundResource(View targetView, int id, int resource) {
        View view = get(targetView, id);
        if (view != null) {
            view.setBackgroundResource(resource);
        }
    }

    public void setItemLayoutResId(int id) {
        mItemLayoutResId = id;
    }

    public void setBindViewListener(OnBindViewListener mBindViewListener) {
        this.mBindViewListener = mBindViewListener;
    }

    public OnBindViewListener getBindViewListener() {
        return mBindViewListener;
    }

    protected android.view.View onCreateView(int position, T t, android.view.ViewGroup parent) {
        // Only a positive layout id is inflated. A layout id of 0, the default for the
        // one-argument constructor, yields null, so a subclass left at 0 must override this method
        // or getView. Inflating with a null parent drops the root view's layout params from the
        // XML.
        if (mItemLayoutResId > 0) {
            return mLayoutInflater.inflate(mItemLayoutResId, null);
        }
        return null;
    }

    protected void onBindView(int position, android.view.View convertView, T t) {
        if (mBindViewListener != null) {
            mBindViewListener.onBindView(position, convertView, t);
        }
    }

    public int getCount() {
        // A list set to null through setItemReference counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int i) {
        // Indices at or beyond the size return null instead of throwing.
        return mItems != null && mItems.size() > i ? mItems.get(i) : null;
    }

    public long getItemId(int i) {
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewGroup) {
        T m = (T) getItem(i);
        if (view == null) {
            // A view is created only when no recycled view is given, but binding runs on every
            // call, so onBindView must set every field it shows to avoid stale content.
            view = onCreateView(i, m, viewGroup);
        }
        onBindView(i, view, m);
        return view;
    }

    public interface OnBindViewListener<T> {
        void onBindView(int position, View view, T item);
    }
}
