/*
 * Plays one video, either a stream URL from a VideoDetail or a file on the device, and drives
 * every overlay from the player's callbacks. Callers pass data in with setData or setLocalVideo.
 * surfaceCreated builds the player and sets its source, preparation starts there, in setData or
 * from the play button through togglePlay, and onPrepared starts playback and a once-a-second
 * progress loop. The play button goes through onClick, which first checks for any network and
 * then, for streams off Wi-Fi, asks for confirmation. Besides the boolean fields, the visibility
 * of mFace acts as shared state: while the cover is visible, the player is treated as not yet
 * prepared.
 */
package com.evnonix.family.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.WifiReceiver;
import com.evnonix.family.page.video.activity.ShareActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Single view that owns a MediaPlayer, its surface and the overlays around it: cover, loading,
 * description, error, recommendation and Wi-Fi warning. The player exists only between
 * surfaceCreated and surfaceDestroyed, so every path that touches mediaPlayer depends on the
 * surface being alive. setData or setLocalVideo may run before or after the surface is created.
 */
public class CustomVideoView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, WifiReceiver.IWifiListener {

    /**
     * Receives the sn of the first entry in recommendList when its thumbnail is tapped.
     */
    public interface OnRecommendVideoListener {
        void onRecommendVideoClick(String sn);
    }

    /**
     * The bound fields stay package-private so the view binder in this package can assign them
     * during ButterKnife.bind.
     */
    @Bind(R.id.SurfaceView)
    SurfaceView mSurfaceView;

    @Bind(R.id.Face)
    ImageView mFace;

    @Bind(R.id.VideoStatus)
    ImageView mVideoStatus;

    @Bind(R.id.SeekBar)
    SeekBar mSeekBar;

    @Bind(R.id.LayoutDesc)
    RelativeLayout mLayoutDesc;

    @Bind(R.id.LayoutLoading)
    RelativeLayout mLayoutLoading;

    @Bind(R.id.ImageLoading)
    ImageView mImageLoading;

    @Bind(R.id.FaceLoading)
    ImageView mFaceLoading;

    @Bind(R.id.PlayedTime)
    TextView mPlayedTime;

    @Bind(R.id.TotalTime)
    TextView mTotalTime;

    @Bind(R.id.LayoutRecommend)
    RelativeLayout mLayoutRecommend;

    @Bind(R.id.ImageRecommend)
    ImageView mImageRecommend;

    @Bind(R.id.TextRecommend)
    TextView mTextRecommend;

    @Bind(R.id.LayoutRecommendVideo)
    LinearLayout mLayoutRecommendVideo;

    @Bind(R.id.LayoutError)
    RelativeLayout mLayoutError;

    @Bind(R.id.ErrorDesc)
    TextView mErrorDesc;

    @Bind(R.id.Back)
    ImageView mBack;

    @Bind(R.id.BackRecommend)
    ImageView mBackRecommend;

    @Bind(R.id.BackError)
    ImageView mBackError;

    @Bind(R.id.Share)
    ImageView mShare;

    @Bind(R.id.ShareRecommend)
    ImageView mShareRecommend;

    @Bind(R.id.LayoutSeekBar)
    LinearLayout mLayoutSeekBar;

    @Bind(R.id.LayoutWifiGone)
    RelativeLayout mLayoutWifiGone;

    @Bind(R.id.LayoutNetworkError)
    RelativeLayout mLayoutNetworkError;

    /**
     * Set only by setData, so the paths that read videoDetail.sn assume setData has run.
     */
    VideoDetail videoDetail;
    List<VideoDetail> recommendList;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Holds the caller's auto-play wish. togglePlay forces it to true, which makes later
     * canAutoPlay checks pass as long as the account setting and Wi-Fi allow.
     */
    private boolean autoPlay = false;
    /**
     * Set by the tap that prepares the player, so onPrepared starts playback even where auto-play
     * does not apply.
     */
    private boolean playOnPrepared = false;
    /**
     * Tracks starts and pauses made by this class, separately from mediaPlayer.isPlaying.
     * togglePlay, needsWifiConfirm, wifiChange and onStopTrackingTouch all branch on it.
     */
    private boolean playing = false;
    /**
     * Reflects only the Wi-Fi connection: initView reads TYPE_WIFI and wifiChange updates it.
     * Mobile data leaves it false.
     */
    private boolean networkConnected;

