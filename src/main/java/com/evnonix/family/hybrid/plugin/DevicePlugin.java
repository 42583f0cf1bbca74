/*
 * JavaScript plugin "Device" that gives the page phone dialing, a device description and
 * vibration. handleCall chooses by action name. "setup" is the only action that answers the page;
 * the others act and return without a response, and unknown actions return false.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.utils.ShareLauncher;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DevicePlugin implements JsPlugin {

	public Context context = null;

	public DevicePlugin(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final String getName() {
		return "Device";
	}

	@Override
	public final void release() {
	}

	@Override
	public final boolean handleCall(String action, JSONObject params, ResponseCallback callback) {
		boolean handled = true;
		if ("dial".equals(action)) {
			String phoneNumber = params.optString("number");
			// With confirm set, the number goes to ShareLauncher's dialog instead of being dialed
			// directly.
			if (params.optBoolean("confirm")) {
				ShareLauncher.showShareDialog(context, phoneNumber);
			} else {
				ShareLauncher.dialPhone(context, phoneNumber);
			}
		} else if ("setup".equals(action)) {
			// The reply has top-level platform, identifiers, model and vendor, plus nested "os"
			// (language, release, brand) and "screen" (width, height, density) objects.
			Locale locale = context.getResources().getConfiguration().locale;

			JSONObject result = new JSONObject();
			try {
				result.put("platform", "android");
				result.put("imei", DeviceInfo.imei); 
				result.put("did", DeviceInfo.clientId);
				result.put("imsi", DeviceInfo.subscriberId);
				result.put("model", Build.MODEL);
				result.put("vendor", Build.MANUFACTURER);

				JSONObject osObject = new JSONObject();
				result.put("os", osObject);
				osObject.put("language", locale.getLanguage());
				osObject.put("version", Build.VERSION.RELEASE);
				osObject.put("vendor", Build.BRAND);

				JSONObject screenObject = new JSONObject();
				result.put("screen", screenObject);
				screenObject.put("resolutionWidth", DeviceInfo.screenWidth);
				screenObject.put("resolutionHeight", DeviceInfo.screenHeight);
				screenObject.put("scale", DeviceInfo.screenDensity);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			BridgeResponses.respondJson(callback, result);
		} else if ("vibrate".equals(action)) {
			// Defaults to 1000 ms when the page passes no milliseconds.
			long millis = params.optInt("milliseconds", 1000);

			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(millis);
		} else {
			handled = false;
		}

		return handled;
	}
}
