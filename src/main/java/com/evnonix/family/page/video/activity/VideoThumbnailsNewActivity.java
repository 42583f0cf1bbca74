/*
 * Screen that shows ten thumbnails taken from a video project. The chosen one is also shown as a
 * large preview. onCreate reads the project, dir and video size extras, sizes the preview to the
 * screen width, and builds a Stage from the project. A Thumbnailer runs on that Stage, and a
 * RecyclerView lists the thumbnails. Each row holder asks the Thumbnailer for the frame at its
 * position. When the bitmap arrives, the holder saves it as a JPEG in faceFiles, shows it, and,
 * for the position given by the index extra, loads the saved file into mPreview with Picasso.
 */
package com.evnonix.family.page.video.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.BitmapLoader;
import com.duanqu.qupai.stage.android.Stage;
import com.duanqu.qupai.stage.android.StageHost;
import com.duanqu.qupai.stage.android.Thumbnailer;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.ThumbnailsTips;
import com.evnonix.family.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailsNewActivity extends BaseActivity {


    @Bind(R.id.Back)
    ImageView mBack;
    @Bind(R.id.Next)
    TextView mNext;
    @Bind(R.id.Save)
    TextView mSave;
    @Bind(R.id.Preview)
    ImageView mPreview;
    @Bind(R.id.Close)
    ImageView mClose;
    @Bind(R.id.LayoutTips)
    LinearLayout mLayoutTips;
    @Bind(R.id.HorizontalListView)
    RecyclerView mHorizontalListView;
    @Bind(R.id.Tips1)
    TextView mTips1;
    @Bind(R.id.OpenSource)
    TextView mOpenSource;
    private String videoPath;
    private int index;
    private int thumbnailSize;
    private int videoWidth;
    private int videoHeight;
    String project;
    String dir;
    private Stage stage;
    private Thumbnailer thumbnailer;
    /**
     * Gains one file for each bitmap saved successfully in onBitmapReady, in the order the
     * callbacks arrive.
     */
    List<File> faceFiles = new ArrayList<>(10);
    /**
     * Preview size in pixels that keeps the video's aspect ratio, computed in onCreate and passed
     * to Picasso's resize.
     */
    private int defaultWidth;
    private int defaultHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName("选择分帧");
        setSupportActionBar(null);
        setContentView(R.layout.activity_video_thumbnails_new);
        ButterKnife.bind(this);
        mNext.setText("完成");
        ThumbnailsTips tips = ConfigCache.defaultConfig(ThumbnailsTips.class, true);
        mLayoutTips.setVisibility(tips.neesTipShow ? View.VISIBLE : View.GONE);
        // With a 1080-pixel screen this gives 108.
        thumbnailSize = DeviceInfo.screenWidth / 10;
        // Both size extras fall back to the screen width, which gives a square default.
        videoHeight = getIntent().getIntExtra("videoHeight", DeviceInfo.screenWidth);
        videoWidth = getIntent().getIntExtra("videoWidth", DeviceInfo.screenWidth);
        project = getIntent().getStringExtra("project");
        dir = getIntent().getStringExtra("dir");
        Log.d("thumbdebug", "mVideoWidth=" + videoWidth + " mVideoHeight=" + videoHeight);
        defaultWidth = DeviceInfo.screenWidth;
        defaultHeight = DeviceInfo.screenWidth;
        // The long side is set to the screen width and the short side is scaled down. Multiplying
        // before dividing keeps precision. With a 1080 screen and a 720x1280 video, width =
        // 1080*720/1280 = 607 and height stays 1080. Both sizes must be positive, because a zero
        // divisor throws ArithmeticException.
        if (videoWidth >= videoHeight)
            defaultHeight = defaultWidth * videoHeight / videoWidth;
        else
            defaultWidth = defaultHeight * videoWidth / videoHeight;
        Log.d("thumbdebug", "mDefaultWidth=" + defaultWidth + " mDefaultHeight=" + defaultHeight);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mPreview.getLayoutParams();
        // The preview always fills the screen width, and only its height follows the aspect ratio.
        p.width = DeviceInfo.screenWidth;
        p.height = defaultHeight;
        mPreview.setLayoutParams(p);
        videoPath = getIntent().getStringExtra("videoPath");
        index = getIntent().getIntExtra("index", 0);
        // A negative index is clamped to 0. A value of 10 or more matches none of the ten
        // positions, so no preview would load.
        index = index < 0 ? 0 : index;
        StageHost host = new StageHost.Builder()
                .addBitmapResolver(new BitmapLoader(this))
                .get();
        mHorizontalListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stage = new Stage(host);
        stage.realize();
        // Callbacks go to the looper of the thread running onCreate, so onBitmapReady runs on the
        // UI thread.
        thumbnailer = new Thumbnailer(this.stage, 256, 256, Looper.myLooper());
        SceneFactory.SceneOptions sceneOptions = new SceneFactory.SceneOptions();
        sceneOptions.flags = 0;
        sceneOptions.width = thumbnailSize;
        sceneOptions.height = thumbnailSize;
        // The Stage is given its content only after realize() and after the Thumbnailer is built.
        stage.setContent(project, dir);
        // Setting the adapter last makes sure the first binds find the thumbnailer and index
        // already set.
        mHorizontalListView.setAdapter(new ThumbnailAdapter());
    }



    /**
     * Row holder that keeps at most one thumbnail request at a time. requestTime records the frame
     * it last asked for and filters out stale callbacks. requestId is the pending request, or -1
     * once that request has been answered.
     */
    private final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements Thumbnailer.OnBitmapReadyCallback {
        private final ImageView imageView;
        private final TextView timeText;
        private int requestId;
        /**
         * -1 never equals a position, so the first bind always makes a request.
         */
        private float requestTime = -1;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
        }

        /**
         * The position is used directly as the time, so row 3 asks for time 3.
         */
        public final void loadThumbnail(final int time) {
            Log.d("thumbdebug", "time=" + time + " _RequestTime=" + requestTime);
            // Binding the same position again, for example on a rebind without recycling, does
            // nothing, so the image already shown stays.
            if (this.requestTime != time) {
                timeText.setText(Integer.toString(time));
                this.requestTime = time;
                // Clears any bitmap left from the position this recycled holder showed before.
                this.imageView.setImageBitmap(null);
                this.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Toast.makeText(VideoThumbnailsNewActivity.this, "thumbnailer click " + time,
                                Toast.LENGTH_LONG).show();
                    }
                });

                // An unanswered request for the old position is cancelled before the new one is
                // made.
                if (this.requestId >= 0) {
                    thumbnailer.cancelRequest(this.requestId);
                }

                this.requestId = thumbnailer.requestImage(time, this);
            }
        }

        @Override
        public final void onBitmapReady(Thumbnailer imager, Bitmap bitmap, float time) {
            Log.d("thumbdebug", "onBitmapReady time=" + time + " _RequestTime=" + requestTime);
            // Drops callbacks for a time this holder no longer shows, for example after it has
            // been recycled to another position.
            if (this.requestTime == time) {
                File face = null;
                try {
                    // Names the file by whole time, such as face3.jpg, so a second bitmap for the
                    // same time overwrites the file.
                    face = saveFaceBitmap(bitmap, "face" + (int) time + ".jpg");
                    faceFiles.add(face);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The large preview is loaded only when the thumbnail at time index arrives. It
                // uses that thumbnail's saved file.
                if ((int) time == index && face != null) {
                    Picasso.with(VideoThumbnailsNewActivity.this)
                            .load(face)
                            .resize(defaultWidth, defaultHeight)
                            .placeholder(R.drawable.bg_item_default_large)
                            .error(R.drawable.bg_item_default_large)
                            .centerInside()
                            .into(mPreview);
                }
                // The thumbnail is shown even if saving failed.
                this.imageView.setImageBitmap(bitmap);
                // Marks that nothing is pending, so the next loadThumbnail skips cancelling.
                this.requestId = -1;
            }
        }
    }

    /**
     * Adapter with a fixed count of ten rows. Each bind passes the row's position to loadThumbnail
     * as the frame time.
     */
    private final class ThumbnailAdapter extends RecyclerView.Adapter {
        private ThumbnailAdapter() {
            super();
        }

        /**
         * The cast is valid because onCreateViewHolder only creates ThumbnailViewHolder instances.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ThumbnailViewHolder) holder).loadThumbnail(position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnailer, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return 10;
        }
    }

    public static File saveFaceBitmap(Bitmap image, String fileName) throws IOException {
        // The face folder under StorageUtils.getRootDir() must already exist, otherwise
        // FileOutputStream throws and the caller gets an IOException.
        String filePath = StorageUtils.getRootDir() + "/face/" + fileName;
        File file = new File(filePath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Encodes as JPEG at quality 80 out of 100.
            image.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            // Runs even when compress or flush throws, so the file handle is released.
            bos.close();
        }
        return file;
    }
}
