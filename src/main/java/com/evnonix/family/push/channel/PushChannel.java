/*
 * Keeps one push provider's device token and its server binding state, and decides whether to
 * bind, rebind or unbind that token through PushTokenManager. Token and state are persisted per
 * channel in SharedPreferences. Subclasses supply the channel name and the SDK setup, and
 * receivers feed tokens in through setToken. Each PushTokenManager success callback moves the
 * state forward through setState, which writes both token and state back to the same preferences
 * file. syncToken compares the login status with the stored state to pick the server call.
 */
package com.evnonix.family.push.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.family.account.AccountManager;
import com.evnonix.family.push.PushTokenManager;
import com.evnonix.family.push.PushTokenListener;

public abstract class PushChannel {

    /**
     * The int values are stored in preferences, so existing constants must keep their numbers or
     * saved states will be read back wrongly.
     */
    public enum ChannelState {
        WaitingUpload(0),
        Uploaded(1),
        Binded(2),
        Unbinded(3);
        private int value;

        ChannelState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a stored int back to a state; any unknown value, such as 7, falls back to
         * WaitingUpload.
         */
        public static ChannelState valueOf(int value) {
            if (value == 0) {
                return WaitingUpload;
            }
            if (value == 1) {
                return Uploaded;
            }
            if (value == 2) {
                return Binded;
            }
            if (value == 3) {
                return Unbinded;
            }
            return WaitingUpload;
        }
    }

    private Context context;
    private PushTokenManager tokenBinder;
    private String token;
    private ChannelState state;

    public PushChannel(Context context) {
        this.context = context;
        this.tokenBinder = new PushTokenManager();
        TokenCallback callback = new TokenCallback();
        this.tokenBinder.setListener(callback);

        // The file name uses getChannelName(), which runs here before the subclass constructor
        // body, so subclasses must return it without relying on their own fields.
        SharedPreferences sp = context.getSharedPreferences("push_channel_cache_" + getChannelName(), Context.MODE_PRIVATE);
        this.token = sp.getString("token", null);
        this.state = ChannelState.valueOf(sp.getInt("state", ChannelState.WaitingUpload.getValue()));
    }

    public abstract String getChannelName();

    public final Context getContext() {
        return context;
    }

    public abstract void initSdk();

    public final void syncToken() {
        if (!TextUtils.isEmpty(this.token)) {
            boolean loggined = AccountManager.getInstance().isLoggedIn();
            // Example: logged in with state Uploaded calls rebindToken, and onRebound later sets
            // Binded; logged out with state Uploaded or Unbinded makes no call at all.
            if (loggined && state != ChannelState.Binded) {
                Log.d("PushChannel", "bindDeviceToken");
                this.tokenBinder.rebindToken(getChannelName(), this.token);
            } else if (!loggined && state == ChannelState.Binded) {
                Log.d("PushChannel", "unbindDeviceToken");
                this.tokenBinder.unbindToken(getChannelName(), this.token);
            } else if (!loggined && state == ChannelState.WaitingUpload) {
                Log.d("PushChannel", "uploadDeviceToken");
                this.tokenBinder.bindToken(getChannelName(), this.token);
            }
        }
    }

    public final void setToken(String token) {
        // The compare ignores case, so a token that differs only in letter case is ignored; a null
        // stored token always accepts the new one.
        if (this.token == null || !this.token.equalsIgnoreCase(token)) {
            Log.d("PushChannel", "setToken:" + getChannelName() + "," + token);
            this.token = token;
            saveCache();

            syncToken();
        }
    }
    protected final void setState(ChannelState state) {
        // Preferences are written only on an actual change, so repeated success callbacks do not
        // rewrite the file.
        if (state != this.state) {
            Log.d("PushChannel", "setCurrentState:" + state);
            this.state = state;
            saveCache();
        }
    }

    private void saveCache() {
        SharedPreferences sp = context.getSharedPreferences("push_channel_cache_" + getChannelName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", this.token);
        editor.putInt("state", this.state.getValue());
        // apply() writes asynchronously and reports no failure to the caller.
        editor.apply();
    }

    private final class TokenCallback implements PushTokenListener {

        @Override
        public void onBound() {
            Log.d("PushChannel", "onTokenBinderUploadTokenSuccess");
            setState(ChannelState.Uploaded);
        }

        @Override
        public void onRebound() {
            Log.d("PushChannel", "onTokenBinderBindTokenSuccess");
            setState(ChannelState.Binded);
        }

        @Override
        public void onUnbound() {
            Log.d("PushChannel", "onTokenBinderUnbindSuccess");
            setState(ChannelState.Unbinded);
        }

        @Override
        public void onError(Exception e) {
            // An error leaves the state unchanged, so the next syncToken call with the same login
            // status takes the same branch again.
            Log.d("PushChannel", "onActionFailed:" + e);
        }
    }
}
