/*
 * Shows one video, identified by the "sn" intent extra, above a paged list of its detail, hot
 * comments, latest comments and related recommendations. VideoDetailModel fetches pages in a fixed
 * order: detail, one hot-comment page, latest-comment pages, then one recommendation page. As it
 * goes, parsePage records where each section row sits in the activity's shared index fields.
 * MyViewPageListAdapter reads those same fields to choose a row type and view per position. A
 * spacer row at position 0 lies under the PlayerView, and scroll callbacks resize the player from
 * that spacer's position. Comment events from the bus edit the loaded rows in place and shift the
 * indices to match.
 */
package com.evnonix.family.page.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.ArticleApi.CommentResponse;
import com.evnonix.family.api.RecommendApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.article.view.CommentDetailView;
import com.evnonix.family.page.article.view.CommentDetailView.CommentItem;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.view.widget.CommonListViewHeader;
import com.evnonix.family.view.widget.FragmentEmptyItem;
import com.evnonix.family.view.widget.HotCommentView;
import com.evnonix.family.view.widget.PlayerView;
import com.evnonix.family.view.widget.RefreshListView;
import com.evnonix.family.view.widget.VideoDetailView;
import com.evnonix.family.view.widget.VideoRecommendView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/***
 * 打开方式：
 * <p/>
 * MyVideoDetailActivity.launch(BaseActivity, sn);
 * <p/>
 * sn: 唯一标识
 */
@Route(route = "video/detail")
public class MyVideoDetailActivity extends BaseListViewActivity implements AbsListView.OnScrollListener {

    /**
     * Always opens the detail without the comment composer and passes the sn straight through as
     * the identifier.
     */
    public static void launch(BaseActivity activity, String sn) {
        Log.e("lius", "launch video detail activity ! sn: " + sn);
        startDetail(activity, sn, false);
    }