    private boolean hasRecommend = false;
    /**
     * A position in milliseconds that onPrepared seeks to. setData supplies it, and
     * surfaceDestroyed overwrites it with the position reached.
     */
    private int seekPosition = 0;
    private boolean localVideo = false;
    private String localVideoPath;

    /**
     * Taken from the background of mImageLoading. The cast assumes that background is an
     * AnimationDrawable, and the null checks cover a missing background.
     */
    AnimationDrawable loadingAnimation;
    /**
     * Holds the same params object the surface uses, so setLayoutParams(int, int) edits the
     * surface's params in place.
     */
    RelativeLayout.LayoutParams surfaceLayoutParams;

    //desc fade out
    ObjectAnimator descFadeAnimator;
    /**
     * Bound to the looper of the thread that constructs the view. It carries the delayed start of
     * the description fade.
     */
    Handler handler = new Handler();
    /**
     * Posted 3000 ms after a tap while playing. setDescVisible removes it, so a newer show or hide
     * cancels a pending fade.
     */
    Runnable fadeAnimRunnable = new Runnable() {
        @Override
        public void run() {
            descFadeAnimator.start();
        }
    };


    public CustomVideoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, because every lookup
        // in bind is required.
        LayoutInflater.from(context).inflate(R.layout.view_custom_video, this);
        ButterKnife.bind(this);

        // The seek bar stays hidden until onPrepared shows it, so it never appears for a player
        // that was not prepared.
        mLayoutSeekBar.setVisibility(View.GONE);

        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Only onStopTrackingTouch acts, so seeking happens once when the finger lifts, not on
        // every progress change.
        mSeekBar.setOnSeekBarChangeListener(this);
        // tapping the video shows the description, which fades out again while playing
        mSurfaceView.setOnClickListener(v -> {
            setDescVisible(true);
            scheduleDescFade();
        });
        // Tapping the description hides it at once and also cancels any pending fade.
        mLayoutDesc.setOnClickListener(v -> setDescVisible(false));

