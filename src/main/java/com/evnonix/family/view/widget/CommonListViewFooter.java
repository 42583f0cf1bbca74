/*
 * Shows the play count, publish time, useful and comment counts, title and intro of one
 * VideoDetail, and turns taps into a useful toggle or navigation. setData must run before any tap,
 * since every click path reads videoDetail, and the hosting Context must be a BaseActivity because
 * it is cast everywhere. A toggle updates the counts locally at once, sends the request and posts
 * a StatusEvent. When the user is logged out, the tap is instead recorded as pending, and the
 * account listener replays it on login. Comment events from the bus change the comment count only
 * when their sn matches this item.
 */
package com.evnonix.family.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.event.StatusEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.utils.TimeFormatter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Footer under a video item showing counts, title and intro, a useful toggle with animation, and
 * comment and detail links. It registers with the event bus on each attach and with the account
 * manager at construction and again on each attach.
 */
public class CommonListViewFooter extends LinearLayout {
    /**
     * These fields are package-private because the binder assigns them directly.
     */
    @Bind(R.id.PlayCount)
    TextView mPlayCount;
    @Bind(R.id.PublishTime)
    TextView mPublishTime;
    @Bind(R.id.VideoUseful)
    TextView mVideoUseful;
    @Bind(R.id.VideoComment)
    TextView mVideoComment;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.Intro)
    TextView mIntro;
    @Bind(R.id.Detail)
    TextView mDetail;
    @Bind(R.id.VideoUsefulImage)
    ImageView mVideoUsefulImage;
    @Bind(R.id.VideoUsefulText)
    TextView mVideoUsefulText;
    @Bind(R.id.LayoutContent)
    LinearLayout mLayoutContent;
    @Bind(R.id.Layout1)
    LinearLayout mLayout1;

    public CommonListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public CommonListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonListViewFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The animators are built once per view and restarted on each toggle. Each run starts again
     * from its explicit start values.
     */
    AnimatorSet usefulImageAnimatorSet;
    AnimatorSet textAnimatorSet;
    ObjectAnimator alphaAnimator;
    ObjectAnimator usefulImageScaleXAnimator;
    ObjectAnimator usefulImageScaleYAnimator;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator translationXAnimator;
    ObjectAnimator translationYAnimator;

    private void initView(Context context) {
        // Inflating with a root attaches the layout to this view. bind must follow the inflate and
        // come before the animators, which target the bound views.
        LayoutInflater.from(context).inflate(R.layout.listitem_common_footer, this);
        ButterKnife.bind(this);
        accountListener = new AccountListener();
        // The listener is removed on detach and added again on attach.
        AccountManager.getInstance().addListener(accountListener);
        alphaAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "alpha", 0f, 1f, 0.2f);
        // The starting translation is read once, before any layout or animation, and is reused as
        // the start value of every run.
        float currentX = mVideoUsefulText.getTranslationX();
        float currentY = mVideoUsefulText.getTranslationY();
        // Targets are in pixels: the label drifts 80 right and 60 up while it grows to 1.2 times
        // its size and its alpha goes 0, then 1, then 0.2.
        translationXAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "translationX", currentX, 80);
        translationYAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "translationY", currentY, -60);
        scaleXAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "scaleX", 1f, 1.2f);
        scaleYAnimator = ObjectAnimator.ofFloat(mVideoUsefulText, "scaleY", 1f, 1.2f);
        // The icon shrinks to 0.7 and back over 400 ms, with X and Y in step.
        usefulImageScaleXAnimator = ObjectAnimator.ofFloat(mVideoUsefulImage, "scaleX", 1f, .7f,1f);
        usefulImageScaleYAnimator = ObjectAnimator.ofFloat(mVideoUsefulImage, "scaleY", 1f, .7f,1f);
        textAnimatorSet = new AnimatorSet();
        usefulImageAnimatorSet = new AnimatorSet();
        usefulImageAnimatorSet.play(usefulImageScaleYAnimator).with(usefulImageScaleXAnimator);
        usefulImageAnimatorSet.setDuration(400);
        textAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator).with(translationXAnimator).with(translationYAnimator);
        textAnimatorSet.setDuration(800);
        // The label appears when the animation starts. On end or cancel it is hidden again with
        // alpha reset to 1, while scale and translation stay at their final values until the next
        // start resets them.
        textAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVideoUsefulText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mVideoUsefulText.setVisibility(View.GONE);
                mVideoUsefulText.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mVideoUsefulText.setVisibility(View.GONE);
                mVideoUsefulText.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mVideoUsefulText.setVisibility(View.GONE);
                mVideoUsefulText.setAlpha(1f);
            }
        });
    }

    VideoDetail videoDetail;

    /**
     * video must be non-null. When its video field is null, a zero play count is shown instead of
     * reading playCount.
     */
    public void setData(VideoDetail video, boolean showDetail) {
        videoDetail = video;
        if (videoDetail.video == null) {
            mPlayCount.setText("0" + "次播放");
        } else {
            mPlayCount.setText(TimeFormatter.formatCount(videoDetail.video.playCount) + "次播放");
        }
        if (!TextUtils.isEmpty(videoDetail.publishTimeReadable)) {
            mPublishTime.setText(videoDetail.publishTimeReadable);
            mPublishTime.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the publish time's space in the row when there is
            // no text.
            mPublishTime.setVisibility(INVISIBLE);
        }
        mVideoUseful.setText(TimeFormatter.formatCount(videoDetail.usefulCount));
        mVideoComment.setText(TimeFormatter.formatCount(videoDetail.commentCount));
        // Only isUseful == 1 shows the pressed icon; any other value shows the unpressed one.
        mVideoUsefulImage.setImageResource(videoDetail.isUseful == 1 ? R.drawable.video_useful_pressed : R.drawable.video_useful);
        mTitle.setText(videoDetail.title);
        mIntro.setText(videoDetail.intro);
        mTitle.setVisibility(TextUtils.isEmpty(videoDetail.title) ? GONE : VISIBLE);
        mIntro.setVisibility(TextUtils.isEmpty(videoDetail.intro) ? GONE : VISIBLE);
        if (showDetail) {
            mDetail.setVisibility(VISIBLE);
        } else {
            mDetail.setVisibility(GONE);
        }
    }

    public final void hideDetail() {
        mDetail.setVisibility(GONE);
    }

    public final void setLayout1Hidden(boolean hide) {
        mLayout1.setVisibility(hide ? GONE : VISIBLE);
    }

    @Subscribe
    public void onCommentListener(CommentCompleteEvent event) {
        // Before setData, videoDetail is null and every event is ignored. Each matching event adds
        // one, so 9 becomes 10. event.sn is dereferenced, so it must be non-null.
        if(videoDetail!=null && event.sn.equals(videoDetail.sn)) {
            videoDetail.commentCount += 1;
            mVideoComment.setText(TimeFormatter.formatCount(videoDetail.commentCount));
        }
    }

    @Subscribe
    public void onCommentDelete(CommentDeleteEvent event) {
        if(videoDetail!=null) {
            Log.e("footer", "get delete event! " + toString());
            // Matches the same way as the completion event, but subtracts one per event.
            if (event.sn.equals(videoDetail.sn)) {
                videoDetail.commentCount -= 1;
                mVideoComment.setText(TimeFormatter.formatCount(videoDetail.commentCount));
            }
        }
    }

    boolean pendingUsefulClick = false;

    // 1 marks the video as useful, 2 withdraws the mark
    int usefulAction;

    /**
     * Each call logs the tap first. That includes a call that ends in the login redirect and the
     * call replayed after login.
     */
    private void toggleUseful() {
        EventLog.log((((BaseActivity) getContext())).createEvent("点击种草").addParam("视频ID", videoDetail.sn));
        boolean canToggle = true;
        // When logged out, no local state changes. The flag makes AccountListener.onLogin call
        // this method again.
        if (!AccountManager.getInstance().isLoggedIn()) {
            canToggle = false;
            pendingUsefulClick = true;
            LoginActivity.launch((BaseActivity) getContext());
        }
        if (canToggle) {
            AccountManager.getInstance().getUserDetail();
            // The animation plays only when marking; withdrawing the mark sends action 2 with no
            // animation.
            if (videoDetail.isUseful == 0) {
                usefulImageAnimatorSet.start();
                textAnimatorSet.start();
                usefulAction = 1;
            } else {
                usefulAction = 2;
            }
            BaseActivity baseActivity = (BaseActivity) getContext();
            // The activity holds the subscription. The local state below is updated without
            // waiting for the response.
            Subscription subscription = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).addVideoUse(usefulAction, videoDetail.sn).observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpAction1.getInstance(), CommonListViewFooterAction.create(baseActivity));
            baseActivity.addSubscription(subscription);
            // This must read isUseful before the next line flips it. isUseful 0 with a count of 5
            // gives a count of 6, then isUseful 1; the next toggle gives 5 and 0.
            videoDetail.usefulCount += (videoDetail.isUseful == 0 ? 1 : -1);
            videoDetail.isUseful = videoDetail.isUseful == 0 ? 1 : 0;
            mVideoUsefulImage.setImageResource(videoDetail.isUseful == 1 ? R.drawable.video_useful_pressed : R.drawable.video_useful);
            mVideoUseful.setText(TimeFormatter.formatCount(this.videoDetail.usefulCount));
            // Posts the new state together with the author id and sn, so author must be non-null.
            AppComponents.getInstance().getBus().post(new StatusEvent(videoDetail.isUseful == 1, videoDetail.author.id,
                    videoDetail.sn));
        }
    }

    @OnClick({R.id.VideoComment, R.id.VideoUseful, R.id.VideoUsefulImage,
            R.id.Title, R.id.Intro, R.id.Detail, R.id.LayoutContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VideoUseful:
            case R.id.VideoUsefulImage:
                toggleUseful();
                break;
            case R.id.VideoComment:
                BaseActivity baseActivity = (BaseActivity) getContext();
                // Inside MyVideoDetailActivity the comment screen opens directly. From any other
                // activity, the detail screen opens with true as its extra argument.
                if(baseActivity instanceof MyVideoDetailActivity) {
                    CommentActivity.startComment(baseActivity, videoDetail.sn);
                }else{
                    Log.e("footer","video detail to comment ");
                    MyVideoDetailActivity.startDetail(baseActivity,videoDetail.sn, true);
                }
                break;
            case R.id.Detail:
            case R.id.Title:
            case R.id.Intro:
            case R.id.LayoutContent:
                MyVideoDetailActivity.launch((BaseActivity) getContext(), videoDetail.sn);
                break;
            default:
                break;
        }
    }

    AccountListener accountListener;

    final class AccountListener implements AccountManager.AccountManagerListener {
        @Override
        public final void onUpdate(UserInfo account) {

        }

        @Override
        public final void onLogout() {
        }

        @Override
        public final void onLogin(UserInfo account) {
            // The flag is cleared only after the replay, so one pending tap is replayed once.
            if (pendingUsefulClick) {
                toggleUseful();
                pendingUsefulClick = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus registration lasts from attach to detach.
        AppComponents.getInstance().getBus().register(this);
        AccountManager.getInstance().addListener(accountListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountManager.getInstance().removeListener(accountListener);
        try {
            // Otto throws when asked to unregister an object that is not registered. Any exception
            // here is swallowed so that detach still completes.
            AppComponents.getInstance().getBus().unregister(this);
        }catch (Exception e){}
    }
}
