/*
 * Shows a topic's header, a staggered grid of its videos and a footer of recommended topics, and
 * lets the user start recording for the topic. onCreate builds the views and animators, then zips
 * three requests (topic detail, the first page of 10 videos and recommendations) into one Segment
 * kept in the segment field; onTopicLoaded fills the header, grid and footer from a loaded
 * Segment. Scrolling drives three things in onScroll: sliding the join bar out or in by direction,
 * requesting the next page near the end of the list, and showing the title bar once the header
 * passes a threshold. page, hasMore and isLoadingMore gate paging, and upload events from the bus
 * reach the header between registration in onCreate and unregistration in onDestroy.
 */
package com.evnonix.family.page.topic.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.api.RecommendApi;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.event.UploadSuccessEvent;
import com.evnonix.family.model.Topic;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.topic.view.TopicHeaderView;
import com.evnonix.family.page.topic.view.TopicRecommendView;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.widget.grid.StaggeredGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;

public class TopicVideoActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * The sn extra put here is what getSn and the paging request read back to identify the topic.
     */
    public static void start(BaseActivity activity, String sn) {
        final Intent intent = new Intent(activity, TopicVideoActivity.class);
        intent.putExtra("sn", sn);
        activity.startActivity(intent);
    }
    /**
     * Both views are created in onCreate and added to the grid as header and footer; headerView's
     * top also decides in onScroll whether the title bar shows.
     */
    TopicHeaderView headerView;
    TopicRecommendView recommendView;
    /**
     * Pixel distance the header's top must move, in absolute value, before the title bar slides
     * in; computed in onCreate from screen density.
     */
    private float headerScrollThreshold;

    @Bind(R.id.grid_view)
    StaggeredGridView mStaggeredGridView;
    @Bind(R.id.TopTitle)
    TextView mTopTitle;
    @Bind(R.id.LayoutTitle)
    RelativeLayout mLayoutTitle;
    @Bind(R.id.Join)
    TextView mJoin;
    @Bind(R.id.LayoutJoin)
    LinearLayout mLayoutJoin;
    /**
     * First visible position and pixel top of the first child from the previous onScroll call;
     * together they decide the scroll direction for the join bar.
     */
    private int lastFirstVisibleItem;
    private int lastScrollTop;
    private boolean isScrolling = false;
    /**
     * Set by onTopicLoaded; the join bar shows only when canJoin is true and topicOffline false,
     * and topicOffline also picks the empty placeholder's text and image.
     */
    boolean canJoin = true;
    boolean topicOffline;
    /**
     * Assigned by the zip combiner in onCreate; updateRecommendVisibility reads it, and
     * onMoreVideosLoaded replaces its videoResponse with each new page.
     */
    Segment segment;

    /**
     * True while the title bar is shown; keeps onScroll from starting the show or hide animation
     * again on each scroll event.
     */
    private boolean headerCollapsed = false;
    AnimatorSet titleShowAnimator;
    AnimatorSet titleHideAnimator;
    ObjectAnimator titleSlideIn;
    ObjectAnimator titleSlideOut;
    ObjectAnimator titleFadeIn;
    ObjectAnimator titleFadeOut;
    ObjectAnimator joinSlideIn;
    ObjectAnimator joinSlideOut;

    /**
     * Tracks whether the join bar is slid in; it flips before the animation starts, so later
     * scroll events in the same direction do not start it again.
     */
    private boolean joinVisible = true;
    private boolean unusedFlag = false;
    /**
     * Minimum change in the first child's top that counts as movement; at 0 any change of one
     * pixel or more counts.
     */
    private int scrollDeltaThreshold = 0;
    VideoAdapter videoAdapter;

    /**
     * page is the next page to request, hasMore turns true only after a full page of 10, and
     * isLoadingMore blocks a second request while one is pending. hasMore starts false, so no
     * paging request can start before the first segment has loaded.
     */
    boolean isLoadingMore = false;
    boolean hasMore = false;
    int page = 1;
    List<VideoDetail> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("jdoe","onCreate");
        setPageName("话题详情(视频)");
        setSupportActionBar(null);
        setContentView(R.layout.activity_topic_video);
        // The @Bind fields stay null until this call, so it must come before anything below that
        // uses them.
        ButterKnife.bind(this);

        videoAdapter = new VideoAdapter();
        headerView = new TopicHeaderView(this);
        recommendView = new TopicRecommendView(this);

        //the two views will be set with data after load done
        mStaggeredGridView.addHeader(headerView);
        mStaggeredGridView.addFooter(recommendView);
        mStaggeredGridView.setAdapter(videoAdapter);
        mStaggeredGridView.setOnScrollListener(this);

        // The footer stays hidden until updateRecommendVisibility finds recommendations to show at
        // the end of the list.
        recommendView.setVisibility(View.GONE);

        float toolbarHeight = getResources().getDimension(R.dimen.actionbar_height);
        // Example: at density 3 with a 144 px toolbar the threshold is 630 − 144 = 486 px, so the
        // title bar appears once the header has moved more than 486 px.
        headerScrollThreshold = (DeviceInfo.screenDensity * 210) - toolbarHeight;
        // The join bar slides down by 59 dp (177 px at density 3) to leave and back to 0 to
        // return, each in 200 ms.
        float slideDistance = DeviceInfo.screenDensity * 59;

        joinSlideOut = ObjectAnimator.ofFloat(mLayoutJoin, "translationY", 0, slideDistance);
        joinSlideIn = ObjectAnimator.ofFloat(mLayoutJoin, "translationY", slideDistance, 0);
        joinSlideIn.setDuration(200);
        joinSlideOut.setDuration(200);

        titleShowAnimator = new AnimatorSet();
        titleHideAnimator = new AnimatorSet();
        // The title bar fades to 0.95 alpha, not full opacity, while it slides in from one toolbar
        // height above its place.
        titleFadeIn = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0, 0.95f);
        titleFadeOut = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0.95f, 0);
        titleSlideIn = ObjectAnimator.ofFloat(mLayoutTitle, "translationY", -toolbarHeight, 0);
        titleSlideOut = ObjectAnimator.ofFloat(mLayoutTitle, "translationY", 0, -toolbarHeight);
        titleSlideIn.setDuration(200);
        titleSlideOut.setDuration(200);
        titleFadeIn.setDuration(200);
        titleFadeOut.setDuration(200);

        // Slide and fade for each direction run together in one set, so isRunning on the set
        // covers both animations.
        titleShowAnimator.play(titleSlideIn).with(titleFadeIn);
        titleHideAnimator.play(titleSlideOut).with(titleFadeOut);

        // Visibility is set only by listeners on the slide animators: the bar becomes VISIBLE when
        // the show slide starts, and GONE when the hide slide ends or either slide is cancelled.
        titleSlideIn.addListener(new Animator.AnimatorListener() {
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
                mLayoutTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        titleSlideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        TopicApi api = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
        RecommendApi recommendApi = AppComponents.getInstance().getHttpClient().getService(RecommendApi.class);
        // zip emits one Segment only after all three requests have emitted, and an error from any
        // of them ends the stream with that error. The first page size of 10 matches the size
        // checks that decide hasMore.
        Observable<Segment> observable = Observable.zip(api.getTopicDetail(getSn()), api.getTopicVideos(getSn(), page, 10), recommendApi.getRecommends(2, getSn()), new Func3<Topic, TopicApi.VideoResponse, RecommendApi.RecommendsResult, Segment>() {
            @Override
            public Segment call(Topic topic, TopicApi.VideoResponse videoResponse, RecommendApi.RecommendsResult recommendsResult) {
                // The field is set in the combiner, before delivery moves to the main thread, and
                // the same object is what reaches TopicLoadedAction.
                segment = new Segment(topic, null, videoResponse, recommendsResult);
                return segment;
            }
        }).observeOn(AndroidSchedulers.mainThread());
        addSubscription(observable.subscribe(TopicLoadedAction.create(this), TopicLoadErrorAction.create(this)));
        // Registration lets onUploadChanged and onUploadSuccess receive bus events; onDestroy
        // undoes it.
        AppComponents.getInstance().getBus().register(this);
        UploadEvent uploadEvent = ConfigCache.defaultConfig(UploadEvent.class, false);
        // A cached upload event is replayed only when the progress extra lies strictly between 0
        // and 100; without the extra, progress is 0 and nothing is shown.
        if (uploadEvent != null && getProgress()>0&&getProgress()<100) {
            updateUpload(uploadEvent);
        }
    }


    /**
     * With an empty list the adapter reports one item of type 0, the placeholder; otherwise it
     * reports one type 1 card per video. A view type count of 2 keeps recycled placeholder and
     * card views apart.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {
            return videos.size() == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return videos.size() == 0 ? 1 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            // Only the type 1 branch of getView calls this, so the placeholder row never reads the
            // empty list.
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(TopicVideoActivity.this).inflate(R.layout.view_default_item_empty, null);
                }
                TextView emptyTextView = (TextView) convertView.findViewById(R.id.text_empty_up);
                ImageView emptyImageView = (ImageView) convertView.findViewById(R.id.EmptyImageView);
                // topicOffline chooses the offline text with icon_empty; otherwise the placeholder
                // shows the default empty text with topic_empty.
                if (topicOffline) {
                    emptyTextView.setText("话题已下线");
                    emptyImageView.setImageResource(R.drawable.icon_empty);
                } else {
                    emptyTextView.setText("快来抢沙发");
                    emptyImageView.setImageResource(R.drawable.topic_empty);
                }
            } else {
                final VideoDetail video = (VideoDetail) getItem(position);
                // The cover is fitted into a square box of half the screen width minus 30 dp.
                // Example: width 1080 px at density 3 gives (1080 − 90) / 2 = 495; a 720×1280
                // cover is taller than wide, so fitHeight = 495 and fitWidth = 720 × 495 / 1280 =
                // 278 after integer division.
                int maxDimension = (int) (DeviceInfo.screenWidth - 30 * DeviceInfo.screenDensity) / 2;
                int videoHeight = video.face.height;
                int videoWidth = video.face.width;
                // A zero width or height is replaced by the box size, so neither division below
                // divides by zero; with both unknown, the cell becomes a 495×495 square in the
                // example above.
                videoWidth = videoWidth == 0 ? maxDimension : videoWidth;
                videoHeight = videoHeight == 0 ? maxDimension : videoHeight;
                int fitHeight;
                int fitWidth;
                if (videoWidth < videoHeight) {
                    fitHeight = maxDimension;
                    fitWidth = videoWidth * maxDimension / videoHeight;
                } else {
                    fitWidth = maxDimension;
                    fitHeight = videoHeight * maxDimension / videoWidth;
                }

                // A ViewHolder is built only for a freshly inflated card; a recycled type 1 view
                // already carries one in its tag.
                if (convertView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(TopicVideoActivity.this).inflate(R.layout.listitem_topic_video, null);
                    viewHolder.faceView = (ImageView) convertView.findViewById(R.id.Face);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.Title);
                    viewHolder.introView = (TextView) convertView.findViewById(R.id.Intro);
                    viewHolder.nameView = (TextView) convertView.findViewById(R.id.Name);
                    viewHolder.authorIntroView = (TextView) convertView.findViewById(R.id.TextViewIntro);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.Avatar);
                    convertView.setTag(viewHolder);
                }
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // The size is set again on each card bind, because a recycled view may still have
                // the previous video's size.
                ViewGroup.LayoutParams layoutParams = viewHolder.faceView.getLayoutParams();
                layoutParams.width = fitWidth;
                layoutParams.height = fitHeight;
                viewHolder.faceView.setLayoutParams(layoutParams);
                viewHolder.nameView.setText(video.author.name);
                viewHolder.authorIntroView.setText(video.author.intro);
                // An empty avatar gives a null URL, for which Picasso shows the placeholder;
                // otherwise a thumbnail sized to avatar_small is requested.
                String headerImgUrl = TextUtils.isEmpty(video.author.avatar) ? null : QiniuImageUrl.thumbnailUrl(video.author.avatar, getResources().getDimensionPixelSize(R.dimen.avatar_small), getResources().getDimensionPixelSize(R.dimen.avatar_small));
                Picasso.with(TopicVideoActivity.this).load(headerImgUrl).placeholder(R.drawable.my_avatar_small).error(R.drawable.my_avatar_small).into(viewHolder.avatarView);
                // The cover thumbnail is requested at the fitted cell size computed above, with an
                // empty face URL giving null and the placeholder.
                String fitFaceUrl = TextUtils.isEmpty(video.face.url) ? null : QiniuImageUrl.thumbnailUrl(video.face.url, fitWidth, fitHeight);
                Log.d("jdoe","fitFaceUrl="+fitFaceUrl);
                Picasso.with(TopicVideoActivity.this).load(fitFaceUrl).placeholder(R.drawable.bg_item_default_normal).into(viewHolder.faceView);
                viewHolder.titleView.setText(video.title);
                viewHolder.introView.setText(video.intro);
                // An empty title or intro line is collapsed rather than left as a blank line.
                viewHolder.titleView.setVisibility(TextUtils.isEmpty(video.title) ? View.GONE : View.VISIBLE);
                viewHolder.introView.setVisibility(TextUtils.isEmpty(video.intro) ? View.GONE : View.VISIBLE);
                // Listeners are replaced on each bind, since a recycled view may now show a
                // different video.
                viewHolder.avatarView.setOnClickListener(AvatarClickListener.create(this, video));
                convertView.setOnClickListener(VideoItemClickListener.create(this, video));
            }
            return convertView;
        }

        class ViewHolder {
            ImageView faceView;
            TextView titleView;
            TextView introView;
            TextView nameView;
            TextView authorIntroView;
            ImageView avatarView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isScrolling is true during a fling or a finger drag and false once the list is idle.
        boolean fling = scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL;
        isScrolling = fling;
    }

    /**
     * Top of the first visible child in pixels, which goes negative as the child moves off the
     * top; 0 when the grid or its first child is absent.
     */
    private int getScrollTop() {
        return (mStaggeredGridView == null || mStaggeredGridView.getChildAt(0) == null) ? 0 : mStaggeredGridView.getChildAt(0).getTop();
    }

    private void hideJoinLayout() {
        // Does nothing while the bar is already hidden or still sliding out.
        if (!joinSlideOut.isRunning() && joinVisible) {
            joinVisible = false;
            joinSlideOut.start();
        }
    }

    private void showJoinLayout() {
        if (!joinSlideIn.isRunning() && !joinVisible) {
            joinVisible = true;
            joinSlideIn.start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list gives no direction and is skipped, but the paging and title checks below
        // still run.
        if (totalItemCount != 0) {
            // When the same child is still first, direction comes from how far its top moved;
            // otherwise it comes from which way the first index moved.
            boolean firstItemChanged = firstVisibleItem == lastFirstVisibleItem;
            if (firstItemChanged) {
                int currentScrollTop = getScrollTop();
                boolean scrollHeightChanged = Math.abs(lastScrollTop - currentScrollTop) > scrollDeltaThreshold;
                if (scrollHeightChanged) {
                    // A smaller top than before means the content moved up, toward the end of the
                    // list. For example, a top going from −40 to −90 hides the join bar, and −90
                    // to −40 shows it.
                    if (lastScrollTop > currentScrollTop) {
                        // 下滑
                        hideJoinLayout();
                    } else {
                        // 上滑
                        showJoinLayout();
                    }
                }
                // Stored on each call, so the next comparison is against this frame rather than an
                // older one.
                lastScrollTop = currentScrollTop;
            } else {
                if (firstVisibleItem > lastFirstVisibleItem) {
                    // 下滑
                    hideJoinLayout();
                } else {
                    // 上滑
                    showJoinLayout();
                }
                // When the first item changes, both values are reset to the new first child, so
                // the next pixel comparison starts from it.
                lastScrollTop = getScrollTop();
                lastFirstVisibleItem = firstVisibleItem;
            }
        }
        // Paging starts once the last visible position reaches the second-to-last item. Example:
        // first 15, visible 6 and total 22 give 21 ≥ 21, so a request starts; isLoadingMore then
        // blocks repeats until onMoreVideosLoaded or onMoreVideosError resets it.
        if (!isLoadingMore && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            isLoadingMore = true;
            // page was already advanced after the previous full page, so this asks for the next
            // 10.
            addSubscription(AppComponents.getInstance().getHttpClient().getService(TopicApi.class).getTopicVideos(getIntent().getStringExtra("sn"), page, 10).observeOn(AndroidSchedulers.mainThread()).subscribe(MoreVideosLoadedAction.create(this), MoreVideosErrorAction.create(this)));
        }
        // Once the header's top has moved past headerScrollThreshold the title bar slides in, and
        // moving back under it slides the bar out. The isRunning checks stop a new animation from
        // starting over one that is still in progress.
        boolean shouldHide = Math.abs(headerView.getTop()) > headerScrollThreshold;
        if (shouldHide) {
            if (!headerCollapsed && !titleShowAnimator.isRunning()) {
                headerCollapsed = true;
                titleShowAnimator.start();
            }
        } else {
            if (headerCollapsed && !titleHideAnimator.isRunning()) {
                headerCollapsed = false;
                titleHideAnimator.start();
            }
        }
    }

    /**
     * Topic id passed by start; null if the activity was launched without the extra.
     */
    private String getSn() {
        return getIntent().getStringExtra("sn");
    }

    /**
     * Recommendations show only when there are some and the last loaded page had fewer than 10
     * videos, i.e. the end of the list. A missing video list counts as the end of the list.
     */
    final void updateRecommendVisibility() {
        // Example: with 7 videos on the latest page and a non-empty topic_detail the footer shows;
        // with exactly 10 it stays hidden, because more pages may follow.
        boolean showRecommends = segment.recommendsResult != null && CollectionUtils.isNotEmpty(segment.recommendsResult.topic_detail)
                && (segment.videoResponse == null || segment.videoResponse.videos == null || segment.videoResponse.videos.size() < 10);
        recommendView.setVisibility(showRecommends ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the three results of the first load. The only construction here passes null for
     * commentResponse, and onMoreVideosLoaded later swaps in each newer video page.
     */
    public class Segment implements Serializable {
        public Topic topic;
        public TopicApi.CommentResponse commentResponse;
        public TopicApi.VideoResponse videoResponse;
        public RecommendApi.RecommendsResult recommendsResult;

        public Segment(Topic topic, TopicApi.CommentResponse commentResponse, TopicApi.VideoResponse videoResponse, RecommendApi.RecommendsResult recommendsResult) {
            this.topic = topic;
            this.commentResponse = commentResponse;
            this.videoResponse = videoResponse;
            this.recommendsResult = recommendsResult;
        }
    }

    @OnClick({R.id.TitleBack, R.id.LayoutJoin, R.id.Join})
    public void onClick(View view) {
        // TitleBack goes to finishToHome, while the join bar and its text both start recording for
        // this topic.
        switch (view.getId()) {
            case R.id.TitleBack:
                finishToHome();
                break;
            case R.id.LayoutJoin:
            case R.id.Join:
                RecordActivity.launchWithTopic(this, getSn());
                break;
        }
    }

    /**
     * Does nothing before headerView exists; the interval and progress extras are passed along
     * with the event, and the adapter is refreshed after the header changes.
     */
    private void updateUpload(UploadEvent event) {
        if (headerView != null) {
            headerView.showUpload(event,getIntent().getFloatExtra("interval",0),getProgress());
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onUploadChanged(UploadEvent event) {
        updateUpload(event);
    }


    /**
     * Reads the progress extra, 0 when absent; onCreate uses it to decide whether to replay a
     * cached upload.
     */
    private int getProgress() {
        return getIntent().getIntExtra("progress", 0);
    }

    @Subscribe
    public void onUploadSuccess(UploadSuccessEvent event) {
        Log.d("jdoe", "UploadSuccessEvent");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; otherwise the bus would keep a reference to
        // this destroyed activity and keep delivering events to it.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Static, with the activity passed in. canJoin is topic.status == 0 and topicOffline is
     * topicStatus == 2, and the join bar shows only when canJoin is true and topicOffline false.
     */
    static void onTopicLoaded(TopicVideoActivity activity, Segment segment) {
        activity.showContentView();
        Topic topic = segment.topic;
        activity.canJoin = topic.status == 0;
        activity.topicOffline = topic.topicStatus == 2;
        activity.mLayoutJoin.setVisibility(activity.canJoin && !activity.topicOffline ? View.VISIBLE : View.GONE);
        activity.mTopTitle.setText(topic.title);
        activity.headerView.setData(topic);
        TopicApi.VideoResponse videoResponse = segment.videoResponse;
        // Videos are appended. A full first page of 10 advances page from 1 to 2 and enables
        // paging, while fewer than 10 marks the end of the list.
        if (videoResponse != null && CollectionUtils.isNotEmpty(videoResponse.videos)) {
            activity.videos.addAll(videoResponse.videos);
            activity.videoAdapter.notifyDataSetChanged();
            if (videoResponse.videos.size() >= 10) {
                activity.page++;
                activity.hasMore = true;
            } else {
                activity.hasMore = false;
            }
        } else {
            // single column for the empty placeholder
            activity.mStaggeredGridView.setColumnCountPortrait(1);
        }
        // Reads the segment field, which the zip combiner set to this same object, so the check
        // sees this first video page.
        activity.updateRecommendVisibility();
        RecommendApi.RecommendsResult recommendsResult = segment.recommendsResult;
        // The footer gets data only when there are recommended topics; otherwise it is set to
        // GONE.
        if (recommendsResult != null && !CollectionUtils.isEmpty(recommendsResult.topic_detail)) {
            activity.recommendView.setData(recommendsResult.topic_detail);
        } else {
            activity.recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the stack trace and replaces the content with the error view; nothing is retried here.
     */
    static void onTopicLoadError(TopicVideoActivity activity, Throwable throwable) {
        throwable.printStackTrace();
        activity.showErrorView();
    }

    /**
     * Appends the next page by the same rule as onTopicLoaded: 10 or more advances page and keeps
     * hasMore, and fewer ends paging. Storing the page in segment makes updateRecommendVisibility
     * judge by this latest page, so the footer appears when a short last page arrives.
     */
    static void onMoreVideosLoaded(TopicVideoActivity activity, TopicApi.VideoResponse videoResponse) {
        activity.videos.addAll(videoResponse.videos);
        activity.videoAdapter.notifyDataSetChanged();
        if (videoResponse.videos.size() >= 10) {
            activity.page++;
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }
        activity.isLoadingMore = false;
        activity.segment.videoResponse = videoResponse;
        activity.updateRecommendVisibility();
    }

    /**
     * The error is shown, and the next scroll to the end asks for the same page again.
     */
    static void onMoreVideosError(TopicVideoActivity activity, Throwable throwable) {
        activity.isLoadingMore = false;
        activity.handleError(throwable);
    }
}
