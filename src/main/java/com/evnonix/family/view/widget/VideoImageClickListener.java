/*
 * Click listener tied to one image in a VideoImageTextView. Each click passes the text view, the
 * Image and a second View captured at creation to the static VideoImageTextView.onImageClick; the
 * view handed to onClick is unused.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import com.evnonix.family.model.Image;

final class VideoImageClickListener implements View.OnClickListener {

    private final VideoImageTextView view;
    private final Image image;
    private final View view1;

    private VideoImageClickListener(VideoImageTextView view, Image image, View view1) {
        this.view = view;
        this.image = image;
        this.view1 = view1;
    }

    public static View.OnClickListener create(VideoImageTextView view, Image image, View view1) {
        return new VideoImageClickListener(view, image, view1);
    }

    @Override
    public final void onClick(View v) {
        VideoImageTextView.onImageClick(this.view, this.image, this.view1);
    }
}
