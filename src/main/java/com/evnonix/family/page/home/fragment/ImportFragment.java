/*
 * Lists the device's videos so one can be chosen and sent on to trimming. onActivityCreated starts
 * a loader whose VideoListCallback turns each media store row into a ViewNewSelectBean through
 * toBean, fills the strip, and either selects item 0 and posts a preview update or posts a reset
 * when nothing came back. The fields selectedPosition, selectedBean, adapter and the bound views
 * are shared with ImportVideoSelectListener and the posted runnables, which read and change them
 * after load. Picking through the system picker skips the strip: onActivityResult runs the picked
 * row through the same toBean and goes straight to TrimActivity.
 */
package com.evnonix.family.page.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.common.fragment.BaseFragment;
import com.evnonix.family.model.ViewNewSelectBean;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.video.adapter.VideoSelectAdapter;
import com.evnonix.family.qupai.trim.TrimActivity;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.widget.CustomVideoView;
import com.evnonix.family.view.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Import page (a Home tab, and ImportActivity): the device's videos from the media store, newest
 * first, in a strip; the chosen one is previewed with its length and size, and Next opens it in
 * TrimActivity. OpenSource picks a video with the system picker instead.
 */
public class ImportFragment extends BaseFragment {
    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * Set by ButterKnife.bind in onCreateView and cleared by unbind in onDestroyView, so the views
     * are only valid between those two calls.
     */
    @Bind(R.id.VideoView) CustomVideoView mVideoView;
    @Bind(R.id.OpenSource) TextView mOpenSource;
    @Bind(R.id.HorizontalListView) HorizontalListView mHorizontalListView;
    @Bind(R.id.Desc) TextView mDesc;
    @Bind(R.id.Loading) View mLoading;

