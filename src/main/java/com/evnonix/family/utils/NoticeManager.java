/*
 * Polls the notice endpoint while a user is logged in. startPolling builds one JSON request naming
 * the counters to pull, fires it immediately and then every 60 seconds on a new thread, and
 * delivers each response to NoticeUpdateAction on the main thread. The live Subscription is the
 * shared state: startPolling does nothing while it is active, and stopPolling cancels it so a
 * later start can begin again.
 */
package com.evnonix.family.utils;

import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.http.JsonRequestBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class NoticeManager {

	private static NoticeManager instance = null;
	private Subscription subscription = null;
	private final long pollIntervalSeconds = 60;

	public NoticeManager() {

	}

	public static NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	public void startPolling() {
		// The subscription test keeps repeated calls from stacking several polling loops.
		if (AccountManager.getInstance().isLoggedIn() && (subscription == null || subscription.isUnsubscribed())) {

			List<String> nameList = new ArrayList<String>() {
				{ 
					add("new_msg"); 
					add("new_fan_count");
					add("new_comment_count");
					add("new_useful_count");
					add("new_at_me_count");
				}
			};
			
			NoticeMessageRequest requestData = new NoticeMessageRequest("pull",
					nameList);
			
			// The body is serialized once and reused on every tick.
			String json = JsonUtils.GSON.toJson(requestData);
	        final JsonRequestBody body = new JsonRequestBody(json);
	        
	        final NoticeApi api = AppComponents.getInstance().getHttpClient().getService(NoticeApi.class);
			
	        subscription = Observable.interval(0, pollIntervalSeconds, TimeUnit.SECONDS,
	        		Schedulers.newThread())
	        		.flatMap(new Func1() {

						@Override
						public Object call(Object tick) {
							// Errors from a single request are replaced by an empty result, so one
							// failed poll does not end the interval stream.
							return ((Observable) api.getNotice(body)).onErrorResumeNext(Observable.empty());
						}
						
					})
	        		// 把请求提交给子线程
	        		.subscribeOn(Schedulers.newThread())
	                // 把事件传回主线程
					.observeOn(AndroidSchedulers.mainThread())
	        		.subscribe(NoticeUpdateAction.create(this), NoopAction.getInstance());
	        
	        
		}
		
	}
	
	public void stopPolling() {
		if (subscription != null && subscription.isUnsubscribed() == false) {
			subscription.unsubscribe();
			// Clearing the field lets the next startPolling begin a fresh loop.
			subscription = null;
		}
	}
	
	public class NoticeMessageRequest implements Serializable {
		public List<String> types;

		public NoticeMessageRequest(String method, List<String> nameList) {
			this.types = nameList;
		}
	}
	
}
