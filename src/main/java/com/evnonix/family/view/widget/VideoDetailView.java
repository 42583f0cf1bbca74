/*
 * Shows one video's detail header (author, follow button, title, topic, play count, publish time,
 * intro, content blocks, useful and comment counts) and handles taps on it. The constructor
 * inflates the layout, binds the views through ButterKnife and builds the useful-tap animations
 * once. setData fills every view from a VideoDetail and keeps that object, which onClick and
 * toggleUseful read and change in place, so it must run before any tap. A useful tap made while
 * logged out is replayed from onLogin, which AccountManager delivers only while the view is
 * attached.
 */
package com.evnonix.family.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.event.StatusEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Every handler casts getContext() to BaseActivity, so the view must be created with such an
 * activity as its context.
 */
public class VideoDetailView extends LinearLayout implements AccountManager.AccountManagerListener {
    @Bind(R.id.Avatar)
    CircleMaskImageView mAvatar;
    @Bind(R.id.Name)
    TextView mName;
    @Bind(R.id.Follow)
    Button mFollow;

    @Bind(R.id.TextViewTitle)
    TextView mTextViewTitle;

    @Bind(R.id.TextViewOperarioin)
    TextView mTextViewOperarioin;

    @Bind(R.id.TextViewTopicTitle)
    TextView mTextViewTopicTitle;

    @Bind(R.id.PlayCount)
    TextView mPlayCount;
    @Bind(R.id.PublishTime)
    TextView mPublishTime;

    @Bind(R.id.TextViewIntro)
    TextView mTextViewIntro;
    @Bind(R.id.ContentContainer)
    LinearLayout mContentContainer;

    /**
     * Set by setData; the follow and useful handlers change this object in place, so the caller
     * holding the same VideoDetail sees the new counts and statuses.
     */
    VideoDetail video;

    @Bind(R.id.VideoUsefulImage)
    ImageView mVideoUsefulImage;

    @Bind(R.id.VideoUseful)
    TextView mVideoUseful;
    @Bind(R.id.VideoComment)
    TextView mVideoComment;
    @Bind(R.id.VideoUsefulText)
    TextView mVideoUsefulText;
    @Bind(R.id.LayoutTopic)
    LinearLayout mLayoutTopic;
    @Bind(R.id.ImageViewOperation)
    ImageView mImageViewOperation;
    @Bind(R.id.LayoutContent)
    LinearLayout mLayoutContent;
    @Bind(R.id.LayoutOperation)
    LinearLayout mLayoutOperation;

    /**
     * Built once and replayed on each add-useful tap: the text animators fade mVideoUsefulText,
     * move it to (80, -60) px and grow it to 1.2, while the image ones squeeze mVideoUsefulImage
     * to 0.7 and back.
     */
    ObjectAnimator usefulTextFadeAnimator;
    ObjectAnimator usefulTextTranslateXAnimator;
    ObjectAnimator usefulTextTranslateYAnimator;
    ObjectAnimator usefulTextScaleXAnimator;
    ObjectAnimator usefulTextScaleYAnimator;
    ObjectAnimator usefulImageScaleXAnimator;
    ObjectAnimator usefulImageScaleYAnimator;

    AnimatorSet usefulTextAnimatorSet;
    AnimatorSet usefulImageAnimatorSet;

    /**
     * 未登录时点击，登录成功后需要继续种草的标志
     */
    boolean pendingUsefulClick;

