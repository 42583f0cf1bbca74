/*
 * Opens a push message's target through the app router, and does nothing when the target is null.
 */
package com.evnonix.family.push;

import android.content.Context;

import com.evnonix.family.app.AppRouter;

public final class PushNavigator {

    public static void openMessageTarget(final Context context, Message message) {
        if (message.target != null) {
            AppRouter.getInstance().open(context, message.target);
        }
    }
}
