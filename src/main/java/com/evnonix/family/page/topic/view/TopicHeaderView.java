/*
 * Renders the header of a topic page: a cover image sized to the screen, the title, intro,
 * remaining time and participant and watch counts. It also handles the watch toggle, back
 * navigation and the detail link. init inflates the layout, binds the views and registers an
 * account listener and the bus, and onDetachedFromWindow removes both registrations.
 * handleWatchClick and toggleWatch read topic, so setData has to run before the Watch button is
 * used. A watch tap while logged out opens login, and the AccountListener replays the tap once
 * login completes. toggleWatch updates the count on screen at once and rolls it back if the
 * request fails.
 */
package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.Topic;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.topic.activity.TopicDetailActivity;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.VideoUploadView;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;

public class TopicHeaderView extends LinearLayout {

	/**
	 * This is the last topic given to setData. toggleWatch changes its isWatch and watchCount
	 * fields in place.
	 */
	Topic topic;

	@Bind(R.id.Face) ImageView mFace;
	@Bind(R.id.Title) TextView mTitle;
	@Bind(R.id.LayoutTitleTop) RelativeLayout mLayoutTitleTop;
	@Bind(R.id.Watch) Button mWatch;
	@Bind(R.id.Intro) TextView mIntro;
	@Bind(R.id.Remains) TextView mRemains;
	@Bind(R.id.JoinCount) TextView mJoinCount;
	@Bind(R.id.WatchCount) TextView mWatchCount;
	@Bind(R.id.LayoutRemains) LinearLayout mLayoutRemains;
	@Bind(R.id.VideoUploadView) VideoUploadView mVideoUploadView;

	/**
	 * These are local copies of the topic's counts. toggleWatch adjusts watchCount by one and
	 * writes the new value back into topic.watchCount.
	 */
	int participantCount;
	int watchCount;

	/**
	 * Every Watch tap sets this flag. Only onLogin clears it, and it then replays the tap.
	 */
	boolean pendingWatch = false;
	AccountListener accountListener;

	Bus bus;

	public TopicHeaderView(Context context) {
		super(context);
		init(context);
	}

