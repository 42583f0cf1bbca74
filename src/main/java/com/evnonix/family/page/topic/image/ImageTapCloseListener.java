/*
 * PhotoView tap listener that finishes the activity currently hosting the given
 * ImageDetailFragment. The view argument and the x and y tap coordinates are not used, so a tap
 * anywhere on the photo closes the screen.
 */
package com.evnonix.family.page.topic.image;

import android.view.View;

import com.evnonix.family.page.topic.view.PhotoViewAttacher;

final class ImageTapCloseListener implements PhotoViewAttacher.OnViewTapListener
{
    private final ImageDetailFragment fragment;

    private ImageTapCloseListener(ImageDetailFragment imageDetailFragment)
    {
        this.fragment = imageDetailFragment;
    }

    public static PhotoViewAttacher.OnViewTapListener create(ImageDetailFragment imageDetailFragment)
    {
        return new ImageTapCloseListener(imageDetailFragment);
    }

    @Override
    public void onViewTap(View view, float x, float y)
    {
        // The activity is fetched when the tap happens, not when the listener is created.
        fragment.getActivity().finish();
    }
}
