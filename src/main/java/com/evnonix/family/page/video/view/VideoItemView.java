/*
 * A list row that renders one VideoDetail either as a playable video (types 1 and 5) or as a topic
 * post with text and a thumbnail grid (type 4), switching whole sections on or off by type. The
 * owning list calls setData first and then setStatus, which reads video.status and adapts the
 * headers, delete button and status tag to the list the row sits in. stopVideo and stopIfOutOfView
 * let the list pause playback while it scrolls. While attached, the row listens on the app bus for
 * StatusEvent to keep its useful count current, and its clicks open the detail screen, the topic
 * screen or a delete confirmation.
 */
package com.evnonix.family.page.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.StatusEvent;
import com.evnonix.family.model.Category;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.CommonListViewFooter;
import com.evnonix.family.view.widget.CommonListViewHeader;
import com.evnonix.family.view.widget.MultipleTextViewGroup;
import com.evnonix.family.view.widget.MyViewGroupTags;
import com.evnonix.family.view.widget.PlayerView;
import com.evnonix.family.view.widget.VideoItemFooter;
import com.evnonix.family.view.widget.VideoItemHeader;

import java.util.ArrayList;
import java.util.List;

public class VideoItemView extends LinearLayout {
    public enum ViewStatus{
        NORMAl,MY,FOLLOWED,USER,USEFUL,OLD
    }
    /**
     * Set by setData and read by the bus handler, the click handlers and both listener classes; it
     * is null until the first setData call.
     */
    VideoDetail video;
    @Bind(R.id.CommonListViewHeader)
    CommonListViewHeader mCommonListViewHeader;
    @Bind(R.id.VideoView)
    PlayerView mVideoView;
    @Bind(R.id.CommonFooter)
    CommonListViewFooter mCommonFooter;
    @Bind(R.id.MultipleTextViewGroupShow)
    MultipleTextViewGroup mMultipleTextViewGroupShow;
    @Bind(R.id.ButtonVideoDelete)
    ImageView mButtonVideoDelete;
    @Bind(R.id.LayoutParent)
    LinearLayout mLayoutParent;
    @Bind(R.id.VideoItemHeader)
    VideoItemHeader mVideoItemHeader;

    @Bind(R.id.LinearLayoutDetailMore)
    LinearLayout mLinearLayoutDetailMore;

    @Bind(R.id.TextViewTopicContent)
    TextView mTextViewTopicContent;
    @Bind(R.id.LinearLayoutTopicDetailMore)
    LinearLayout mLinearLayoutTopicDetailMore;
    @Bind(R.id.VideoItemFooterTopic)
    VideoItemFooter mVideoItemFooterTopic;
    @Bind(R.id.LayoutTopic)
    LinearLayout mLayoutTopic;
    @Bind(R.id.LayoutVideoMore)
    LinearLayout mLayoutVideoMore;
    @Bind(R.id.MyViewGroupTags)
    MyViewGroupTags mMyViewGroupTags;

