/*
 * Registers or removes a push token with the server and reports the outcome to one listener. Each
 * public call goes through requestToken(), which first unsubscribes any earlier request, so only
 * the newest request's result reaches the listener. Bind and rebind send the same "clear_and_bind"
 * action and differ only in which callback fires; unbind sends "unbind".
 */
package com.evnonix.family.push;

import com.evnonix.family.api.SysApi;
import com.evnonix.family.app.AppComponents;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class PushTokenManager {

    /**
     * Service proxy fetched once in the constructor and reused for every request.
     */
    private SysApi api;
    private Subscription subscription;
    /**
     * Read when each response arrives, so a listener set or cleared during a request still takes
     * effect. It may be null.
     */
    PushTokenListener listener;

    public PushTokenManager() {
        api = AppComponents.getInstance().getHttpClient().getService(SysApi.class);
    }

    public final void bindToken(String token, String type) {
        subscription = requestToken(token, type, "clear_and_bind")
                .subscribe(new Action1<SysApi.TokenResult>() {
                    @Override
                    public void call(SysApi.TokenResult tokenResult) {
                        if (listener != null) {
                            listener.onBound();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyError(throwable);
                    }
                });
    }

    public final void rebindToken(String token, String type) {
        subscription = requestToken(token, type, "clear_and_bind")
                .subscribe(new Action1<SysApi.TokenResult>() {
                    @Override
                    public void call(SysApi.TokenResult tokenResult) {
                        if (listener != null) {
                            listener.onRebound();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyError(throwable);
                    }
                });
    }

    public final void unbindToken(String token, String type) {
        subscription = requestToken(token, type, "unbind")
                .subscribe(new Action1<SysApi.TokenResult>() {
                    @Override
                    public void call(SysApi.TokenResult tokenResult) {
                        if (listener != null) {
                            listener.onUnbound();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyError(throwable);
                    }
                });
    }

    public final void setListener(PushTokenListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling the old subscription drops its pending result. For example, bindToken followed
     * quickly by unbindToken reports only onUnbound, or an error from the unbind.
     */
    private Observable<SysApi.TokenResult> requestToken(final String token, final String type, final String action) {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        return api.deviceToken(action, token, type);
    }

    /**
     * Errors are wrapped in a new Exception with the original as its cause. With no listener they
     * are dropped.
     */
    private void notifyError(Throwable throwable) {
        if (listener != null) {
            listener.onError(new Exception(throwable));
        }
    }

}
