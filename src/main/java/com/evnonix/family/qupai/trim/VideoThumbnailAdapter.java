/*
 * Supplies a strip of video thumbnails in which thumbDivisor seconds of video span eight cells,
 * one screen width. getCount sizes the strip. getView makes each cell an eighth of the screen wide
 * and starts a FrameExtractor10 task for that cell's frame time. Each finished extraction reaches
 * the cell's ThumbnailHolder, which shows the bitmap. On the first callback it also sets the slice
 * seek bar's range from values that getView computed.
 */
package com.evnonix.family.qupai.trim;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duanqu.qupai.media.FrameExtractor10;
import com.duanqu.qupai.media.ShareableBitmap;
import com.duanqu.qupai.utils.FontUtil;
import com.evnonix.family.R;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public final class VideoThumbnailAdapter extends BaseAdapter {
    private Context context;
    private FrameExtractor10 frameExtractor;
    private int thumbDivisor;
    private float durationMs;
    /**
     * Seconds of video per cell, set in getView, so it stays zero until the first cell is bound.
     */
    private float thumbSeconds;
    private float thumbWidth = 0.0f;
    /**
     * Step counter that each extraction callback advances by screenWidth / thumbDivisor.
     */
    private int nextThumbX;
    /**
     * Pixel width of the whole strip, set in getView, used as the seek bar's right limit for short
     * videos.
     */
    private int sliceRightX;
    private boolean seekBarInitialized;
    private VideoSliceSeekBar seekBar;
    private int screenWidth;

    public VideoThumbnailAdapter(Context context, int durationMs,   int thumbDivisor, FrameExtractor10 frameExtractor, VideoSliceSeekBar seekBar) {
        super();
        this.context = context;
        this.durationMs = durationMs;
        this.thumbDivisor = thumbDivisor;
        this.frameExtractor = frameExtractor;
        this.seekBar = seekBar;
        this.seekBarInitialized= false;
        screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // thumbDivisor must be nonzero, since this integer division throws otherwise.
        nextThumbX = screenWidth / thumbDivisor;
    }
    public final float getThumbWidth() {
        return this.thumbWidth;
    }

    public final float getThumbSeconds() {
        return this.thumbSeconds;
    }

    /**
     * Eight cells per thumbDivisor seconds: 30000 ms with a divisor of 10 gives round(3000 * 8 /
     * 1000) = 24.
     */
    private int computeCount() {
        return Math.round(durationMs / (float) thumbDivisor * 8f / 1000f);
    }

    @Override
    public final int getCount() {
        return computeCount();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    final class ThumbnailHolder implements FrameExtractor10.Callback {
        public FrameLayout frame;
        public AsyncTask<?, ?, ?> task;
        public ImageView imageView;
        public ShareableBitmap bitmap;
             @Override
         public final void onFrameExtracted(ShareableBitmap paramShareableBitmap, long paramLong) {
            if (paramShareableBitmap != null) {
                this.bitmap = paramShareableBitmap;
                this.imageView.setImageBitmap(paramShareableBitmap.getData());
                Log.e("onFrameExtracted", "Bitmap = " + paramShareableBitmap);
            }

            // Stops once the counter has moved one step past the screen width, after roughly
            // thumbDivisor callbacks.
            if (nextThumbX >= screenWidth + (screenWidth / thumbDivisor)) {
                return;
            }
            // Videos longer than thumbDivisor seconds overflow the screen, so the bar spans the
            // full width at 0 to 100.
            if (durationMs > thumbDivisor * 1000) {
                if (!seekBarInitialized) {
                    seekBarInitialized = true;
                    seekBar.setLeftProgress(0);
                    seekBar.setRightProgress(100);
                    seekBar.setThumbMaxSliceRightx(screenWidth);
                }
            } else {
                if (!seekBarInitialized) {
                    seekBarInitialized = true;
                    seekBar.setLeftProgress(0);
                    // For a short video the strip ends before the screen edge. For example, 5000
                    // ms with divisor 10 on a 1080 px screen gives 4 cells of 135 px, so
                    // sliceRightX is 540 and right progress is 50.
                    int right  = Math.round(sliceRightX  * 100f / screenWidth);
                    seekBar.setRightProgress(right);
                    seekBar.setThumbMaxSliceRightx(sliceRightX);
                }
            }
            nextThumbX = nextThumbX + (screenWidth / thumbDivisor);
        }
    }

    @Override
    public final View getView(int position, View view,  ViewGroup parent) {
        ThumbnailHolder holder = null;
        if (view == null) {
            holder = new ThumbnailHolder();
            view = FontUtil.applyFontByInflate(this.context, R.layout.item_qupai_trim_video_thumbnail, parent, false);
            holder.frame = ((FrameLayout) view.findViewById(R.id.video_tailor_frame));
            holder.imageView = ((ImageView) view.findViewById(R.id.video_tailor_img_item));
            view.setTag(holder);
        } else {
            holder = ((ThumbnailHolder) view.getTag());
            // A recycled cell still holds the task and bitmap of its old position. Cancelling and
            // releasing them here keeps the old frame from landing in the reused cell.
            holder.task.cancel(false);
            holder.imageView.setImageBitmap(null);
            if (holder.bitmap != null) {
                holder.bitmap.release();
                holder.bitmap = null;
            }
        }

        int sliceCount = computeCount();

        BigDecimal big = new BigDecimal(durationMs / 1000f);
        float realSecond = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Each cell covers thumbDivisor / 8 seconds, for example 1.25 s for a divisor of 10.
        thumbSeconds = (thumbDivisor / 8f);

        ViewGroup.LayoutParams layoutParams = holder.frame.getLayoutParams();
        layoutParams.width = screenWidth / 8;
        thumbWidth = layoutParams.width;
        // Set before the task is created so the callback has the strip width for short videos.
        sliceRightX = Math.round(sliceCount * thumbWidth);
        holder.frame.setLayoutParams(layoutParams);
        // The frame time is truncated to whole seconds before conversion, so with 1.25 s cells
        // position 3 requests 3 s, not 3.75 s.
        holder.task = this.frameExtractor.newTask(holder, TimeUnit.SECONDS.toNanos((long) (position * thumbSeconds)));
        return view;
    }

}
