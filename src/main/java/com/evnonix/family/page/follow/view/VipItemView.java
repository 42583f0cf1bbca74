/*
 * Card for one recommended author, with avatar, name, intro and a follow button. Tapping the name,
 * intro or avatar opens the author's profile. Tapping the button logs the tap and then either
 * launches login, opens the profile if the author is already followed, or sends a follow request
 * handled by FollowSuccessAction and FollowErrorAction. Each instance registers with the app bus
 * and AccountManager in its constructor and unregisters on detach. The bus delivers follow changes
 * for the same author, and the account listener resumes a follow tap made before login. The
 * Context must be a BaseActivity, since several methods cast it.
 */
package com.evnonix.family.page.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.event.RecommendFollowChangeEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Author;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.widget.CircleMaskImageView;

import rx.android.schedulers.AndroidSchedulers;

public class VipItemView extends LinearLayout {
    @Bind(R.id.Avatar)
    CircleMaskImageView mAvatar;
    @Bind(R.id.Name)
    TextView mName;
    @Bind(R.id.Desc)
    TextView mDesc;
    @Bind(R.id.Focus)
    Button mFollow;


    Author author;
    /**
     * Sent with the follow request and read by FollowSuccessAction for the change event. follow()
     * sets it to 1 before each request.
     */
    int followType = 1;
    /**
     * Set when a follow tap finds the user logged out.
     */
    boolean pendingLogin = false;
    /**
     * Remembers a follow tap so onLogin can replay it. It is cleared there before the replay, so
     * one login triggers at most one replay.
     */
    private boolean focusClicked = false;
    AccountListener accountListener;

    public VipItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_recommend_vip, this);
        ButterKnife.bind(this);
        // Registration happens in the constructor, so every card the adapter creates listens until
        // onDetachedFromWindow.
        AppComponents.getInstance().getBus().register(this);
        accountListener = new AccountListener();
        AccountManager.getInstance().addListener(accountListener);
    }

    public void setData(Author author) {
        this.author = author;
        String url = null;
        // For an empty avatar, url stays null and Picasso shows the placeholder image instead of
        // loading anything.
        if (!TextUtils.isEmpty(author.avatar)) {
            // Requests a square thumbnail whose width and height are both the avatar_normal
            // dimension in pixels.
            url = QiniuImageUrl.thumbnailUrl(author.avatar, getResources().getDimensionPixelSize(R.dimen.avatar_normal), getResources().getDimensionPixelSize(R.dimen.avatar_normal));
        }
        Picasso.with(getContext()).load(url).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mAvatar);
        mName.setText(author.name);
        mDesc.setText(author.intro);

        setFollow(author.followStatus, author.followStatusReadable);
    }

    @OnClick({R.id.Name, R.id.Desc, R.id.Avatar, R.id.Focus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Name:
            case R.id.Desc:
            case R.id.Avatar:
                UserDetailActivity.start(((BaseActivity) getContext()), author.id, author.avatar);
                break;
            case R.id.Focus:
                // Set before follow(), so if login is required the AccountListener's onLogin can
                // run the follow again afterwards.
                focusClicked = true;
                follow();
                break;
        }
    }

    public void setFollow(int status, String readableFollowstatus) {
        // Writes the status into the Author object shared with the adapter's list. 0 means not
        // followed; any other value means followed and selects the followed style.
        author.followStatus = status;
        if (status == 0) {
            mFollow.setBackgroundResource(R.drawable.btn_home_focus_normal);
            mFollow.setTextColor(getResources().getColor(R.color.a));
        } else {
            mFollow.setBackgroundResource(R.drawable.btn_shape_video_followed_enable);
            mFollow.setTextColor(getResources().getColor(R.color.d));
        }

        mFollow.setText(readableFollowstatus);
    }

    // Asks for login first; an already followed author opens the profile instead of following again.
    private void follow() {
        // True only when the user is already logged in.
        boolean clicked = false;
        BaseActivity activity = (BaseActivity) getContext();
        EventLog.log(activity.createEvent("点击关注"));
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(((BaseActivity) getContext()));
        } else {
            clicked = true;
        }

        if (!clicked) {
            pendingLogin = true;
        } else {
            // Any nonzero status counts as followed, matching setFollow.
            boolean followed = author.followStatus != 0;
            if (followed) {
                UserDetailActivity.start(((BaseActivity) getContext()), author.id, author.avatar);
            } else {
                followType = 1;
                // The loading indicator shown here is hidden by FollowSuccessAction. The
                // subscription is added to the activity's subscriptions.
                activity.showLoading("", true);
                // Results are observed on the main thread because both callbacks update views.
                activity.addSubscription(AppComponents.getInstance().getHttpClient()
                                .getService(ArticleApi.class).follow(author.id, followType)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(FollowSuccessAction.create(this, activity),
                                        FollowErrorAction.create(activity))
                );
            }
        }
    }

    @Subscribe
    public void onFollowChanged(RecommendFollowChangeEvent event) {
        // Every registered card receives each event, including the card that posted it. Only cards
        // showing the same author id update.
        if (author.id.equals(event.userID)) {
            mFollow.setText(event.focusReadable);
            // Type 1 gives status 1, the followed style. Any other type gives status 0.
            if (event.type == 1) {
                setFollow(1, event.focusReadable);
            } else {
                setFollow(0, event.focusReadable);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both calls undo the constructor's registrations, so the bus and AccountManager stop
        // holding this detached view.
        AccountManager.getInstance().removeListener(accountListener);
        AppComponents.getInstance().getBus().unregister(this);
        super.onDetachedFromWindow();
    }

    final class AccountListener implements AccountManager.AccountManagerListener {
        @Override
        public final void onLogin(UserInfo userInfo) {
            Log.d("appdebug", "clickFocus=" + focusClicked);
            // Only a card whose follow button was tapped before login resumes. follow() then runs
            // with the user logged in, so it either sends the request or opens the profile.
            if (focusClicked) {
                focusClicked = false;
                follow();
                // Posts a FollowChangeEvent after the resumed follow, for any bus subscriber.
                AppComponents.getInstance().getBus().post(new FollowChangeEvent());
            }
        }

        @Override
        public final void onLogout() {
        }

        @Override
        public final void onUpdate(UserInfo userInfo) {

        }
    }
}
