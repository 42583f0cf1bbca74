/*
 * A footer under a video item that shows the publish time, the comment count and the praise state
 * of a type-4 VideoDetail. A praise tap plays a short overlay animation and sends a praise
 * request. It flips the praise count and flag locally at once and flips them back if the request
 * fails. While attached to a window it is registered on the app event bus. Comment-added and
 * comment-deleted events adjust the count when they match the item's sn or its topic's sn, and
 * praise events flip the state when they match the comment id.
 */
package com.evnonix.family.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.event.PraiseCompleteEvent;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.topic.activity.TopicActivity;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class VideoItemFooter extends LinearLayout {
    @Bind(R.id.TextViewPlayCount)
    TextView mTextViewPlayCount;
    @Bind(R.id.TextViewPublishTime)
    TextView mTextViewPublishTime;
    @Bind(R.id.TextViewPraiseCount)
    TextView mTextViewPraiseCount;
    @Bind(R.id.TextViewComment1)
    TextView mTextViewComment1;
    /**
     * Stays null until setData receives a type-4 item. The bus handlers check for null, but
     * onClick and updatePraiseState do not.
     */
    VideoDetail videoDetail;
    @Bind(R.id.ImageViewPraise)
    ImageView mImageViewPraise;
    @Bind(R.id.ReplyPraiseAnimation)
    ImageView mReplyPraiseAnimation;


    /**
     * Built once in initView, all three target mReplyPraiseAnimation and run together through
     * praiseAnimatorSet.
     */
    ObjectAnimator scaleYAnimator;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator alphaAnimator;
    AnimatorSet praiseAnimatorSet;

    public VideoItemFooter(Context context) {
        super(context);
        initView(context);
    }

    public VideoItemFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoItemFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * ButterKnife.bind must run before the animators are created, because they capture
     * mReplyPraiseAnimation, which is null until then.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_item_footer, this);
        ButterKnife.bind(this);
        alphaAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "alpha", 1.0f, 0.2f);
        scaleYAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "scaleY", 1.0f, 1.6f);
        scaleXAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "scaleX", 1.0f, 1.6f);
        praiseAnimatorSet = new AnimatorSet();
        // Over 400 ms the overlay fades from alpha 1.0 to 0.2 while growing from scale 1.0 to 1.6
        // on both axes.
        praiseAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        praiseAnimatorSet.setDuration(400);
        // During the run the overlay replaces the praise icon. End, cancel and repeat all swap
        // them back, so the icon returns however the animation stops.
        praiseAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mReplyPraiseAnimation.setVisibility(View.VISIBLE);
                mImageViewPraise.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mReplyPraiseAnimation.setVisibility(View.GONE);
                mImageViewPraise.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mReplyPraiseAnimation.setVisibility(View.GONE);
                mImageViewPraise.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mReplyPraiseAnimation.setVisibility(View.GONE);
                mImageViewPraise.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setData(VideoDetail videoDetail) {
        // Any type other than 4 changes nothing, leaving the earlier videoDetail and texts in
        // place.
        if (videoDetail.type==4){
            this.videoDetail = videoDetail;
            mTextViewPlayCount.setVisibility(GONE);
            mTextViewPublishTime.setText(videoDetail.comment.publishTimeReadable);
            // The count is shown raw here, while the bus handlers format it with
            // TimeFormatter.formatCount.
            mTextViewComment1.setText(videoDetail.commentCount + "");
            updatePraiseState();
        }
    }


    /**
     * Requires videoDetail and its comment to be non-null. The icon drawable follows
     * comment.isPraised().
     */
    private void updatePraiseState() {
        mTextViewPraiseCount.setText(videoDetail.praiseCount + "");
        if (videoDetail.comment.isPraised()) {
            mImageViewPraise.setImageResource(R.drawable.reply_praise_pressed1);
        } else {
            mImageViewPraise.setImageResource(R.drawable.reply_praise1);
        }
    }

    @OnClick({R.id.TextViewPraiseCount, R.id.TextViewComment1,R.id.ImageViewPraise})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextViewPraiseCount:
            case R.id.ImageViewPraise:
                // A running animation is not restarted, but the request below is still sent.
                if (praiseAnimatorSet != null && !praiseAnimatorSet.isRunning()) {
                    praiseAnimatorSet.start();
                }
                // The action argument is read before the local toggle below, so it reflects the
                // state before the tap: not praised sends 1, already praised sends 2.
                TopicApi topicApi = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
                // detail pins the item this request is for. If setData later swaps videoDetail,
                // the error handler still reverts the right item and only redraws when that item
                // is still shown.
                final VideoDetail detail = videoDetail;
                ((BaseActivity) getContext()).addSubscription(topicApi.praise(1, videoDetail.comment.isPraised() ? 2 : 1, videoDetail.comment.commentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> { }
                                , throwable -> {
                                    // Undoes the optimistic flip. For example, 5 unpraised becomes
                                    // 6 praised on tap and then 5 unpraised again on error. A
                                    // successful response does nothing, since the flip is already
                                    // applied.
                                    detail.praiseCount += detail.comment.isPraised() ? -1 : 1;
                                    detail.comment.isPraised = detail.comment.isPraised() ? 0 : 1;
                                    if (detail == videoDetail) {
                                        updatePraiseState();
                                    }
                                }
                        ));
                // The local flip runs right after subscribing, so the UI changes without waiting
                // for the server.
                videoDetail.praiseCount += videoDetail.comment.isPraised() ? -1 : 1;
                videoDetail.comment.isPraised = videoDetail.comment.isPraised() ? 0 : 1;
                updatePraiseState();
                // The toast reports the new state after the flip.
                if(videoDetail.comment.isPraised()){
                    ToastUtil.show(getContext(), "已赞");
                }else {
                    ToastUtil.show(getContext(), "赞取消");
                }
                break;
            case R.id.TextViewComment1:
                // Opens the topic focused on this item's comment and passes the author's name and
                // id. This needs topic, comment and author to be non-null.
                TopicActivity
                    .startWithComment((BaseActivity)getContext(),videoDetail.topic.type, videoDetail.topic.sn, videoDetail.comment.commentId, videoDetail.author.name,videoDetail.author.id);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration happens on every attach, and onDetachedFromWindow undoes it.
        super.onAttachedToWindow();
        // Registered on each attach; onDetachedFromWindow unregisters.
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from unregistering is swallowed, such as the bus rejecting an object that
        // is not currently registered.
        try {
            AppComponents.getInstance().getBus().unregister(this);
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void onCommentListener(CommentCompleteEvent commentCompleteEvent) {
        if (videoDetail == null) {
            return;
        }
        // A match on either the item's own sn or its topic's sn counts. The count then goes up by
        // one and is redrawn in formatted form.
        if (commentCompleteEvent.sn.equals(videoDetail.sn)||commentCompleteEvent.sn.equals(videoDetail.topic.sn)) {
            videoDetail.commentCount++;
            mTextViewComment1.setText(TimeFormatter.formatCount(videoDetail.commentCount));
        }
    }


    @Subscribe
    public void onCommentDelete(CommentDeleteEvent commentDeleteEvent) {
        if (videoDetail == null) {
            return;
        }
        Log.e("jdoe", "get delete event! " + this.toString() );
        if (commentDeleteEvent.sn.equals(videoDetail.sn)||commentDeleteEvent.sn.equals(videoDetail.topic.sn)) {
            // Mirrors the add handler but decrements. Nothing here stops the count from going
            // below zero.
            videoDetail.commentCount--;
            mTextViewComment1.setText(TimeFormatter.formatCount(videoDetail.commentCount));
        }
    }

    @Subscribe
    public void onPraiseComplete(PraiseCompleteEvent praiseCompleteEvent) {
        // Unlike the comment handlers, this one also returns when topic is null.
        if (videoDetail == null || videoDetail.topic == null) {
            return;
        }
        Log.d("asmith", "mVideoDetail.comment.commentId=" + videoDetail.comment.commentId
            + "  praiseCompleteEvent.commentId=" + praiseCompleteEvent.commentId);
        // A matching comment id flips the count and flag exactly as a tap does, but without the
        // animation, request or toast.
        if (praiseCompleteEvent.commentId.equals(videoDetail.comment.commentId)) {
            videoDetail.praiseCount+= videoDetail.comment.isPraised() ? -1 : 1;
            videoDetail.comment.isPraised = videoDetail.comment.isPraised() ? 0 : 1;
            updatePraiseState();
        }
    }
}
