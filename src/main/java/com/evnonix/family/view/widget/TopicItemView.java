/*
 * Topic card that inflates its layout into itself and binds the image and title views with
 * ButterKnife. setDate stores the topic and a target width, has Picasso load the face URL through
 * a width-limiting transformation, and sets the title. Becoming visible resizes the image view
 * from that width, and a tap opens TopicRouterActivity for the topic's type and sn.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.Topic;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;
import com.evnonix.family.utils.AppUtil;

public class TopicItemView extends LinearLayout {
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.Title)
    TextView mTitle;

    Topic topic;
    /**
     * Used until setDate supplies a width.
     */
    int faceWidth = 500;

    public TopicItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_topic_recommend, this);
        ButterKnife.bind(this);
        // Reads topic at tap time, so setDate must run first, and the context must be a
        // BaseActivity for the cast to succeed.
        setOnClickListener(v -> TopicRouterActivity.launchByType((BaseActivity) getContext(), topic.type, topic.sn));
    }

    public void setDate(Topic topic, int faceWidth) {
        this.topic = topic;
        this.faceWidth = faceWidth;
        // Picasso rejects an empty path, so an empty URL becomes null, which leaves the
        // placeholder showing.
        String faceUrl = TextUtils.isEmpty(topic.faceUrl) ? null : topic.faceUrl;
        Picasso.with(this.getContext()).load(faceUrl).
                placeholder(R.drawable.bg_item_default_normal).
                error(R.drawable.bg_item_default_normal).
                transform(faceTransformation).
                into(mFace);

        mTitle.setText(topic.title);
    }

    /**
     * Downscales only bitmaps at least faceWidth wide, keeping the aspect ratio: 1000 by 600 with
     * a width of 500 gives a ratio of 0.6 and a 500 by 300 result. Narrower or zero-width bitmaps
     * pass through unchanged, and faceWidth is read when Picasso runs the transform.
     */
    Transformation faceTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap bitmap) {
            int targetWidth = faceWidth;

            if (bitmap.getWidth() != 0 && bitmap.getWidth() >= targetWidth) {
                double aspectRatio = (double) bitmap.getHeight() / bitmap.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);

                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                    if (result != bitmap) {
                        // Same bitmap is returned if sizes are the same
                        bitmap.recycle();
                    }
                    return result;
                }
            }

            return bitmap;
        }

        // Includes the width so Picasso caches results separately for each target width.
        @Override
        public String key() {
            return "transformation " + "desiredWidth" + faceWidth;
        }
    };

    /**
     * Both visibility hooks reapply the size when the view becomes visible, because setDate itself
     * does not resize the image view.
     */
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            this.updateFaceSize();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            this.updateFaceSize();
        }
    }

    /**
     * By operator precedence only the 16 dp value is halved: if dpToPx returns 48, a faceWidth of
     * 500 gives 476. The maximum width and height are both set to that value.
     */
    private void updateFaceSize() {
        LayoutParams lp = (LayoutParams) mFace.getLayoutParams();
        lp.width = faceWidth - AppUtil.dpToPx(getContext(), 16.0F) / 2;
        lp.height = LayoutParams.WRAP_CONTENT;
        mFace.setLayoutParams(lp);
        mFace.setMaxWidth(lp.width);
        mFace.setMaxHeight(lp.width);
    }
}
