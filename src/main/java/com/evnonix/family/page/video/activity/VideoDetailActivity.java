/*
 * Shows one video's detail page. The video id comes from the "sn" extra. onCreate fetches the
 * detail and the first page of comments in parallel and renders both once both have arrived. The
 * text and image content blocks start collapsed behind a "show all" toggle. Comments load in pages
 * of 10, and each full page advances commentPage for the next pull-up. Event-bus events insert or
 * remove comments and replies in the current adapter. Scroll events start a Handler loop that
 * shrinks the video view past a scroll threshold and grows it back below it.
 */
package com.evnonix.family.page.video.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.ArticleApi.CommentResponse;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.event.ShowAllEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.article.view.CommentDetailView;
import com.evnonix.family.page.article.view.CommentDetailView.CommentItem;
import com.evnonix.family.page.article.view.CommentDetailView.ReplyItem;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.view.widget.CommonListViewFooter;
import com.evnonix.family.view.widget.CommonListViewHeader;
import com.evnonix.family.view.widget.CustomScrollView;
import com.evnonix.family.view.widget.CustomVideoView;
import com.evnonix.family.view.widget.ExpandListView;
import com.evnonix.family.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * Each field bound below is assigned by the generated binder in onCreate and cleared by its
 * unbind.
 */
@Route(route = "video/detail_bak")
public class VideoDetailActivity extends BaseActivity implements CustomScrollView.OnScrollListener,
        CustomVideoView.OnRecommendVideoListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @Bind(R.id.VideoView)
    CustomVideoView mVideoView;
    @Bind(R.id.CommonHeader)
    CommonListViewHeader mCommonHeader;
    @Bind(R.id.CommonFooter)
    CommonListViewFooter mCommonFooter;
    @Bind(R.id.ContentContainer)
    LinearLayout mContentContainer;           // 内容容器
    @Bind(R.id.ShowAll)
    TextView mShowAll;                        // 查看全部
    @Bind(R.id.ShowAllArrow)
    ImageView mShowAllArrow;                  // 查看全部箭头
    @Bind(R.id.LayoutShowAll)
    RelativeLayout mLayoutShowAll;
    @Bind(R.id.CustomScrollView)
    CustomScrollView mCustomScrollView;
    @Bind(R.id.ExpandListView)
    ExpandListView mExpandListView;         // 评论列表
    @Bind(R.id.PullToRefreshView)
    PullToRefreshView mPullToRefreshView;
    @Bind(R.id.Comment)
    TextView mComment;                    // 评论按钮
    @Bind(R.id.CommentEmpty)
    TextView mCommentEmpty;                 // 无评论提示
    @Bind(R.id.TextEmpty)
    TextView mTextEmpty;                    // 空数据文本
    @Bind(R.id.LayoutDetail)
    RelativeLayout mLayoutDetail;
    @Bind(R.id.BottomView)
    View mBottomView;

    @Bind(R.id.TopView)
    View mTopView;

    @Bind(R.id.Divider)
    View mDivider;


    /**
     * Size limits for the video view's shrink animation, computed from the screen in onCreate.
     */
    private int maxVideoHeight;
    private int minVideoHeight;
    private int maxVideoWidth;
    private int minVideoWidth;

    /**
     * Written by the zip function in onCreate and read by showVideoDetail once both requests have
     * succeeded.
     */
    VideoDetail videoDetail;

    /**
     * Comment list state: showCommentResponse renders it, and onCommentListener inserts new
     * top-level comments at its head.
     */
    CommentResponse commentResponse;

    /**
     * Threshold is 150 px of scroll. videoExpanded remembers which side of it the last event was
     * on, so a ticker is posted only when the side changes and repeated events on the same side
     * don't start more loops.
     */
    @Override
    public void onScroll(int scrollY, boolean isLowVersion) {
        if (scrollY < 150) {
            scrolledPastThreshold = false;
            if (videoExpanded) {
                videoExpanded = false;
                animationHandler.post(frameTicker);
            }
        } else {
            scrolledPastThreshold = true;
            if (!videoExpanded) {
                videoExpanded = true;
                animationHandler.post(frameTicker);
            }
        }
    }

    private boolean videoExpanded = true;
    private boolean scrolledPastThreshold;
    /**
     * Created on the thread that builds the activity, so every animation step runs on the main
     * thread and may touch views directly.
     */
    private Handler animationHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each step moves height by 40 px and width by 53 px and clamps at the limits; e.g. a
            // 1080 px wide screen at density 3 gives height 810 to 540 and width 1080 to 720, both
            // reached after 7 steps (810−7·40=530→540, 1080−7·53=709→720).
            if (scrolledPastThreshold) {
                videoLayoutParams.height -= 40;
                if (videoLayoutParams.height < minVideoHeight) {
                    animationHandler.removeCallbacks(frameTicker);
                    videoLayoutParams.height = minVideoHeight;
                }

                videoWidth -= 53;
                videoWidth = videoWidth < minVideoWidth ? minVideoWidth : videoWidth;

            } else {

                videoLayoutParams.height += 40;
                if (videoLayoutParams.height > maxVideoHeight) {
                    animationHandler.removeCallbacks(frameTicker);
                    videoLayoutParams.height = maxVideoHeight;
                }
                videoWidth += 53;
                videoWidth = videoWidth > maxVideoWidth ? maxVideoWidth : videoWidth;
            }

            // The params width stays at full screen width, while the stepped videoWidth goes to
            // the view's own two-argument setLayoutParams.
            videoLayoutParams.width = DeviceInfo.screenWidth;
            // videoLayoutParams is the view's own params object taken in onCreate, so the height
            // change above applies to it directly.
            mVideoView.setLayoutParams(videoLayoutParams);
            mVideoView.setLayoutParams(videoWidth, videoLayoutParams.height);

            // About 25 steps per second; onDestroy removes these pending posts.
            animationHandler.postDelayed(frameTicker, 40);
        }
    };
    /**
     * Turns each post into an empty message so the step logic runs in handleMessage.
     */
    Runnable frameTicker = new Runnable() {
        public final void run() {
            animationHandler.sendEmptyMessage(0);
        }
    };
    int videoWidth;
    RelativeLayout.LayoutParams videoLayoutParams;
    /**
     * Read by unsubscribeAll: false makes the next call collapse the content, true makes it expand
     * all.
     */
    private boolean showingAllContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_video_detail_1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setPageName("视频详情页");
        // Fields are bound here, after setContentView, because the binder's lookups require every
        // id to be present in the layout.
        ButterKnife.bind(this);


        bus = AppComponents.getInstance().getBus();
        bus.register(this);

        showContentView();

        ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        // zip waits for both the detail and the comment page (page 1, size 10) and stores them in
        // fields; its String result is ignored. observeOn delivers to the main thread, so
        // showVideoDetail runs in a later main-thread step than onCreate itself and the size
        // fields below are already set. Failure of either request goes to showLoadError.
        addSubscription(Observable.zip(api.getVideoDetail(matchParentParams()),
                api.getComments(matchParentParams(), 1, 10),
                new Func2<VideoDetail, CommentResponse, String>() {
                    @Override
                    public String call(VideoDetail data, CommentResponse response) {
                        videoDetail = data;
                        commentResponse = response;
                        return new String();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showVideoDetail(), throwable -> showLoadError(throwable)));


        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mCustomScrollView.setOnScrollListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        // 需要时直接打开评论页
        if (getIntent().getBooleanExtra("showCommentDialog", false)) {
            CommentActivity.startComment(this, matchParentParams());
        }

        mComment.setText(RemoteConfigManager.getInstance().getCommentDefault());


        maxVideoWidth = DeviceInfo.screenWidth;
        videoWidth = maxVideoWidth;
        // E.g. width 1080 gives max height 810 (4:3). The minimum width leaves 60 dp on each side
        // and the minimum height is 180 dp.
        maxVideoHeight = DeviceInfo.screenWidth * 3 / 4;
        minVideoWidth = DeviceInfo.screenWidth - (int) (DeviceInfo.screenDensity * 60 * 2);
        minVideoHeight = (int) (DeviceInfo.screenDensity * 180);

        videoLayoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        mTopView.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the "sn" extra, used as the video id in every request, log event and comment screen.
     */
    private String matchParentParams() {
        return getIntent().getStringExtra("sn");
    }


    /**
     * Toggles the content children. When showingAllContent is false, only child 0 stays visible,
     * at most 5 lines if it is text. When it is true, every child is shown with up to 100 lines.
     * The flag then flips. showVideoDetail calls this once after building the views, which
     * collapses the content and leaves the flag true, so the first click expands.
     */
    final void unsubscribeAll() {
        int count = mContentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContentContainer.getChildAt(i);
            if (showingAllContent) {
                if (view instanceof TextView) {
                    ((TextView) view).setMaxLines(100);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                // Child 0 may be an ImageView when the first content block has no text; then only
                // the visibility applies.
                if (i == 0) {
                    view.setVisibility(View.VISIBLE);
                    if (view instanceof TextView) {
                        ((TextView) view).setMaxLines(5);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        if (showingAllContent) {
            showingAllContent = false;
        } else {
            showingAllContent = true;
        }
    }


    @Subscribe
    public void onShowAll(ShowAllEvent event) {
    }

    /**
     * Only a full page of 10 moves commentPage on and enables pull-up loading; e.g. 10 comments
     * give page 2 with loading enabled, 7 keep page 1 with loading disabled.
     */
    private void showCommentResponse(CommentResponse response) {
        if (response != null && CollectionUtils.isNotEmpty(response.comments)) {
            showComments(response.comments);
            if (response.comments.size() >= 10) {
                commentPage++;
            }
            mPullToRefreshView.setPullLoadEnable(response.comments.size() >= 10);
        } else {
            if (response != null) {
                // An empty list is swapped in so showComments still builds an adapter, which the
                // bus handlers need. With a null response no adapter is created and those handlers
                // return early.
                if (response.comments == null) {
                    response.comments = new ArrayList<>();
                }
                showComments(response.comments);
            }
            mCommentEmpty.setVisibility(View.VISIBLE);
            mExpandListView.setVisibility(View.GONE);
            mPullToRefreshView.setPullLoadVisible(false);
        }
    }


    CommentAdapter commentAdapter;

    /**
     * Replaces the whole adapter on every call, so earlier items and appended pages are dropped.
     */
    private void showComments(List<Comment> comments) {
        commentAdapter = new CommentAdapter(this);

        List<CommentItem> commentItems = new ArrayList<>();
        for (Comment comment : comments) {
            commentItems.add(CommentDetailView.CommentItem.itemFromComment(comment));
        }
        commentAdapter.setItems(commentItems);
        mExpandListView.setAdapter(commentAdapter);

        if (CollectionUtils.isNotEmpty(comments)) {
            mExpandListView.setVisibility(View.VISIBLE);
            mCommentEmpty.setVisibility(View.GONE);
        } else {
            mExpandListView.setVisibility(View.GONE);
            mCommentEmpty.setVisibility(View.VISIBLE);
            // 没数据时，隐藏下拉控件
            mPullToRefreshView.setPullLoadVisible(false);
        }

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page in commentPage, which holds the next unread page because it was only
        // advanced after a full page.
        String sn = matchParentParams();
        addSubscription(AppComponents.getInstance().getHttpClient()
                .getService(ArticleApi.class).getComments(sn, commentPage, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> appendComments(response), throwable -> {
                    handleError(throwable);
                    // Ends the footer spinner on error too; on success appendComments does it.
                    mPullToRefreshView.onFooterRefreshComplete();
                }));
    }


    int commentPage = 1;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    public void onRecommendVideoClick(String codeId) {

    }

    /**
     * mAdd inserts a new top-level comment at the top. Otherwise the event carries a reply, and
     * mCommentId is the id of a comment or of one of its replies. commentResponse is non-null
     * here, because an adapter only exists after showComments ran with a non-null response.
     */
    @Subscribe
    public void onCommentListener(CommentCompleteEvent event) {
        if (commentAdapter == null) {
            return;
        }

        if (event.mAdd) {
            commentResponse.comments.add(0, event.mComment);
            commentAdapter.addItem(0, CommentItem.itemFromComment(event.mComment));
        } else {
            for (int i = 0; i < commentAdapter.getCount(); i++) {
                CommentItem commentItem = (CommentItem) commentAdapter.getItem(i);
                // 是一条评论时
                if (commentItem.comment.commentId.equals(event.mCommentId)) {
                    // The reply goes into the model list right after the replies already shown;
                    // e.g. 3 shown and 5 in replyList puts it at index 3. The visible ReplyItem
                    // goes to the end of the adapter list.
                    commentItem.comment.replyList.add(Math.min(commentItem.replyAdapter.replies.size(), commentItem.comment.replyList.size()), event.mReply);
                    commentItem.replyAdapter.replies.add(CommentDetailView.ReplyItem.itemFromReply(event.mReply));
                } else if (commentItem.replyAdapter.replies != null) {
                    boolean isBreak = false;
                    for (ReplyItem replyItem : commentItem.replyAdapter.replies) {
                        if (replyItem.reply.id.equals(event.mCommentId)) {
                            commentItem.comment.replyList.add(Math.min(commentItem.replyAdapter.replies.size(), commentItem.comment.replyList.size()), event.mReply);
                            commentItem.replyAdapter.replies.add(CommentDetailView.ReplyItem.itemFromReply(event.mReply));
                            isBreak = true;
                            break;
                        }
                    }
                    // Stops scanning comments once a matching reply has been handled.
                    if (isBreak) break;
                }
            }
        }
        commentAdapter.notifyDataSetChanged();
        mExpandListView.setVisibility(View.VISIBLE);
        mCommentEmpty.setVisibility(View.GONE);
        Log.e("kpr", "count:" + commentAdapter.getCount());
    }


    @Subscribe
    public void onCommentDelete(CommentDeleteEvent event) {
        Log.e("nora", "get delete event! " + toString());
        if (commentAdapter == null) {
            return;
        }
        boolean isBreak;
        // Stops at the first comment or reply whose id matches; a reply match also ends the outer
        // loop.
        for (int i = 0; i < commentAdapter.getCount(); i++) {
            CommentItem commentItem = (CommentItem) commentAdapter.getItem(i);
            // 是一条评论时
            if (commentItem.comment.commentId.equals(event.id)) {
                commentAdapter.removeItem(commentItem);
                break;
            } else if (commentItem.replyAdapter.replies != null) {
                isBreak = false;
                for (Iterator<ReplyItem> iterator = commentItem.replyAdapter.replies.iterator(); iterator.hasNext(); ) {
                    ReplyItem reply = iterator.next();
                    if (reply.reply.id.equals(event.id)) {
                        // Removing through the list rather than the iterator is followed at once
                        // by break, so the iterator is never advanced after the list changed.
                        commentItem.replyAdapter.replies.remove(reply);
                        isBreak = true;
                        break;
                    }
                }
                if (isBreak) break;
            }
        }

        // Only the empty hint is restored here; pull-up loading keeps its last state.
        if (commentAdapter.getCount() == 0) {
            mCommentEmpty.setVisibility(View.VISIBLE);
            mExpandListView.setVisibility(View.GONE);
        }
        Log.e("nora", "update list!");
        commentAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.LayoutShowAll, R.id.ShowAll, R.id.ShowAllArrow, R.id.Comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LayoutShowAll:
            case R.id.ShowAll:
            case R.id.ShowAllArrow:
                // The three show-all ids share one action. Clicking logs the video id and hides
                // the show-all row, then rotates the arrow over 500 ms by the current flag and
                // toggles the content.
                EventLog.log(createEvent("点击查看全部").addParam("视频ID", matchParentParams()));
                mLayoutShowAll.setVisibility(View.GONE);
                ObjectAnimator animator;
                if (showingAllContent) {
                    animator = ObjectAnimator.ofFloat(mShowAllArrow, "rotation", 0f, 180f);
                } else {
                    animator = ObjectAnimator.ofFloat(mShowAllArrow, "rotation", 180f, 0f);
                }
                animator.setDuration(500);
                animator.start();
                unsubscribeAll();
                break;
            case R.id.Comment:
                // Opens the comment screen for this video; new comments or replies come back
                // through CommentCompleteEvent.
                CommentActivity.startComment(this, matchParentParams());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending ticker and message ends the resize loop, so it cannot touch views
        // after destroy.
        animationHandler.removeCallbacksAndMessages(null);
        bus.unregister(this);
        super.onDestroy();
    }

    private void showVideoDetail() {
        Log.d("samwilson", "showLoadedView");
        VideoDetail detail = videoDetail;
        Log.d("samwilson", "handleSuccess");
        mCommonHeader.setData(detail, true);
        // The "position" extra defaults to 0 and is passed to the video view with its display
        // flags.
        mVideoView.setData(detail, getIntent().getIntExtra("position", 0), true, false, true, true);
        mCommonFooter.setData(detail, false);
        // An error detail shows only the empty text, hides the detail and footer, and disables
        // pull-up loading; the content and comments below are still built.
        if (detail.hasError()) {
            mTextEmpty.setVisibility(View.VISIBLE);
            mLayoutDetail.setVisibility(View.GONE);
            mCommonFooter.setVisibility(View.GONE);
            mPullToRefreshView.setPullLoadVisible(false);
        } else {
            mTextEmpty.setVisibility(View.GONE);
            mLayoutDetail.setVisibility(View.VISIBLE);
            mCommonFooter.setVisibility(View.VISIBLE);
        }
        if (CollectionUtils.isNotEmpty(detail.content)) {
            mContentContainer.setVisibility(View.VISIBLE);
            // 内容较多时显示“查看全部”
            if (detail.content.size() <= 1) {
                Content content = detail.content.get(0);
                if (!TextUtils.isEmpty(content.text)) {
                    if (content.text.length() >= 100) {
                        mLayoutShowAll.setVisibility(View.VISIBLE);
                    }
                    if (CollectionUtils.isNotEmpty(content.images) && content.images.size() > 0) {
                        mLayoutShowAll.setVisibility(View.VISIBLE);
                    }
                } else if (!CollectionUtils.isNotEmpty(content.images) || content.images.size() <= 1) {
                    mLayoutShowAll.setVisibility(View.GONE);
                } else {
                    mLayoutShowAll.setVisibility(View.VISIBLE);
                }
            } else {
                mLayoutShowAll.setVisibility(View.VISIBLE);
            }
            List<Content> contents = detail.content;
            // One TextView per non-empty text and one ImageView per image, added in block order;
            // only the first block's text starts capped at 5 lines.
            for (int i = 0; i < contents.size(); i++) {
                Content content = contents.get(i);
                if (!TextUtils.isEmpty(content.text)) {
                    TextView textView = new TextView(this);
                    textView.setText(content.text);
                    if (i == 0) {
                        textView.setMaxLines(5);
                    }
                    textView.setTextColor(getResources().getColor(R.color.b));
                    textView.setTextSize(14.0F);
                    textView.setLineSpacing(getResources().getDimension(R.dimen.text_line_space_extra_large), 1.0F);
                    textView.setPadding(0, (int) (DeviceInfo.screenDensity * 10.0F), 0, 0);
                    mContentContainer.addView(textView);
                }
                if (CollectionUtils.isNotEmpty(content.images)) {
                    for (int j = 0; j < content.images.size(); j++) {
                        Image image = content.images.get(j);
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and both are
                        // replaced just below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        // 按图片宽高比计算高度
                        params.height = (DeviceInfo.screenWidth - (int) (DeviceInfo.screenDensity * 30.0F))
                                * image.height / image.width;
                        // Images span the screen minus 30 dp and keep their aspect ratio; e.g.
                        // 1080 px at density 3 gives width 990, and an 800×600 image gets height
                        // 990·600/800 = 742 (integer division).
                        params.width = DeviceInfo.screenWidth - (int) (DeviceInfo.screenDensity * 30.0F);
                        params.topMargin = (int) (DeviceInfo.screenDensity * 10.0F);
                        imageView.setLayoutParams(params);
                        Log.d("samwilson",
                                "layoutParams.height=" + params.height + " layoutParams.width=" + params.width);
                        // Picasso decodes at full screen width and the computed height and scales
                        // the result to fit, showing the default large background until the image
                        // loads.
                        Picasso.with(this).load(image.url).resize(DeviceInfo.screenWidth, params.height)
                                .placeholder(R.drawable.bg_item_default_large).centerInside().into(imageView);
                        mContentContainer.addView(imageView);
                    }
                }
            }
            // Collapses the freshly built content to its first child; see the flag rules above.
            unsubscribeAll();
        } else {
            mContentContainer.setVisibility(View.GONE);
            mLayoutShowAll.setVisibility(View.GONE);
        }
        // Comments render last, and showContentView runs after everything is filled in.
        showCommentResponse(commentResponse);
        showContentView();
    }

    private void showLoadError(Throwable throwable) {
        Log.d("samwilson", "showErrorView");
        handleError(throwable);
        showErrorView();
    }

    /**
     * Keeps the existing adapter and appends the page. It uses the same full-page rule as
     * showCommentResponse and always ends the footer refresh.
     */
    private void appendComments(CommentResponse response) {
        ArrayList<CommentItem> items = new ArrayList<>();
        for (Comment comment : response.comments) {
            items.add(CommentItem.itemFromComment(comment));
        }
        commentAdapter.addItems(items);
        if (response.comments.size() >= 10) {
            commentPage++;
        }
        mPullToRefreshView.setPullLoadEnable(response.comments.size() >= 10);
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private final class CommentAdapter extends PageListAdapter<CommentItem> {

        public CommentAdapter(Context context) {
            super(context, R.layout.listitem_comment);
        }


        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            if (convertView == null) {
                convertView = new CommentDetailView(VideoDetailActivity.this);
                holder = new CommentViewHolder();
                holder.commentView = (CommentDetailView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            holder.commentView.setData((CommentItem) getItem(position), position != getCount() - 1, this,
                    matchParentParams());
            return convertView;
        }

        final class CommentViewHolder {
            CommentDetailView commentView;
        }
    }

    public interface ILaunch {
        void launch(BaseActivity activity, String url);
    }
}
