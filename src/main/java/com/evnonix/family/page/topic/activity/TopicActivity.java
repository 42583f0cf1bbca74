/*
 * Shows one topic: a header, a list of comments that loads further pages on a footer pull, and a
 * block of recommended topics. onCreate binds the views, builds the title-bar and join-button
 * animations, and starts one zipped request for topic detail, the first comment page and
 * recommendations; the combined Segment then fills the screen on the main thread. Scroll callbacks
 * fade in a compact title bar past a threshold and slide the join button in or out. The counter
 * page is shared between the first load and footer loads, and event-bus handlers keep the comment
 * list and the empty view in step with comments added or deleted elsewhere.
 */
package com.evnonix.family.page.topic.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.api.RecommendApi;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.model.Topic;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.topic.view.TopicHeaderView;
import com.evnonix.family.page.topic.view.TopicImageTextView;
import com.evnonix.family.page.topic.view.TopicRecommendView;
import com.evnonix.family.page.topic.view.TopicVideoView;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.view.widget.CustomScrollView;
import com.evnonix.family.view.widget.PullToRefreshView;

import java.io.Serializable;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;

/**
 * The activity registers itself in onCreate as the scroll and pull-to-refresh listener, so those
 * callbacks below are driven by its own views.
 */
public class TopicActivity extends BaseActivity implements CustomScrollView.OnScrollChangedListener,
        CustomScrollView.OnScrollListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    AnimatorSet showTitleSet;
    AnimatorSet hideTitleSet;

    /**
     * Both are set from the loaded topic in onSegmentLoaded; together they decide whether the join
     * button shows, and offline also picks the empty-state text and image.
     */
    boolean open = true;
    boolean offline = false;

    ObjectAnimator showTitleSlide;
    ObjectAnimator hideTitleSlide;
    ObjectAnimator showTitleFade;
    ObjectAnimator hideTitleFade;

    /**
     * Slide mLayoutJoin down by 59 dp to hide it and back to its resting position to show it.
     */
    ObjectAnimator showJoinSlide;
    ObjectAnimator hideJoinSlide;

    @Bind(R.id.TopicHeaderView)
    TopicHeaderView mTopicHeaderView;
    TopicVideoView videoView;
    TopicImageTextView imageTextView;

    @Bind(R.id.ContentContainer)
    LinearLayout mContentContainer;
    @Bind(R.id.TopicRecommendView)
    TopicRecommendView mTopicRecommendView;
    @Bind(R.id.CustomScrollView)
    CustomScrollView mCustomScrollView;
    @Bind(R.id.PullToRefreshView)
    PullToRefreshView mPullToRefreshView;
    @Bind(R.id.TopTitle)
    TextView mTopTitle;
    @Bind(R.id.LayoutTitle)
    RelativeLayout mLayoutTitle;

    @Bind(R.id.Join)
    TextView mJoin;
    @Bind(R.id.LayoutJoin)
    LinearLayout mLayoutJoin;

    @Bind(R.id.LayoutEmpty)
    LinearLayout mLayoutEmpty;

    @Bind(R.id.text_empty_up)
    TextView mEmptyText;

    @Bind(R.id.EmptyImageView)
    ImageView mEmptyImageView;

    /**
     * Next comment page to request; it only advances when a full page of 10 arrives, so after a
     * first load of 10 comments a footer pull asks for page 2.
     */
    int page = 1;

    /**
     * Assigned inside the zip combiner and read by onClick and onCommentsLoaded; it is null until
     * the initial load has combined its three results.
     */
    Segment segment;

    /**
     * These flags record the state being animated towards, flipped when an animation starts, so
     * the scroll callbacks start each transition only once.
     */
    private boolean titleVisible = false;
    private boolean joinVisible = true;
    /**
     * Set when a downward scroll reaches the end, keeping the join button shown until the user
     * scrolls up again.
     */
    private boolean joinSuppressed = false;
    private float scrollThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("话题详情(图文)");
        setSupportActionBar(null);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        // Places the drawable to the left of the join text at its intrinsic size.
        mJoin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topic_image_text), null, null, null);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mCustomScrollView.setOnScrollListener(this);
        mCustomScrollView.setOnScrollChangedListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        // The title bar appears once 210 dp of content minus the bar height has scrolled; with
        // density 2 and a 96 px bar, scrollThreshold is 420 - 96 = 324 px.
        float actionBarHeight = getResources().getDimension(R.dimen.actionbar_height);
        float triggerHeight = 210 * DeviceInfo.screenDensity;
        scrollThreshold = triggerHeight - actionBarHeight;
        float joinButtonSlideDistance = 59 * DeviceInfo.screenDensity;
        hideJoinSlide = ObjectAnimator.ofFloat(mLayoutJoin, "translationY", 0, joinButtonSlideDistance);
        showJoinSlide = ObjectAnimator.ofFloat(mLayoutJoin, "translationY", joinButtonSlideDistance, 0);
        showJoinSlide.setDuration(200);
        hideJoinSlide.setDuration(200);

        showTitleSet = new AnimatorSet();
        hideTitleSet = new AnimatorSet();
        // The title bar fades only to 0.95 alpha, so a little content stays visible through it.
        showTitleFade = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0f, 0.95f);
        hideTitleFade = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0.95f, 0);
        // The title slides in from one action-bar height above its resting position, so it enters
        // from off the top edge.
        showTitleSlide = ObjectAnimator.ofFloat(mLayoutTitle, "translationY", -actionBarHeight, 0);
        hideTitleSlide = ObjectAnimator.ofFloat(mLayoutTitle, "translationY", 0, -actionBarHeight);
        showTitleSlide.setDuration(200);
        hideTitleSlide.setDuration(200);
        showTitleFade.setDuration(200);
        hideTitleFade.setDuration(200);
        // play().with() starts the slide and fade together, so each set takes 200 ms.
        showTitleSet.play(showTitleSlide).with(showTitleFade);
        hideTitleSet.play(hideTitleSlide).with(hideTitleFade);

        // Visibility is driven from the slide animator alone; the bar becomes VISIBLE as soon as
        // it starts sliding in so the fade is seen.
        showTitleSlide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLayoutTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show leaves the bar GONE rather than half faded.
                mLayoutTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideTitleSlide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar is only made GONE after the hide finishes, so the slide-out stays
                // visible.
                mLayoutTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLayoutTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        showContentView();
        TopicApi topicApi = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
        RecommendApi recommendApi = AppComponents.getInstance().getHttpClient().getService(RecommendApi.class);
        // zip waits for all three requests and emits one Segment; a failure in any one goes to
        // onSegmentLoadError instead. Comments are fetched as page 1 with 10 per page, matching
        // the full-page rule used later.
        addSubscription(Observable.zip(topicApi.getTopicDetail(matchParentParams()), topicApi.getTopicComments(matchParentParams(), 1, 10),
                recommendApi.getRecommends(2, matchParentParams()), new Func3<Topic, TopicApi.CommentResponse, RecommendApi.RecommendsResult, Segment>() {
                    @Override
                    public Segment call(Topic topic, TopicApi.CommentResponse commentResponse, RecommendApi.RecommendsResult recommendsResult) {
                        // Stores the result in the field as well as returning it, so later
                        // handlers can read the recommendations and topic. The video response is
                        // passed as null here.
                        return (segment = new Segment(topic, commentResponse, null, recommendsResult));
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSegmentLoaded,
                this::onSegmentLoadError));
        // Set only by startWithComment: the reply screen opens on top straight away, using the
        // comment id, name and user id from the intent.
        if (getIntent().getBooleanExtra("comment", false)) {
            CommentActivity.startReply(this, true, getIntent().getStringExtra("id"),
                    getIntent().getStringExtra("name"), getIntent().getStringExtra("userId"), matchParentParams());
        }
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while this activity exists.
        bus = AppComponents.getInstance().getBus();
        bus.register(this);
    }

    /**
     * The topic id travels as the "sn" extra, which matchParentParams reads back for every
     * request.
     */
    public static void start(BaseActivity activity, int categoryId, String topicId) {
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("model", categoryId);
        intent.putExtra("sn", topicId);
        activity.startActivity(intent);
    }

    /**
     * Same as start, plus the extras that make onCreate open the comment reply screen at once.
     */
    public static void startWithComment(BaseActivity activity, int categoryId, String topicId, String commentId, String name, String userId) {
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("model", categoryId);
        intent.putExtra("id", commentId);

        intent.putExtra("sn", topicId);
        intent.putExtra("name", name);
        intent.putExtra("userId", userId);

        intent.putExtra("comment", true);
        activity.startActivity(intent);
    }

    /**
     * Returns the topic id from the "sn" extra, or null when the intent carries none.
     */
    final String matchParentParams() {
        return getIntent().getStringExtra("sn");
    }

    /**
     * When showing the empty state it also hides the footer loader; the text and image show either
     * an offline notice or an invitation to write the first comment, depending on offline.
     */
    private void showEmpty(boolean isShowEmpty) {
        if (isShowEmpty) {
            mPullToRefreshView.setPullLoadVisible(false);
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            if (offline) {
                mEmptyText.setText("话题已下线");
                mEmptyImageView.setImageResource(R.drawable.icon_empty);
            } else {
                mEmptyText.setText("快来抢沙发");
                mEmptyImageView.setImageResource(R.drawable.topic_empty);
            }
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
        }
    }

    final void setRecommendVisible(boolean visible) {
        mTopicRecommendView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example with threshold 324: scrolling to 500 starts the show set once, and scrolling back to
     * 100 starts the hide set once; the isRunning checks stop a running set from being restarted.
     */
    @Override
    public void onScroll(int scrollY, boolean up) {
        if (scrollY > scrollThreshold) {
            if (!titleVisible && !showTitleSet.isRunning()) {
                titleVisible = true;
                showTitleSet.start();
            }
        } else {
            if (titleVisible && !hideTitleSet.isRunning()) {
                titleVisible = false;
                hideTitleSet.start();
            }
        }
    }

    /**
     * Scrolling down hides the join button unless the list is at its end. Reaching the end shows
     * it and sets joinSuppressed so it is not hidden again, and scrolling up clears that flag and
     * shows it.
     */
    @Override
    public void onScrollChanged(boolean scrollingDown, boolean atEnd) {
        if (scrollingDown) {
            if (!hideJoinSlide.isRunning() && joinVisible && !joinSuppressed && !atEnd) {
                joinVisible = false;
                hideJoinSlide.start();
            }
            if (atEnd) {
                joinSuppressed = true;
                if (!showJoinSlide.isRunning() && !joinVisible) {
                    // The hide is cancelled before the show starts, so it cannot finish later and
                    // move the button back off screen.
                    hideJoinSlide.cancel();
                    joinVisible = true;
                    showJoinSlide.start();
                }
            }
        } else {
            joinSuppressed = false;
            if (!showJoinSlide.isRunning() && !joinVisible) {
                joinVisible = true;
                showJoinSlide.start();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    /**
     * Requests the current page of 10 comments; page is advanced in onCommentsLoaded.
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        addSubscription(AppComponents.getInstance().getHttpClient().getService(TopicApi.class)
                .getTopicComments(matchParentParams(), page, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentsLoaded, this::onCommentsLoadError));
    }

    /**
     * After a comment is posted the content is shown even if the empty state was visible before.
     */
    @Subscribe
    public void onCommentListener(CommentCompleteEvent event) {
        if (null != imageTextView) {
            imageTextView.onCommentComplete(event);
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    @Subscribe
    public void onCommentDelete(CommentDeleteEvent event) {
        Log.e("devuser", "get delete event! " + this.toString());
        if (null != imageTextView) {
            imageTextView.onCommentDeleted(event);

            // Once the last comment is removed, the empty layout replaces the content.
            if (imageTextView.getCommentAdapter().getCount() == 0) {
                mContentContainer.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no bus event reaches a destroyed activity.
        bus.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.TitleBack, R.id.LayoutJoin, R.id.Join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.TitleBack:
                finish();
                break;
            case R.id.LayoutJoin:
            case R.id.Join:
                // Reads the topic id from segment, which the initial load sets.
                TopicLaunchActivity.start(this, segment.topic.sn);
                break;
        }
    }

    /**
     * Rebuilds the content container with a new TopicImageTextView on each call. Example: 10
     * comments move page to 2, enable the footer loader and hide recommendations; 7 comments keep
     * page at 1, hide the footer loader and show recommendations when any exist.
     */
    void onSegmentLoaded(Segment data) {
        showContentView();
        Topic topic = data.topic;
        // A topic counts as open when status is 0 and offline when topicStatus is 2; the join
        // button shows only when it is open and not offline.
        open = topic.status == 0;
        offline = topic.topicStatus == 2;
        mLayoutJoin.setVisibility(open && !offline ? View.VISIBLE : View.GONE);
        mTopTitle.setText(topic.title);
        mTopicHeaderView.setData(topic);
        TopicApi.CommentResponse commentResponse = data.commentResponse;
        TopicApi.VideoResponse videoResponse = data.videoResponse;
        mContentContainer.removeAllViews();
        imageTextView = new TopicImageTextView(this);
        mContentContainer.addView(imageTextView);
        if (commentResponse != null) {
            // a full page of 10 means more comments may follow
            if (commentResponse.comments.size() >= 10) {
                page++;
            }
            mPullToRefreshView.setPullLoadEnable(commentResponse.comments.size() >= 10);
            mPullToRefreshView.setPullLoadVisible(commentResponse.comments.size() >= 10);
            showEmpty(CollectionUtils.isEmpty(commentResponse.comments));
            // Recommendations show only under a short page; segment is the same object as data at
            // this point.
            setRecommendVisible(commentResponse.comments.size() < 10 && segment.recommendsResult != null
                    && !CollectionUtils.isEmpty(segment.recommendsResult.topic_detail));
            imageTextView.setData(matchParentParams(), commentResponse.comments);
        } else if (videoResponse != null) {
            mPullToRefreshView.setPullLoadEnable(videoResponse.videos.size() >= 10);
            mPullToRefreshView.setPullLoadVisible(videoResponse.videos.size() >= 10);
            showEmpty(CollectionUtils.isEmpty(videoResponse.videos));
            setRecommendVisible(videoResponse.videos.size() < 10 && segment.recommendsResult != null
                    && !CollectionUtils.isEmpty(segment.recommendsResult.topic_detail));
            videoView.setData(videoResponse.videos);
        }
        // Ends any refresh indicator whichever branch ran.
        mPullToRefreshView.onRefreshComplete();
        RecommendApi.RecommendsResult recommendsResult = data.recommendsResult;
        // Fills the recommendation view only when there are recommended topics; otherwise it is
        // hidden whatever setRecommendVisible chose above.
        if (recommendsResult != null && !CollectionUtils.isEmpty(recommendsResult.topic_detail)) {
            mTopicRecommendView.setData(recommendsResult.topic_detail);
        } else {
            mTopicRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Any failure of the zipped load replaces the page with the error view.
     */
    void onSegmentLoadError(Throwable throwable) {
        throwable.printStackTrace();
        showErrorView();
    }

    /**
     * Uses the same full-page rule as the first load; this only enables or disables footer loading
     * and leaves its visibility unchanged.
     */
    void onCommentsLoaded(TopicApi.CommentResponse response) {
        imageTextView.setData(matchParentParams(), response.comments);
        if (response.comments.size() >= 10) {
            page++;
        }
        mPullToRefreshView.setPullLoadEnable(response.comments.size() >= 10);
        mPullToRefreshView.onRefreshComplete();
        setRecommendVisible(response.comments.size() < 10 && segment.recommendsResult != null
                && !CollectionUtils.isEmpty(segment.recommendsResult.topic_detail));
    }

    /**
     * Hides the footer loader before the shared error handling.
     */
    void onCommentsLoadError(Throwable throwable) {
        mPullToRefreshView.setPullLoadVisible(false);
        handleError(throwable);
    }

    /**
     * Holds the combined results of the initial load; the constructor stores its arguments as
     * given, and any of them may be null.
     */
    public class Segment implements Serializable {
        public Topic topic;
        public TopicApi.CommentResponse commentResponse;
        public TopicApi.VideoResponse videoResponse;
        public RecommendApi.RecommendsResult recommendsResult;

        public Segment(Topic topic, TopicApi.CommentResponse commentResponse,
                       TopicApi.VideoResponse videoResponse,
                       RecommendApi.RecommendsResult recommendsResult) {
            this.topic = topic;
            this.commentResponse = commentResponse;
            this.videoResponse = videoResponse;
            this.recommendsResult = recommendsResult;
        }
    }
}
