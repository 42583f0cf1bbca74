/*
 * Fragment that shows one image full screen: a thumbnail view sits under a PhotoView that Picasso
 * loads from a URL passed in through the arguments Bundle. onCreateView reads the arguments and
 * picks a decode size from the image's declared width and height. It keeps zoom off and a progress
 * indicator showing until the load callback runs. Taps on the root view, and on the photo when the
 * host is ScanImagesActivity, finish the host activity. onDetach cancels any load still pending
 * for the PhotoView.
 */
package com.evnonix.family.page.topic.image;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.common.fragment.BaseFragment;
import com.evnonix.family.page.topic.activity.ScanImagesActivity;
import com.evnonix.family.page.topic.view.PhotoView;

public final class ImageDetailFragment extends BaseFragment
{
    PhotoView photoView;
    private View rootView;
    ImageView thumbnailView;

    /**
     * Stores the four values under the keys that onCreateView reads back; the fragment must be
     * built here for getArguments() to be non-null there.
     */
    public static ImageDetailFragment newInstance(String thumbnailSrc, String url, int width, int height)
    {
        ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("thumbnailSrc", thumbnailSrc);
        bundle.putString("url", url);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        imageDetailFragment.setArguments(bundle);
        return imageDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        int max;
        String url;
        // These defaults are 4000 and 1200; every branch below sets targetWidth and max from them
        // before they are used.
        int targetWidth = 4000;
        int defaultSize = 1200;
        rootView = layoutInflater.inflate(R.layout.view_detail_imgs, null);
        this.photoView = (PhotoView) rootView.findViewById(R.id.img_detail);
        this.thumbnailView = (ImageView) rootView.findViewById(R.id.ThumbnailImage);
        getBaseActivity();
        // Tapping anywhere on the root view finishes the host activity.
        rootView.setOnClickListener(ImageCloseClickListener.create(this));
        // The PhotoView handles its own taps, so it gets a closing tap listener as well, but only
        // when the host is ScanImagesActivity.
        if (getActivity() instanceof ScanImagesActivity)
        {
            this.photoView.setOnViewTapListener(ImageTapCloseListener.create(this));
        }
        if (getActivity() != null)
        {
            int width = getArguments().getInt("width");
            int height = getArguments().getInt("height");
            // Very wide or very tall images are scaled so their long side is 4000 px; others fit in 1200x1200
            if (width > 4000 && width / height > 5)
            {
                max = height * 4000 / width;
            }
            else if (height > 4000 && height / width > 5)
            {
                max = 4000;
                targetWidth = width * 4000 / height;
            }
            else
            {
                targetWidth = defaultSize;
                max = defaultSize;
            }
            url = getArguments().getString("url");
            // Zoom stays off until the image loads; only onSuccess turns it back on.
            this.photoView.setZoomable(false);
            showProgress("", true);
            // An empty or null url skips the load, leaving only the placeholder views and the
            // progress indicator.
            if (!TextUtils.isEmpty(url))
            {
                // centerInside keeps the aspect ratio inside the chosen box instead of stretching
                // to it.
                Picasso.with(getActivity()).load(url).resize(targetWidth, max).centerInside().placeholder((int) R.drawable.bg_scan_image).into(this.photoView, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        hideProgress();
                        photoView.setZoomable(true);
                        thumbnailView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError()
                    {
                        hideProgress();
                        // On failure the thumbnail is still hidden, but zoom stays disabled.
                        thumbnailView.setVisibility(View.GONE);
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Cancelling here drops any pending load for photoView, so its callback does not run once
        // the fragment has detached.
        Picasso.with(getActivity()).cancelRequest(this.photoView);
        super.onDetach();
    }
}
