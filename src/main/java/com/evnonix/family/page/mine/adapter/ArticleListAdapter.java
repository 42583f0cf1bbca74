/*
 * Renders article rows, choosing between a large and a normal item view by each position's view
 * type. Recycled rows are reused through a holder stored in the view's tag. Each holder wraps the
 * single item view it created, so binding only calls setData on that view.
 */
package com.evnonix.family.page.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.family.common.adapter.BaseArticleListAdapter;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.view.ArticleLargeItemView;
import com.evnonix.family.page.article.view.ArticleNormalItemView;

public final class ArticleListAdapter extends BaseArticleListAdapter {
    public ArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        ArticleDetail item = (ArticleDetail) getItem(position);
        // Only the view type equal to TYPE_LARGE_1 - 1 gets the large view; every other type falls
        // through to the normal view. The tag cast on a recycled convertView assumes ListView
        // hands back a view built in the same branch, which holds when ListView recycles per view
        // type.
        if (type == TYPE_LARGE_1 - 1) {
            ViewHolderLarge viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolderLarge();
                viewHolder.articleLargeItemView = new ArticleLargeItemView(activity);
                convertView = viewHolder.articleLargeItemView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderLarge) convertView.getTag();
            }
            // The large view also receives the view type, while the normal view below gets only
            // the item.
            viewHolder.articleLargeItemView.setData(item, type);
        } else {
            ViewHolderNormal viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolderNormal();
                viewHolder.articleNormalItemView = new ArticleNormalItemView(activity);
                convertView = viewHolder.articleNormalItemView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderNormal) convertView.getTag();
            }
            viewHolder.articleNormalItemView.setData(item);
        }
        return convertView;
    }
}