        // Fades the description from alpha 1 to 0 over 1000 ms. With the 3000 ms delay, it is gone
        // about 4 s after a tap.
        descFadeAnimator = ObjectAnimator.ofFloat(mLayoutDesc, "alpha", 1f, 0f);
        descFadeAnimator.setDuration(1000);
        descFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha goes back to 1 before hiding, so the next show is opaque. Cancel also ends
                // the animator, so this runs inside setDescVisible's cancel as well, and the
                // caller's own visibility change comes after it and wins.
                mLayoutDesc.setAlpha(1);
                setDescVisible(false);
            }
        });

        surfaceLayoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();

        loadingAnimation = (AnimationDrawable) mImageLoading.getBackground();

        ConnectivityManager conn = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only Wi-Fi is checked here, so on mobile data canAutoPlay is false from the start.
        networkConnected = networkInfo.isConnected();

        hideWifiWarning();

        mLayoutNetworkError.setVisibility(View.GONE);
    }

    /**
     * Sets the surface to exact pixel sizes and centers it in this layout.
     */
    public void setLayoutParams(int width, int height) {
        surfaceLayoutParams.width = width;
        surfaceLayoutParams.height = height;
        surfaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(surfaceLayoutParams);
    }

    /**
     * With rotation 90 or 270 and width greater than height, the sides swap: 1920x1080 at 90
     * degrees becomes 1080x1920. Every other case, a zero side included, uses the full screen
     * width at 4:3; with a screen width of 1080 that gives 1080x810. The passed size is ignored in
     * those cases.
     */
    public void setLayoutParams(int rotation, int width, int height) {
        Log.d("VideoDebug", "rotation=" + rotation + " surfaceWidth=" + width + " surfaceHeight=" + height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        if (width == 0 || height == 0) {
            layoutParams.width = DeviceInfo.screenWidth;
            layoutParams.height = DeviceInfo.screenWidth * 3 / 4;
        } else {
            if ((rotation == 90 || rotation == 270) && width > height) {
                layoutParams.width = height;
                layoutParams.height = width;
            } else {
                layoutParams.width = DeviceInfo.screenWidth;
                layoutParams.height = DeviceInfo.screenWidth * 3 / 4;
            }
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
    }

    public void setPlayBtnVisible(boolean visible) {
        if (mVideoStatus != null) {
            mVideoStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Switches the view to a file on the device. The cover is shown and the player only gets its
     * data source, now or once the surface exists; playback waits for togglePlay, which prepares
     * local files synchronously.
     */
    public void setLocalVideo(String localVideoPath, String imagePath, long duration, int rotation, int tempWidth, int tempHeight) {
        // Nothing in this class clears localVideo, so once it is set, surfaceCreated and
        // togglePlay keep treating the source as a local file.
        localVideo = true;
        this.localVideoPath = localVideoPath;
        resetProgress(duration);
        setDescVisible(true);
        // In this class video_pause marks the paused state and video_play marks playing.
        mVideoStatus.setImageResource(R.drawable.video_pause);
        mLayoutRecommend.setVisibility(View.GONE);

        // Swaps the cover size for sideways footage: rotation 270 with 1280x720 resizes the cover
        // to 720x1280.
        if ((rotation == 90 || rotation == 270) && tempWidth > tempHeight) {
            int tempValue = tempWidth;
            tempWidth = tempHeight;
            tempHeight = tempValue;
        }

        Log.d("VideoDebug", "tempWidth=" + tempWidth + " tempHeight=" + tempHeight);

        if (!TextUtils.isEmpty(imagePath)) {
            Picasso.with(getContext()).load(new File(imagePath))
                    .error(R.drawable.bg_item_default_large)
                    .placeholder(R.drawable.bg_item_default_large)
                    .resize(tempWidth, tempHeight)
                    .centerInside()
                    .into(mFace);
        } else {
            Picasso.with(getContext()).load(R.drawable.bg_item_default_large)
                    .placeholder(R.drawable.bg_item_default_large)
                    .into(mFace);
        }
        mFace.setVisibility(View.VISIBLE);

        // When a surface already exists, the player is reset and given the path but not prepared.
        // The cover stays visible, so togglePlay prepares it on the first tap. Without a player,
        // surfaceCreated sets the path later.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();

            try {
                mediaPlayer.setDataSource(localVideoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the description directly rather than through setDescVisible, and leaves the progress
     * loop alone.
     */
    public final void pause() {
        pauseVideo();
        setPauseIcon();
        mLayoutDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a player, and otherwise marks the view as not playing even if the
     * player was already paused.
     */
    private void pauseVideo() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            playing = false;
        }
    }

    public void setPauseIcon() {
        if (mediaPlayer != null) {
            mVideoStatus.setImageResource(R.drawable.video_pause);
        }
    }

    /**
     * Fades only while playing; when paused, alpha is reset to 1 so the description stays fully
     * visible. An IllegalStateException from isPlaying in an invalid player state is only logged.
     */
    final void scheduleDescFade() {
        try {
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(fadeAnimRunnable, 3000);
            } else {
                mLayoutDesc.setAlpha(1);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setDescVisible(boolean visible) {
        // Stops both a running fade and a pending one, so an older timer cannot hide the
        // description right after this call.
        if (descFadeAnimator != null && descFadeAnimator.isRunning()) {
            descFadeAnimator.cancel();
        }
        handler.removeCallbacks(fadeAnimRunnable);
        mLayoutDesc.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a new video. An existing player is stopped, reset, given the new URL and prepared when
     * auto-play applies. If there is no player yet, surfaceCreated picks up the URL later. The call
     * ends with handleError(0) to rebuild cover, loading and error state.
     */
    public void setData(VideoDetail videoDetail, int seekPosition, boolean autoPlay, boolean hasRecommend, boolean hasBack, boolean hasShare) {
        Log.d("VideoDebug", "setData");
        this.seekPosition = seekPosition;
        this.videoDetail = videoDetail;
        // videoDetail is dereferenced here, so it must be non-null on entry.
        this.recommendList = videoDetail.recommend_list;
        this.autoPlay = autoPlay;
        this.hasRecommend = hasRecommend;

        // Nothing is loaded without a player or a non-empty URL. Without auto-play, the player
        // gets only its source, and handleError(0) leaves the cover visible so that togglePlay
        // prepares it later.
        if (mediaPlayer != null && this.videoDetail.video != null && !TextUtils.isEmpty(this.videoDetail.video.url)) {
            try {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.videoDetail.video.url);
                if (canAutoPlay()) {
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        if (this.videoDetail != null && this.videoDetail.video != null) {
            // The video's time sets the seek bar's maximum, and a missing video falls back to
            // zero.
            resetProgress(this.videoDetail.video.time);
        } else {
            resetProgress(0);
        }

        Log.d("VideoDebug", "showBack=" + hasBack);

        // Each flag controls both the normal control and its copy on the recommendation or error
        // overlay.
        mBack.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        mBackRecommend.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        mBackError.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        mShare.setVisibility(hasShare ? View.VISIBLE : View.GONE);
        mShareRecommend.setVisibility(hasShare ? View.VISIBLE : View.GONE);

        handleError(0);
    }

    /**
     * Together with progressHandler, forms a loop: the runnable sends a message, and handling it
     * updates the bar and posts the runnable again 1000 ms later.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressHandler.sendEmptyMessage(0);
        }
    };

    private void scheduleProgressUpdate() {
        progressHandler.postDelayed(progressRunnable, 1000);
    }

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (mediaPlayer != null) {
                    // getCurrentPosition is in milliseconds, so the bar's maximum from
                    // resetProgress must use the same unit for the thumb to track correctly.
                    mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mPlayedTime.setText(TimeFormatter.formatDuration(mediaPlayer.getCurrentPosition()) + "");
                    // The loop ends once mediaPlayer is null, or when getCurrentPosition throws,
                    // because the repost is then skipped.
                    scheduleProgressUpdate();
                }
            } catch (IllegalStateException e) {

            }

        }
    };

    /**
     * Requires both the caller's flag from setData and a non-empty list.
     */
    private boolean hasRecommendList() {
        return hasRecommend && CollectionUtils.isNotEmpty(recommendList);
    }

    private void showLoading() {
        mFaceLoading.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        // Starting only when not running avoids restarting the frame animation on repeated calls.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void hideLoading() {
        mFaceLoading.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * onCompletion reads this flag, so a player that failed does not show the recommendation
     * overlay.
     */
    private boolean hasError = false;

    private void setErrorVisible(boolean visible) {
        hasError = visible;
        mLayoutError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * setData passes 0 to rebuild the normal state; onError passes the player's code. -1004 equals
     * MediaPlayer.MEDIA_ERROR_IO and shows the network overlay, -1 and all other codes show the
     * error layout with their own text, and a null videoDetail always shows the error layout.
     */
    private void handleError(int what) {
        if (videoDetail != null) {
            if (what == -1004) {
                mLayoutNetworkError.setVisibility(View.VISIBLE);
            } else if (what == 0) {
                // An isDisplay of 0 lets the video load; any other value shows the error layout
                // with readableStatus as its text.
                if (videoDetail.isDisplay == 0) {
                    // When auto-play applies, preparation is already under way from setData or
                    // surfaceCreated, so the cover gives way to loading and the timer starts for
                    // the preparation time that onPrepared logs.
                    if (canAutoPlay()) {
                        mFace.setVisibility(View.GONE);
                        ((BaseActivity) getContext()).startTimer();
                        showLoading();
                    } else {
                        mFace.setVisibility(View.VISIBLE);
                        hideLoading();
                    }

                    // The same cover image goes behind the loading overlay too, so switching
                    // between cover and loading keeps the same picture.
                    Picasso.with(getContext()).load(videoDetail.faceUrl)
                            .placeholder(R.drawable.bg_item_default_large)
                            .error(R.drawable.bg_item_default_large)
                            .into(mFace);

                    Picasso.with(getContext()).load(videoDetail.faceUrl)
                            .placeholder(R.drawable.bg_item_default_large)
                            .error(R.drawable.bg_item_default_large)
                            .into(mFaceLoading);

                    setErrorVisible(false);
                } else {
                    setErrorVisible(true);
                    hideLoading();
                    String desc = videoDetail.readableStatus;
                    mErrorDesc.setText(desc);
                }
            } else {
                // Hides loading only when it is shown, which keeps hideLoading from stopping an
                // animation that is not running.
                if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                    hideLoading();
                }
                setErrorVisible(true);
                if (what == -1) {
                    mErrorDesc.setText("网络错误");
                } else if (what == 0) {
                    return;
                } else {
                    mErrorDesc.setText("无效的视频");
                }
            }
        } else {
            setErrorVisible(true);
            if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                hideLoading();
            }
            mErrorDesc.setText("无效的视频");
        }

    }

    /**
     * The time is cast to int for the seek bar, so a time of 125000 gives a maximum of 125000, and
     * both labels are formatted by TimeFormatter.
     */
    private void resetProgress(long time) {
        mSeekBar.setMax((int) time);
        mSeekBar.setProgress(0);
        mPlayedTime.setText(TimeFormatter.formatDuration(0));
        mTotalTime.setText(TimeFormatter.formatDuration(time));
    }

    /**
     * All three conditions must hold, so on mobile data or with the account's auto-play setting
     * off, playback waits for a tap.
     */
    private boolean canAutoPlay() {
        return autoPlay && AccountManager.getInstance().isAutoPlay() && networkConnected;
    }

    /**
     * Three states. If the cover is still shown, nothing is prepared yet, so it prepares
     * (synchronously for local files, asynchronously for streams) and shows loading. If playing,
     * it pauses. Otherwise it resumes. Setting playOnPrepared lets onPrepared start playback.
     */
    private void togglePlay() {
        // A visible cover means no prepare has been started since the last reset or surface, so
        // this branch starts one.
        if (mFace.getVisibility() == View.VISIBLE) {
            mFace.setVisibility(View.GONE);
            ((BaseActivity) getContext()).startTimer();
            try {
                autoPlay = true;
                playOnPrepared = true;
                if (localVideo) {
                    mediaPlayer.prepare();
                } else {
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            showLoading();
        } else if (playing) {
            mFace.setVisibility(View.GONE);
            playing = false;
            mediaPlayer.pause();
            mVideoStatus.setImageResource(R.drawable.video_pause);
            setDescVisible(true);
            progressHandler.removeCallbacks(progressRunnable);
        } else {
            play();
        }
    }

    /**
     * Resumes a player that was already prepared and restarts both the fade and the progress loop.
     */
    private void play() {
        mVideoStatus.setImageResource(R.drawable.video_play);
        playing = true;
        mediaPlayer.start();
        scheduleDescFade();
        scheduleProgressUpdate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The bar's progress is a position in milliseconds, so it goes straight to seekTo, and a
     * paused video resumes after the seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("VideoDebug", "onStopTrackingTouch");
        mediaPlayer.seekTo(seekBar.getProgress());
        if (!playing) {
            play();
        }
    }

    /**
     * onPrepared calls this for every streamed prepare, and the restart button calls it too, so
     * one viewing can be reported more than once.
     */
    private void reportVideoPlay() {
        EventLog.log(((BaseActivity) getContext()).createEvent("视频播放")
                .addParam("视频ID", videoDetail.sn));

        // the play report's result and errors are ignored
        AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).videoPlay(videoDetail.sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                        },
                        throwable -> {
                        });
    }

    /**
     * Holds the last buffering percentage from 0 to 100, which needsWifiConfirm compares against
     * 100.
     */
    int bufferPercent = 0;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
        mSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("VideoDebug", "onCompletion");

        Log.d("VideoDebug", "111hasError=" + hasError);
        // onError returns false, so the player also calls onCompletion after an error, and this
        // flag keeps that case from showing recommendations.
        if (!hasError) {
            if (!localVideo) {
                EventLog.log(((BaseActivity) getContext()).createEvent("视频完整播放")
                        .addParam("视频ID", videoDetail.sn));
            }
            mLayoutRecommend.setVisibility(VISIBLE);
            mLayoutDesc.setVisibility(GONE);

            // Only the first recommendation is shown. Its thumbnail is 55x37 dp turned into
            // pixels, so at a density of 2.0 it requests 110x74.
            if (hasRecommendList()) {
                mLayoutRecommendVideo.setVisibility(View.VISIBLE);
                VideoDetail recommend = recommendList.get(0);
                String recommendImageUrl = null;
                if (!TextUtils.isEmpty(recommend.faceUrl)) {
                    recommendImageUrl = QiniuImageUrl.thumbnailUrl(recommend.faceUrl,
                            (int) (55 * DeviceInfo.screenDensity), (int) (37 * DeviceInfo.screenDensity));
                }
                Picasso.with(getContext()).load(recommendImageUrl)
                        .error(R.drawable.bg_item_default_normal)
                        .into(mImageRecommend);
                mTextRecommend.setText(recommend.title);
            } else {
                mLayoutRecommendVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("VideoDebug", "onError what=" + what + " extra=" + extra);
        handleError(what);
        // Returning false tells MediaPlayer the error was not handled, which is why onCompletion
        // follows it.
        return false;
    }

    /**
     * Logs the seconds since startTimer as the preparation time, then shows the seek bar. Playback
     * starts if canAutoPlay holds or the play button prepared the player, otherwise it waits for
     * the play button. The seek to seekPosition is applied in both cases.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("VideoDebug", "onPrepared mMediaPlayer.getDuration()= " + mediaPlayer.getDuration());

        ((BaseActivity) getContext()).stopTimer();

        // a file on the device has no video detail to report
        if (!localVideo) {
            reportVideoPlay();
            EventLog.log(((BaseActivity) getContext()).createEvent("视频流畅度")
                    .addParam("视频ID", videoDetail.sn)
                    .addParam("秒数", ((BaseActivity) getContext()).getElapsedSeconds()));
        }

        mLayoutSeekBar.setVisibility(VISIBLE);
        hideLoading();

        // Hides a recommendation overlay left from an earlier completion once the player is ready
        // again.
        mLayoutRecommend.setVisibility(View.GONE);

        if (canAutoPlay() || playOnPrepared) {
            // Clearing playOnPrepared makes the tap's request last for one prepare only.
            playOnPrepared = false;
            mediaPlayer.start();
            playing = true;
            scheduleProgressUpdate();
            scheduleDescFade();
            mVideoStatus.setImageResource(R.drawable.video_play);
        } else {
            mVideoStatus.setImageResource(R.drawable.video_pause);
        }
        mediaPlayer.seekTo(seekPosition);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("VideoDebug", "onInfo");
        // Returning false marks the info event as not handled.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("VideoDebug", "onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d("VideoDebug", "onVideoSizeChanged");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoDebug", "surfaceCreated");
        // Registered here and removed in surfaceDestroyed, so wifiChange only reaches a view that
        // has a live surface.
        WifiReceiver.addListener(this);
        try {
            // A new player is built for every surface, with this view as each of its listeners and
            // the current holder as its display.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            surfaceHolder.setKeepScreenOn(true);
            // A local file only gets its source here; togglePlay prepares it when the cover is
            // tapped.
            if (localVideo) {
                mediaPlayer.setDataSource(localVideoPath);
            } else if (videoDetail != null && videoDetail.video != null && !TextUtils.isEmpty(videoDetail.video.url)) {
                mediaPlayer.setDataSource(videoDetail.video.url);
                // Streams are prepared right away only when auto-play applies, and the cover is
                // hidden so the surface shows the video.
                if (canAutoPlay()) {
                    mFace.setVisibility(View.GONE);
                    mediaPlayer.prepareAsync();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the progress loop first so its handler does not read the player being released. The
     * field is nulled so other paths see there is no player. The Wi-Fi listener is removed as
     * well. The cover is shown again, so the next surface's player is prepared by auto-play or by
     * the play button, and a player that was loaded passes on the place it had reached.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoDebug", "surfaceDestroyed");
        try {
            if (mediaPlayer != null) {
                progressHandler.removeCallbacks(progressRunnable);
                // The cover and loading overlay both hidden means the player got past preparation;
                // otherwise seekPosition keeps the value from setData.
                if (mFace.getVisibility() != View.VISIBLE && mLayoutLoading.getVisibility() != View.VISIBLE) {
                    seekPosition = mediaPlayer.getCurrentPosition();
                }
                playing = false;
                mFace.setVisibility(View.VISIBLE);

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {

        }
        WifiReceiver.removeListener(this);
    }

    /**
     * Runs for the same ten ids that the view binder wires, and handles each by its id.
     */
    @OnClick({R.id.BackRecommend, R.id.Share, R.id.ImageRestart, R.id.Back, R.id.BackError, R.id.ShareRecommend, R.id.VideoStatus, R.id.ImageRecommend, R.id.LayoutNetworkError, R.id.ButtonContinue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
            case R.id.BackError:
            case R.id.BackRecommend:
                ((BaseActivity) getContext()).finishToHome();
                break;
            case R.id.Share:
            case R.id.ShareRecommend:
                EventLog.log(((BaseActivity) getContext()).createEvent("点击分享")
                        .addParam("视频ID", videoDetail.sn));
                ShareActivity.start((BaseActivity) getContext(), videoDetail.share, videoDetail.sn);
                break;
            // Restarts after completion: reports a new play, logs the restart tap, rewinds to 0
            // and starts the player, then hides the recommendation overlay.
            case R.id.ImageRestart:
                reportVideoPlay();
                EventLog.log(((BaseActivity) getContext()).createEvent("点击重新播放")
                        .addParam("视频ID", videoDetail.sn));
                mPlayedTime.setText(TimeFormatter.formatDuration(0));
                mediaPlayer.seekTo(0);
                mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                mediaPlayer.start();
                mLayoutRecommend.setVisibility(View.GONE);

                setDescVisible(true);
                scheduleDescFade();
                break;
            case R.id.VideoStatus:
                // The checks run in order: with no network at all, the network overlay shows; a
                // stream off Wi-Fi then needs confirmation; only after both does the tap toggle
                // playback.
                if (!isNetworkAvailable()) {
                    mLayoutNetworkError.setVisibility(View.VISIBLE);
                } else if (needsWifiConfirm()) {
                    showWifiWarning();
                } else {
                    togglePlay();
                }
                break;
            case R.id.ImageRecommend:
                if (recommendListener != null && hasRecommendList()) {
                    VideoDetail recommend = recommendList.get(0);
                    recommendListener.onRecommendVideoClick(recommend.sn);
                }
                break;
            case R.id.LayoutNetworkError:
                // The retry acts only once a network is back, and otherwise the overlay stays.
                if (isNetworkAvailable()) {
                    mLayoutNetworkError.setVisibility(View.GONE);
                    if (needsWifiConfirm()) {
                        showWifiWarning();
                    } else {
                        togglePlay();
                    }
                }
                break;
            // The user accepted playing off Wi-Fi, so the toggle runs without checking
            // needsWifiConfirm again.
            case R.id.ButtonContinue:
                hideWifiWarning();
                togglePlay();
                break;
        }
    }

    /**
     * Local files never ask. For a stream off Wi-Fi that is not playing, a visible cover always
     * asks; otherwise it asks only while buffering is incomplete, so 60 gives true and 100 gives
     * false.
     */
    private boolean needsWifiConfirm() {
        boolean result = false;
        if (!localVideo && !networkConnected && !playing) {
            if (mFace.getVisibility() == View.VISIBLE) {
                result = true;
            } else {
                if (bufferPercent < 100) {
                    result = true;
                }
            }
        }
        return result;
    }

    private OnRecommendVideoListener recommendListener;

    private void showWifiWarning() {
        mLayoutWifiGone.setVisibility(View.VISIBLE);
    }

    private void hideWifiWarning() {
        mLayoutWifiGone.setVisibility(View.GONE);
    }

    /**
     * Acts only on a real change. Losing Wi-Fi while playing pauses and asks for confirmation, but
     * getting Wi-Fi back does not resume.
     */
    @Override
    public void wifiChange(boolean connect) {
        if (networkConnected != connect) {
            networkConnected = connect;
            if (!networkConnected && playing) {
                pauseVideo();
                showWifiWarning();
            }
        }
    }

    /**
     * Counts any active network, mobile data included, and a network that is still connecting
     * counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only logs; the player is released in surfaceDestroyed, not here.
        super.onDetachedFromWindow();
        Log.e("ViewDebug", "on detached from window");
    }
}