    public VideoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_video_my, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus registration lasts from attach to detach.
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with register in onAttachedToWindow; Otto throws when asked to unregister an
        // object it does not hold, so the two calls must stay balanced.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDetachedFromWindow();
    }

    public final void stopVideo() {
        mVideoView.pausePlayback();
    }

    /**
     * Pauses the player once less than a third of it lies between 0 and maxBottomFrom. It returns
     * true only when this call paused it, and a GONE player is never touched.
     */
    public final boolean stopIfOutOfView(int firstFrom, int maxBottomFrom) {
        Boolean shouldStop = false;
        if (mVideoView.getVisibility() != View.GONE) {
            // from adds firstFrom to the player's offsets inside the row, giving the player's top
            // in the caller's coordinates.
            int from = mVideoView.getTop() + firstFrom + mCommonListViewHeader.getTop() + mCommonListViewHeader.getHeight() + mLayoutParent.getTop();
            // Example with a 300 px player: from = -200 gives -200 + 200 = 0, so it pauses, while
            // from = -199 keeps playing. With maxBottomFrom 1000, from = 901 gives 1001 > 1000, so
            // it pauses.
            if (mVideoView.getHeight() * 2 / 3 + from <= 0 || from + mVideoView.getHeight() / 3 > maxBottomFrom) {
                mVideoView.pausePlayback();
                shouldStop = true;
            }
        }
        return shouldStop;
    }

    /**
     * Every child widget gets the new video before visibility is decided. The list header is
     * always hidden here, and only setStatus can show it again.
     */
    public void setData(VideoDetail video, int from) {
        this.video = video;
        mVideoView.setData(video, 0, false, false, from);
        mCommonFooter.setData(video, false);
        mCommonFooter.hideDetail();
        mCommonListViewHeader.setData(video, true);
        mVideoItemHeader.setData(video);
        // The status tag is a one-element Category list that uses the video's status code as its
        // id and readableStatus as its label; setStatus decides whether it shows.
        List<Category> categories = new ArrayList<>();
        Category category = new Category();
        category.id = video.status;
        category.name = video.readableStatus;
        categories.add(category);
        mMultipleTextViewGroupShow.setTextViews(categories, false, false);
        // Topic content is filled only for type 4; for other types the topic section is simply
        // hidden below.
        if (video.type == 4) {
            mVideoItemFooterTopic.setData(video);

            if (video.comment != null && video.comment.substance != null) {
                Content c = video.comment.substance;
                mTextViewTopicContent.setText(c.text);
                showImages(c.images);
            } else {
                // a recycled row drops the text and pictures of the post it showed before
                mTextViewTopicContent.setText("");
                showImages(null);
            }
        }
        mCommonListViewHeader.setVisibility(GONE);
        // Any type other than 1, 4 or 5 hides both the video section and the topic section.
        mVideoView.setVisibility(video.type == 1 || video.type == 5 ? VISIBLE : GONE);
        mCommonFooter.setVisibility(video.type == 1 || video.type == 5 ? VISIBLE : GONE);
        mLayoutVideoMore.setVisibility(video.type == 1 || video.type == 5 ? VISIBLE : GONE);
        mLayoutTopic.setVisibility(video.type == 4 ? VISIBLE : GONE);
    }

    @Subscribe
    public void onVideoUseEvent(StatusEvent event) {
        if (video != null && video.video != null && video.sn.equals(event.data)) {
            if (video.isUseful != (event.success ? 1 : 0)) {
                video.isUseful = event.success ? 1 : 0;
                video.usefulCount += video.isUseful == 0 ? -1 : 1;
                mCommonFooter.setData(video, false);
            }
        }
    }

    /**
     * Rebuilds the grid from scratch on each call, so a previous post's thumbnails never
     * accumulate. An empty list hides the grid, and null entries add no item.
     */
    private void showImages(List<Image> images) {
        mMyViewGroupTags.removeAllViews();
        if (CollectionUtils.isEmpty(images)) {
            mMyViewGroupTags.setVisibility(View.GONE);
        } else {
            mMyViewGroupTags.setVisibility(View.VISIBLE);

            for (Image image : images) {
                if (image != null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_image_item, mMyViewGroupTags, false);
                    mMyViewGroupTags.addView(view);
                    mMyViewGroupTags.requestLayout();

                    ImageView viewImg = (ImageView) view.findViewById(R.id.view_img);
                    //设置照片大小
                    int height = (DeviceInfo.screenWidth -
                            (int) (2 * 15 * DeviceInfo.screenDensity)
                            - (int) (8 * DeviceInfo.screenDensity)) / 3;
                    // The side computed above leaves 15 dp on each side and 8 dp for the gaps,
                    // split across three columns: a 1080 px screen at density 3 gives (1080 - 90 -
                    // 24) / 3 = 322 px, used for both width and height.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = height;
                    layoutParams.width = height;
                    viewImg.setLayoutParams(layoutParams);

                    // The thumbnail is requested at the same pixel size as the view, and one
                    // default drawable serves as both the placeholder and the error image.
                    Picasso.with(getContext()).load(QiniuImageUrl.forcedThumbnailUrl(image.url, height, height)).placeholder(R.drawable.bg_item_default_normal).error(R.drawable.bg_item_default_normal).into(viewImg);
                    // Each thumbnail gets its own listener holding its grid item, so a tap
                    // resolves to that item's position in the grid.
                    viewImg.setOnClickListener(ScanImagesClickListener.create(this, view));
                }
            }
        }
    }

    /**
     * Resets the header, status tag, delete button and footer section to their defaults before
     * applying the case, so a row reused for another status carries nothing over. MY and USER read
     * video.status, so setData must already have run; the tag appears only for status 3 or 4.
     */
    public void setStatus(ViewStatus status) {
        mVideoItemHeader.setVisibility(VISIBLE);
        mMultipleTextViewGroupShow.setVisibility(GONE);
        mButtonVideoDelete.setVisibility(GONE);
        mCommonFooter.setLayout1Hidden(false);
        switch (status) {
            case MY:
                mButtonVideoDelete.setVisibility(VISIBLE);
                if (video.status == 3 || video.status == 4) {
                    mMultipleTextViewGroupShow.setVisibility(VISIBLE);
                }
                mVideoItemHeader.setVisibility(GONE);
                break;
            // NORMAl and FOLLOWED only switch the follow control of the list header, which setData
            // leaves hidden.
            case NORMAl:
                mCommonListViewHeader.setShowFollow(true);
                break;
            case FOLLOWED:
                mCommonListViewHeader.setShowFollow(false);
                break;
            case USER:
                if (video.status == 3 || video.status == 4) {
                    mMultipleTextViewGroupShow.setVisibility(VISIBLE);
                }
                mVideoItemHeader.setVisibility(GONE);
                break;
            case USEFUL:
                mVideoItemHeader.setVisibility(GONE);
                mCommonListViewHeader.setVisibility(VISIBLE);
                break;
            // OLD shows the list header instead of the item header, hides the footer's first
            // section and shows the video count on the header.
            case OLD:
                setHeaderVisibility(false, true);
                mCommonFooter.setLayout1Hidden(true);
                mCommonListViewHeader.setVideoCountVisibility(true);
                break;
        }
    }

    /**
     * The first flag picks which header receives visibility, and the other header is always
     * hidden. Example: (false, true) hides the item header and shows the list header, as OLD uses
     * it. visibility is unboxed, so null throws.
     */
    public void setHeaderVisibility(boolean needShowCommonListViewHeader, Boolean visibility) {
        if (needShowCommonListViewHeader) {
            mCommonListViewHeader.setVisibility(GONE);
            mVideoItemHeader.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            mVideoItemHeader.setVisibility(GONE);
            mCommonListViewHeader.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.LinearLayoutDetailMore, R.id.ButtonVideoDelete, R.id.TextViewTopicContent, R.id.LinearLayoutTopicDetailMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ButtonVideoDelete:
                // Confirming the dialog posts a DeleteVideoEvent through DeleteVideoListener; the
                // row does not remove itself.
                ConfirmDialog.show(getContext(), "","", "", "",DeleteVideoListener.create(this), null);
                break;
            case R.id.TextViewTopicContent:
            case R.id.LinearLayoutTopicDetailMore:
                TopicRouterActivity.launchByType((BaseActivity) getContext(), video.topic.type, video.topic.sn);
                break;
            case R.id.LinearLayoutDetailMore:
                // Playback is paused before the detail screen opens so the row's player does not
                // keep running behind it.
                mVideoView.pausePlayback();
                MyVideoDetailActivity.launch((BaseActivity) getContext(), video.sn);
                break;
        }
    }
}
