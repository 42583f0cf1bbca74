/*
 * Receives the outcome of PushTokenManager's bind, rebind and unbind requests.
 */
package com.evnonix.family.push;

public interface PushTokenListener {
    void onBound();

    void onRebound();

    void onUnbound();

    void onError(Exception error);
}
