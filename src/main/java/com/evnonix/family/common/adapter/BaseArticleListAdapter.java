/*
 * Shows ArticleDetail items in a list and reuses rows through holder objects stored in each row's
 * tag. Each item's layoutType picks the view: types 1 and 3 map to view types 0 and 2 and share
 * ArticleLargeItemView, and type 2 maps to view type 1 and uses ArticleNormalItemView.
 */
package com.evnonix.family.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.view.ArticleLargeItemView;
import com.evnonix.family.page.article.view.ArticleNormalItemView;
import com.evnonix.family.utils.AppUtil;

public class BaseArticleListAdapter extends PageListAdapter<ArticleDetail> {

    /**
     * These constants are layoutType values as carried by ArticleDetail, and the view types are
     * these values minus one.
     */
    public static int TYPE_LARGE_1 = 1;
    public static int TYPE_NORMAL = 2;
    public static int TYPE_LARGE_2 = 3;

    public BaseActivity activity;

    public BaseArticleListAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
    }

    public int getItemViewType(int position) {
        // Subtracting one maps layoutType 1..3 onto 0..2, which stays below getViewTypeCount's 3
        // as the framework requires. A layoutType outside 1..3 leaves that range.
        return ((ArticleDetail) getItem(position)).layoutType - 1;
    }

    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ArticleDetail item = (ArticleDetail) getItem(position);

        // Both large types share one holder class and one view class, and the view type is still
        // passed to setData. A recycled row always matches its holder type because the framework
        // recycles by view type.
        if (viewType == TYPE_LARGE_2 - 1 || viewType == TYPE_LARGE_1 - 1) {
            ViewHolderLarge holden = null;
            if (convertView == null) {
                holden = new ViewHolderLarge();
                convertView = new ArticleLargeItemView(activity);
                holden.articleLargeItemView = (ArticleLargeItemView) convertView;
                convertView.setTag(holden);
            } else {
                holden = (ViewHolderLarge) convertView.getTag();
            }
            // The width is the screen width minus twice AppUtil.dpToPx(activity, 15). For example,
            // if that call returns 45, a 1080 px screen gives 1080 - 90 = 990 px.
            holden.articleLargeItemView.setFaceImageWidth(DeviceInfo.screenWidth - AppUtil.dpToPx(activity, 15.0F) * 2);
            holden.articleLargeItemView.setData(item, viewType);
        } else {
            ViewHolderNormal holden = null;
            if (convertView == null) {
                holden = new ViewHolderNormal();
                convertView = new ArticleNormalItemView(activity);
                holden.articleNormalItemView = (ArticleNormalItemView) convertView;
                convertView.setTag(holden);
            } else {
                holden = (ViewHolderNormal) convertView.getTag();
            }
            holden.articleNormalItemView.setData(item);
        }
        return convertView;
    }

    public class ViewHolderNormal {
        public ArticleNormalItemView articleNormalItemView;
    }

    public class ViewHolderLarge {
        public ArticleLargeItemView articleLargeItemView;
    }
}