    public VideoDetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_detail_view, this);
        ButterKnife.bind(this);
        // Alpha rises from 0 to 1 by mid-run and falls to 0.2 by the end of the set's 800 ms.
        usefulTextFadeAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "alpha", 0f, 1f, 0.2f);
        // Start translations are captured once here, so each replay starts from these values even
        // though the text is left at (80, -60) after the previous run.
        float translationX = this.mVideoUsefulText.getTranslationX();
        float translationY = this.mVideoUsefulText.getTranslationY();

        usefulTextTranslateXAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "translationX", translationX, 80);
        usefulTextTranslateYAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "translationY", translationY, -60);

        usefulTextScaleXAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "scaleX", 1.0f, 1.2f);
        usefulTextScaleYAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "scaleY", 1.0f, 1.2f);

        usefulImageScaleXAnimator = ObjectAnimator.ofFloat(mVideoUsefulImage, "scaleX", 1.0f, 0.7f,1.0f);
        usefulImageScaleYAnimator = ObjectAnimator.ofFloat(mVideoUsefulImage, "scaleY", 1.0f, 0.7f,1.0f);

        usefulTextAnimatorSet = new AnimatorSet();
        usefulImageAnimatorSet = new AnimatorSet();

        // play(...).with(...) runs both scales together, and the set's duration overrides each
        // child's, giving 400 ms.
        usefulImageAnimatorSet.play(usefulImageScaleYAnimator).with(usefulImageScaleXAnimator);
        usefulImageAnimatorSet.setDuration(400);

        usefulTextAnimatorSet.play(usefulTextFadeAnimator)
                .with(usefulTextScaleXAnimator)
                .with(usefulTextScaleYAnimator)
                .with(usefulTextTranslateXAnimator)
                .with(usefulTextTranslateYAnimator)
        ;
        usefulTextAnimatorSet.setDuration(800);
        // The text is visible only while animating; end, cancel and repeat all hide it and restore
        // alpha to 1, since the fade leaves it at 0.2.
        usefulTextAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVideoUsefulText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mVideoUsefulText.setVisibility(GONE);
                mVideoUsefulText.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mVideoUsefulText.setVisibility(GONE);
                mVideoUsefulText.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mVideoUsefulText.setVisibility(GONE);
                mVideoUsefulText.setAlpha(1);
            }
        });
    }

    /**
     * Comparing sn with the previously shown video separates a rebind of the same item from a new
     * one; only a new video arriving while the body is expanded is collapsed, so refreshing the
     * same video keeps its expanded state.
     */
    public void setData(VideoDetail video) {
        boolean isNewVideo = true;
        if ((this.video != null) && (video.sn.equals(this.video.sn))) {
            isNewVideo = false;
        }
        this.video = video;
        if (this.video == null) return;

        // 头像、昵称
        setAvatar(this.video.author.avatar);
        mName.setText(this.video.author.name);

        // With no topic the row is hidden, which also keeps TextViewTopicTitle, whose click reads
        // video.topic, out of reach.
        if (this.video.topic == null) {
            mLayoutTopic.setVisibility(GONE);
        } else {
            mLayoutTopic.setVisibility(VISIBLE);
            String topicTitle = this.video.topic.title;
            mTextViewTopicTitle.setText(topicTitle);
        }

        // A missing video stream shows a count of zero; otherwise formatCount's text gets the same
        // suffix.
        if (this.video.video == null) {
            mPlayCount.setText("0次播放");
        } else {
            mPlayCount.setText(TimeFormatter.formatCount(this.video.video.playCount) +
                    "次播放");
        }

        if (TextUtils.isEmpty(this.video.publishTimeReadable)) {
            mPublishTime.setVisibility(GONE);
        } else {
            mPublishTime.setVisibility(VISIBLE);
        }
        // The text is set even when hidden, so a time from an earlier video never lingers.
        mPublishTime.setText(this.video.publishTimeReadable);


        // 种草，评论信息

        mVideoUseful.setText(TimeFormatter.formatCount(this.video.usefulCount));
        mVideoComment.setText(TimeFormatter.formatCount(this.video.commentCount));
        // Only isUseful == 1 shows the pressed icon; toggleUseful keeps the value at 0 or 1.
        mVideoUsefulImage.setImageResource(this.video.isUseful == 1 ? R.drawable.video_useful_pressed : R.drawable.video_useful);

        // 内容
        mTextViewTitle.setText(this.video.title);
        mTextViewIntro.setText(this.video.intro);

        renderContent(this.video.content);

        // No intro and no content blocks hides both the body and the details toggle; otherwise the
        // toggle shows and the body's visibility is left to toggleOperation, whose false argument
        // keeps this automatic collapse out of the event log.
        if(TextUtils.isEmpty(this.video.intro)&&this.video.content.size()==0){
            mLayoutContent.setVisibility(GONE);
            mLayoutOperation.setVisibility(GONE);
        }else {
            mLayoutOperation.setVisibility(VISIBLE);
            if(mTextViewOperarioin.getText().equals("收起") && isNewVideo)
                toggleOperation(false);
        }

        // 关注
        setFollow(this.video.author.followStatus, this.video.author.followStatusReadable);
    }

    /**
     * Asks for a square thumbnail of 40 dp per side, e.g. 120 by 120 px at density 3; an empty url
     * passes null, for which Picasso shows the placeholder, and the same drawable covers load
     * errors.
     */
    public void setAvatar(String url) {
        String imageUrl;
        if (!TextUtils.isEmpty(url)) {
            imageUrl = QiniuImageUrl.thumbnailUrl(url, (int) (40 * DeviceInfo.screenDensity), (int) (40 * DeviceInfo.screenDensity));
        } else {
            imageUrl = null;
        }
        Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mAvatar);
    }

    /**
     * Removes the old children, then for each Content in order appends a TextView when it has text
     * and one ImageView per image after it.
     */
    private void renderContent(List<Content> contentList) {
        mContentContainer.removeAllViews();
        for (int i = 0; i < contentList.size(); ++i) {
            Content content = contentList.get(i);

            if (!TextUtils.isEmpty(content.text)) {
                TextView textView = new TextView(getContext());
                textView.setText(content.text);
                // Only the first block is capped at five lines; later text blocks show in full.
                if(i==0){
                    textView.setMaxLines(5);
                }
                textView.setTextColor(getResources().getColor(R.color.b));
                textView.setTextSize(14);
                textView.setLineSpacing(getResources().getDimension(R.dimen.text_line_space_extra_large), 1);
                textView.setPadding(0, (int) (10 * DeviceInfo.screenDensity), 0, 0);
                mContentContainer.addView(textView);
            }


            if (CollectionUtils.isNotEmpty(content.images)) {

                for (int j = 0; j < content.images.size(); ++j) {
                    Image image = content.images.get(j);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    // Width is the screen width less 30 dp and height keeps the image's aspect: at
                    // 1080 px and density 3 the width is 990, and an 800 by 600 image gets 990 *
                    // 600 / 800 = 742 px, multiplying first so integer division loses little. A
                    // width of 0 or less falls back to 100 dp, 300 px here.
                    layoutParams.width = DeviceInfo.screenWidth - (int) (30 * DeviceInfo.screenDensity);
                    if (image.width > 0) {
                        layoutParams.height = (DeviceInfo.screenWidth - (int) (30 * DeviceInfo.screenDensity)) * image.height / image.width;
                    } else {
                        layoutParams.height = (int) (DeviceInfo.screenDensity * 100);
                    }
                    layoutParams.topMargin = (int) (10 * DeviceInfo.screenDensity);
                    imageView.setLayoutParams(layoutParams);
                    Log.d("VideoDetailView", "layoutParams.height=" + layoutParams.height + " layoutParams.width=" + layoutParams.width);
                    // Picasso scales the bitmap to fit inside the screen width by the computed
                    // height without cropping, and the view's CENTER_CROP then fills its own
                    // slightly narrower bounds.
                    Picasso.with(getContext()).load(image.url).resize(DeviceInfo.screenWidth, layoutParams.height).placeholder(R.drawable.bg_item_default_large).centerInside().into(imageView);
                    mContentContainer.addView(imageView);
                }
            }
        }
    }

    /**
     * Replays the useful tap blocked by the login check; the user is now logged in, so
     * toggleUseful will not set the flag again before it is cleared here.
     */
    @Override
    public void onLogin(UserInfo userInfo) {
        if (pendingUsefulClick) {
            toggleUseful();
            pendingUsefulClick = false;
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUpdate(UserInfo userInfo) {

    }

    /**
     * Registration here and removal on detach tie the listener to window attachment, so onLogin
     * reaches the view only while it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AccountManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Dispatches on the tapped view's id: Avatar and Name both open the author's profile, and the
     * useful image and text share one toggle.
     */
    @OnClick({R.id.Avatar, R.id.Name, R.id.Follow, R.id.TextViewOperarioin, R.id.TextViewTopicTitle, R.id.VideoUsefulImage, R.id.VideoUseful, R.id.VideoUsefulText, R.id.VideoComment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Avatar:
            case R.id.Name:
                UserDetailActivity.start((BaseActivity) getContext(), video.author.id, video.author.avatar);
                break;
            case R.id.VideoUsefulImage:
            case R.id.VideoUsefulText:
                toggleUseful();
                break;
            case R.id.VideoComment:
                CommentActivity.startComment((BaseActivity) getContext(),video.sn);
                break;
            case R.id.Follow:
                BaseActivity activity = (BaseActivity) getContext();
                EventLog.log(activity.createEvent("点击关注"));
                // checkLoggedIn sets pendingUsefulClick and opens login. The flag is cleared here so
                // no useful toggle is replayed after login.
                if (!checkLoggedIn()) {
                    pendingUsefulClick = false;
                    break;
                }
                // A non-zero followStatus means already following, so the button opens the profile
                // instead of sending another follow request.
                if (video.author.followStatus != 0) {
                    UserDetailActivity.start((BaseActivity) getContext(), video.author.id, video.author.avatar);
                    break;
                }

                // The loading indicator is hidden in the success branch; the error branch passes
                // the throwable to activity.handleError.
                activity.showLoading("", true);
                // observeOn moves both callbacks to the main thread, where they can update views
                // and the shared model.
                activity.addSubscription(AppComponents.getInstance().getHttpClient()
                        .getService(ArticleApi.class)
                        .follow(video.author.id, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    activity.hideLoading();
                                    // The model is updated first so a later setData with this same
                                    // object shows the new status, FollowChangeEvent informs other
                                    // screens, and the background is then forced to the followed
                                    // shape whatever status came back.
                                    video.author.followStatus = response.followStatus;
                                    video.author.followStatusReadable = response.readableFollowstatus;
                                    setFollow(response.followStatus, response.readableFollowstatus);
                                    mFollow.setBackgroundResource(R.drawable.btn_shape_video_followed);
                                    AppComponents.getInstance().getBus().post(new FollowChangeEvent(video.author.id, 1,
                                            response.readableFollowstatus, response.followStatus));
                                },
                                throwable -> activity.handleError(throwable)));
                break;
            case R.id.TextViewOperarioin:
                toggleOperation(true);
                break;
            case R.id.TextViewTopicTitle:
                TopicRouterActivity.launchByType((BaseActivity) getContext(), video.topic.type, video.topic.sn);
                break;
        }
    }


    /**
     * Optimistic toggle. The local count, icon and StatusEvent change at once without waiting for
     * the request, and the response body is not read. A failed request reverts them. Action 1 adds, 2 removes. The animations
     * play only when adding.
     */
    private void toggleUseful() {
        // The tap is logged before the login check, so logged-out taps are counted too.
        EventLog.log(((BaseActivity) getContext()).createEvent("点击种草").addParam("视频ID", video.sn));
        if (!checkLoggedIn()) {
            return;
        }
        final int action;
        AccountManager. getInstance().getUserDetail();
        // The choice reads isUseful before the flip at the end of this method.
        if (video.isUseful == 0) {
            usefulImageAnimatorSet.start();
            usefulTextAnimatorSet.start();
            action = 1;
        } else {
            action = 2;
        }

        BaseActivity activity = (BaseActivity) getContext();
        activity.addSubscription(AppComponents.getInstance().getHttpClient()
                .getService(ArticleApi.class)
                .addVideoUse(action, video.sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                        },
                        throwable -> {
                            activity.hideLoading();
                            // This runs later on the main thread, after the flip below, so
                            // applying the same flip again restores the old state: 10 unmarked
                            // becomes 11 marked at the tap, then 10 unmarked on failure.
                            video.usefulCount = video.usefulCount + (video.isUseful == 0 ? 1 : (-1));
                            video.isUseful = video.isUseful == 0 ? 1 : 0;
                            mVideoUsefulImage.setImageResource(video.isUseful == 1 ? R.drawable.video_useful_pressed : R.drawable.video_useful);
                            mVideoUseful.setText(TimeFormatter.formatCount(video.usefulCount));
                            AppComponents.getInstance().getBus().post(new StatusEvent(video.isUseful == 1, video.author.id, video.sn));
                        }));
        // From isUseful 0 the count gains 1 and from 1 it loses 1; StatusEvent carries the new
        // state, author id and sn so other screens showing this video can update.
        video.usefulCount = video.usefulCount + (video.isUseful == 0 ? 1 : (-1));
        video.isUseful = video.isUseful == 0 ? 1 : 0;
        mVideoUsefulImage.setImageResource(video.isUseful == 1 ? R.drawable.video_useful_pressed : R.drawable.video_useful);
        mVideoUseful.setText(TimeFormatter.formatCount(video.usefulCount));
        AppComponents.getInstance().getBus().post(new StatusEvent(video.isUseful == 1, video.author.id,video.sn));
    }


    /**
     * Status 0 means not following and gets the selector background; any other value gets the
     * followed shape. The label is the given readable text, not derived from the status.
     */
    public void setFollow(int followStatus, String followStatusReadable) {
        mFollow.setBackgroundResource(followStatus == 0 ? R.drawable.btn_login_code_selector : R.drawable.btn_shape_video_followed);
        mFollow.setText(followStatusReadable);
    }

    /**
     * A false result has already opened LoginActivity and set pendingUsefulClick, so onLogin will
     * replay a useful toggle after the next login unless the caller clears the flag.
     */
    private boolean checkLoggedIn() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            pendingUsefulClick = true;
            LoginActivity.launch((BaseActivity) getContext());
            return false;
        }
        return true;
    }

    /**
     * The expanded state lives only in the label text: "收起" means the body is shown, so a tap
     * switches to "详情" with the down arrow and hides mLayoutContent, while any other label expands
     * it. setData uses the same text check to collapse a new video.
     */
    private void toggleOperation(boolean logEvent) {
        if(logEvent)
            EventLog.log(((BaseActivity) getContext()).createEvent("点击查看全部"));
        if(mTextViewOperarioin.getText().equals("收起")){
            mTextViewOperarioin.setText("详情");
            mImageViewOperation.setImageResource(R.drawable.video_detail_down);
            mLayoutContent.setVisibility(GONE);
        }else {
            mTextViewOperarioin.setText("收起");
            mImageViewOperation.setImageResource(R.drawable.video_detail_up);
            mLayoutContent.setVisibility(VISIBLE);
        }

    }
}
