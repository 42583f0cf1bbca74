/*
 * Shows an author's avatar, name, intro or tag group, video count and follow button as a list
 * header, and handles taps on them. setData copies an Author into the views and keeps it in
 * author, which the tap handlers read later, so setData must run before any tap. Taps on the name,
 * avatar, container or tag group open the user detail screen. A tap on Follow either sends a
 * follow request or, when logged out, opens login and leaves a pending flag that AccountListener
 * replays after login. The hosting context must be a BaseActivity, because every handler casts it.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.utils.QiniuImageUrl;

import rx.android.schedulers.AndroidSchedulers;

public class CommonListViewHeader extends LinearLayout {
    @Bind(R.id.Avatar)
    CircleMaskImageView mAvatar;
    @Bind(R.id.Name)
    TextView mName;
    @Bind(R.id.MultipleTextViewGroup)
    MultipleTextViewGroup mMultipleTextViewGroup;
    @Bind(R.id.Follow)
    Button mFollow;
    @Bind(R.id.TextViewIntro)
    TextView mTextViewIntro;
    @Bind(R.id.TextViewVideoCount)
    TextView mTextViewVideoCount;
    Author author;
    AccountListener accountListener;

    public CommonListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public CommonListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CommonListViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listitem_common_header, this);
        ButterKnife.bind(this);
        accountListener = new AccountListener();
        AccountManager.getInstance().addListener(accountListener);
    }

    /**
     * Passes false for the group flag, so this overload always hides the tag group and shows the
     * intro.
     */
    public void setData(VideoDetail videoDetail, boolean showFollow) {
        setData(videoDetail.author, showFollow, false);
    }

    /**
     * author must be non-null. showGroupFlag is a boxed Boolean that setShowGroup unboxes, so null
     * throws NullPointerException. A videoCount of 12 yields the text "共12个视频".
     */
    public void setData(Author author, boolean showFollow, Boolean showGroupFlag) {
        this.author = author;
        setAvatar(author.avatar);
        setName(author.name);
        setTextViewIntro(author.intro);
        setFollow(author.followStatus, author.followStatusReadable);
        setShowFollow(showFollow);
        setShowGroup(showGroupFlag);
        mTextViewVideoCount.setText("共" + author.videoCount + "个视频");
    }


    public void setVideoCountVisibility(boolean show) {
        mTextViewVideoCount.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The tag group and the intro are never shown together: true shows the group and hides the
     * intro, false does the reverse.
     */
    public void setShowGroup(Boolean flag) {
        mMultipleTextViewGroup.setVisibility(flag ? VISIBLE : GONE);
        mTextViewIntro.setVisibility(flag ? GONE : VISIBLE);
    }

    
    public void setShowFollow(boolean showFollow) {
        if (showFollow) {
            mFollow.setVisibility(VISIBLE);
        } else {
            mFollow.setVisibility(GONE);
        }
    }

    /**
     * For an empty or null url, thumbnailUrl stays null and Picasso sets the placeholder without a
     * request. Otherwise a square thumbnail is requested at the avatar_normal pixel size, with the
     * same drawable for placeholder and error.
     */
    public void setAvatar(String url) {
        String thumbnailUrl = null;
        if (!TextUtils.isEmpty(url)) {
            int normalAvatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_normal);
            thumbnailUrl = QiniuImageUrl.thumbnailUrl(url, normalAvatarSize,normalAvatarSize);
        }
        Picasso.with(getContext()).load(thumbnailUrl).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mAvatar);

    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setTextViewIntro(String intro) {
        mTextViewIntro.setText(intro);
    }

    /**
     * 0 is the only value treated as not followed, and handleFollowClick uses the same test. Any
     * other value gets the followed style. The label is the server's readable text, not derived
     * from follow.
     */
    public void setFollow(int follow, String followReadable) {
        if (follow == 0) {
            mFollow.setBackgroundResource(R.drawable.btn_login_code_selector);
        } else {
            mFollow.setBackgroundResource(R.drawable.btn_shape_video_followed);
        }
        mFollow.setText(followReadable);
    }

    /**
     * Set to 1 before every request and sent both to the follow call and in the FollowChangeEvent.
     */
    int followType = 1;

    /**
     * The click is logged before the login check, so a logged-out tap is logged too. When logged
     * out, login is launched, pendingFollowClick is set and the listener is added again, because
     * onLogout removes it. When already following (followStatus non-zero), the tap opens the user
     * detail screen instead of sending a request.
     */
    private void handleFollowClick() {
        BaseActivity baseActivity = (BaseActivity) getContext();
        EventLog.log(baseActivity.createEvent("点击关注"));
        boolean loggedIn ;
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launch((BaseActivity) getContext());
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        if (!loggedIn) {
            pendingFollowClick = true;
            AccountManager.getInstance().addListener(accountListener);
            return;
        }
        if (author.followStatus != 0) {
            UserDetailActivity.start((BaseActivity) getContext(), author.id, author.avatar);
        } else {

            followType = 1;

            // The loading indicator is hidden in the success callback; errors go to the activity's
            // handleError. The subscription is handed to the activity through addSubscription.
            baseActivity.showLoading("", true);
            baseActivity.addSubscription(AppComponents.getInstance()
                    .getHttpClient().getService(ArticleApi.class)
                    .follow(author.id, followType)
                    .observeOn(AndroidSchedulers
                            .mainThread()).subscribe(
                            response -> {
                                // The view is updated first. The status is then copied into
                                // author, so the next tap takes the already-following branch.
                                // Finally a FollowChangeEvent carrying the author id is posted on
                                // the app bus.
                                baseActivity.hideLoading();
                                setFollow(response.followStatus, response.readableFollowstatus);
                                author.followStatus = response.followStatus;
                                author.followStatusReadable = response.readableFollowstatus;
                                mFollow.setBackgroundResource(R.drawable.btn_shape_video_followed);
                                Log.e("follow", "follow change 1");
                                AppComponents.getInstance().getBus()
                                        .post(new FollowChangeEvent(author.id, followType,
                                                response.readableFollowstatus, response.followStatus));
                            },
                            throwable -> baseActivity.handleError(throwable)
                    ));
        }
    }

    /**
     * Every bound id except Follow opens the same user detail screen for the current author.
     */
    @OnClick({R.id.Name, R.id.Container, R.id.Avatar, R.id.Follow, R.id.MultipleTextViewGroup})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.Name:
            case R.id.Container:
            case R.id.MultipleTextViewGroup:
            case R.id.Avatar:
                UserDetailActivity.start((BaseActivity) getContext(), author.id, author.avatar);
                break;
            case R.id.Follow:
                handleFollowClick();
                break;

        }
    }

    // Set when a follow click had to wait for the user to log in first
    boolean pendingFollowClick = false;

    /**
     * One instance is created per header in init. It is shared by every add and remove call, so
     * removeListener drops exactly what was added.
     */
    final class AccountListener implements AccountManager.AccountManagerListener {
        @Override
        public final void onLogin(UserInfo user) {
            // The replay runs after login, so handleFollowClick takes the logged-in branch. The
            // flag is cleared only after that call returns.
            if (pendingFollowClick) {
                handleFollowClick();
                pendingFollowClick = false;
            }
        }

        @Override
        public final void onLogout() {
            // After logout this header stops listening until Follow is tapped again while logged
            // out.
            AccountManager.getInstance().removeListener(accountListener);
        }

        @Override
        public final void onUpdate(UserInfo user) {
        }
    }

    /**
     * Only init and a logged-out Follow tap add the listener, so after detach this header gets no
     * login callbacks until one of those runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        AccountManager.getInstance().removeListener(accountListener);
        super.onDetachedFromWindow();
    }


}
