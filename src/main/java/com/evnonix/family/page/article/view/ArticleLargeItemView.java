/*
 * Renders one article as a large list row. The constructor inflates listitem_article_large into
 * this layout and binds five view fields. setData fills the title, author name, comment count and
 * avatar, and shows a cover except at position 0. setFaceImageWidth sizes that cover to a 580:260
 * ratio.
 */
package com.evnonix.family.page.article.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.widget.CircleMaskImageView;

public class ArticleLargeItemView extends LinearLayout {
    @Bind(R.id.Avatar)
    CircleMaskImageView mAvatar;
    @Bind(R.id.CommentNum)
    TextView mCommentNum;
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.Name)
    TextView mName;
    @Bind(R.id.Title)
    TextView mTitle;

    public ArticleLargeItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_article_large, this);
        // Binding must come after inflate, because the ids are looked up among the children just
        // added.
        ButterKnife.bind(this);
    }

    public void setFaceImageWidth(int width) {
        // Integer math keeps the 580:260 ratio and truncates the result. For example, a width of
        // 1080 gives 1080*260/580 = 280800/580 = 484.
        int height = (width * 260) / 580;
        ViewGroup.LayoutParams params = this.mFace.getLayoutParams();
        params.height = height;
        params.width = width;
        this.mFace.setLayoutParams(params);
    }

    public void setData(ArticleDetail articleDetail, int index) {
        this.mTitle.setText(articleDetail.title);
        this.mName.setText(articleDetail.author.name);
        this.mCommentNum.setText("评论 " + TimeFormatter.formatCount(articleDetail.commentCount));
        String faceUrl = null;
        if (articleDetail.author.avatar != null && !TextUtils.isEmpty(articleDetail.author.avatar)) {
            // The size is 15 dp converted to pixels and truncated. For example, a density of 3.0
            // requests 45 by 45.
            faceUrl = QiniuImageUrl.thumbnailUrl(articleDetail.author.avatar, (int) (15.0f * DeviceInfo.screenDensity), (int) (15.0f * DeviceInfo.screenDensity));
        }
        Picasso.with(getContext()).load(faceUrl).placeholder((int) R.drawable.home_avatar).error((int) R.drawable.home_avatar).into(this.mAvatar);
        // Position 0 hides the cover and returns early, so no cover request is made for it.
        if (index == 0) {
            this.mFace.setVisibility(GONE);
            return;
        }
        // If this view was earlier given index 0, its cover is still GONE, so it is made visible
        // again here.
        this.mFace.setVisibility(VISIBLE);
        String faceUrl2 = null;
        if (articleDetail.face != null && !TextUtils.isEmpty(articleDetail.face)) {
            // Asks for half of 580 by 260 dp in pixels. For example, a density of 2.0 gives 580 by
            // 260, and a density of 3.0 gives 870 by 390.
            faceUrl2 = QiniuImageUrl.thumbnailUrl(articleDetail.face, (int) (580.0f * DeviceInfo.screenDensity / 2.0f), (int) (260.0f * DeviceInfo.screenDensity / 2.0f));
        }
        Picasso.with(getContext()).load(faceUrl2).placeholder((int) R.drawable.bg_item_default_large).error((int) R.drawable.bg_item_default_large).into(this.mFace);
    }
}
