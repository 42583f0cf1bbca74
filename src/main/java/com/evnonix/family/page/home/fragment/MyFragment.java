/*
 * Shows a user's profile: a header with avatar and follow button above a list of that user's
 * videos. Three tabs switch the list between separate paged models that share one adapter.
 * initPages builds the models for a user id, createModel hands the video model to the base list
 * fragment, and onModelDidLoadPage copies the user detail from that model into the header. A
 * follow click goes through changeFollow, which posts a FollowChangeEvent on the app bus; this
 * fragment receives that event itself and reloads the user detail to redraw the button. List
 * scrolling shrinks the avatar, slides the tab bar up to a 48dp floor, and asks visible video
 * items to stop when out of view.
 */
package com.evnonix.family.page.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.DeleteVideoEvent;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.event.UploadSuccessEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.AuthRequired;
import com.evnonix.family.page.home.RefreshCallback;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserInfoActivity;
import com.evnonix.family.page.video.activity.ImportActivity;
import com.evnonix.family.page.video.adapter.UserVideoAdapter;
import com.evnonix.family.page.video.view.VideoItemView;
import com.evnonix.family.page.video.view.VideoPageRequestModel;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.RefreshListView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的页面Fragment
 */
public class MyFragment extends BaseListFragment implements AbsListView.OnScrollListener, AuthRequired, ShowCallback, RefreshCallback, RefreshListView.IScroll {

    @Bind(R.id.ImageEdit)
    ImageView mImageEdit;
    @Bind(R.id.ImageConfig)
    ImageView mImageConfig;
    @Bind(R.id.FollowButton)
    Button mFollowButton;
    @Bind(R.id.CreateVideo)
    RelativeLayout mCreateVideo;
    @Bind(R.id.NoVideoLayout)
    RelativeLayout mNoVideoLayout;
    @Bind(R.id.list)
    RefreshListView mList;
    @Bind(R.id.contentContainer)
    FrameLayout mContentContainer;
    @Bind(R.id.ImageViewAvatar1)
    CircleMaskImageView mImageViewAvatar1;
    @Bind(R.id.DividerHeader)
    View mDividerHeader;
    @Bind(R.id.TextViewVideo)
    TextView mTextViewVideo;
    @Bind(R.id.TextViewTopic)
    TextView mTextViewTopic;
    @Bind(R.id.TextViewGrass)
    TextView mTextViewGrass;
    @Bind(R.id.LayoutBottom)
    View mLayoutBottom;
    @Bind(R.id.LayoutTab)
    LinearLayout mLayoutTab;
    /**
     * Index of the selected tab: 0 for videos (videoModel), 1 for participated (participantModel),
     * 2 for useful (usefulVideoModel). onClick only swaps models when the clicked tab differs from
     * this.
     */
    int currentTab = 0;
    /**
     * Created by initPages with types 1 and 2, and both report their loads to this fragment as
     * listener.
     */
    VideoListModel participantModel, usefulVideoModel;
    /**
     * One adapter serves all three tabs: switching tabs changes the model, not the adapter.
     */
    UserVideoAdapter videoAdapter;

    /**
     * Set when a follow is tapped while logged out. resumePendingFollow replays it once login
     * completes.
     */
    boolean pendingFollow;
    /**
     * Profile shown in the header. It is null until onModelDidLoadPage (on a user page) or
     * loadUserDetail fills it, and the follow click and onFollowEvent read user.id, so both need
     * it set.
     */
    public UserDetail user;
    /**
     * Only initPages sets this. While it is false, onModelDidLoadPage leaves the header untouched.
     */
    boolean isUserPage = false;

    VideoPageRequestModel videoModel;

