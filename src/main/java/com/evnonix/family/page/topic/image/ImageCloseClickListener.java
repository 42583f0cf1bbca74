/*
 * Click listener that closes the screen holding an ImageDetailFragment by calling finish on the
 * fragment's current activity. The clicked view is ignored.
 */
package com.evnonix.family.page.topic.image;

import android.view.View;

final class ImageCloseClickListener implements View.OnClickListener
{
    private final ImageDetailFragment fragment;

    private ImageCloseClickListener(ImageDetailFragment imageDetailFragment)
    {
        this.fragment = imageDetailFragment;
    }

    public static View.OnClickListener create(ImageDetailFragment imageDetailFragment)
    {
        return new ImageCloseClickListener(imageDetailFragment);
    }

    @Override
    public void onClick(View v)
    {
        // The activity is fetched at click time rather than stored, so the listener finishes
        // whichever activity hosts the fragment then.
        fragment.getActivity().finish();
    }
}
