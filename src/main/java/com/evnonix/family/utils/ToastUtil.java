/*
 * Shows a short toast centered on screen and raised 200 pixels above center.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
	public static void show(final Context context, final String msg) {
		Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, -200);
		t.show();
	}
}
