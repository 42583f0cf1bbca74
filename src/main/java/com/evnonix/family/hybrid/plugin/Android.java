/*
 * Passes activity events to the hybrid page under the plugin name "Android" and lets the page take
 * part in saving state and handling the back key. Lifecycle calls reach the page as fire* events,
 * but save-state and back-key events are sent only after the page asks for them with addFireEvent.
 * For those two, the handler blocks the calling thread for up to 500 ms on a shared lock. The page
 * answers through the "AndroidApp" JavaScript interface, which writes the answer into a field and
 * wakes the waiter. The interface is installed on the first onResume, so answers can only arrive
 * after that.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evnonix.family.hybrid.activity.ActivityStateHandler;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Android implements ActivityStateHandler, JsPlugin {

	private Context context;
	private JavaScriptInterface jsInterface;

	// save-instance
	private boolean saveInstanceRequested = false;
	private String savedInstanceState;

	// key-back
	private boolean keyBackRequested = false;
	private boolean keyBackResult;

	private final Object lock = new Object();

	public Android(Context context) {
		this.context = context;
	}

	/**
	 * The WebView calls these methods on its own thread, not the one blocked in wait, which is why
	 * the lock links them.
	 */
	public class JavaScriptInterface implements Serializable {

		@JavascriptInterface
		public void onSaveInstanceStateResult(String state) {
			// Stored before notify, so the woken thread reads the page's answer.
			savedInstanceState = state;
			synchronized (lock) {
				lock.notify();
			}
		}

		@JavascriptInterface
		public void onKeyBackResult(boolean handled) {
			Log.e("xxxxx", "onKeyBackResult:" + handled);
			keyBackResult = handled;
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	@Override
	public final String getName() {
		return "Android";
	}

	@Override
	public final boolean handleCall(String method, JSONObject params, ResponseCallback callback) {
		boolean handled = true;
		// Any other event name is accepted and ignored, and the call still counts as handled.
		if ("addFireEvent".equals(method)) {
			String eventName = params.optString("event", "");
			int value;
			switch (eventName) {
			case "SaveInstanceState":
				value = 0;
				break;
			case "KeyBack":
				value = 1;
				break;
			default:
				value = -1;
				break;
			}

			switch (value) {
			case 0:
				saveInstanceRequested = true;
				break;
			case 1:
				keyBackRequested = true;
				break;
			default:
				break;
			}
		} else {
			handled = false;
		}

		return handled;
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onPause(BridgeWebView webView) {
		webView.fireEvent("fireOnPause", new JSONObject());
	}

	@Override
	public final void onResume(BridgeWebView webView) {
		if (jsInterface == null) {
			jsInterface = new JavaScriptInterface();
			webView.addJavascriptInterface(jsInterface, "AndroidApp");
		}

		webView.fireEvent("fireOnResume", new JSONObject());
	}

	@Override
	public final boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public final void onSaveInstanceState(BridgeWebView webView, Bundle outState) {
		if (saveInstanceRequested) {
			// Cleared first, so a timeout without an answer saves nothing rather than an earlier
			// state.
			savedInstanceState = null;
			webView.fireEvent("fireSaveInstance", new JSONObject());

			synchronized (lock) {
				try {
					// Gives up after 500 ms; the save then goes ahead without page state if no
					// answer arrived.
					lock.wait(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (savedInstanceState != null) {
				outState.putString("hybrid_instance_state", savedInstanceState);
			}
		}
	}

	@Override
	public final void onRestoreInstanceState(BridgeWebView webView, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Handed back to the page as {"state": ...} in the fireRestoreInstance event.
			String state = savedInstanceState.getString("hybrid_instance_state", null);
			if (state != null) {
				JSONObject data = new JSONObject();
				try {
					data.put("state", state);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				webView.fireEvent("fireRestoreInstance", data);
			}
		}
	}

	@Override
	public final boolean onBackKeyDown(BridgeWebView webView) {
		boolean handled = false;
		Log.e("xxxxx", "onBackKeyDown:" + keyBackRequested);
		if (keyBackRequested) {
			// Preset to false, so a page that doesn't answer within 500 ms makes this method
			// return false.
			keyBackResult = false;
			webView.fireEvent("fireKeyBack", new JSONObject());

			synchronized (lock) {
				try {
					lock.wait(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			handled = keyBackResult;
		}

		return handled;
	}
}
