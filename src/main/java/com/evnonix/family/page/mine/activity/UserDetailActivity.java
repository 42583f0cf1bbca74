/*
 * Shows another user's profile page: a collapsible header with an avatar, a follow button and
 * three tabbed list fragments. onCreate fetches the user's detail, hands it to the three fragments
 * and fills the header. After that, header-size events, tab clicks and list scroll callbacks all
 * feed shared state: currentTab, the lazily built ScrollMetrics and the header's top margin.
 * scroll turns the visible list's offset into an avatar size and a header position, and
 * getScrollOffset reads that margin back to size the fragments. Following goes through a login
 * check, and a follow requested while logged out is replayed from onLogin.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.evnonix.family.common.activity.BaseModelActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.event.ValueEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.RefreshListView;
import com.evnonix.family.view.widget.UserHeaderView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/detail")
public class UserDetailActivity extends BaseModelActivity implements AccountManager.AccountManagerListener, RefreshListView.IScroll, UserHeaderView.ITabClickListener {
    @Bind(R.id.Container)
    FrameLayout mContainer;
    @Bind(R.id.ImageConfig)
    ImageView mImageConfig;
    @Bind(R.id.FollowButton)
    Button mFollowButton;
    @Bind(R.id.DividerHeader)
    View mDividerHeader;
    @Bind(R.id.LayoutTookBar)
    RelativeLayout mLayoutTookBar;
    @Bind(R.id.UserHeaderView)
    UserHeaderView mUserHeaderView;
    @Bind(R.id.ImageViewAvatar1)
    CircleMaskImageView mImageViewAvatar1;

    /**
     * Fragments are appended in tab order (video, topics, useful list), so a list index equals the
     * tab position used by showFragment and click.
     */
    List<Fragment> fragments = new ArrayList<>();
    UserVideoFragment videoFragment = new UserVideoFragment();
    UserParticipantTopicFragment participantTopicFragment = new UserParticipantTopicFragment();
    UserUsefulListFragment usefulListFragment = new UserUsefulListFragment();
    UserDetail userDetail;

    /**
     * -1 means no tab has been shown yet; headerSizeChange uses this to decide whether to show tab
     * 0 itself.
     */
    int currentTab = -1;

    /**
     * Pixel values derived from dp when the object is built. The first two depend on updateView,
     * so they reflect the header height at that moment; headerSizeChange later overwrites them
     * with 53dp and 101dp offsets.
     */
    final class ScrollMetrics {
        public int scrollThreshold = updateView() - AppUtil.dpToPx(UserDetailActivity.this, 43f);
        public int minTopMargin = AppUtil.dpToPx(UserDetailActivity.this, 91f) - updateView();
        public int baseTopMargin = AppUtil.dpToPx(UserDetailActivity.this, 48f);
        public int scrollRange = AppUtil.dpToPx(UserDetailActivity.this, 40f);
        public int fullHeaderHeight = AppUtil.dpToPx(UserDetailActivity.this, 101f);
        public int avatarMaxSize = AppUtil.dpToPx(UserDetailActivity.this, 60f);
        public int avatarMaxMargin = AppUtil.dpToPx(UserDetailActivity.this, 25f);
        public int avatarMinSize = AppUtil.dpToPx(UserDetailActivity.this, 30f);
        public int avatarMinMargin = AppUtil.dpToPx(UserDetailActivity.this, 12f);

        public int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        public int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        /**
         * Set by scroll when the header's top margin has been clamped to minTopMargin, letting
         * later callbacks with large offsets skip layout work.
         */
        public boolean pinnedToMin = false;
    }

    private ScrollMetrics scrollMetrics;

    /**
     * 启动
     * @param activity 必传
     * @param user_id 必传
     * @param avatar 非必传，用于图片先加载，优化体验
     */
    public static void start(BaseActivity activity, String user_id, String avatar) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("avatar", avatar);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(null);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);

        setPageName("");
        String user_id = getIntent().getStringExtra("user_id");
        // The loading indicator is hidden in both the success and error branches below.
        showLoading("", true);

        Subscription subscription = AppComponents.getInstance().getHttpClient().getService(UserApi.class).getOtherDetail(user_id)
                .observeOn(AndroidSchedulers.mainThread()) // 设置观察者在主线程执行任务
                .subscribe(detail -> {
                    hideLoading();
                    videoFragment.user = detail;
                    videoFragment.scrollObject = this;
                    // Each fragment receives the detail and this activity as its scroll callback
                    // before it is listed; showFragment relies on the list being filled.
                    fragments.add(videoFragment);
                    participantTopicFragment.userDetail = detail;
                    participantTopicFragment.parentScrollListener = this;
                    fragments.add(participantTopicFragment);
                    usefulListFragment.user = detail;
                    usefulListFragment.scrollObject = this;
                    fragments.add(usefulListFragment);
                    mUserHeaderView.setData(detail, 1);
                    mUserHeaderView.setVisibility(View.VISIBLE);
                    mLayoutTookBar.setVisibility(View.VISIBLE);
                    userDetail = detail;
                    updateFollowButton(detail.followStatus, detail.readableFollowStatus);
                    // 查看的不是自己时才显示关注按钮
                    if (!detail.id.equals(AccountManager.getInstance().getUserInfo().id)) {
                        mFollowButton.setVisibility(View.VISIBLE);
                    }
                    // Replaces the preview avatar from the intent with the avatar URL from the
                    // fetched detail.
                    loadAvatar(detail.avatar);
                }, throwable -> {
                    hideLoading();
                    handleError(throwable);
                });
        addSubscription(subscription);

        // Runs before the request completes, so the avatar passed by the caller shows at once.
        loadAvatar(getIntent().getStringExtra("avatar"));
        mUserHeaderView.setOnTabClickListener(this);
        // Both registrations are undone in onDestroy; the bus registration is what delivers
        // ValueEvent to headerSizeChange.
        AccountManager.getInstance().addListener(this);
        AppComponents.getInstance().getBus().register(this);

        mUserHeaderView.setContentMode(1);
    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().removeListener(this);
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取到网络链接后显示头像
     */
    final void loadAvatar(String url) {
        // Null or empty URLs are ignored. The same drawable serves as placeholder and error image,
        // and fit scales the image to the view's size.
        if (!TextUtils.isEmpty(url)) {
            Picasso p = Picasso.with(this);
            p.load(url)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.my_avatar_big)
                    .fit()
                    .into(mImageViewAvatar1);
        }
    }

    /**
     * Last header height received by event, used by updateView as a fallback when reading the
     * view's height throws.
     */
    private int headerHeight = 0;

    /**
     * 头部高度变化时更新滚动参数，并刷新当前分栏的高度
     */
    @Subscribe
    public void headerSizeChange(ValueEvent event) {
        headerHeight = event.value;
        // ScrollMetrics is created on first use here, in click or in scroll, so getScrollOffset
        // can read baseTopMargin afterwards.
        if (scrollMetrics == null) scrollMetrics = new ScrollMetrics();
        ScrollMetrics metrics = scrollMetrics;
        metrics.scrollThreshold = updateView() - AppUtil.dpToPx(UserDetailActivity.this, 53f);
        metrics.minTopMargin = AppUtil.dpToPx(UserDetailActivity.this, 101f) - updateView();

        // On the first header event no tab is showing, so tab 0 is shown after a 100 ms delay and
        // then sized; on later events only the current tab is resized.
        if (currentTab < 0) {
            // 还没有显示分栏时，延迟显示第一个分栏
            new Handler().postDelayed(() -> {
                showFragment(0);
                try {
                    if (currentTab == 0)
                        videoFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset() - 1);
                    if (currentTab == 1)
                        participantTopicFragment.setShowHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
                    if (currentTab == 2)
                        usefulListFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }, 100);
        } else {
            try{
                if (currentTab == 0)
                    videoFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset() - 1);
                if (currentTab == 1)
                    participantTopicFragment.setShowHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
                if (currentTab == 2)
                    usefulListFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debug log under a fixed tag, written on every call.
     */
    private void showFragment(int position) {
        Log.e("jdoe", "add fragment index:" + position);
        // Selecting the tab that is already current does nothing, so the switch guard in scroll is
        // not reset.
        if (position != currentTab) {
            currentTab = position;
            // Makes scroll ignore its next three callbacks, while the new fragment's list settles.
            tabSwitching = true;
            switchFrameCount = 0;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transactionAdd = manager.beginTransaction();
            Fragment f = fragments.get(position);
            // Each fragment is added to the container once; later switches only show or hide it.
            // Both transactions use commitAllowingStateLoss, so a commit after state is saved does
            // not throw.
            if (!f.isAdded()) {
                transactionAdd.add(R.id.Container, f);
                transactionAdd.commitAllowingStateLoss();
            }
            // 下面的代码就是说显示这个fragment  其余的fragment隐藏在视图中
            FragmentTransaction transaction = manager.beginTransaction();
            // The chosen fragment is shown and every other listed fragment is hidden.
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position)
                    transaction.show(fragments.get(i));
                else
                    transaction.hide(fragments.get(i));
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Header height minus 10dp. If reading the view throws, for example because the field is null,
     * it falls back to the height from the last ValueEvent.
     */
    final int updateView() {  // 计算头部视图的高度
        int height;
        try {
            height = mUserHeaderView.getHeight() - AppUtil.dpToPx(this, 10f);
        } catch(Exception e) {
            e.printStackTrace();
            Log.e("jdoe", "height excepton!");
            height = headerHeight - AppUtil.dpToPx(this, 10f); // 异常情况下使用传过来的高度
        }
        return height;
    }

    /**
     * Counts scroll callbacks since the last tab switch; reset to 0 by showFragment.
     */
    int switchFrameCount = 0;
    boolean tabSwitching = false;

    /**
     * 个人详情页面点击切换到三个分栏目中的一个
     */
    @Override
    public void click(int position) {
        Log.e("jdoe", "click !!!");
        if (scrollMetrics == null) scrollMetrics = new ScrollMetrics();
        if (position == 0) {
            videoFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset() - 1);
        }
        if (position == 1) {
            participantTopicFragment.setShowHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
        }
        if (position == 2) {
            usefulListFragment.updateHeights(updateView()-getScrollOffset()+1, getScrollOffset()-1);
        }

        showFragment(position);
    }

    @Override
    public void scroll(int i) {
        if (scrollMetrics == null) scrollMetrics = new ScrollMetrics();

        int scrollOffset = 0;

        if (currentTab == 0) {
            // 取列表前三个子视图中第一个可见的位置，减去它上方头部视图的高度
            UserVideoFragment fragment = videoFragment;
            View firstVisible = null;
            int top = 0;
            // Checks only the first three children, taking the first one that exists and is not
            // GONE; if none qualifies, the offset is 0.
            for (int index = 0; index < 3; index++) {
                View child = fragment.getListView().getChildAt(index);
                if (child != null && child.getVisibility() != View.GONE) {
                    top = child.getTop();
                    firstVisible = child;
                    break;
                }
            }
            // A header item is used as-is. A footer item has the fragment's header height
            // subtracted, and any other item has both the header and footer heights subtracted.
            if (firstVisible == null) {
                top = 0;
            } else if (firstVisible != fragment.headerItem) {
                if (firstVisible == fragment.footerItem) {
                    top -= fragment.headerHeight;
                } else {
                    top = top - fragment.headerHeight - fragment.footerHeight;
                }
            }
            scrollOffset = -top;
        } else if (currentTab == 1) {
            scrollOffset = -participantTopicFragment.getScrollOffset();
        } else if (currentTab == 2) {
            scrollOffset = -usefulListFragment.getScrollOffset();
        } else scrollOffset = 0;

        // Once pinned, further upward scrolling past the threshold changes nothing, so layout
        // updates are skipped.
        if (scrollMetrics.pinnedToMin && scrollOffset >= scrollMetrics.scrollThreshold)
            return;

        // After a switch, callbacks with counts 1, 2 and 3 return early; the fourth clears the
        // flag and proceeds.
        if (tabSwitching && ++switchFrameCount < 4) return;
        tabSwitching = false;

        // 下面是根据滚动的距离处理动画
        int avatarSize, avatarTopMargin;
        // Collapse happens over 40dp of scrolling: an offset of 0 or less means fully expanded,
        // and 40dp or more means fully collapsed.
        int totalStopWidth = scrollMetrics.scrollRange;
        if (scrollOffset <= 0) {
            // scroll down, expand header
            avatarSize = scrollMetrics.avatarMaxSize;
            avatarTopMargin = scrollMetrics.avatarMaxMargin;
            mDividerHeader.setVisibility(View.GONE);
        } else if (scrollOffset >= totalStopWidth) {
            // scroll up, collapse header
            mDividerHeader.setVisibility(View.VISIBLE);
            avatarSize = scrollMetrics.avatarMinSize;
            avatarTopMargin = scrollMetrics.avatarMinMargin;
        } else {
            // shrink or enlarge the avatar
            mDividerHeader.setVisibility(View.GONE);
            // x runs from 0 to 1 across the range, taking the avatar from 60dp to 30dp and its
            // margin from 25dp to 12dp. At x = 0.5 the avatar is 45dp with an 18.5dp top margin,
            // matching the Max and Min metrics at the ends.
            float x = (float) (scrollOffset * 1.0 / (float) totalStopWidth);
            avatarSize = AppUtil.dpToPx(this, (1f - x) * 30f + 30f);
            avatarTopMargin = AppUtil.dpToPx(this, (1f - x) * 13f + 12f);
        }
        LinearLayout.LayoutParams avatarLp = (LinearLayout.LayoutParams) mImageViewAvatar1.getLayoutParams();
        avatarLp.width = avatarSize;
        avatarLp.height = avatarSize;
        avatarLp.topMargin = avatarTopMargin;
        mImageViewAvatar1.setLayoutParams(avatarLp);

        // move the header view
        RelativeLayout.LayoutParams headerViewLp = ((RelativeLayout.LayoutParams) mUserHeaderView.getLayoutParams());
        // The header moves up one pixel per pixel scrolled, starting from 48dp, but never above
        // minTopMargin.
        int topMargin = scrollMetrics.baseTopMargin - scrollOffset;
        if (topMargin < scrollMetrics.minTopMargin) topMargin = scrollMetrics.minTopMargin;
        // Pinned only when the clamp was hit or the margin lands exactly on the minimum.
        scrollMetrics.pinnedToMin = topMargin == scrollMetrics.minTopMargin;
        headerViewLp.topMargin = topMargin;
        mUserHeaderView.setLayoutParams(headerViewLp);
    }

    /**
     * Reads the header's current top margin back into an offset capped at updateView. With
     * topMargin = baseTopMargin - s this gives updateView - s, so an expanded header yields
     * updateView. scrollMetrics must already exist.
     */
    final int getScrollOffset() {

        RelativeLayout.LayoutParams headerViewLp = ((RelativeLayout.LayoutParams) mUserHeaderView.getLayoutParams());
        int scrollOffset = headerViewLp.topMargin + updateView() - scrollMetrics.baseTopMargin;
        if (scrollOffset > updateView()) return updateView();
        return scrollOffset;  // 当前topMargin+头部的高度和base的差值是下移的高度
    }

    /**
     * 登录后如果有等待执行的关注，就执行关注
     */
    @Override
    public void onLogin(UserInfo info) {
        // Only the flag is stored, not the requested type, so the replay after login is always a
        // follow (type 1).
        if (pendingFollow) {
            doFollow(1);
            pendingFollow = false;
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUpdate(UserInfo info) {
    }

    boolean pendingFollow;  // 标记登录后是否需要关注

    /**
     * 关注的时候需要先登录
     * @param type 1代表关注，2代表取消关注
     */
    private void doFollow(int type) {
        // When logged out, the login screen is opened and the request is deferred through
        // pendingFollow instead of being sent.
        boolean isLoggin = true;
        if (!AccountManager.getInstance().isLoggedIn()) {
            isLoggin = false;
            LoginActivity.launch(this);  // 启动登陆
        }
        if (isLoggin == false) {
            pendingFollow = true;
        } else {  // 已经登陆了就发送关注或者取消关注请求
            showLoading("", true);
            Subscription subscription = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).follow(getIntent().getStringExtra("user_id"), type)
                    .observeOn(AndroidSchedulers.mainThread()) // 设置观察者在主线程执行任务
                    .subscribe(response -> {
                        hideLoading();
                        // The change is broadcast on the bus with the user id and type, then the
                        // button, the cached detail and the header are refreshed from the
                        // response.
                        AppComponents.getInstance().getBus().post(new FollowChangeEvent(getIntent().getStringExtra("user_id"), type,
                                response.readableFollowstatus, response.followStatus));
                        updateFollowButton(response.followStatus, response.readableFollowstatus);
                        // Keeping the cached detail current lets the next FollowButton click
                        // choose between follow and the unfollow confirmation.
                        userDetail.followStatus = response.followStatus;
                        userDetail.readableFollowStatus = response.readableFollowstatus;
                        mUserHeaderView.setData(userDetail, 1);
                    }, throwable -> {
                        throwable.printStackTrace();
                        handleError(throwable);
                        hideLoading();
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 根据关注状态更新关注按钮
     * @param status
     * @param text
     */
    private void updateFollowButton(int status, String text) {
        // Status 0 gets the not-followed style; any other value gets the followed style. The label
        // text always comes from the server.
        if (status == 0) {
            mFollowButton.setBackgroundResource(R.drawable.btn_shape_video_normal);
            mFollowButton.setTextColor(getResources().getColor(R.color.i));
        } else {
            mFollowButton.setBackgroundResource(R.drawable.btn_shape_video_followed_enable);
            mFollowButton.setTextColor(getResources().getColor(R.color.d));
        }
        mFollowButton.setText(text);
    }

    @OnClick({R.id.ImageConfig, R.id.FollowButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageConfig:
                // The config image leaves the page through finishToHome.
                finishToHome();
                break;
            case R.id.FollowButton:
                EventLog.log(createEvent(""));
                // Not followed (status 0) follows at once; any other status first asks for
                // confirmation before unfollowing.
                if (userDetail.followStatus == 0) {
                    doFollow(1);
                } else {
                    String title = "";
                    String confirm = "";
                    String cancel = "";
                    // Confirming runs doFollow(2); the cancel callback does nothing.
                    ConfirmDialog.show(this, title, confirm, cancel, "", () -> doFollow(2), () -> {});
                }
                break;
            default:
                break;
        }
    }
}