    /**
     * Header height minus 5dp, recomputed on each header layout change. It is the tab bar's top
     * margin while the list is not scrolled.
     */
    public int headerOffset = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        // Loading and error states are drawn inside this container.
        getLoadingController().setContainer(mContentContainer);
        // Both empty-state views start hidden; showLoading later reveals NoVideoLayout.
        mNoVideoLayout.setVisibility(View.GONE);
        mCreateVideo.setVisibility(View.GONE);
        // Stays registered from here until onDestroy, across onDestroyView, so bus events can
        // still arrive after the view fields are cleared.
        AppComponents.getInstance().getBus().register(this);
        // user may still be null here. onModelDidLoadPage and loadUserDetail pass it in later
        // through setUser.
        videoAdapter = new UserVideoAdapter(getActivity(), VideoItemView.ViewStatus.USER, user);
        videoAdapter.headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newBottom = videoAdapter.headerView.getHeight();
                // Example: a 300px header at density 2 gives 300 - 10 = 290px.
                headerOffset = newBottom - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                Log.e("MyFragment", " change height:" + newBottom + " top:" + headerOffset);
                // A scroll of 0 places the tab bar at the new headerOffset, subject to the 48dp
                // floor in updateTabMargin.
                updateTabMargin(0);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound view fields. The models, the adapter and the bus registration
        // survive.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        AppComponents.getInstance().getBus().unregister(this);
    }

    @Override
    public void hideLoading() {
        getLoadingController().showContent();
    }

    /**
     * Builds the three models for userId and resets to the video tab. createModel returns
     * videoModel, which stays null until this runs.
     */
    public final void initPages(String userId) {
        videoModel = new VideoPageRequestModel(VideoPageRequestModel.RequestType.MYLIST, userId);
        participantModel = new VideoListModel(userId, 1);
        usefulVideoModel = new VideoListModel(userId, 2);
        participantModel.addListener(this);
        usefulVideoModel.addListener(this);
        currentTab = 0;
        isUserPage = true;
    }

    /**
     * Each callback re-registers this listener with AccountManager. Only onLogin does more, by
     * replaying a follow that was tapped while logged out.
     */
    private AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {
        @Override
        public void onLogin(UserInfo userDetail) {
            AccountManager.getInstance().addListener(accountListener);
            resumePendingFollow();
        }

        @Override
        public void onLogout() {
            AccountManager.getInstance().addListener(accountListener);
        }

        @Override
        public void onUpdate(UserInfo userDetail) {
            AccountManager.getInstance().addListener(accountListener);
        }
    };

    @Override
    public void onModelLoaded(Model model) {
        Log.e("MyFragment", "finish load : " + model.toString());
        // super runs first, then the shared adapter is told to redraw with the loaded items; the
        // item count is logged before and after.
        super.onModelLoaded(model);
        Log.e("MyFragment", "set dota set change event: " + videoAdapter.getCount());
        videoAdapter.notifyDataSetChanged();
        Log.e("MyFragment", "last dota set change event: " + videoAdapter.getCount());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setScrollObject routes the list's own scroll callback to scroll(int), while
        // setOnScrollListener drives onScroll. Pull-to-refresh is off, and tab 0 is highlighted at
        // start.
        getListView().setScrollObject(this);
        getListView().setPullRefreshEnable(false);
        getListView().setHeaderDividersEnabled(false);
        getListView().setOnScrollListener(this);
        selectTab(0);
    }

    @Override
    public void cancelLoading() {
        // Shows the content instead of a spinner and reports the current model's error.
        getLoadingController().showContent();
        showError(getModel().getError());
    }

    @Override
    public void showLoading() {
        // Shows no spinner. It shows the content with the empty-video layout and resets the avatar
        // to full size by passing a scroll of 0.
        getLoadingController().showContent();
        mNoVideoLayout.setVisibility(View.VISIBLE);
        updateAvatarSize(0);
    }

    /**
     * Hands the shared adapter to the base list fragment.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        return videoAdapter;
    }

    /**
     * Hands the video model to the base list fragment; it is null if initPages has not run.
     */
    @Override
    protected Model createModel() {
        return videoModel;
    }

    @Override
    public void onModelDidLoadPage(int pageIndex, List pageItems, boolean hasMore) {
        // On a user page the header is refreshed from videoModel.userDetail on every page load,
        // whichever tab's model produced the page.
        if (isUserPage) {
            user = videoModel.userDetail;
            videoAdapter.setUser(videoModel.userDetail);
            // The config icon becomes a back arrow and the edit icon is hidden.
            mImageConfig.setImageResource(R.drawable.toolbar_back);
            mImageEdit.setVisibility(View.GONE);
            String avatar;
            if (user != null) {
                avatar = user.avatar;
                // A null or empty avatar keeps the current image. Otherwise Picasso shows the big
                // default avatar while loading and on error, scaled to fit the view.
                if (!TextUtils.isEmpty(avatar)) {
                    Picasso.with(getBaseActivity()).load(avatar)
                            .placeholder(R.drawable.my_avatar_big)
                            .error(R.drawable.my_avatar_big)
                            .fit()
                            .into(mImageViewAvatar1);
                }
                updateFollowButton(user.followStatus, user.readableFollowStatus);
            }
        }
        // super runs last, so the list is updated after the header.
        super.onModelDidLoadPage(pageIndex, pageItems, hasMore);
    }

    @OnClick({R.id.ImageConfig, R.id.FollowButton, R.id.ImageEdit, R.id.TextViewVideo,
            R.id.TextViewTopic, R.id.TextViewGrass, R.id.CreateVideoButton})
    public void onClick(View v) {
        // One handler for every bound click, switched on the view id.
        switch (v.getId()) {
            case R.id.ImageConfig://返回上一页
            {
                getBaseActivity().finishToHome();
                break;
            }

            case R.id.FollowButton:
                EventLog.log(getBaseActivity().createEvent(""));
                // A status of 0 means not followed, so a tap follows with status 1. Any other
                // value asks for confirmation first and then unfollows with status 2; cancelling
                // does nothing.
                if (user.followStatus == 0) {
                    changeFollow(1);
                } else {
                    // 已关注时确认后取消关注
                    ConfirmDialog.show(getBaseActivity(), "", "", "", "",
                            () -> changeFollow(2),
                            () -> {
                            });
                }
                break;
            case R.id.ImageEdit:
                // ensureLoggedIn opens the login screen when needed, so the edit screen opens only
                // for a logged-in user.
                if (ensureLoggedIn())//确认登陆
                {
                    UserInfoActivity.launch(getBaseActivity());
                }
                break;
            case R.id.TextViewVideo:
                Log.e("MyFragment", "click video");
                // A click on the already selected tab does nothing. Otherwise the tab's model
                // becomes active: an empty model is fetched from the server, while a filled one is
                // redrawn from memory. The tab bar is then updated.
                if (currentTab != 0) {
                    setModel(videoModel);
                    if (videoModel.getItems().isEmpty()) {
                        reloadData();
                    } else {
                        videoAdapter.notifyDataSetChanged();
                    }
                    selectTab(0);
                }
                break;
            case R.id.TextViewTopic:
                Log.e("MyFragment", "click topic");
                if (currentTab != 1) {
                    model = participantModel;
                    if (participantModel.getItems().isEmpty()) {
                        reloadData();
                    } else {
                        videoAdapter.notifyDataSetChanged();
                    }
                    selectTab(1);
                }
                break;
            case R.id.TextViewGrass:
                Log.e("MyFragment", "click grass");
                if (currentTab != 2) {
                    model = usefulVideoModel;
                    if (usefulVideoModel.getItems().isEmpty()) {
                        reloadData();
                    } else {
                        videoAdapter.notifyDataSetChanged();
                    }
                    selectTab(2);
                }
                break;
            case R.id.CreateVideoButton:
                ImportActivity.launch(getBaseActivity());
                break;
        }
    }

    /**
     * Replays the pending action as a follow with status 1. The flag is cleared after changeFollow
     * returns.
     */
    public final void resumePendingFollow() {
        if (pendingFollow) {
            changeFollow(1);
            pendingFollow = false;
        }
    }

    /**
     * Status 1 follows and status 2 unfollows, as the callers pass them. While logged out, this
     * only records a pending follow, and ensureLoggedIn has already opened the login screen.
     */
    private void changeFollow(int status) {
        if (!ensureLoggedIn()) {
            pendingFollow = true;
        } else {
            showProgress("", true);
            ArticleApi articleApi = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
            final Observable<ArticleApi.FollowResponse> request = articleApi.follow(user.id, status);
            // The result is delivered on the main thread, and the subscription is tracked by the
            // fragment through addSubscription.
            addSubscription(request.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        hideProgress();
                        // The button is not updated here. onFollowEvent in this fragment receives
                        // this event and reloads the user detail, which redraws the button.
                        AppComponents.getInstance().getBus().post(new FollowChangeEvent(user.id, status,
                                response.readableFollowstatus, response.followStatus));
                    }, throwable -> {
                        // On failure the error is shown, the progress is hidden, and the follow
                        // button keeps its previous state.
                        throwable.printStackTrace();
                        showError(throwable);
                        hideProgress();
                    })
            );
        }
    }

    /**
     * Fetches the user's detail, then updates the header and follow button. It re-runs
     * onModelLoaded with the current model so the shared adapter redraws with the new user.
     */
    public final void loadUserDetail(String userId) {
        showProgress("", true);
        addSubscription(
                AppComponents.getInstance().getHttpClient().getService(UserApi.class).getOtherDetail(userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userDetail -> {
                            hideProgress();
                            user = userDetail;
                            videoAdapter.setUser(user);
                            updateFollowButton(userDetail.followStatus, userDetail.readableFollowStatus);
                            onModelLoaded(model);
                        }, throwable -> {
                            hideProgress();
                            showError(throwable);
                        }));
    }

    private void updateFollowButton(int status, String followStatus) {

        // Status 0 gets the unfollowed style and any other status the followed style. The label
        // text is the server's readable status string.
        if (status == 0) {
            mFollowButton.setBackgroundResource(R.drawable.btn_shape_video_normal);
            mFollowButton.setTextColor(getResources().getColor(R.color.i));

        } else {
            mFollowButton.setBackgroundResource(R.drawable.btn_shape_video_followed_enable);
            mFollowButton.setTextColor(getResources().getColor(R.color.d));

        }
        mFollowButton.setText(followStatus);
        // Reveals the button on its first update.
        if (mFollowButton.getVisibility() == View.GONE) {
            mFollowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the login state. As a side effect it opens the login screen when not logged in, so
     * callers only stop or mark their work as pending.
     */
    private boolean ensureLoggedIn() {
        boolean res = AccountManager.getInstance().isLoggedIn();
        if (!res) {
            LoginActivity.launch(getBaseActivity());
        }
        return res;
    }

    @Override
    public void onShow() {
        // new Handler() uses the calling thread's looper, and the task runs after 1ms. The
        // activity must be a BaseActivity and still attached when the task runs.
        new Handler().postDelayed(() -> {
            ((BaseActivity) getActivity()).setPageName("");
            ((BaseActivity) getActivity()).postLoad();
        }, 1);
    }

    @Subscribe
    public void onUploadSuccess(UploadSuccessEvent uploadSuccessEvent) {
        addSubscription(((Observable<ArticleApi.FollowVideoResponse>) null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getListAdapter().setItems(response.videos);
                    if (response.videos.size() > 0) {
                        mCreateVideo.setVisibility(View.GONE);
                        mNoVideoLayout.setVisibility(View.GONE);
                    }
                }, throwable -> showError(throwable)));
    }

    @Subscribe
    public void onDeleteVideoEvent(DeleteVideoEvent deleteVideoEvent) {
        // The video to delete is identified by its sn.
        final String videoId = deleteVideoEvent.sn;
        showProgress("", false);
        ArticleApi articleApi = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        // The request is created here; its subscription below is held by the host activity rather
        // than by this fragment.
        final Observable<CommonResult> deleteTopic = articleApi.videoDelete(videoId);
        ((BaseActivity) getActivity()).addSubscription(
                deleteTopic.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            hideProgress();
                            // Only videoModel is pruned, and every item whose sn matches is
                            // removed. The participated and useful lists keep any copy of the
                            // video.
                            for (VideoDetail detail : videoModel.getItems()) {
                                if (detail.sn.equals(videoId)) {
                                    videoModel.removeItem(detail);
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }
                            // A list left empty is reloaded from the server.
                            if (videoModel.getItems().isEmpty()) {
                                reloadData();
                            }
                        }, throwable -> {
                            hideProgress();
                            showError(throwable);
                        })
        );
    }

    @Subscribe
    public void onFollowEvent(FollowChangeEvent followChangeEvent) {
        // Any FollowChangeEvent on the bus, including those posted by changeFollow here, reloads
        // the detail of the user currently shown. user must be non-null.
        this.loadUserDetail(user.id);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each visible child that is a video item gets its top and the list height through
        // stopIfOutOfView.
        if (totalItemCount > 0) {
            View videoView;
            for (int i = 0; i < visibleItemCount; i++) {
                videoView = view.getChildAt(i);
                if (videoView instanceof VideoItemView) {
                    ((VideoItemView) videoView).stopIfOutOfView(videoView.getTop(), mList.getHeight());
                }
            }
        }
    }

    /**
     * Sets currentTab, colours all three labels with R.color.d and then the chosen one with
     * R.color.b, and moves mLayoutBottom under it.
     */
    private void selectTab(int pos) {
        currentTab = pos;
        mTextViewVideo.setTextColor(getResources().getColor(R.color.d));
        mTextViewTopic.setTextColor(getResources().getColor(R.color.d));
        mTextViewGrass.setTextColor(getResources().getColor(R.color.d));
        int index = 0;

        // Indexes 1, 3 and 5, in sixths of the screen width, are the centres of three equal
        // columns. Any pos other than 0 or 1 picks the third column.
        if (pos == 0) {
            mTextViewVideo.setTextColor(getResources().getColor(R.color.b));
            index = 1;
        } else if (pos == 1) {
            mTextViewTopic.setTextColor(getResources().getColor(R.color.b));
            index = 3;
        } else {
            mTextViewGrass.setTextColor(getResources().getColor(R.color.b));
            index = 5;
        }


        int width = getBaseActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutBottom.getLayoutParams();
        // Example: width 1080 and pos 1 give index 3, so 3*1080/6 = 540. At density 3, 25dp is
        // 75px, which integer-halves to 37, so the leftMargin is 503.
        layoutParams.leftMargin = index * width / 6 - AppUtil.dpToPx(getBaseActivity(), 25) / 2;
        mLayoutBottom.setLayoutParams(layoutParams);

    }

    @Override
    public void scroll(int scrollY) {
        int view = 0;
        View child = mList.getChildAt(view);
        // With no child the list counts as unscrolled.
        if (child == null) {
            view = 0;
        } else {
            int scrolls = mList.getFirstVisiblePosition();
            int top = -child.getTop();
            view = top + scrolls * child.getHeight();
        }
        updateAvatarSize(view);
        updateTabMargin(view);
    }

    /**
     * The tab bar sits at headerOffset minus the scroll but never above 48dp. Example:
     * headerOffset 290 and px 100 give 190. A px of 270 gives 20, which is raised to 48dp (96px at
     * density 2).
     */
    private void updateTabMargin(int px) {
        int offset = headerOffset - px;
        if (offset < AppUtil.dpToPx(getBaseActivity(), 48)) {
            offset = AppUtil.dpToPx(getBaseActivity(), 48);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mLayoutTab.getLayoutParams();
        relativeLayoutParams.topMargin = offset;
        mLayoutTab.setLayoutParams(relativeLayoutParams);
    }


    /**
     * Over the first 40dp of scroll, the avatar shrinks from 60dp to 30dp and its top margin from
     * 25dp to 12dp. The divider shows only once the avatar is fully shrunk.
     */
    private void updateAvatarSize(int px) {

        int max = AppUtil.dpToPx(getBaseActivity(), 40);
        int size = 0;
        int topMargin = 0;
        if (px <= 0) {
            size = AppUtil.dpToPx(getBaseActivity(), 60);
            topMargin = AppUtil.dpToPx(getBaseActivity(), 25);
            mDividerHeader.setVisibility(View.GONE);
        } else if (px >= max) {
            mDividerHeader.setVisibility(View.VISIBLE);
            size = AppUtil.dpToPx(getBaseActivity(), 30);
            topMargin = AppUtil.dpToPx(getBaseActivity(), 12);
        } else {
            mDividerHeader.setVisibility(View.GONE);
            // Linear between the two ends: ratio 0 gives 60dp and 25dp, ratio 1 gives 30dp and
            // 12dp. Example: at density 2, max is 80px, and px 40 gives ratio 0.5, so size 45dp
            // and margin 18.5dp.
            float ratio = (float) (px * 1.0 / max);
            size = AppUtil.dpToPx(getBaseActivity(), 30 + 30 * (1 - ratio));
            topMargin = AppUtil.dpToPx(getBaseActivity(), 12 + 13 * (1 - ratio));
        }
        // Width and height are set to the same size, so the avatar stays square.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) mImageViewAvatar1.getLayoutParams();
        imageLayoutParams.width = size;
        imageLayoutParams.height = size;
        imageLayoutParams.topMargin = topMargin;
        mImageViewAvatar1.setLayoutParams(imageLayoutParams);
    }

    @Override
    public void onRefresh2() {
        Log.d("LoginRefresh", "onLoginRefresh");
        // Acts only when logged in. On the next looper pass, and only if the fragment is still
        // visible, a cached UploadEvent is re-posted on the bus and the list scrolls to the top.
        // Without a cached event nothing happens.
        if (AccountManager.getInstance().isLoggedIn()) {
            new Handler().postDelayed(() -> {
                if (isVisible()) {
                    UploadEvent uploadEvent = ConfigCache.defaultConfig(UploadEvent.class, false);
                    if (uploadEvent != null) {
                        AppComponents.getInstance().getBus().post(uploadEvent);
                        getListView().setSelection(0);
                    }
                }
            }, 1);
        }
    }

    /**
     * 遍历list的所有Touchables，停止之前播放的视频
     */
    public final void refreshVideoItems() {
        // Nothing to do while no list view exists.
        if (listView == null) {
            return;
        }
        // getTouchables returns only touchable views, so a video item is stopped only if it is
        // itself touchable.
        for (View view : listView.getTouchables()) {
            if (view instanceof VideoItemView) {
                ((VideoItemView) view).stopVideo();
            }
        }
    }

    /**
     * Paged model for the participated and useful tabs. Both endpoints must answer with a
     * FollowVideoResponse, since parsePage and hasMorePages cast the response to it.
     */
    private final class VideoListModel extends PageRequestModel<VideoDetail> {
        // 用户Id；type为1时查询参与的视频，否则查询有用的视频
        public String userId;
        public int type;

        public VideoListModel(String userId, int type) {
            this.userId = userId;
            this.type = type;
        }

        @Override
        protected Observable createPageObservable(int pageIndex, int pageSize) {
            // Type 1 requests the participated list. Any other value, 2 as initPages passes it,
            // requests the useful list.
            if (type == 1)
                return AppComponents.getInstance().getHttpClient().getService(UserApi.class).geParticipantList(userId, pageIndex, pageSize);
            else
                return AppComponents.getInstance().getHttpClient().getService(UserApi.class).getUsefulVideoList(userId, pageIndex, pageSize);
        }

        @Override
        protected List<VideoDetail> parsePage(Object response) {
            return ((ArticleApi.FollowVideoResponse) response).videos;
        }

        @Override
        protected boolean hasMorePages(Object response, List pageItems) {
            // There are more pages only when has_more is exactly 1; any other value ends paging.
            return ((ArticleApi.FollowVideoResponse) response).page.has_more == 1;
        }
    }
}
