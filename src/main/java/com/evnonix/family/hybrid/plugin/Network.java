/*
 * JavaScript plugin "Network" that lets the page call the app's API through a signed Retrofit
 * client and get back the raw JSON text. For "callApi" it splits the path into an endpoint prefix
 * and a last segment. It then builds a fresh RestAdapter with ApiConvertor so responses come back
 * as strings. It sends a GET with the params as a query map, or a POST with them as a JSON body,
 * and replies on the main thread. Pending calls are tracked so release can cancel them.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.http.ApiErrorHandler;
import com.evnonix.family.http.ApiIssueGsonConverter;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.http.SignedClient;
import com.evnonix.family.utils.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class Network implements JsPlugin {

	/**
	 * For String results it reads the body as a JSON object, lets the base converter's
	 * handleIssueException inspect it, and returns it re-serialized as text; any other type goes
	 * to the base converter.
	 */
	public static class ApiConvertor extends ApiIssueGsonConverter {

		public ApiConvertor(Gson gson) {
			super(gson);
		}

		@Override
		public Object fromBody(TypedInput body, Type type) throws ConversionException {
			if (type == String.class) {
				byte[] bodyByte = null;

				try {
					// The bytes are kept so a failure can report the raw body through getResponse.
					bodyByte = streamToBytes(body.in());
					ByteArrayInputStream responseBodyStream = new ByteArrayInputStream(bodyByte);

					JsonObject object = gson.fromJson(new InputStreamReader(responseBodyStream), JsonObject.class);
					handleIssueException(object);

					return object.toString();
				} catch (IOException | JsonParseException e) {
					throwResponseDataException(getResponse(bodyByte), e);
				}
			}

			Log.e("XXXXXXX", "Type:" + type.toString());
			return super.fromBody(body, type);
		}
	}

	private Context context;
	private ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();

	public Network(Context context) {
		this.context = context;
	}

	public interface ApiService {
		@GET("/{path}")
		Observable<String> get(@Path("path") String path, @QueryMap Map<String, String> params);

		@POST("/{path}")
		Observable<String> post(@Path("path") String path, @Body JsonRequestBody data);
	}

	@Override
	public final String getName() {
		return "Network";
	}

	@Override
	public final boolean handleCall(String action, JSONObject params, ResponseCallback callback) {
		boolean handled = true;
		if ("callApi".equals(action)) {
			String method = params.optString("method");
			String path = params.optString("path");
			JSONObject paramsObject = params.optJSONObject("params");

			// Everything before the last slash joins the endpoint and the last segment fills
			// {path}; for example, "user/profile/get" gives the base URL + "/user/profile" and the
			// path "get".
			String pathParts[] = path.split("/");

			StringBuilder endPoint = new StringBuilder(AppComponents.getInstance().getAppConfig().getApiBaseUrl());
			for (int i = 0; i < pathParts.length - 1; ++i) {
				endPoint.append("/");
				endPoint.append(pathParts[i]);
			}

			// Built per call because the endpoint depends on the path.
			RestAdapter adapter = new RestAdapter.Builder().setClient(new SignedClient()).setEndpoint(endPoint.toString()).setLogLevel(RestAdapter.LogLevel.NONE)
					.setConverter(new ApiConvertor(JsonUtils.GSON)).setErrorHandler(new ApiErrorHandler()).build();

			ApiService service = adapter.create(ApiService.class);

			if (paramsObject == null) {
				paramsObject = new JSONObject();
			}

			if ("get".equalsIgnoreCase(method) || "post".equalsIgnoreCase(method)) {

				Observable<String> observable;
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramsMap = new HashMap<String, String>();

					Iterator<String> keys = paramsObject.keys();
					while (keys.hasNext()) {
						String oneKey = keys.next();
						// Every value is sent in its toString form, so nested objects or arrays go
						// as JSON text and numbers in decimal.
						paramsMap.put(oneKey, paramsObject.opt(oneKey).toString());
					}

					observable = service.get(pathParts[pathParts.length - 1], paramsMap);
				} else {
					// POST sends the whole params object as the JSON body.
					observable = service.post(pathParts[pathParts.length - 1], new JsonRequestBody(paramsObject.toString()));
				}

				// JsonResultAction and ErrorResponseAction forward success and failure to the
				// callback.
				Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(JsonResultAction.create(callback), ErrorResponseAction.create(callback));
				// Finished subscriptions are dropped before the new one is added, so the list
				// doesn't grow with every call.
				Iterator<Subscription> subscriptionIterator = subscriptions.iterator();
				while (subscriptionIterator.hasNext()) {
					if (subscriptionIterator.next().isUnsubscribed()) {
						subscriptionIterator.remove();
					}
				}
				subscriptions.add(subscription);
			} else {
				// Any method other than get or post, in any letter case, gets an error with code
				// 1.
				BridgeResponses.respondWithError(callback, 1, "不支持的http方法");
			}
		} else if ("requestUrl".equals(action)) {

		} else if ("checkNetworkStatus".equals(action)) {
			// Replies with 0 on every call.
			BridgeResponses.respondResult(callback, 0);
		} else {
			handled = false;
		}

		return handled;
	}

	@Override
	public final void release() {
		// Cancels all tracked calls, so no reply reaches the page after release.
		for (Subscription subscription : subscriptions) {
			subscription.unsubscribe();
		}
		subscriptions.clear();
	}
}
