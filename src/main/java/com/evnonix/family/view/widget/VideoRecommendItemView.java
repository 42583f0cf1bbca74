/*
 * Shows one recommended video as a list row. The constructor inflates the row layout into this
 * LinearLayout and binds its child views. setData fills the author name, intros and title, then
 * starts Picasso loads for the avatar thumbnail and the cover image. onClick opens either the
 * author's profile or the video's detail screen, reading the VideoDetail stored by setData, so
 * setData must run before any click. The cover image passes through imageTransform, which shrinks
 * it to half the screen width less margins.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.utils.QiniuImageUrl;

public class VideoRecommendItemView extends LinearLayout {
    static int count = 0;
    @Bind(R.id.ImageViewHeaderAvatar)
    CircleMaskImageView mImageViewHeaderAvatar;
    @Bind(R.id.TextViewName)
    TextView mTextViewName;
    @Bind(R.id.TextViewIntro)
    TextView mTextViewIntro;

    @Bind(R.id.ImageViewFace)
    ImageView mImageViewFace;

    @Bind(R.id.TextViewTitle)
    TextView mTextViewTitle;
    @Bind(R.id.TextViewVideoIntro)
    TextView mTextViewVideoIntro;
    VideoDetail video;

    public VideoRecommendItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_recommand_item, this);
        // Binding must follow the inflate, since every bound id has to already be a child of this
        // view.
        ButterKnife.bind(this);
    }

    public void setData(VideoDetail item) {
        video = item;
        // The item, its author and its face must be non-null, as each is dereferenced directly.
        mTextViewName.setText(video.author.name);
        mTextViewIntro.setText(video.author.intro);
        mTextViewTitle.setText(video.title);
        mTextViewVideoIntro.setText(video.intro);
        String avatarUrl = null;
        if (!TextUtils.isEmpty(video.author.avatar)) {
            // Requests a square thumbnail 40 dp on a side, converted to pixels; at density 3.0
            // that is 120 by 120.
            avatarUrl = QiniuImageUrl.thumbnailUrl(video.author.avatar, (int) (DeviceInfo.screenDensity * 40), (int) (DeviceInfo.screenDensity * 40));
        }
        // With an empty avatar the URL stays null, and Picasso then shows the placeholder drawable
        // instead of issuing a request.
        Picasso.with(getContext()).load(avatarUrl).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mImageViewHeaderAvatar);
        String faceUrl = null;
        if (!TextUtils.isEmpty(video.face.url)) {
            faceUrl = video.face.url;
        }
        Picasso.with(getContext()).load(faceUrl).placeholder(R.drawable.bg_item_default_normal).error(R.drawable.bg_item_default_normal).transform(imageTransform).into(mImageViewFace);
    }


    @OnClick({R.id.LayoutHeader, R.id.LayoutContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutHeader:
                // The cast assumes the view was built with a BaseActivity as its context.
                UserDetailActivity.start((BaseActivity) getContext(), video.author.id, video.author.avatar);
                break;
            case R.id.LayoutContent:
                MyVideoDetailActivity.launch((BaseActivity) getContext(), video.sn);
                break;
        }
    }


    /*
    * 视频列表Item所使用的缩放
    */
    Transformation imageTransform = new Transformation() {

        //宽度缩放到半屏（减去边距），仅在原图不窄于期望宽度时缩小
        @Override
        public Bitmap transform(Bitmap original) {
            // The cast happens before the division, so the halving is integer: a 1080 px screen at
            // density 3.0 gives (1080 - 120) / 2 = 480.
            int desiredWidth = (int) (DeviceInfo.screenWidth - DeviceInfo.screenDensity * 40) / 2;
            Bitmap bitmap = original;
            // Images narrower than the target are returned unchanged, so they are never scaled up;
            // the zero check guards the height division.
            if (original.getWidth() != 0 && original.getWidth() >= desiredWidth) {
                // 保持宽高比
                int desiredHeight = (int) ((double) original.getHeight() / original.getWidth() * desiredWidth);
                // The height computed above keeps the aspect ratio: a 960 by 540 original at width
                // 480 becomes 480 by 270, and a ratio rounding to zero skips scaling.
                if (desiredHeight != 0 && desiredWidth != 0) {
                    bitmap = Bitmap.createScaledBitmap(original,
                            desiredWidth, desiredHeight, false);
                    // createScaledBitmap can hand back the original when the sizes already match;
                    // recycling only a distinct source avoids freeing the bitmap being returned.
                    if (bitmap != original) {
                        original.recycle();
                    }
                }
            }
            return bitmap;
        }

        //至少实现该方法，确保Cache按照当前 transformation.key() 的参数进行
        @Override
        public String key() {
            // The key is a fixed string that does not include the computed width, so Picasso's
            // cache treats every use of this transform as the same transformation.
            return "transformation" + " desiredWidth";
        }
    };

}
