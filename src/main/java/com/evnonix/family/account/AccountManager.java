/*
 * Holds one account for the whole process. It is loaded from the "account" preferences on first
 * use and written back as JSON under "user_info" on every save. setUserInfo changes only memory,
 * while saveUserInfo, saveUserDetail and logout also persist and then notify the listeners in the
 * order they were added. refreshUserDetail fetches the detail on an io thread and hands it to
 * saveUserDetail on the main thread. The "auto_play" flag lives in the same preferences file, and
 * logout does not touch it.
 */
package com.evnonix.family.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.ActivityStack;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.PrefsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The logged-in account: kept in memory and in SharedPreferences across restarts. Listeners hear
 * of login, logout and changes to the user's detail.
 */
public final class AccountManager {

    /**
     * Callbacks run on whatever thread made the change; updates from refreshUserDetail arrive on
     * the main thread.
     */
    public interface AccountManagerListener {
        void onLogin(UserInfo info);

        void onLogout();

        void onUpdate(UserInfo info);
    }

    private static AccountManager instance;

    private final SharedPreferences prefs;
    /**
     * The list is copy-on-write, so a listener may add or remove listeners inside a callback
     * without breaking the loop that is notifying it.
     */
    private final List<AccountManagerListener> listeners = new CopyOnWriteArrayList<>();
    private UserInfo userInfo;

    /**
     * The first call must come after TTYCApplication.onCreate has set appContext, because the
     * constructor reads preferences through it.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager(TTYCApplication.appContext);
        }
        return instance;
    }

    private AccountManager(Context context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String json = prefs.getString("user_info", null);
        if (json != null) {
            userInfo = JsonUtils.GSON.fromJson(json, UserInfo.class);
        }
    }

    public boolean isLoggedIn() {
        // A stored account without a ticket counts as logged out, even though getTicket and
        // getUserInfo still return it.
        return userInfo != null && !TextUtils.isEmpty(userInfo.ticket);
    }

    /**
     * An empty UserInfo when logged out.
     */
    public UserInfo getUserInfo() {
        // The fallback is a new object on each call and is not stored, so writing to it changes
        // nothing here.
        return userInfo != null ? userInfo : new UserInfo();
    }

    /**
     * The logged-in user's detail; an empty one when logged out.
     */
    public UserDetail getUserDetail() {
        return userInfo != null && userInfo.userDetail != null ? userInfo.userDetail : new UserDetail();
    }

    public String getUserId() {
        // Never null, even when logged in with a null id.
        return isLoggedIn() && userInfo.id != null ? userInfo.id : "";
    }

    public String getTicket() {
        return userInfo != null ? userInfo.ticket : null;
    }

    public boolean hasUserName() {
        return !TextUtils.isEmpty(getUserDetail().name);
    }

    /**
     * Holds the account in memory only, so the requests that complete a login carry its ticket.
     */
    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Keeps the account across restarts and tells the listeners of the login.
     */
    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        store();
        for (AccountManagerListener l : listeners) {
            l.onLogin(info);
        }
    }

    public void saveUserDetail(UserDetail detail) {
        if (userInfo == null) {
            // When no account is held the detail is ignored, so a reply that arrives after logout
            // is dropped and does not bring an account back.
            return;
        }
        userInfo.userDetail = detail;
        store();
        for (AccountManagerListener l : listeners) {
            l.onUpdate(userInfo);
        }
    }

    /**
     * Reloads the logged-in user's detail from the server.
     */
    public void refreshUserDetail() {
        if (!isLoggedIn()) {
            return;
        }
        AppComponents.getInstance().getHttpClient().getService(UserApi.class).getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveUserDetail, Throwable::printStackTrace);
    }

    public void logout() {
        // Listeners are told only when an account object existed, including one without a ticket,
        // so a second logout notifies nobody.
        boolean wasLoggedIn = userInfo != null;
        userInfo = null;
        PrefsUtils.apply(prefs.edit().remove("user_info"));
        if (wasLoggedIn) {
            for (AccountManagerListener l : listeners) {
                l.onLogout();
            }
        }
    }

    /**
     * The server said the ticket expired: log out and offer to log in again.
     */
    public void showExpiredDialog() {
        // The account is cleared before the dialog, so the screen behind it already sees the
        // logged-out state. No dialog is shown when there is no live top activity.
        logout();
        final Activity top = ActivityStack.top();
        if (top != null && !top.isFinishing()) {
            new AlertDialog.Builder(top)
                    .setMessage("登录已过期，请重新登录")
                    .setPositiveButton("重新登录", (d, w) -> LoginActivity.launch(top))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public boolean isAutoPlay() {
        return prefs.getBoolean("auto_play", true);
    }

    public void setAutoPlay(boolean autoPlay) {
        PrefsUtils.apply(prefs.edit().putBoolean("auto_play", autoPlay));
    }

    public void addListener(AccountManagerListener listener) {
        // Duplicates are skipped, so each listener is called once per event however often it is
        // added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountManagerListener listener) {
        listeners.remove(listener);
    }

    private void store() {
        // Serializes the whole account, detail included, and replaces the previous entry.
        PrefsUtils.apply(prefs.edit().putString("user_info", JsonUtils.GSON.toJson(userInfo)));
    }
}