	public TopicHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		init(context);
	}

	/**
	 * The layout must be inflated before ButterKnife.bind, because bind looks up the views inside
	 * it.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_topic_header, this);
		ButterKnife.bind(this);
		accountListener = new AccountListener();
		AccountManager.getInstance().addListener(accountListener);

		bus = AppComponents.getInstance().getBus();
		// This registration is undone by bus.unregister in onDetachedFromWindow.
		bus.register(this);
	}

	//封面宽度=屏幕宽度  高度=460*屏幕宽度/640 切图比例
	public void setFaceImageWidth(){
		// The height keeps a 640:460 ratio and uses integer division. For example, a width of 1080
		// gives 460*1080/640 = 776.
		int screenWidth = DeviceInfo.screenWidth;
		int faceImageHeight = 460*screenWidth/640;
		ViewGroup.LayoutParams laParams = mFace.getLayoutParams();
		laParams.height = faceImageHeight;
		laParams.width = screenWidth;
		mFace.setLayoutParams(laParams);
	}

	public void setData(Topic topic) {
		if (topic == null) {
			return;
		}

		this.topic = topic;

		// The size is set before the layout params are read, so the thumbnail URL below asks for
		// the final width and height.
		setFaceImageWidth();
		// set face
		ViewGroup.LayoutParams laParams = mFace.getLayoutParams();
		// An empty faceUrl passes null instead of building a thumbnail URL. The placeholder and
		// error drawables cover a missing or failed image.
		String faceUrl = !TextUtils.isEmpty(topic.faceUrl) ? QiniuImageUrl.thumbnailUrl(topic.faceUrl, laParams.width,laParams.height) : null;
		Picasso.with(getContext()).load(faceUrl).placeholder(R.drawable.bg_item_default_large).error(R.drawable.bg_item_default_large).into(mFace);

		mTitle.setText(topic.title);

		// set intro
		mIntro.setText(topic.intro);

		// set remains
		if (TextUtils.isEmpty(topic.remainingTime)) {
			mLayoutRemains.setVisibility(View.GONE);
		} else {
			mLayoutRemains.setVisibility(View.VISIBLE);
		}
		// The text is set even when the row is hidden, so it is already current if a later topic
		// makes the row visible.
		mRemains.setText("剩余时间" + "  •  " + topic.remainingTime);

		participantCount = topic.participantCount;
		watchCount = topic.watchCount;
		// set join count
		mJoinCount.setText("参与" + "  •  " + TimeFormatter.formatCount(participantCount) + "人");

		// set watch count
		updateWatchCount();

		// Only an isWatch of 1 shows the watched state. Any other value shows the button as not
		// watched.
		updateWatchButton(topic.isWatch == 1);
	}

	/**
	 * Makes the upload view visible, then passes it the event together with the given progress and
	 * state.
	 */
	public final void showUpload(UploadEvent event, float progress, int state) {
		mVideoUploadView.setVisibility(View.VISIBLE);
		mVideoUploadView.startUpload(event, false, progress, state);
	}

	private void updateWatchCount() {
		mWatchCount.setText("围观" + "  •  " + TimeFormatter.formatCount(watchCount) + "人");
	}

	private void updateWatchButton(boolean isWatch) {
		if (isWatch) {
			mWatch.setText("已围观");
			// A watched topic gets the disabled look (colour d and btn_watch_disable). An
			// unwatched topic gets colour a and btn_watch_normal.
			mWatch.setTextColor(getContext().getResources().getColor(R.color.d));
			mWatch.setBackgroundResource(R.drawable.btn_watch_disable);
		} else {
			mWatch.setText("围观");
			mWatch.setTextColor(getContext().getResources().getColor(R.color.a));
			mWatch.setBackgroundResource(R.drawable.btn_watch_normal);
		}
	}

	private void handleWatchClick() {
		if (!AccountManager.getInstance().isLoggedIn()) {
			// The method returns without changing pendingWatch, so AccountListener.onLogin can
			// call it again after login.
			LoginActivity.launch((BaseActivity) getContext());
			return;
		}

		// When isWatch is 0, the topic is watched at once. Any other value asks for confirmation
		// before unwatching.
		if (topic.isWatch == 0) {
			// watch
			toggleWatch();
		} else {
			// unwatch; item 1 confirms, item 2 cancels
			ConfirmDialog.show(getContext(), Arrays.asList("确定取消围观此话题?", "取消围观", "取消"), (dialog, which) -> {
				// Index 0 is the question text, so a tap on it does nothing and the dialog stays
				// open.
				if (which != 0) {
					if (which == 1) {
						toggleWatch();
						dialog.dismiss();
					} else if (which == 2) {
						dialog.dismiss();
					}
				}
			}, true);
		}
	}

	final void toggleWatch() {
		TopicApi api = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
		// The action is chosen from the state before the local update. For example, isWatch 0 with
		// watchCount 10 sends action 1 and shows 11 right away. If the request fails, the count
		// goes back to 10 and isWatch goes back to 0.
		int action = topic.isWatch == 0 ? 1 : 2;
		// The local state changed below is rolled back if the request fails.
		api.watch(topic.sn, action, 1).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> Log.d("dev_user", "success"), throwable -> {
			if (action == 1) {
				topic.isWatch = 0;
				topic.watchCount = --watchCount;
				updateWatchButton(false);
			} else {
				topic.isWatch = 1;
				topic.watchCount = ++watchCount;
				updateWatchButton(true);
			}
			updateWatchCount();
		});
		// update the local state right away without waiting for the response
		if (action == 1) {
			topic.isWatch = 1;
			topic.watchCount = ++watchCount;
			updateWatchButton(true);
		} else {
			topic.isWatch = 0;
			topic.watchCount = --watchCount;
			updateWatchButton(false);
		}
		updateWatchCount();
	}

	@Override
	protected void onDetachedFromWindow() {
		// This removes the two registrations made in init.
		AccountManager.getInstance().removeListener(accountListener);
		bus.unregister(this);
		super.onDetachedFromWindow();
	}

	@OnClick({R.id.Detail, R.id.Back, R.id.Watch})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Detail:
			// Opens the detail screen with the current topic. This and the Back case assume the
			// view's context is a BaseActivity.
			TopicDetailActivity.start((BaseActivity) getContext(), topic);
			break;
		case R.id.Back:
			((BaseActivity) getContext()).finish();
			break;
		case R.id.Watch:
			// The flag is set before the login check, so a tap made while logged out can be
			// replayed after login.
			pendingWatch = true;
			handleWatchClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Only onLogin acts. Logout and profile updates leave the header unchanged.
	 */
	final class AccountListener implements AccountManager.AccountManagerListener {
		@Override
		public final void onLogout() {
		}

		@Override
		public final void onUpdate(UserInfo userInfo) {
		}

		@Override
		public final void onLogin(UserInfo userInfo) {
			if (pendingWatch) {
				// The flag is cleared before replaying the tap, so one login replays at most one
				// tap.
				pendingWatch = false;
				handleWatchClick();
			}
		}
	}
}
