/*
 * Plays one video: it shows a cover, author details and a set of overlays, and drives a
 * VideoPlayerController through the PlayerStatus values. setData fills the views, sizes the cover
 * and surface, creates the player and sets FACE. From then on, clicks, surface callbacks, seek-bar
 * drags and wifi changes move the status, and applyStatus turns each status into a fixed choice of
 * visible overlays. While the status is PLAYING or TAIL, tickRunnable repeats every 100 ms to
 * update the time, hide idle controls and fade in the tail. A PlayingEvent on the Otto bus makes
 * every other attached PlayerView pause, and losing wifi pauses playback.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.PlayingEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.home.WifiReceiver;
import com.evnonix.family.page.video.activity.ShareActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.TimeFormatter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PlayerView extends RelativeLayout implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, WifiReceiver.IWifiListener {
    /**
     * Incremented for each PlayerView constructed and never decremented. It gives instanceId a
     * creation sequence number, which is used only in log lines.
     */
    static int instanceCount = 0;
    /**
     * Set by listenToWifi and updated by wifiChange. onPlayRequested reads it to decide whether
     * play may start.
     */
    private boolean wifiConnected;

    public interface OnRecommendVideoListener {
        void onRecommendVideoClick(String videoSn);
    }

    /**
     * Each value selects a fixed set of overlays in applyStatus. Only PLAYING and TAIL keep the
     * tick loop rescheduling itself.
     */
    enum PlayerStatus {
        FACE, LOADING, PAUSE, PLAYING, TAIL, COMPLETE, NO_WIFI, NO_NETWORK, PLAYER_ERROR, DATA_ERROR
    }

    @Bind(R.id.ImageViewBack)
    ImageView mImageViewBack;
    @Bind(R.id.SurfaceView)
    SurfaceView mSurfaceView;
    @Bind(R.id.SurfaceLayout)
    RelativeLayout mSurfaceLayout;
    @Bind(R.id.Face)
    ImageView mFace;
    @Bind(R.id.LayoutFace)
    RelativeLayout mLayoutFace;
    @Bind(R.id.ImageViewPause)
    ImageView mImageViewPause;
    @Bind(R.id.LayoutPause)
    RelativeLayout mLayoutPause;
    @Bind(R.id.LayoutPlay)
    RelativeLayout mLayoutPlay;
    @Bind(R.id.PlayedTime)
    TextView mPlayedTime;
    @Bind(R.id.SeekBar)
    SeekBar mSeekBar;
    @Bind(R.id.TotalTime)
    TextView mTotalTime;
    @Bind(R.id.LayoutSeekBar)
    LinearLayout mLayoutSeekBar;
    @Bind(R.id.LayoutProgressBar)
    RelativeLayout mLayoutProgressBar;
    @Bind(R.id.BackError)
    ImageView mBackError;
    @Bind(R.id.ErrorDesc)
    TextView mErrorDesc;
    @Bind(R.id.LayoutError)
    RelativeLayout mLayoutError;
    @Bind(R.id.FaceLoading)
    ImageView mFaceLoading;
    @Bind(R.id.ImageLoading)
    ImageView mImageLoading;
    @Bind(R.id.LayoutLoading)
    RelativeLayout mLayoutLoading;
    @Bind(R.id.LayoutNetworkError)
    RelativeLayout mLayoutNetworkError;
    @Bind(R.id.ButtonContinue)
    Button mButtonContinue;
    @Bind(R.id.LayoutWifiGone)
    RelativeLayout mLayoutWifiGone;
    @Bind(R.id.Share)
    ImageView mShare;
    @Bind(R.id.LayoutOperation)
    RelativeLayout mLayoutOperation;
    @Bind(R.id.TextViewAuthorName)
    TextView mTextViewAuthorName;
    @Bind(R.id.TextViewAuthorIntro)
    TextView mTextViewAuthorIntro;
    @Bind(R.id.ImageRestart)
    TextView mImageRestart;
    @Bind(R.id.LayoutVideoTail)
    RelativeLayout mLayoutVideoTail;

    @Bind(R.id.ImageViewAuthorAvatar)
    CircleMaskImageView mImageViewAuthorAvatar;

    @Bind(R.id.LayoutVideoContent)
    LinearLayout mLayoutVideoContent;

    @Bind(R.id.LayoutRestart)
    LinearLayout mLayoutRestart;

    VideoDetail video;
    List<VideoDetail> recommendList;
    /**
     * Stays null until setData passes its data checks. surfaceCreated, pausePlayback, the back
     * click and wifiChange check for null.
     */
    VideoPlayerController player;
    private PlayerStatus status;
    /**
     * The position that surfaceCreated seeks to before the first autoplay in display mode 1.
     */
    int savedPosition = 0;
    /**
     * Set when play is asked for while the surface is hidden. surfaceCreated consumes it and
     * replays the request.
     */
    Boolean resumeRequested = false;
    /**
     * 0 hides the back button and surface and fits this view's height to the video. 1 shows the
     * back button and allows autoplay in surfaceCreated.
     */
    int displayMode = 0;
    /**
     * Taken from setData's autoPlay argument. It is cleared once the first automatic start has
     * run.
     */
    boolean autoResume = false;
    /**
     * Counts 100 ms ticks since the last applyStatus or toggleControls. The tick loop hides the
     * controls once it passes 30.
     */
    int tickCount = 0;


    public PlayerView(Context context) {
        super(context);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates player_view into this layout and binds the fields before anything touches mSeekBar
     * or mSurfaceView; in the other order those fields would still be null. All three constructors
     * run it, so each instance gets an id, registers with WifiReceiver and listens for surface and
     * seek-bar events.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_view, this);
        ButterKnife.bind(this);
        instanceCount++;
        instanceId = instanceCount;
        mSeekBar.setOnSeekBarChangeListener(this);
        listenToWifi();
        mSurfaceView.getHolder().addCallback(this);
        // A tap on the player area outside the clickable children toggles the controls, the same
        // as a tap on SurfaceLayout.
        this.setOnClickListener(v -> {
            Log.e("lius", "this click ");
            toggleControls();
        });
    }


    /** Registers with WifiReceiver again, as the wifi state may have changed while the player was hidden. */
    private void listenToWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The wifi state now. Until the player is hidden it changes only through wifiChange.
        wifiConnected = wifiInfo.isConnected();
        // listenToWifi also runs from both visibility callbacks whenever they report VISIBLE, not
        // only from init.
        WifiReceiver.addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered in onDetachedFromWindow.
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the bus from delivering PlayingEvent to a view that is no longer attached.
        AppComponents.getInstance().getBus().unregister(this);
    }

    /**
     * A player that starts playing posts a PlayingEvent carrying itself. Each other attached
     * PlayerView receives it and pauses.
     */
    @Subscribe
    public void onPlayingEvent(PlayingEvent event) {
        // Compared by identity, so the sender ignores its own event.
        if (event.srcObj != this) {
            pausePlayback();
        }
    }

    /**
     * The Handler is created with the Looper of the thread that builds the view, so ticks run on
     * that thread.
     */
    Handler tickHandler = new Handler();
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("lius", "tick " + tickCount);
            updateTime();
            // The check first passes on the 32nd run, about 3.2 s after the last status change or
            // toggle. setControlsVisible(true) hides the controls.
            if (tickCount > 30) {
                setControlsVisible(true);
            }

            // Fade in the tail overlay during the last second of the video
            if (tailEnabled && video != null && status != PlayerStatus.COMPLETE) {
                final int tailTime = 1000;
                // Example: with a duration of 60000 and a position of 59400, remain is 600, which
                // is within tailTime.
                int remain = getVideoDuration() - player.getCurrentPosition();

                if (remain <= tailTime) {
                    // TAIL is applied only once, on entry, because applyStatus resets tickCount
                    // and re-sets every overlay.
                    if (status != PlayerStatus.TAIL) {
                        applyStatus(PlayerStatus.TAIL);
                    }
                    // Example: remain 600 gives an alpha of 1 - 0.6 = 0.4, and the alpha climbs
                    // toward 1 as remain falls to 0.
                    mLayoutVideoTail.setAlpha(1f - remain / (tailTime * 1.0f));
                }
            }

            tickCount++;

            // Any other status stops the loop at this point. setVideoStatus(PLAYING) starts it
            // again.
            if (status == PlayerStatus.PLAYING || status == PlayerStatus.TAIL) {
                tickHandler.postDelayed(this, 100);
            }

        }
    };

    /**
     * The seek bar's max is the duration set in setData, so the player position goes straight into
     * both the label and the progress. Needs player to be non-null.
     */
    private void updateTime() {
        mPlayedTime.setText("" + TimeFormatter.formatDuration(player.getCurrentPosition()));
        mSeekBar.setProgress(player.getCurrentPosition());
    }

    /**
     * Returns 0 until both video and its inner video are set. The time value is narrowed to int.
     */
    private int getVideoDuration() {
        if (video != null && video.video != null) {
            return ((int) video.video.time);
        }
        return 0;
    }

    /**
     * Stores the status and restarts the hide countdown, then sets each overlay VISIBLE or GONE
     * from the new status alone. Any change made by setControlsVisible is overwritten. Example:
     * PAUSE shows mLayoutPause, mLayoutProgressBar and mLayoutOperation and hides the rest. The
     * loading animation and tick loop are left to setVideoStatus.
     */
    private void applyStatus(PlayerStatus status) {
        this.status = status;
        tickCount = 0;

        mLayoutFace.setVisibility(status == PlayerStatus.FACE || status == PlayerStatus.LOADING ? VISIBLE : GONE);
        mLayoutPause.setVisibility(status == PlayerStatus.PAUSE || status == PlayerStatus.FACE || status == PlayerStatus.NO_WIFI || status == PlayerStatus.NO_NETWORK
                ? VISIBLE : GONE);

        mLayoutPlay.setVisibility(status == PlayerStatus.PLAYING ? VISIBLE : GONE);
        mLayoutProgressBar.setVisibility(status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSE || status == PlayerStatus.COMPLETE ? VISIBLE : GONE);
        mLayoutNetworkError.setVisibility(status == PlayerStatus.NO_NETWORK ? VISIBLE : GONE);
        mLayoutWifiGone.setVisibility(status == PlayerStatus.NO_WIFI ? VISIBLE : GONE);
        mLayoutLoading.setVisibility(status == PlayerStatus.LOADING ? VISIBLE : GONE);
        mLayoutError.setVisibility(status == PlayerStatus.DATA_ERROR || status == PlayerStatus.PLAYER_ERROR ? VISIBLE : GONE);
        mLayoutOperation.setVisibility(status == PlayerStatus.FACE || status == PlayerStatus.PAUSE || status == PlayerStatus.COMPLETE || status == PlayerStatus.PLAYING ? VISIBLE : GONE);
        mLayoutVideoTail.setVisibility(status == PlayerStatus.TAIL || status == PlayerStatus.COMPLETE ? VISIBLE : GONE);
    }

    /**
     * Acts only while PLAYING. A visible mLayoutPlay means the controls are showing, so passing
     * that to setControlsVisible hides them, and the reverse shows them. Resetting tickCount
     * restarts the 3.2 s hide countdown.
     */
    final void toggleControls() {
        if (status == PlayerStatus.PLAYING) {
            setControlsVisible(mLayoutPlay.getVisibility() == VISIBLE);
            tickCount = 0;
        }
    }

    /**
     * true sets the three control layouts to GONE and false sets them to VISIBLE. toggleControls
     * and the tick loop depend on this mapping.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            mLayoutProgressBar.setVisibility(GONE);
            mLayoutPlay.setVisibility(GONE);
            mLayoutOperation.setVisibility(GONE);
        } else {
            mLayoutProgressBar.setVisibility(VISIBLE);
            mLayoutPlay.setVisibility(VISIBLE);
            mLayoutOperation.setVisibility(VISIBLE);
        }
    }

    /**
     * The public way to change status that also starts the tick loop and runs the loading
     * animation.
     */
    public void setVideoStatus(PlayerStatus status) {
        Log.e("lius", "set status " + status + " cur:" + this.status);
        // A COMPLETE that arrives while the status is not TAIL or PLAYING is dropped, so a
        // completion report during pause, cover or error leaves the view as it is.
        if (status == PlayerStatus.COMPLETE && this.status != PlayerStatus.TAIL && this.status != PlayerStatus.PLAYING) {
            return;
        }
        applyStatus(status);
        if (status == PlayerStatus.PLAYING) {
            // Removing any pending tick first keeps a single tick chain when PLAYING is set again.
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler.postDelayed(tickRunnable, 100);
        }

        boolean loading = PlayerStatus.LOADING == status;
        // mImageLoading's background must be an AnimationDrawable, or this cast throws. The
        // animation runs only while the status is LOADING.
        AnimationDrawable drawable = (AnimationDrawable) mImageLoading.getBackground();

        // The isRunning checks avoid stopping a stopped animation or restarting a running one.
        if (!loading && drawable.isRunning()) {
            drawable.stop();
        }

        if (loading && !drawable.isRunning()) {
            drawable.start();
        }

        if (status == PlayerStatus.COMPLETE) {
            Log.e("lius", "" + instanceId + " competed :   status: " + this.status);
        }
    }

    /**
     * The null check lets a PlayingEvent reach a view that has no player yet.
     */
    final public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * The text is set first. It shows only for DATA_ERROR or PLAYER_ERROR, because applyStatus
     * makes mLayoutError visible only for those.
     */
    public void setVideoError(PlayerStatus status, String description) {
        mErrorDesc.setText(description);
        applyStatus(status);
    }

    /**
     * The author views are filled before the data checks. On bad data it shows DATA_ERROR and
     * returns early, so player stays null and the sizing steps and tailEnabled are skipped.
     */
    public void setData(VideoDetail video, int position, boolean autoPlay, boolean showTail, int displayMode) {
        this.video = video;
        this.savedPosition = position;
        this.autoResume = autoPlay;
        Author author = this.video.author;
        mTextViewAuthorName.setText(author.name);
        mTextViewAuthorIntro.setText(author.intro);
        // Picasso rejects an empty path but accepts null and shows the placeholder, so an empty
        // avatar becomes null.
        if (TextUtils.isEmpty(author.avatar)) {
            author.avatar = null;
        }
        Picasso.with(getContext()).load(author.avatar).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mImageViewAuthorAvatar);
        if (this.video == null || this.video.video == null || TextUtils.isEmpty(this.video.video.url)) {
            setVideoError(PlayerStatus.DATA_ERROR, "视频数据错误数据错误");
            return;
        }
        // Any isDisplay other than 0 counts as an invalid video.
        if (this.video.isDisplay != 0) {
            setVideoError(PlayerStatus.DATA_ERROR, "无效的视频");
            return;
        }
        // A zero width or height becomes 3:2, so the ratio below never divides by zero.
        if (this.video.video.width == 0 || this.video.video.height == 0) {
            this.video.video.width = 3;
            this.video.video.height = 2;
        }
        player = new VideoPlayerController(this, this.video.video.url, displayMode);
        // An empty cover URL becomes null for the same Picasso reason as the avatar.
        this.video.face.url = !TextUtils.isEmpty(this.video.face.url) ? this.video.face.url : null;

        Picasso.with(getContext()).load(video.face.url).placeholder(R.drawable.bg_item_default_large).error(R.drawable.bg_item_default_large).into(mFace);
        Picasso.with(getContext()).load(video.face.url).placeholder(R.drawable.bg_item_default_large).error(R.drawable.bg_item_default_large).into(mFaceLoading);


        applyStatus(PlayerStatus.FACE);
        mTotalTime.setText(TimeFormatter.formatDuration(getVideoDuration()));
        // With max equal to the duration, seek-bar progress values are player positions.
        mSeekBar.setMax(getVideoDuration());
        updateTime();

        recommendList = this.video.recommend_list;

        this.displayMode = displayMode;

        // Mode 0 hides the surface until onPlayRequested shows it, which then triggers
        // surfaceCreated. Other modes leave the surface as laid out.
        if (displayMode == 0) {
            mImageViewBack.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.GONE);
        } else if (displayMode == 1) {
            mImageViewBack.setVisibility(View.VISIBLE);
        }

        // Both sides start at the screen width; the longer video side keeps it and the shorter
        // side is scaled down. Example: 1920x1080 on a 1080-wide screen gives 1080 by
        // 1080*1080/1920 = 607, and 720x1280 gives 607 by 1080.
        int width = DeviceInfo.screenWidth;
        int height = DeviceInfo.screenWidth;

        if (this.video.video.width < this.video.video.height) {
            width = width * this.video.video.width / this.video.video.height;
        } else {
            height = height * this.video.video.height / this.video.video.width;
        }
        // One LayoutParams object goes to both mFace and mSurfaceView, so the cover and the
        // surface share a size.
        RelativeLayout.LayoutParams lp = (LayoutParams) mFace.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mFace.setLayoutParams(lp);
        mSurfaceView.setLayoutParams(lp);

        // Needs this view to already have layout params from a parent, since getLayoutParams is
        // used without a null check.
        if (this.displayMode == 0) {
            ViewGroup.LayoutParams vp = getLayoutParams();
            vp.height = height;
            setLayoutParams(vp);
        }
        this.tailEnabled = showTail;

    }

    private boolean tailEnabled = false;

    int instanceId = 0;

    /**
     * Android calls this when this view or any ancestor changes visibility, so hiding a parent
     * also drops the wifi listener.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("lius", "" + instanceId + " onVisibilityChanged " + visibility + " - " + mSurfaceView.getVisibility());
        // Only GONE removes the wifi listener. INVISIBLE keeps it, and VISIBLE adds it again.
        if (visibility == GONE) {
            WifiReceiver.removeListener(this);
        } else if (visibility == VISIBLE) {
            listenToWifi();
        }
    }


    /**
     * The window version gets the same wifi handling when the containing window is hidden or
     * shown.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("lius", "" + instanceId + " onWindowVisibilityChanged " + visibility + " - " + mSurfaceView.getVisibility());
        if (visibility == GONE) {
            WifiReceiver.removeListener(this);
        } else if (visibility == VISIBLE) {
            listenToWifi();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Finishes work put off while the surface was missing. If the seek bar has progress, the
     * holder is reattached and the seek is restored after 500 ms; otherwise the surface is painted
     * black. A pending resumeRequested always replays with continuing=true. Otherwise, in display
     * mode 1 with autoResume and the account's autoplay setting on, it seeks to savedPosition and
     * plays.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player == null) {
            return;
        }
        if (mSeekBar.getProgress() > 0) {
            // Reattach the surface and restore the position once it is ready
            new Handler().postDelayed(() -> {
                player.setSurfaceHolder(holder);
                player.seekTo(mSeekBar.getProgress());
                Log.e("lius", "seek to " + mSeekBar.getProgress());
            }, 500);
        } else {
            mSurfaceView.setBackgroundResource(R.color.black);
        }

        Log.e("lius", "" + instanceId + " create; SurfaceHolder: " + player.getCurrentPosition() + "  " + mSurfaceView.getVisibility());
        // resumeRequested takes priority, and autoResume stays set when this branch runs.
        if (resumeRequested) {
            resumeRequested = false;
            onPlayRequested(true);
        } else if (displayMode == 1 && autoResume && AccountManager.getInstance().isAutoPlay()) {
            autoResume = false;
            player.seekTo(savedPosition);
            onPlayRequested(false);
        }
    }


    /**
     * Makes onPlayRequested report a play only on its first successful start. A restart click
     * reports on its own.
     */
    boolean hasStarted = false;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("lius", "" + instanceId + " destroyed SurfaceHolder: " + status);
    }

    /**
     * onPlayRequested reads this value back: 100 or more lets play start without wifi.
     */
    public final void setBufferProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Dragging shows the PAUSE overlays but does not pause the player. The tick loop stops after
     * at most one more run, so updateTime stops moving the thumb.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        applyStatus(PlayerStatus.PAUSE);
    }

    /**
     * Seeks to where the thumb was released. The status stays PAUSE until setVideoStatus changes
     * it.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        player.seekTo(seekBar.getProgress());
    }

    @OnClick({R.id.SurfaceLayout, R.id.LayoutNetworkError, R.id.ButtonContinue, R.id.ImageViewPlay, R.id.ImageViewBack, R.id.ImageRestart, R.id.Share, R.id.ImageViewPause,
            R.id.BackError})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.BackError:
            case R.id.ImageViewBack:
                if (player != null) {
                    player.pause();
                }
                ((BaseActivity) getContext()).finishToHome();
                break;
            case R.id.ImageRestart:
                // Reports again regardless of hasStarted, then plays from 0 with no network check
                // and no PlayingEvent.
                reportPlayback();
                player.seekTo(0);
                player.play(this);
                break;
            case R.id.Share:
                // Pauses before opening ShareActivity, which takes the video's share data and sn.
                player.pause();
                ShareActivity.start((BaseActivity) getContext(), video.share, video.sn);
                break;
            case R.id.SurfaceLayout:
                Log.e("lius", "serface Layout");
                toggleControls();
                break;
            case R.id.ImageViewPause:
            case R.id.LayoutNetworkError:
                onPlayRequested(false);
                break;
            case R.id.ButtonContinue:
                onPlayRequested(true);
                break;
            // The button shown in the PLAYING layout pauses playback.
            case R.id.ImageViewPlay:
                player.pause();
        }
    }

    /**
     * Checks run in order. With no active network it shows NO_NETWORK. With a network but no wifi,
     * it shows NO_WIFI unless continuing (继续播放), already playing or the secondary progress is at
     * least 100. If the surface is hidden, it shows the surface and finishes in surfaceCreated.
     * Otherwise it reports the play once, pauses other players and plays.
     */
    private void onPlayRequested(boolean continuing) {
        final ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // True for any connected or connecting network, including mobile. The variable is reused
        // below for the wifi decision.
        boolean wifi = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (!wifi) {
            applyStatus(PlayerStatus.NO_NETWORK);
        } else {
            // Without wifi, only continue if asked to, already playing or the video is fully buffered
            wifi = continuing || wifiConnected || player.isPlaying() || mSeekBar.getSecondaryProgress() >= 100;
            if (!wifi) {
                applyStatus(PlayerStatus.NO_WIFI);
            } else {
                // A hidden surface has no holder yet. Showing it leads to surfaceCreated, which
                // calls this method again with continuing=true.
                if (mSurfaceView.getVisibility() != VISIBLE) {
                    resumeRequested = true;
                    mSurfaceView.setVisibility(VISIBLE);
                } else {
                    if (!hasStarted) {
                        reportPlayback();
                        hasStarted = true;
                    }
                    // Posted before play so the other players pause first.
                    AppComponents.getInstance().getBus().post(new PlayingEvent(this));
                    player.play(this);
                }
            }
        }
    }

    /**
     * Ignores a report that matches the current state. Losing wifi while playing pauses and shows
     * NO_WIFI. Getting wifi back only updates the flag, and play resumes only through a later
     * onPlayRequested.
     */
    @Override
    public void wifiChange(boolean connected) {
        if (wifiConnected != connected) {
            wifiConnected = connected;
            if (!wifiConnected && player != null && player.isPlaying()) {
                player.pause();
                applyStatus(PlayerStatus.NO_WIFI);
            }
        }
    }

    /**
     * Logs a "视频播放" event with the video's sn and sends the videoPlay request. Both the response
     * and any error are ignored. Needs video to be set and the context to be a BaseActivity.
     */
    private void reportPlayback() {
        EventLog.log(((BaseActivity) getContext()).createEvent("视频播放").addParam("视频ID", video.sn));
        AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).videoPlay(video.sn).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    /**
     * Fits the cover and surface inside the new w by h while keeping the video's aspect ratio,
     * then caps the height at the screen width. Example: w 1080, h 1920 and video 480x640 give a
     * scaledWidth of 1440, which is over 1080, so th = 1440 and tw = 1080. On a 1080-wide screen
     * the cap then gives tw = 810 and th = 1080.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Returns early before setData has run or for missing data, since the ratios below divide
        // by the video's sides.
        if (video == null || video.video == null || video.video.width == 0 || video.video.height == 0) {
            return;
        }
        int tw = w;
        int th = h;
        int scaledWidth = video.video.width * h / video.video.height;
        if (scaledWidth <= w) {
            tw = scaledWidth;
        } else {
            th = video.video.height * w / video.video.width;
        }
        if (th > DeviceInfo.screenWidth) {
            tw = DeviceInfo.screenWidth * tw / th;
            th = DeviceInfo.screenWidth;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFace.getLayoutParams();
        lp.width = tw;
        lp.height = th;
        mFace.setLayoutParams(lp);
        mSurfaceView.setLayoutParams(lp);

        // Only while the tail overlay shows, a height under 300 dp hides mLayoutVideoContent and a
        // taller one shows it.
        if (mLayoutVideoTail.getVisibility() == VISIBLE) {
            if (h < AppUtil.dpToPx(getContext(), 300)) {
                mLayoutVideoContent.setVisibility(GONE);
            } else {
                mLayoutVideoContent.setVisibility(VISIBLE);
            }
        }
    }
}
