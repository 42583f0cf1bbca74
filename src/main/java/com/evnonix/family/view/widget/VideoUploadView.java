/*
 * Shows the progress and outcome of uploading one video inside a list row. startUpload uploads the
 * face image and the video file together with Observable.zip. Progress reports go through
 * onUploadProgress, which posts VideoUploadProgressRunnable to mHandler. When both uploads have
 * emitted, the combiner stores the two URLs in fields that publishVideo later copies into
 * mVideoPublish. The static callbacks take the view as an argument and switch mLayoutProgress,
 * mLayoutResult, mLayoutShare and mCheck. mDetached, set on detach, makes the upload path start
 * UploadService.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.DeleteVideoEvent;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.event.UploadSuccessEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.VideoDesc;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.topic.activity.TopicVideoActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;
import com.evnonix.family.service.UploadService;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.ShareUtils;
import com.evnonix.family.utils.VideoUploader;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class VideoUploadView extends RelativeLayout {

    @Bind(R.id.ViewTop)
    View mViewTop;
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.Tips)
    TextView mTips;
    @Bind(R.id.ShareWxFriend)
    ImageView mShareWxFriend;
    @Bind(R.id.ShareWxCircle)
    ImageView mShareWxCircle;
    @Bind(R.id.ShareSina)
    ImageView mShareSina;
    @Bind(R.id.ShareQQ)
    ImageView mShareQQ;
    @Bind(R.id.LayoutShare)
    LinearLayout mLayoutShare;
    @Bind(R.id.Close)
    ImageView mClose;
    @Bind(R.id.LayoutResult)
    LinearLayout mLayoutResult;
    @Bind(R.id.ProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.LayoutProgress)
    RelativeLayout mLayoutProgress;

    /**
     * Null until onPublished builds it, so share clicks before publishing do nothing.
     */
    ShareUtils shareHelper;

    /**
     * Chooses the result layout in onPublished: the share row and one tip when true, the Check
     * button and a tip that the video is visible after review when false.
     */
    boolean mIsSelfVideo;
    VideoPublish mVideoPublish;
    /**
     * Set by onPublished; onVideoDelete and the Check click read its sn.
     */
    VideoDetail mVideoDetail;

    /**
     * Empty until both uploads finish; the zip combiner sets both URLs, and publishVideo reads them
     * to fill mVideoPublish.
     */
    String mVideoUrl = "";
    String mFaceUrl = "";

    /**
     * Last percent applied to the bar, seeded by startUpload's progres argument and raised by
     * VideoUploadProgressRunnable.
     */
    int mProgress;
    /**
     * Seconds added to the activity's elapsed seconds in the upload-time event: 30 elapsed plus an
     * offset of 12.5 logs 42.5.
     */
    float mTimeOffset;

    /**
     * Bound to the Looper of the thread that constructs the view; progress runnables are posted
     * here so the bar changes on that thread whichever thread reports progress.
     */
    Handler mHandler = new Handler();

    /**
     * Decoded in startUpload for ImageUploader and recycled in the zip combiner once both uploads
     * have emitted.
     */
    Bitmap mFaceBitmap;
    @Bind(R.id.ViewBottom)
    View mViewBottom;
    @Bind(R.id.Check)
    TextView mCheck;

    public VideoUploadView(Context context) {
        super(context);
        initView(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this view, which
        // ButterKnife.bind needs before it can find the ids.
        LayoutInflater.from(context).inflate(R.layout.video_upload_item, this);
        ButterKnife.bind(this);
        // Registers for bus events such as DeleteVideoEvent; onDetachedFromWindow unregisters.
        AppComponents.getInstance().getBus().register(this);
    }

    final BaseActivity getBaseActivity() {
        // Both instanceof branches still yield a BaseActivity, so the result is the context cast
        // to BaseActivity; any other context throws ClassCastException.
        return getContext() instanceof MyVideoListActivity ? (MyVideoListActivity) getContext() :
                getContext() instanceof TopicVideoActivity ? (TopicVideoActivity) getContext() :
                        (BaseActivity) getContext();
    }

    /**
     * Set on detach and read by the zip combiner and onUploadProgress to hand the upload to
     * UploadService; onUploadProgress resets it, so it starts the service once per detach.
     */
    boolean mDetached = false;

    @Override
    protected void onDetachedFromWindow() {
        mDetached = true;
        super.onDetachedFromWindow();
        AppComponents.getInstance().getBus().unregister(this);
    }

    @Subscribe
    public void onVideoDelete(DeleteVideoEvent event) {
        // Ignores events for other videos and any event arriving before publishing, while
        // mVideoDetail is still null.
        if (event != null) {
            if (mVideoDetail != null && event.sn.equals(mVideoDetail.sn)) {
                setVisibility(GONE);
            }
        }
    }

    public final void startUpload(UploadEvent event, boolean isSelfVideo, float timeOffset, int progres) {
        // Returns without touching the view or starting a timer when there is nothing to publish.
        if (event == null || event.mVideoPublish == null) {
            return;
        }
        mIsSelfVideo = isSelfVideo;
        mTimeOffset = timeOffset;
        mProgress = progres;
        // The activity timer started here is stopped by onPublished or by the combiner on detach,
        // and its elapsed seconds feed the logs and the service.
        getBaseActivity().startTimer();
        mLayoutProgress.setVisibility(VISIBLE);
        mLayoutResult.setVisibility(GONE);
        mVideoPublish = event.mVideoPublish;
        // Loads the local face file at 54x40 dp converted to pixels; at density 3 that is 162x120,
        // center-cropped to fill.
        Picasso.with(getContext())
                .load(new File(event.mFaceUrl))
                .resize((int) (54 * DeviceInfo.screenDensity), (int) (40 * DeviceInfo.screenDensity))
                .centerCrop()
                .into(mFace);

        VideoUploader uploader = new VideoUploader(getContext(), event.mVideoPath);
        // Cleared before uploading; onUploadProgress sets it once the view is detached.
        uploader.setCancelled(false);
        uploader.setListener(VideoUploadProgressListener.create(this, uploader));
        // Null when the face file can't be decoded; the combiner skips recycling in that case.
        mFaceBitmap = BitmapFactory.decodeFile(event.mFaceUrl);
        // zip waits for one item from each source and passes them in order, the face URL as s and
        // the video URL as s2; an error from either upload ends the stream through
        // VideoUploadErrorAction.
        Observable<String> observable = Observable.zip(
                ImageUploader.uploadBitmap(mFaceBitmap),
                uploader.uploadFile(), new Func2<String, String, String>() {
                    @Override
                    public String call(String s, String s2) {
                        mFaceUrl = s;
                        mVideoUrl = s2;

                        if (mFaceBitmap != null) {
                            mFaceBitmap.recycle();
                        }

                        Log.e("devuser", "zip call mFaceUrl=" + mFaceUrl + " mVideoUrl=" + mVideoUrl);
                        Log.d("devuser", "isDetached=" + mDetached);
                        // If the view left the window before both uploads finished, the timer
                        // stops and UploadService is started with the activity's class name and
                        // its elapsed seconds as interval.
                        if (mDetached) {
                            getBaseActivity().stopTimer();
                            Intent intent = new Intent(getBaseActivity(), UploadService.class);
                            intent.putExtra("clazzName", getBaseActivity().getClass().getName());
                            intent.putExtra("interval", getBaseActivity().getElapsedSeconds());
                            getBaseActivity().startService(intent);
                        }

                        // The emitted value carries nothing; the URLs reach publishVideo through
                        // mFaceUrl and mVideoUrl.
                        return "";
                    }
                }).subscribeOn(Schedulers.newThread());
        // The subscription is registered with the activity through addSubscription.
        getBaseActivity().addSubscription(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoUploadStartAction.create(this), VideoUploadErrorAction.create(this)));
    }

    /**
     * True until VideoUploadProgressRunnable accepts its first report.
     */
    boolean mFirstProgress = true;

    @OnClick({R.id.ShareWxFriend, R.id.ShareWxCircle, R.id.ShareSina, R.id.ShareQQ, R.id.Close, R.id.Check})
    public void onClick(View view) {
        // Dispatches by id; the four share cases stay inert until onPublished has created
        // shareHelper.
        switch (view.getId()) {
            case R.id.ShareWxFriend:
                if (shareHelper != null) {
                    shareHelper.shareWxSession();
                }
                break;
            case R.id.ShareWxCircle:
                if (shareHelper != null) {
                    shareHelper.shareWxTimeline();
                }
                break;
            case R.id.ShareSina:
                if (shareHelper != null) {
                    shareHelper.shareSina();
                }
                break;
            case R.id.ShareQQ:
                if (shareHelper != null) {
                    shareHelper.shareQQ();
                }
                break;
            case R.id.Close:
                setVisibility(GONE);
                break;
            case R.id.Check:
                // Launches with an empty sn when nothing has been published yet.
                MyVideoDetailActivity.launch(getBaseActivity(), mVideoDetail == null ? "" : mVideoDetail.sn);
                break;
        }
    }

    // Upload progress callback; hands the upload over to the service once the view is detached
    static void onUploadProgress(VideoUploadView view, VideoUploader uploader, double progress) {
        // Progress arrives as a fraction and is truncated to a percent: 0.456 gives 45.
        int percent = (int) (100.0 * progress);
        // On the first report after detach the flag is reset, this uploader is cancelled and
        // UploadService is started with only the activity's class name.
        if (view.mDetached) {
            view.mDetached = false;
            uploader.setCancelled(true);
            Intent intent = new Intent(view.getBaseActivity(), UploadService.class);
            intent.putExtra("clazzName", view.getBaseActivity().getClass().getName());
            view.getBaseActivity().startService(intent);
        }
        Log.d("devuser", "progress=" + percent);
        // Each report is posted, even after cancelling, so the bar keeps tracking the last
        // percent.
        view.mHandler.post(new VideoUploadProgressRunnable(view, percent));
    }

    // Face and video uploaded: publish the video
    static void publishVideo(VideoUploadView view) {
        // Copies the URLs the zip combiner stored into both face fields and the video field;
        // mVideoPublish must have been set by startUpload.
        view.mVideoPublish.face_url = view.mFaceUrl;
        view.mVideoPublish.face.url = view.mFaceUrl;
        view.mVideoPublish.video.url = view.mVideoUrl;
        ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        BaseActivity activity = view.getBaseActivity();
        // Sends mVideoPublish as the request body; the response goes to VideoUploadSuccessAction
        // and a failure to VideoUploadFailureAction, both on the main thread.
        activity.addSubscription(api.videoPublish(BaseActivity.toRequestBody(view.mVideoPublish))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoUploadSuccessAction.create(view), VideoUploadFailureAction.create(view)));
        Log.e("devuser", "最终上传成功");
        // The cached UploadEvent is cleared right after the request is subscribed, without waiting
        // for its result.
        ConfigCache.deleteConfig(UploadEvent.class);
    }

    // Face or video upload failed
    static void onUploadFailed(VideoUploadView view, Throwable e) {
        // Either upload failed. The result area shows the failure text; the host activity handles
        // the error.
        view.mLayoutProgress.setVisibility(GONE);
        // Hides the share row and Check button so only the tip shows, then clears the cached
        // UploadEvent and logs the failure with the exception message.
        view.mLayoutResult.setVisibility(VISIBLE);
        view.mLayoutShare.setVisibility(GONE);
        view.mCheck.setVisibility(GONE);
        view.mTips.setText("上传失败!");
        ConfigCache.deleteConfig(UploadEvent.class);
        EventLog.log(view.getBaseActivity().createEvent("发布失败")
                .addParam("失败的原因", e.getMessage()));
        ((BaseActivity) view.getContext()).handleError(e);
        ConfigCache.deleteConfig(UploadEvent.class);
        Log.e("devuser", "最终上传失败");
    }

    // Video published: show the result and log upload statistics
    static void onPublished(VideoUploadView view, VideoDetail detail) {
        // Posts UploadSuccessEvent on the bus before any of this view changes.
        AppComponents.getInstance().getBus().post(new UploadSuccessEvent());
        view.mVideoDetail = detail;
        // Builds the share helper from the published detail's share data and sn, which enables the
        // four share buttons.
        view.shareHelper = new ShareUtils((BaseActivity) view.getContext(), view.mVideoDetail.share, view.mVideoDetail.sn);
        view.mLayoutProgress.setVisibility(GONE);
        view.mLayoutResult.setVisibility(VISIBLE);
        // Self videos get the share row; others get the Check button that opens the detail by sn.
        if (view.mIsSelfVideo) {
            view.mCheck.setVisibility(GONE);
            view.mLayoutShare.setVisibility(VISIBLE);
        } else {
            view.mCheck.setVisibility(VISIBLE);
            view.mLayoutShare.setVisibility(GONE);
        }
        if (view.mIsSelfVideo) {
            view.mTips.setText("上传成功!");
        } else {
            view.mTips.setText("上传成功，审核后可见");
        }
        ConfigCache.deleteConfig(UploadEvent.class);
        view.getBaseActivity().stopTimer();
        // Reads the cached VideoDesc with a default; duration is in milliseconds, so 15300 is
        // logged as 15.3 seconds.
        VideoDesc desc = ConfigCache.defaultConfig(VideoDesc.class, true);
        EventLog.log(view.getBaseActivity().createEvent("视频上传时间")
                .addParam("视频ID", view.mVideoDetail.sn)
                .addParam("秒数", view.getBaseActivity().getElapsedSeconds() + view.mTimeOffset)
                .addParam("视频时长", desc.duration / 1000.0F)
                .addParam("是否加滤镜", desc.hasFilter ? "加滤镜" : "无滤镜")
                .addParam("是否是导入的视频", desc.isImport ? "导入视频" : "拍摄视频")
                .addParam("视频格式", desc.mineType)
                .addParam("文件大小", desc.size));
        EventLog.log(view.getBaseActivity().createEvent("发布成功").addParam("视频ID", view.mVideoDetail.sn));
        // VideoDesc and UploadEvent are cleared only after both events have been logged.
        ConfigCache.deleteConfig(VideoDesc.class);
        ConfigCache.deleteConfig(UploadEvent.class);
    }

    // Publishing the video failed
    static void onPublishFailed(VideoUploadView view, Throwable e) {
        // Sets the same failure layout and tip as onUploadFailed but does not call the activity's
        // handleError.
        EventLog.log(view.getBaseActivity().createEvent("发布失败")
                .addParam("失败的原因", e.getMessage()));
        view.mLayoutProgress.setVisibility(GONE);
        view.mLayoutResult.setVisibility(VISIBLE);
        view.mLayoutShare.setVisibility(GONE);
        view.mCheck.setVisibility(GONE);
        view.mTips.setText("上传失败!");
        ConfigCache.deleteConfig(UploadEvent.class);
    }
}
