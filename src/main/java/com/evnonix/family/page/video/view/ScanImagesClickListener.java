/*
 * Click handler for one thumbnail in a topic row's image grid; it opens ScanImagesActivity over
 * every image of the row's post, starting at the tapped one.
 */
package com.evnonix.family.page.video.view;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.topic.activity.ScanImagesActivity;

final class ScanImagesClickListener implements View.OnClickListener {
    private final VideoItemView itemView;
    private final View imageItem;

    private ScanImagesClickListener(VideoItemView videoItemView, View view) {
        this.itemView = videoItemView;
        this.imageItem = view;
    }

    public static View.OnClickListener create(VideoItemView videoItemView, View view) {
        return new ScanImagesClickListener(videoItemView, view);
    }

    @Override
    public final void onClick(View v) {
        // The index comes from the stored grid item rather than the clicked view, because
        // indexOfChild counts only direct children. The row's context must be a BaseActivity or
        // the cast throws.
        ScanImagesActivity.start((BaseActivity) itemView.getContext(),
                itemView.video.comment.substance,
                itemView.mMyViewGroupTags.indexOfChild(imageItem));
    }

}
