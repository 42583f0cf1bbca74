/*
 * Contract for native code serving a named bridge call, replying through the callback.
 */
package com.evnonix.family.hybrid.jsbridge;

import org.json.JSONObject;

public interface BridgeHandler{
	void handle(JSONObject data, ResponseCallback callback);
}
