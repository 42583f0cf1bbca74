/*
 * A home-screen list row for one topic. It shows a cover image sized to the screen width, the
 * title, and the intro when there is one. A tap on the cover, title or intro opens the topic
 * through TopicRouterActivity, using the topic's type and serial number. onClick reads topic, so
 * setData must run before the row can be tapped.
 */
package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.Topic;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.utils.QiniuImageUrl;

public class TopicHomeItemView extends LinearLayout {

	@Bind(R.id.Face)ImageView mFace;
	@Bind(R.id.Title)TextView mTitle;
	@Bind(R.id.Intro)TextView mIntro;

	Topic topic;

	public TopicHomeItemView(Context context) {
		super(context);
		// The layout is inflated before ButterKnife.bind so that the three views can be found.
		LayoutInflater.from(context).inflate(R.layout.listitem_topic_home, this);
		ButterKnife.bind(this);
	}

	//封面宽度=屏幕宽度  高度=460*屏幕宽度/640 切图比例
	public void setFaceImageWidth(){
		int screenWidth = DeviceInfo.screenWidth;
		// The cover uses the same 640:460 ratio. For example, a width of 720 gives 460*720/640 =
		// 517, with the fraction truncated.
		int faceImageHeight = 460*screenWidth/640;
		ViewGroup.LayoutParams laParams = mFace.getLayoutParams();
		laParams.height = faceImageHeight;
		laParams.width = screenWidth;
		mFace.setLayoutParams(laParams);
	}

	public void setData(Topic topic) {
		// A null topic leaves the row showing whatever it held before.
		if (topic != null) {
			setFaceImageWidth();
			this.topic = topic;
			mTitle.setText(this.topic.title);
			// An empty intro hides the view, so no blank line is left under the title.
			if (!TextUtils.isEmpty(this.topic.intro)) {
				mIntro.setText(this.topic.intro);
				mIntro.setVisibility(View.VISIBLE);
			} else {
				mIntro.setVisibility(View.GONE);
			}

			ViewGroup.LayoutParams laParams = mFace.getLayoutParams();
			// The thumbnail is requested at the size setFaceImageWidth has just applied. An empty
			// faceUrl loads null, so the placeholder or error drawable is shown.
			String faceUrl = !TextUtils.isEmpty(this.topic.faceUrl) ? QiniuImageUrl.thumbnailUrl(this.topic.faceUrl, laParams.width,laParams.height): null;
			Picasso.with(getContext()).load(faceUrl).placeholder(R.drawable.bg_item_default_large).error(R.drawable.bg_item_default_large).into(mFace);
		}
	}

	@OnClick({ R.id.Face, R.id.Title, R.id.Intro })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Face:
		case R.id.Title:
		case R.id.Intro:
			// All three views lead to the same screen. The context must be a BaseActivity.
			TopicRouterActivity.launchByType(((BaseActivity)getContext()), topic.type, topic.sn);
			break;
		default:
			break;
		}
	}

}
