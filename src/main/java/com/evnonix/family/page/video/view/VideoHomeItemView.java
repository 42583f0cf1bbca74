/*
 * List item view that shows one VideoDetail: author header, cover image sized to a given width,
 * title, optional intro and formatted duration. setData stores the video first and then calls
 * setFaceImageWidth, which reads video.face, so the video must be set before any resize. The cover
 * request reuses the layout size just set. A click on the cover, title, duration or intro opens
 * MyVideoDetailActivity with the video's sn.
 */
package com.evnonix.family.page.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.widget.CommonListViewHeader;

public class VideoHomeItemView extends LinearLayout {

    @Bind(R.id.CommonListViewHeader)
    CommonListViewHeader mCommonListViewHeader;
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.Duration)
    TextView mDuration;
    @Bind(R.id.Intro)
    TextView mIntro;

    /**
     * Set by setData; setFaceImageWidth and onClick dereference it, so they throw
     * NullPointerException if called before setData.
     */
    VideoDetail video;

    public VideoHomeItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_video_home, this);
        // Binding must follow inflate, or the @Bind fields would find no children.
        ButterKnife.bind(this);
    }

    public void setFaceImageWidth(int mWidth) {
        int mHeight;

        // Without a known cover size use a 3:2 frame; otherwise keep the aspect ratio, at most square
        if (video.face == null || video.face.height <= 0 || video.face.width <= 0) {
            // Integer math: width 300 gives height 200.
            mHeight = mWidth * 2 / 3;
        } else {
            // Example: width 300 with a 1000x800 cover gives 300*800/1000 = 240; a 600x900 cover
            // gives 450, capped to 300.
            mHeight = mWidth * video.face.height / video.face.width;
            if (mHeight > mWidth) {
                mHeight = mWidth;
            }
        }
        // The same params object is edited and set again so the view re-lays out at the new size.
        ViewGroup.LayoutParams layoutParams = mFace.getLayoutParams();
        layoutParams.height = mHeight;
        layoutParams.width = mWidth;
        mFace.setLayoutParams(layoutParams);
    }

    public void setData(VideoDetail videoDetail, final int mWidth) {
        this.video = videoDetail;

        mCommonListViewHeader.setData(videoDetail.author, false, false);

        setFaceImageWidth(mWidth);

        mTitle.setText(video.title);
        if (!TextUtils.isEmpty(video.intro)) {
            mIntro.setText(video.intro);
            mIntro.setVisibility(VISIBLE);
        } else {
            mIntro.setVisibility(GONE);
        }
        mDuration.setText(TimeFormatter.formatDuration(video.video.time));

        // These params hold the size just set by setFaceImageWidth, so the thumbnail URL asks for
        // the displayed size.
        ViewGroup.LayoutParams layoutParams = mFace.getLayoutParams();
        String src = null;
        if (video.face != null && !TextUtils.isEmpty(video.face.url)) {
            src = QiniuImageUrl.thumbnailUrl(video.face.url, layoutParams.width, layoutParams.height);
        }
        // With src left null Picasso starts no request and shows the placeholder.
        Picasso.with(getContext()).load(src).placeholder(R.drawable.bg_item_default_large)
                .error(R.drawable.bg_item_default_large).into(mFace);

    }

    @OnClick({R.id.Face, R.id.Title, R.id.Duration, R.id.Intro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Face:
            case R.id.Title:
            case R.id.Intro:
            case R.id.Duration:
                // The context must be a BaseActivity, or this cast throws ClassCastException.
                MyVideoDetailActivity.launch((BaseActivity) getContext(), video.sn);
                break;
        }
    }
}
