/*
 * A row that holds a block of text plus up to eight image thumbnails. It must live inside a
 * LaunchActivity because its buttons cast the context to that type. setData inflates a thumbnail
 * into mMyViewGroupTags, records the image in images and marks the row dirty. onImageClick undoes
 * this when a thumbnail's delete icon is pressed. buildContent packs the trimmed text and the
 * image list into one reused Content, and updateAddVisibility hides the add controls once eight
 * images are attached.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;

import java.util.ArrayList;
import java.util.List;

public class VideoImageTextView extends LinearLayout {

    @Bind(R.id.VideoText)
    EditText mVideoText;
    @Bind(R.id.ImageAdd)
    ImageView mImageAdd;
    @Bind(R.id.LinearAdd)
    LinearLayout mLinearAdd;
    @Bind(R.id.MyViewGroupTags)
    MyViewGroupTags mMyViewGroupTags;

    public VideoImageTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_image_text, this);
        ButterKnife.bind(this);
    }

    /**
     * Created lazily by buildContent and then reused, so each call returns the same object.
     */
    Content content;
    List<Image> images = new ArrayList<>();
    /**
     * Set to true on any non-restore add and on any removal, and never cleared in this class.
     */
    boolean dirty = false;

    @OnClick({R.id.EditDelete, R.id.ImageAdd, R.id.EditAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EditDelete:
                ((LaunchActivity)getContext()).removeContentView(this);
                break;
            case R.id.ImageAdd:
                ((LaunchActivity)getContext()).showImageSourceDialog(this);
                break;
            case R.id.EditAdd:
                ((LaunchActivity)getContext()).addContentView2(this);
                break;
        }
    }

    public void setData(boolean restore, Image image) {
        if (image != null && getContext() != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_image_item, mMyViewGroupTags, false);
            // Inserting at getChildCount() - 1 places the thumbnail before the group's last child.
            // With three children it goes to index 2, so the existing last child stays at the end.
            mMyViewGroupTags.addView(view, mMyViewGroupTags.getChildCount() - 1);
            mMyViewGroupTags.requestLayout();

            ImageView viewImg = (ImageView) view.findViewById(R.id.view_img);
            ImageView viewDelete = (ImageView) view.findViewById(R.id.view_delete);
            Picasso.with(getContext()).load(QiniuImageUrl.forcedThumbnailUrl(image.url, 300, 300)).into(viewImg);
            // The listener gets this row, the image and its inflated item, which is what
            // onImageClick needs to remove both.
            viewDelete.setOnClickListener(VideoImageClickListener.create(this, image, view));
            // On restore only the thumbnail is rebuilt; images and dirty are left untouched.
            if (!restore) {
                images.add(image);
                dirty = true;
            }
        }
        // Runs even when image or the context is null, so the add controls are refreshed on every
        // call.
        updateAddVisibility();
    }

    /**
     * images.remove drops the first element equal to image, and removeView detaches the inflated
     * item. The add controls reappear once the count falls below eight.
     */
    static void onImageClick(VideoImageTextView row, Image image, View view) {
        row.images.remove(image);
        row.mMyViewGroupTags.removeView(view);
        row.mMyViewGroupTags.requestLayout();
        row.updateAddVisibility();
        row.dirty = true;
    }

    /**
     * Each image goes through setData(false, ...), so it is appended to images and marks the row
     * dirty. Calling this twice with the same list adds every thumbnail twice.
     */
    public void setAllData(List<Image> images, String videoText) {
        mVideoText.setText(videoText);
        if (CollectionUtils.isNotEmpty(images)) {
            for (Image image : images) {
                setData(false, image);
            }
        }
    }

    public final Content buildContent() {
        if (content == null) {
            content = new Content();
        }
        content.text = mVideoText.getText().toString().trim();
        // Holds the live list, not a copy, so images added or removed after this call also show up
        // in the returned Content.
        content.images = images;
        return content;
    }

    // Hide the add controls once eight images are attached.
    final void updateAddVisibility() {
        // With 7 images, 7 < 8 keeps both controls visible. At 8 both become GONE.
        mLinearAdd.setVisibility(images == null || images.size() < 8 ? View.VISIBLE : View.GONE);
        mImageAdd.setVisibility(images == null || images.size() < 8 ? View.VISIBLE : View.GONE);
    }
}