    /** -1 while nothing is chosen. */
    int selectedPosition = -1;
    /**
     * Null until the loader picks item 0 or the user taps an item; it is null again after reset,
     * and Next then shows a toast instead of opening trim.
     */
    ViewNewSelectBean selectedBean;
    /**
     * Replaced by a new adapter each time the loader delivers a cursor.
     */
    VideoSelectAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import, container, false);
        // Must run before any bound field is used, including mLoading in onActivityCreated.
        ButterKnife.bind(this, view);
        // As a Home tab there is nothing to close.
        if (getActivity() instanceof HomeActivity) {
            view.findViewById(R.id.Close).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays visible until onLoadFinished hides it, or reset hides it when the list is empty.
        mLoading.setVisibility(View.VISIBLE);
        // Id 0 lets LoaderManager reuse an existing loader after a re-creation and deliver its
        // last cursor again instead of querying anew.
        getLoaderManager().initLoader(0, null, new VideoListCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /** Shows the chosen video: its preview, length, pixel size and file size. */
    void refreshInfo() {
        if (selectedBean == null) {
            return;
        }
        // Size is in bytes, so 5242880 bytes gives 5242880 / 1048576 = 5.0 and a 1280x720 video
        // reads as "<time>  1280x720  5.0MB"; Locale.US keeps the decimal point a dot on any
        // device locale.
        mDesc.setText(String.format(Locale.US, "%s  %dx%d  %.1fMB", TimeFormatter.formatDuration(selectedBean.getDuration()),
                selectedBean.getWidth(), selectedBean.getHeight(), selectedBean.getSize() / 1048576f));
        // thumbPath can be null when the media store has no thumbnail row for the video.
        mVideoView.setLocalVideo(selectedBean.getPath(), selectedBean.getThumbPath(), selectedBean.getDuration(),
                selectedBean.getRotation(), selectedBean.getWidth(), selectedBean.getHeight());
    }

    /** The media store has no video. */
    void reset() {
        // Reached only through the reset runnable that onLoadFinished posts for an empty list.
        selectedPosition = -1;
        selectedBean = null;
        mLoading.setVisibility(View.GONE);
        mDesc.setText("没有找到视频");
    }

    @OnClick({R.id.OpenSource, R.id.Next, R.id.Close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.OpenSource:
                // The result comes back to onActivityResult with REQUEST_PICK.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                break;
            case R.id.Next:
                if (selectedBean != null) {
                    openTrim(selectedBean);
                } else {
                    ToastUtil.show(getActivity(), "请选择视频");
                }
                break;
            case R.id.Close:
                // Close is only visible outside HomeActivity, so this never finishes the home
                // screen.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a result without a uri returns with the current
        // selection untouched.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Uses the same PROJECTION so that toBean's fixed column indexes line up with this cursor
        // too.
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), VideoListCallback.PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                // An empty cursor does nothing.
                if (cursor.moveToFirst()) {
                    // The picked video is not added to the strip or made the selection.
                    openTrim(VideoListCallback.toBean(getActivity(), cursor));
                }
            } finally {
                // In finally, so the cursor is closed even if toBean throws.
                cursor.close();
            }
        }
    }

    private void openTrim(ViewNewSelectBean bean) {
        // Stops preview playback before the trim screen takes over.
        mVideoView.pause();
        Intent intent = new Intent(getActivity(), TrimActivity.class);
        // Forwards the host activity's "sn" extra; getStringExtra gives null when the host was
        // started without it.
        intent.putExtra("sn", getActivity().getIntent().getStringExtra("sn"));
        intent.putExtra("importVideoPath", bean.getPath());
        intent.putExtra("duration", bean.getDuration());
        // Extras are looked up by these exact key strings, so they must stay spelled as they are.
        intent.putExtra("mineType", bean.getMimeType());
        startActivity(intent);
    }

    /**
     * Loads the video list; the first video is chosen. (No anonymous classes here: the item click
     * handler is the separate ImportVideoSelectListener.)
     */
    static final class VideoListCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * toBean reads columns by index: 0 _ID, 1 DATA, 2 DURATION, 3 MIME_TYPE, 4 WIDTH, 5
         * HEIGHT, 6 SIZE; reordering this array breaks toBean.
         */
        static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE};
        /**
         * ImportVideoSelectListener reaches the fragment's selection and views through this field.
         */
        final ImportFragment fragment;

        VideoListCallback(ImportFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Rows with a duration of 0 or less are left out, and DATE_ADDED DESC puts the most
            // recently added video first.
            return new CursorLoader(fragment.getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Video.Media.DURATION + ">0", null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Each row costs a thumbnail query and a metadata read on the file, so this loop takes
            // longer the more videos there are.
            List<ViewNewSelectBean> items = new ArrayList<>();
            // A null or empty cursor leaves items empty and leads to the reset branch below.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    items.add(toBean(fragment.getActivity(), cursor));
                } while (cursor.moveToNext());
            }
            fragment.mLoading.setVisibility(View.GONE);
            fragment.adapter = new VideoSelectAdapter(fragment.getActivity(), items);
            fragment.mHorizontalListView.setAdapter(fragment.adapter);
            // The listener gets the same items list as the adapter, so a tapped position indexes
            // both alike.
            fragment.mHorizontalListView.setOnItemClickListener(new ImportVideoSelectListener(this, items));
            if (items.isEmpty()) {
                fragment.mHorizontalListView.post(ImportFragmentResetRunnable.create(fragment));
                return;
            }
            // Selection is set before the update is posted so the runnable finds selectedBean
            // ready.
            fragment.selectedPosition = 0;
            fragment.selectedBean = items.get(0);
            fragment.adapter.setSelectedPosition(0);
            // after layout, so the preview is sized in place
            fragment.mHorizontalListView.post(ImportFragmentUpdateRunnable.create(fragment));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // The beans were copied out of the cursor; nothing holds it.
        }

        /** A video of a PROJECTION row, with its media store thumbnail and its rotation. */
        static ViewNewSelectBean toBean(Context context, Cursor cursor) {
            String path = cursor.getString(1);
            String thumbPath = null;
            // Looks up the thumbnail by the video's _ID (column 0); with no matching row thumbPath
            // stays null.
            Cursor thumb = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    new String[]{String.valueOf(cursor.getLong(0))}, null);
            if (thumb != null) {
                if (thumb.moveToFirst()) {
                    thumbPath = thumb.getString(0);
                }
                thumb.close();
            }
            // Stays 0 when the file has no rotation tag or cannot be read.
            int rotation = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // The tag holds degrees, so "90" gives 90; a non-number makes parseInt throw
                // NumberFormatException, which the catch below turns into 0, as it does for a path
                // setDataSource rejects.
                rotation = value == null ? 0 : Integer.parseInt(value);
            } catch (RuntimeException e) {
                // unreadable file: taken as not rotated
            } finally {
                try {
                    // In finally so the retriever is released whether reading succeeded or failed.
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
            // Argument order differs from PROJECTION: mime (3), duration (2), size (6), width (4),
            // height (5); a row of a 720x1280 video thus gives width 720 and height 1280.
            return new ViewNewSelectBean(path, thumbPath, cursor.getString(3), cursor.getLong(2), cursor.getLong(6),
                    cursor.getInt(4), cursor.getInt(5), rotation);
        }
    }
}