    /**
     * Position is always sent as 0, and parsePage later forwards it to the player. When comment is
     * true, onCreate opens CommentActivity at once and the player gets false as its third setData
     * argument.
     */
    public static void startDetail(Context context, String sn, boolean comment) {
        Intent intent = new Intent(context, MyVideoDetailActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("position", 0);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    /*************Component Start***********************/

    @Bind(R.id.list)
    RefreshListView mList;

    @Bind(R.id.contentContainer)
    FrameLayout mContentContainer;

    @Bind(R.id.VideoView)
    PlayerView mVideoView;

    @Bind(R.id.TextViewComment)
    TextView mTextViewComment;

    /*************Component End***********************/

    /*************Business Start***********************/

    final String getSn() {
        // Read from the intent on every call, so it is null when the extra was never set. Every
        // request and comment launch on this page uses it.
        return getIntent().getStringExtra("sn");
    }

    /*************Business End***********************/

    /*************Layout Start***********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_video_detail);
        // Must come after setContentView: bind looks up list, contentContainer, VideoView and
        // TextViewComment in the inflated layout and fails if any is missing.
        ButterKnife.bind(this);
        setSupportActionBar(null);
        setPageName("视频详情页");

        getStateLayout().setEmptyText("暂无评论");
        // Only load-more is enabled, so pages accumulate in a single pass starting from page 1.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);

        // Registering enables the two @Subscribe handlers below. onDestroy undoes it.
        AppComponents.getInstance().getBus().register(this);
        // The player starts as a square of screen width until a scroll callback recomputes its
        // height in refreshLayout.
        setVideoHeight(DeviceInfo.screenWidth);
        mList.setOnScrollListener(this);

        mTextViewComment.setOnClickListener(v -> CommentActivity.startComment(this, getSn()));
        // The floating comment entry starts hidden. refreshLayout shows it once the comment title
        // row scrolls near the top.
        mTextViewComment.setVisibility(View.GONE);

        // When opened with the comment flag, the composer is launched over this page immediately.
        if (getIntent().getBooleanExtra("comment", false)) {
            CommentActivity.startComment(this, getSn());
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so comment events stop reaching this instance before
        // teardown.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Requires the player's parent to be a RelativeLayout, since the params are cast to that type.
     * Only the height is changed.
     */
    private void setVideoHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView
            .getLayoutParams();
        layoutParams.height = height;
        mVideoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The base activity calls this factory. refreshLayout casts the list adapter back to
     * MyViewPageListAdapter, and the bus handlers cast the model to VideoDetailModel, so both
     * factories must keep returning these types.
     */
    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(this);
    }

    /**
     * Maps page numbers to requests: 1 is the video detail, 2 is hot-comment page 1, and 3 onward
     * is latest-comment page pageIndex - 2. Once inRecommendMode is set, a single recommendations
     * request follows. All sections share one flat item list.
     */
    private final class VideoDetailModel extends PageRequestModel<Comment> {

        /**
         * hasMorePages sets this when the detail failed or the latest comments are exhausted. From
         * then on every request is the recommendations call.
         */
        boolean inRecommendMode = false;

        /**
         * Example: pageIndex 4 outside recommend mode asks for latest-comment page 2 with the
         * given pageSize. In recommend mode the index is ignored and recommendation page 1 is
         * always requested.
         */
        @Override
        protected final Observable createPageObservable(int pageIndex, int pageSize) {
            return inRecommendMode ? AppComponents.getInstance().getHttpClient().getService(
                RecommendApi.class).getRecommends(1, getSn()) : pageIndex == 1 ? AppComponents
                .getInstance().getHttpClient().getService(ArticleApi.class).getVideoDetail(getSn())
                : pageIndex == 2 ? AppComponents.getInstance().getHttpClient()
                    .getService(ArticleApi.class).getHotComments(getSn(), pageIndex - 1, pageSize) :
                    AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getComments
                        (getSn(), pageIndex - 2, pageSize);
        }

        /**
         * Answers true until recommend mode is reached, so paging continues. It switches modes,
         * still answering true, after a failed detail or after a latest-comment page whose
         * has_more is 0, and answers false only once in recommend mode.
         */
        @Override
        protected final boolean hasMorePages(Object response, List items) {
            // 判断recommend
            if (inRecommendMode) {
                // 标记所有recommend只走一次
                return false;
            }
            // videoDetail is assigned by parsePage on page 1. A failed detail skips every comment
            // page, so the very next request is the recommendation call.
            if (!inRecommendMode && videoDetail.hasError()) {
                inRecommendMode = true;
                return true;
            } else if (!inRecommendMode && getPageIndex() > 2 && ((CommentResponse) response)
                .page.has_more == 0) {
                inRecommendMode = true;
                return true;
            }
            return true;
        }

        /**
         * Turns a response into rows and updates the section indices. A row's kind lives in
         * Comment.tag: "first" for the spacer, a VideoDetail, Integer 0 or 1 for the hot or latest
         * title, "empty" for a placeholder, or a recommendation list; server comments are added as
         * they come.
         */
        @Override
        protected final List<Comment> parsePage(Object response) {
            List<Comment> list = new ArrayList<>();
            if (getPageIndex() == 1) {
                // Stored on the activity because hasMorePages and both bus handlers read it.
                videoDetail = (VideoDetail) response;

                // The third setData argument is false when the page was opened for commenting and
                // true otherwise. The remaining arguments are fixed.
                if (getIntent().getBooleanExtra("comment", false)) {
                    mVideoView.setData(videoDetail, getIntent().getIntExtra
                        ("position", 0), false, false, 1);
                } else {
                    mVideoView.setData(videoDetail, getIntent().getIntExtra
                        ("position", 0), true, false, 1);
                }
                // The spacer always takes position 0, matching type 0 in getItemViewType. The
                // detail row at position 1 is added only when the detail has no error, so
                // videoDetailIndex stays -1 after a failure.
                Comment comment = new Comment();
                comment.tag = "first";
                list.add(comment);
                if (!videoDetail.hasError()) {
                    comment = new Comment();
                    comment.tag = response;
                    list.add(comment);
                    videoDetailIndex = 1;
                }

                canLoadMore = true;

            } else if (inRecommendMode) {

                // 相关推荐
                recommendIndex = getItems().size();
                // This single row is appended at the end, so its position equals the current item
                // count; e.g. 9 loaded rows put recommendations at position 9.
                Comment comment = new Comment();
                comment.tag = ((RecommendApi.RecommendsResult) response).video_detail;
                list.add(comment);

                canLoadMore = false;

            } else if (getPageIndex() == 2) {
                // 热门评论 显示第一页
                if (((CommentResponse) response).comments.size() > 0) {
                    // The hot section is a title row tagged 0 plus the comments.
                    // latestCommentIndex assumes rows 0 and 1 already exist. With 3 hot comments
                    // this list has 4 rows at positions 2 to 5, so the latest title will land at 4
                    // + 2 = 6.
                    Comment comment = new Comment();
                    comment.tag = 0;
                    list.add(comment);
                    list.addAll(((CommentResponse) response).comments);

                    hotCommentIndex = 2;
                    latestCommentIndex = list.size() + 2;

                    canLoadMore = true;

                } else {
                    // With no hot comments there is no hot title, and the latest title takes
                    // position 2, right after the detail.
                    hotCommentIndex = -1;
                    latestCommentIndex = 2;

                    canLoadMore = true;
                }

            } else if (getPageIndex() == 3) {
                // 最新评论 第一页
                if (((CommentResponse) response).comments.size() == 0) {

                    // 如果为空，插入标题
                    Comment comment = new Comment();
                    // An empty first latest page gives a title tagged 1 followed by an "empty"
                    // placeholder. The comment handlers later swap that placeholder for the first
                    // posted comment.
                    comment.tag = 1;
                    list.add(comment);

                    // Keeping canLoadMore set lets onModelDidLoadPage request the next page
                    // straight away.
                    canLoadMore = true;

                    // 插入空白条目
                    comment = new Comment();
                    comment.tag = "empty";
                    list.add(comment);

                } else {
                    canLoadMore = false;

                    Comment comment = new Comment();
                    comment.tag = 1;
                    list.add(comment);
                    list.addAll(((CommentResponse) response).comments);
                }

            } else {
                // Later latest-comment pages add plain comments with no title row.
                canLoadMore = false;
                list = ((CommentResponse) response).comments;
            }
            return list;
        }

    }

    @Override
    protected final Model createModel() {
        return new VideoDetailModel();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both scroll callbacks call refreshLayout, so the player height follows every scroll
        // step.
        refreshLayout();
    }

    /**
     * Auto-advances paging: when canLoadMore is set and the base reports the loaded page as empty,
     * the next page is requested immediately.
     */
    @Override
    public void onModelDidLoadPage(int pageIndex, List items, boolean isEmpty) {
        super.onModelDidLoadPage(pageIndex, items, isEmpty);
        if (canLoadMore) {
            if (isEmpty) {
                ((VideoDetailModel) getModel()).loadNextPage();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
        refreshLayout();
    }

    /**
     * Derives the player height from the spacer row: its top, or screenWidth when the spacer is
     * not visible, plus its height, floored at 160dp. E.g. a 1080px spacer scrolled to top -400
     * gives 680px. At top -1000 it gives 80px, which is raised to the 160dp floor.
     */
    private void refreshLayout() {
        int position = DeviceInfo.screenWidth;
        int top = ((MyViewPageListAdapter) getListAdapter()).firstView.getVisibility() == View.VISIBLE ? ((MyViewPageListAdapter) getListAdapter()).firstView
            .getTop() : position;

        int height = top + ((MyViewPageListAdapter) getListAdapter()).firstView.getHeight();
        if (height < AppUtil.dpToPx(this, 160.0F)) {
            height = AppUtil.dpToPx(this, 160.0F);
        }
        setVideoHeight(height);
        // inputView is the first comment title view the adapter produced. While its top is within
        // 160dp of the list top the floating comment entry shows, and otherwise it hides. Until
        // such a row is built, visibility is left unchanged.
        if (((MyViewPageListAdapter) getListAdapter()).inputView != null) {
            if (((MyViewPageListAdapter) getListAdapter()).inputView.getTop() < AppUtil.dpToPx(this, 160.0F)) {
                mTextViewComment.setVisibility(View.VISIBLE);
            } else {
                mTextViewComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions in the model's item list where each section row sits, with -1 meaning the row is
     * absent. parsePage sets them, getItemViewType matches positions against them, and the comment
     * handlers shift them as rows are inserted or removed.
     */
    public int hotCommentIndex = -1;
    public int latestCommentIndex = -1;
    public int recommendIndex = -1;
    public int videoDetailIndex = -1;
    public VideoDetail videoDetail;
    /**
     * Set by parsePage for each page and read in onModelDidLoadPage to decide whether to fetch the
     * next page at once.
     */
    public Boolean canLoadMore = true;

    // 发表评论或回复之后更新列表
    @Subscribe
    public void onCommentListener(CommentCompleteEvent event) {
        Log.e("lius", "null get onCommentListener");
        // Only events for the video shown here are handled. The comment count changes even when no
        // row ends up inserted.
        if (event.sn.equals(videoDetail.sn)) {
            videoDetail.commentCount += 1;
            ArrayList<Comment> items = ((VideoDetailModel) getModel()).getItems();
            if (event.mAdd) {
                // 取得最新评论对应的index，然后检查这一条是否为空，为空的话，则干掉这一条，再把新的评论加进去
                int latestIndex = latestCommentIndex + 1;
                // 最新评论标题尚未加载时不插入
                if (latestCommentIndex >= 0 && latestIndex <= items.size()) {
                    // 删除空白条目
                    if (latestIndex < items.size() && items.get(latestIndex).tag != null
                        && items.get(latestIndex).tag.toString().equals("empty")) {
                        // Removing the placeholder moves the recommendation row up one, and the
                        // insertion below moves it back. E.g. title 6, placeholder 7,
                        // recommendations 8: removal gives 7, and inserting the new comment at 7
                        // returns it to 8.
                        items.remove(latestIndex);
                        recommendIndex--;
                    }
                    Log.e("lius", "event name: " + event.mComment.user.name);
                    // A new comment always goes directly under the latest title, ahead of older
                    // ones.
                    items.add(latestIndex, event.mComment);
                    if (recommendIndex >= 0) {
                        recommendIndex++;
                    }
                }
            } else {
                // 回复走这里
                for (int i = 0; i < items.size(); i++) {
                    // Each row is offered the reply in order, and the first row whose checkReplay
                    // returns true ends the search.
                    if (items.get(i).checkReplay(event)) {
                        break;
                    }
                }
            }
            // Rows are edited in place on the model's own list, so the adapter only needs a
            // refresh.
            getListAdapter().notifyDataSetChanged();
        }
    }

    // 删除评论
    @Subscribe
    public void onCommentDelete(CommentDeleteEvent event) {
        Log.e("lius", "null get onCommentDelete");
        if (event.sn.equals(videoDetail.sn)) {
            videoDetail.commentCount -= 1;
            ArrayList<Comment> items = ((VideoDetailModel) getModel()).getItems();
            // Only rows with a commentId are real comments. The first id match is removed.
            // Otherwise the first row whose checkRemoveReplay returns true takes the deletion as a
            // reply removal.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).commentId != null) {
                    if (items.get(i).commentId.equals(event.id)) {
                        items.remove(i);
                        // Each row after the removed one moves up, so recommendIndex drops by one.
                        // The latest title moves too when the removed row was a hot comment above
                        // it.
                        recommendIndex -= 1;
                        if (i < latestCommentIndex) {
                            latestCommentIndex -= 1;
                        }

                        // If the removed row was the first under the latest title and that slot is
                        // now past the end or holds a tagged row, the section is empty again, so a
                        // placeholder is restored. E.g. title 6, sole comment 7, recommendations
                        // 8: after removal row 7 is the recommendation, the placeholder goes to 7
                        // and recommendIndex returns to 8.
                        if ((latestCommentIndex + 1 == i) && (i >= items.size()
                            || items.get(i) == null || items.get(i).tag != null)) {
                            Comment comment = new Comment();
                            comment.tag = "empty";
                            items.add(i, comment);
                            recommendIndex += 1;
                        }
                        break;
                    } else if (items.get(i).checkRemoveReplay(event)) {
                        break;
                    }
                }
            }
            getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the model's rows. The spacer, detail and recommendation views are single
     * instances created here and returned for their rows on every call.
     */
    public class MyViewPageListAdapter extends PageListAdapter<Comment> {
        FragmentEmptyItem firstView;
        VideoDetailView mVideoDetailView;
        HotCommentView mHotCommentView;
        VideoRecommendView mVideoRecommendView;
        /**
         * The first title row view, kept so refreshLayout can check its position.
         */
        View inputView;

        public MyViewPageListAdapter(Context cxt) {
            super(cxt);
            int screenWidth = DeviceInfo.screenWidth;
            firstView = new FragmentEmptyItem(cxt, screenWidth);
            mVideoDetailView = new VideoDetailView(cxt);
            getSn();
            mHotCommentView = new HotCommentView(cxt);
            mVideoRecommendView = new VideoRecommendView(cxt);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Object item = getItem(position);
            // The row type comes from the position via getItemViewType. The item's tag only
            // separates hot from latest titles and marks the empty placeholder.
            if (getItemViewType(position) == 0) {
                view = firstView;
            } else {
                Comment comment = (item instanceof Comment) ? (Comment) item : null;
                if (item instanceof CommentItem) {
                    comment = ((CommentItem) item).comment;
                }
                // 头部
                if (getItemViewType(position) == 1) {
                    // A failed detail row gets a new CommonListViewHeader on each call instead of
                    // the shared detail view.
                    if (((VideoDetail) comment.tag).hasError()) {
                        CommonListViewHeader header = new CommonListViewHeader(MyVideoDetailActivity.this);
                        header.setData(((VideoDetail) comment.tag), true);
                        view = header;
                    } else {
                        mVideoDetailView.setData(((VideoDetail) comment.tag));
                        view = mVideoDetailView;
                    }
                } else if (getItemViewType(position) == 2) {
                    // Title rows reuse convertView when the list supplies one. The first view
                    // returned here becomes inputView.
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.view_hot_comment, null);
                    }
                    if (inputView == null) {
                        view = convertView;
                        inputView = view;
                    } else {
                        view = convertView;
                    }
                    // 添加热门见加载评论按钮
                    if (((int) comment.tag) == 0) {
                        setViewText(view, R.id.TextViewTitle, "热门评论");
                        get(view, R.id.TextViewComment).setVisibility(View.VISIBLE);
                        get(view, R.id.TextViewComment).setOnClickListener(this::onHotCommentClick);
                    } else {
                        setViewText(view, R.id.TextViewTitle, "最新评论");

                        // 如果已经有热门的，则不显示按钮
                        if (hotCommentIndex > 0) {
                            get(view, R.id.TextViewComment).setVisibility(View.GONE);
                            get(view, R.id.ViewSplit).setVisibility(View.GONE);
                        } else {
                            get(view, R.id.TextViewComment).setVisibility(View.VISIBLE);
                            get(view, R.id.ViewSplit).setVisibility(View.VISIBLE);
                            get(view, R.id.TextViewComment).setOnClickListener
                                (this::onLatestCommentClick);
                            // 下一个评论，如果为空评论，则去掉分隔符
                            Comment next = (Comment) getItem(position + 1);
                            // When the row after the latest title is the "empty" placeholder,
                            // LayoutHotComment is hidden.
                            if (next.tag != null && next.tag.toString().equals("empty")) {
                                get(view, R.id.LayoutHotComment).setVisibility(View.GONE);
                            } else {
                                get(view, R.id.LayoutHotComment).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //添加空条目
                } else if (comment.tag != null && comment.tag.equals("empty")) {
                    // This test comes before type 4, so any row tagged "empty" that is not type 0,
                    // 1 or 2 gets the empty-comment layout.
                    view = mLayoutInflater.inflate(R.layout.listitem_empty_comment, null);
                } else if (getItemViewType(position) == 4) {
                    // The tag holds the list that parsePage took from the response's video_detail.
                    List<VideoDetail> videoDetails = (List<VideoDetail>) comment.tag;
                    mVideoRecommendView.setData(videoDetails);
                    view = mVideoRecommendView;
                } else {
                    // A recycled view is reused only if it is a CommentDetailView; anything else
                    // is replaced with a new one.
                    if (convertView != null && convertView instanceof CommentDetailView) {
                        view = convertView;
                    } else {
                        view = new CommentDetailView(mContext);
                    }

                    CommentItem commentItem = CommentItem.itemFromComment(comment);

                    // hideDivier is true only when a next row exists and is type 3.
                    boolean hideDivier = getCount() > position + 1 ?
                        (getItemViewType(position + 1) == 3) : false;

                    ((CommentDetailView) view).setData(commentItem, hideDivier, null, getSn());

                }

            }
            return view;
        }

        final void onHotCommentClick(View v) {
            CommentActivity.startComment((BaseActivity) mContext, getSn());
        }

        final void onLatestCommentClick(View v) {
            CommentActivity.startComment((BaseActivity) mContext, getSn());
        }

        @Override
        public int getItemViewType(int position) {
            // 0 空白条目，1 视频详情，2 评论标题，4 相关推荐，其余都是评论
            int type;
            // The checks run in order, so position 0 is always type 0. With every index at -1,
            // every other position is type 3.
            if (position == 0) {
                // 空白条目
                type = 0;
            } else if (position == videoDetailIndex) {
                // 视频详情
                type = 1;
            } else if (position == hotCommentIndex || position == latestCommentIndex) {
                type = 2;
            } else if (recommendIndex == position) {
                type = 4;
            } else {
                type = 3;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Types run from 0 to 4, hence five. Type 3 covers both comments and placeholders.
            return 5;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }
    }
}
