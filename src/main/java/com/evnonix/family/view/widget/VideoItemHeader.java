/*
 * A header for a video item showing the author's avatar and name, a line of text chosen by the
 * item's type and, for topic types, the topic title. setData stores the item and fills the views
 * from it. The click handler later reads that same stored item to open the author's profile or the
 * topic, so setData must run before any tap.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.utils.QiniuImageUrl;

public class VideoItemHeader extends LinearLayout {
    @Bind(R.id.ImageViewHeaderAvatar)
    CircleMaskImageView mImageViewHeaderAvatar;
    @Bind(R.id.TextViewName)
    TextView mTextViewName;
    @Bind(R.id.TextViewDesc)
    TextView mTextViewDesc;
    @Bind(R.id.TextViewTitle)
    TextView mTextViewTitle;
    VideoDetail videoDetail;

    public VideoItemHeader(Context context) {
        super(context);
        initView(context);
    }

    public VideoItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoItemHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view first, then ButterKnife binds the fields to the
     * inflated children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_item_header, this);

        ButterKnife.bind(this);
    }
    /**
     * Requires author to be non-null, and for types 4 and 5 also a non-null topic, which setDesc
     * reads.
     */
    public void setData(VideoDetail videoDetail){
            this.videoDetail = videoDetail;
        setAvatar(videoDetail.author.avatar);
            mTextViewName.setText(videoDetail.author.name);
        setDesc(videoDetail.type);
    }

    /**
     * Type 1 sets the description and hides the title with INVISIBLE, which keeps its space. Types
     * 4 and 5 show the topic title. Any other type hides both, and the description text that names
     * the type stays invisible.
     */
    public void setDesc(int type){
        mTextViewDesc.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                mTextViewDesc.setText("发布了视频");
                mTextViewTitle.setVisibility(View.INVISIBLE);
                break;
            case 4:
            case 5:
                mTextViewDesc.setText("参与了话题");
                mTextViewTitle.setText(videoDetail.topic.title);
                mTextViewTitle.setVisibility(VISIBLE);
                break;
            default:
                mTextViewDesc.setVisibility(View.INVISIBLE);
                mTextViewTitle.setVisibility(INVISIBLE);
                mTextViewDesc.setText("返回类型错误:"+type);
        }
    }
    public void setAvatar(String avatar) {
        // The thumbnail size is 40 density-independent pixels converted to pixels and truncated:
        // density 2.0 asks for 80 by 80, and 1.5 for 60 by 60. An empty or null avatar gives a
        // null URL, so Picasso shows the placeholder.
        String thumbnailUrl = TextUtils.isEmpty(avatar) ? null : QiniuImageUrl.thumbnailUrl(avatar,(int)(40.0f * DeviceInfo.screenDensity),(int)(40.0f * DeviceInfo.screenDensity));
        Picasso.with(getContext()).load(thumbnailUrl).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mImageViewHeaderAvatar);
    }
    /**
     * Avatar and name both open the author's profile, and the title opens the topic. The
     * description is listed here but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.ImageViewHeaderAvatar, R.id.TextViewName,R.id.TextViewDesc,R.id.TextViewTitle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageViewHeaderAvatar:
            case R.id.TextViewName:
               UserDetailActivity.start((BaseActivity)getContext(),videoDetail.author.id, videoDetail.author.avatar);
                break;
            case R.id.TextViewTitle:
                // Routing uses the topic's type and sn, so it needs topic to be non-null. That
                // holds for types 4 and 5, but the title is hidden for other types.
                TopicRouterActivity.launchByType((BaseActivity)getContext(),videoDetail.topic.type, videoDetail.topic.sn);
                break;
        }
    }
}
