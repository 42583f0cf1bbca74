/*
 * Renders one article as a compact list row. The constructor inflates listitem_article_normal and
 * binds five view fields. setData fills the title, author, comment count and avatar, then shows
 * the cover only when the article has one.
 */
package com.evnonix.family.page.article.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ArticleNormalItemView extends RelativeLayout {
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

    public ArticleNormalItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_article_normal, this);
        ButterKnife.bind(this);
    }

    public void setData(ArticleDetail articleDetail) {
        this.mTitle.setText(articleDetail.title);
        this.mName.setText(articleDetail.author.name);
        this.mCommentNum.setText("评论 " + TimeFormatter.formatCount(articleDetail.commentCount));
        String faceUrl = null;
        if (articleDetail.author.avatar != null && !TextUtils.isEmpty(articleDetail.author.avatar)) {
            // The avatar size is 15 dp converted to pixels. For example, a density of 2.0 requests
            // 30 by 30.
            faceUrl = QiniuImageUrl.thumbnailUrl(articleDetail.author.avatar, (int) (15.0f * DeviceInfo.screenDensity), (int) (15.0f * DeviceInfo.screenDensity));
        }
        Picasso.with(getContext()).load(faceUrl).placeholder((int) R.drawable.home_avatar).error((int) R.drawable.home_avatar).into(this.mAvatar);
        // The cover depends on the data, not on a position. A null or empty face hides it and
        // returns before any cover request is made.
        if (TextUtils.isEmpty(articleDetail.face)) {
            this.mFace.setVisibility(GONE);
            return;
        }
        // A view that earlier showed an article with no face is still GONE, so it is made visible
        // again here.
        this.mFace.setVisibility(VISIBLE);
        // The cover size is half of 186 by 122 dp in pixels. For example, a density of 3.0 gives
        // 279 by 183.
        Picasso.with(getContext()).load(QiniuImageUrl.thumbnailUrl(articleDetail.face, (int) (186.0f * DeviceInfo.screenDensity / 2.0f), (int) (122.0f * DeviceInfo.screenDensity / 2.0f))).placeholder((int) R.drawable.bg_item_default_normal).error((int) R.drawable.bg_item_default_normal).into(this.mFace);
    }
}
