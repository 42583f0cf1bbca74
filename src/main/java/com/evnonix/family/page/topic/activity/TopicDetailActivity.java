/*
 * Shows one topic's cover image, title, intro, remaining time and participant and watcher counts,
 * all read from a Topic passed in the launching intent. start packs the topic and onCreate unpacks
 * it, sizes the cover to the screen and fills the views once. Nothing is refreshed afterwards, and
 * the close view simply finishes the activity.
 */
package com.evnonix.family.page.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;

public class TopicDetailActivity extends BaseActivity {

    /**
     * The topic travels as a Serializable extra under "topic", which is the key onCreate reads
     * back.
     */
    public static void start(BaseActivity activity, Topic topic) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.Remains)
    TextView mRemains;
    @Bind(R.id.LayoutRemains)
    LinearLayout mLayoutRemains;
    @Bind(R.id.JoinCount)
    TextView mJoinCount;
    @Bind(R.id.WatchCount)
    TextView mWatchCount;
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.Intro)
    TextView mIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(null);
        setContentView(R.layout.activity_topic_detail);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Assumes the activity was opened through start, so that a topic is present; every later
        // line dereferences it.
        Topic topic = (Topic) getIntent().getSerializableExtra("topic");
        int width = DeviceInfo.screenWidth;
        // The cover spans the full screen width at a 640:460 ratio, multiplied before dividing so
        // integer division loses less, e.g. width 1080 gives 1080*460/640 = 776.
        int height = width * 460 / 640;
        ViewGroup.LayoutParams params = mFace.getLayoutParams();
        params.height = height;
        params.width = width;
        mFace.setLayoutParams(params);
        ViewGroup.LayoutParams p = mFace.getLayoutParams();
        // The thumbnail is requested at exactly the view's new size; with an empty faceUrl the
        // path is null and Picasso shows the placeholder drawable instead.
        String face = !TextUtils.isEmpty(topic.faceUrl) ? QiniuImageUrl.thumbnailUrl(topic.faceUrl, p.width, p.height) : null;
        Picasso.with(this).load(face).placeholder(R.drawable.bg_item_default_large).error(R.drawable.bg_item_default_large).into(mFace);
        mTitle.setText(topic.title);
        mIntro.setText(topic.intro);
        // The remaining-time row appears only when the topic has a value; its text is still set
        // below even when the row is hidden.
        if (!TextUtils.isEmpty(topic.remainingTime)) {
            mLayoutRemains.setVisibility(View.VISIBLE);
        } else {
            mLayoutRemains.setVisibility(View.GONE);
        }
        mRemains.setText("剩余时间 • " + topic.remainingTime);
        // Both counts go through TimeFormatter.formatCount before being wrapped in their labels
        // and the person suffix.
        mJoinCount.setText("参与 • " + TimeFormatter.formatCount(topic.participantCount) + "人");
        mWatchCount.setText("围观 • " + TimeFormatter.formatCount(topic.watchCount) + "人");
    }

    @OnClick(R.id.Close)
    public void onClick() {
        this.finish();
    }

}
