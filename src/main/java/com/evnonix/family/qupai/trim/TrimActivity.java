/*
 * Plays a picked video on a TextureView so the user can choose a time range and a crop area, then
 * hands both to an import dialog. A two-thumb seek bar over a scrolling thumbnail strip sets
 * mStartPoi and mEndPoi, in ms inside the visible window; mStartOffset, the strip's element index,
 * adds mStartOffset * 1000 ms to every player position. A MediaPlayer is built when the surface
 * texture appears or on resume; preparePlayer loads, starts and seeks to 0, and the first seek
 * completion pauses it. While playing, message 1002 on messageHandler polls the position and
 * pauses and rewinds at the range end; isSeeking and isScrolling gate that loop. startImport turns
 * the range into microseconds and the pan offsets into a crop rectangle in video pixels.
 */
package com.evnonix.family.qupai.trim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.media.FrameExtractor10;
import com.duanqu.qupai.view.HorizontalListView;
import com.duanqu.qupai.view.SizeChangedNotifier;
import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.qupai.editor.SurfaceLayoutHelper;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.io.File;
import java.math.BigDecimal;

public class TrimActivity
		extends
			BaseActivity
		implements
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnPreparedListener,
			MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener,
			TextureView.SurfaceTextureListener,
			HorizontalListView.OnDownCallBack,
			HorizontalListView.OnScrollCallBack,
			SizeChangedNotifier.Listener,
			VideoSliceSeekBar.SeekBarChangeListener,
			VideoTrimFrameLayout.OnVideoScrollCallBack {
	/**
	 * Length in ms of the span the seek bar shows, capped at maxTime seconds; SeekBarValueChanged
	 * recomputes it from the thumbs.
	 */
	private int   						 durationMs = 0;
	/**
	 * Pan offsets of the texture view in px, clamped in onVideoScroll, zeroed when the video size
	 * changes, and read by startImport to place the crop.
	 */
	int                                  mOffsetX = 0;
	int                                  mOffsetY = 0;
	private boolean                      mIsDown = false;
	TextureView                          mTextureView;
	private VideoTrimFrameLayout         mSurfaceLayout;
	MediaPlayer                          mMediaPlayer;
	private Surface                      mSurface;
	/**
	 * Starts true and is set true again on surface availability and in onStop; onSeekComplete
	 * clears it, so only the first seek after that pauses the player.
	 */
	private boolean                      mSurfaceReady = true;
	VideoSliceSeekBar 			         mVideoSliceSeekBar;
	/**
	 * Selected range in ms relative to the visible window; the absolute player position adds
	 * mStartOffset * 1000.
	 */
	int                                  mStartPoi;
	int                                  mEndPoi;
	/**
	 * Element index last reported by the thumbnail list scroll; player positions add it times 1000
	 * ms.
	 */
	long                                 mStartOffset;
	private HorizontalListView 			 mListView;
	private VideoThumbnailAdapter		 mVideoThumbnailAdapter;
	/**
	 * Replaced in onCreate by the remote config value, also in ms.
	 */
	private long 						 maxDuration = 300000;//5分钟
	private TextView                     mTextViewTailorRealTime;
	private int                          startTime;
	private int                          endTime;
	private TextView                     mTextViewTailorStartTime;
	private TextView                     mTextViewTailorTotalTime;
	/**
	 * Seconds spanned by the seek bar: the smaller of maxDuration / 1000 and duration / 1000.
	 */
	private int							 maxTime;
	private int                          trimSeconds;
	View                                 mBtnPlayback;
	/**
	 * Set by onPause and by a right-thumb drag, so the next play first seeks back to the range
	 * start.
	 */
	boolean                              mNeedSeek = false;
	private FrameExtractor10             mFrameExtractor;
	String 					             mSn, mPath;
	/**
	 * Holds only the part after the slash once onCreate has run.
	 */
	private String 					     mMineType;				//文件类型---mp4
	long                                 mRealDuration;
	int                                  mScreenWidth;
	int                                  mScreenHeight;
	int                                  mVideoWidth;
	int                                  mVideoHeight;
	/**
	 * Last thumb positions on a 0 to 100 scale; 0 is treated as a thumb never moved when labels
	 * are rebuilt on scroll.
	 */
	private float                        mLeftThumb;
	private float 						 mRightThumb;
	private TextView                     mTvNext;
	/**
	 * Source length in ms from the intent; on MT887 replaced by the player's duration, and clamped
	 * to maxTime * 1000 by SeekBarValueChanged.
	 */
	private int							duration;
	private View actionBar;
	/**
	 * Pixel scroll inside the current thumbnail, set by onScrollDistance and used to shift the
	 * start and end time labels.
	 */
	private float scrollX;
	private int startPoint;
	private ImageView mBackImage;

	public TrimActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar(null);
		setContentView(R.layout.activity_qupai_video_trim);
		setPageName("裁剪视频页");
		
		
		getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = DeviceInfo.screenWidth;
		// The preview area starts square; onVideoSizeChanged later sets the real height from the
		// video aspect.
		mScreenHeight = mScreenWidth;
		
		actionBar = findViewById(R.id.action_bar);
		
		// Clears the seeking flag and drops any pending polling message before the screen is set
		// up.
		isSeeking = false;
		if(messageHandler != null)
		{
			messageHandler.removeMessages(1002);
		}
		mSn = getIntent().getStringExtra("sn");
		mPath = getIntent().getExtras().getString("importVideoPath");
		duration = (int) getIntent().getExtras().getLong("duration");
		mMineType = getIntent().getStringExtra("mineType");

		Log.d("trimlog", "111 mMineType=" + mMineType);
		// "video/mp4" becomes "mp4"; with no slash indexOf gives -1, so substring(0) keeps the
		// whole string.
		if (!TextUtils.isEmpty(mMineType)) {
			int pos = mMineType.indexOf("/");
			mMineType = mMineType.substring(pos + 1);
		} else {
			mMineType = "mp4";
		}
		Log.d("trimlog", "222 mMineType=" + mMineType);

		maxDuration = RemoteConfigManager.getInstance().getMaxDuration();
		// The cast binds to maxDuration before the division, so 300000 gives 300 s; a 45,300 ms
		// video then lowers maxTime to 45.
		maxTime = (int) maxDuration / 1000;//ms	转换为		s
		if (duration / 1000 < maxTime) {
			maxTime = duration / 1000;
		}
		
		mSurfaceLayout = (VideoTrimFrameLayout) findViewById(R.id.video_surfaceLayout);
		mSurfaceLayout.setOnSizeChangedListener(this);
		mSurfaceLayout.setOnScrollCallBack(this);
		mTextureView = (TextureView) findViewById(R.id.video_textureview);
		mBtnPlayback = findViewById(R.id.btn_playback);
		// If a player exists and is paused, restarts polling, seeks to the range start when
		// mNeedSeek is set, and plays. Otherwise it creates a player if needed and prepares it
		// again, which starts from 0 before the optional seek.
		mBtnPlayback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					isSeeking = false;
					isScrolling = false;
					messageHandler.sendEmptyMessage(1002);
					mBtnPlayback.setVisibility(View.GONE);
					if (mNeedSeek) {
						mMediaPlayer.seekTo((int)(mStartPoi + mStartOffset * 1000));
						mNeedSeek = false;
					}
					mMediaPlayer.start();
				} else {					
					if (mMediaPlayer == null) {
						mMediaPlayer = new MediaPlayer();
					}
					preparePlayer();
					
					isSeeking = false;
					isScrolling = false;
					messageHandler.sendEmptyMessage(1002);
					mBtnPlayback.setVisibility(View.GONE);
					if (mNeedSeek) {
						mMediaPlayer.seekTo((int)(mStartPoi + mStartOffset * 1000));
						mNeedSeek = false;
					}
				}
			}
		});
		mTextureView.setSurfaceTextureListener(this);
		// Tapping the video pauses it; with isScrolling also true, a pending 1002 message neither
		// reschedules nor clears the play progress.
		mTextureView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					isSeeking = true;
					isScrolling = true;
					mBtnPlayback.setVisibility(View.VISIBLE);
					mMediaPlayer.pause();
				}
			}
		});
		mBackImage = (ImageView) findViewById(R.id.Back);
		mTvNext = (TextView) findViewById(R.id.Next);
		mTvNext.setOnClickListener(v -> startImport());
		mBackImage.setOnClickListener(v -> finishToHome());
		mVideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
		mVideoSliceSeekBar.setSeekBarChangeListener(this);
		// Minimum thumb gap on the 0 to 100 scale, e.g. maxTime 45 gives round(4.44) = 4, and
		// maxTime 1 gives 200, capped to 100.
		mVideoSliceSeekBar.setProgressMinDiff(Math.min(100, Math.round(200f / maxTime)));
		mTextViewTailorRealTime = (TextView) findViewById(R.id.video_tailor_time_real);
		mTextViewTailorStartTime = (TextView) findViewById(R.id.video_tailor_time_start);
		mTextViewTailorTotalTime = (TextView) findViewById(R.id.video_tailor_time_total);
		// On MT887 this setup is done in preparePlayer, using the duration the player reports.
		if (!Build.MODEL.equals("MT887")) {
			// 时间线长度超过最大时长，以最大时长为准
			if (duration > maxTime * 1000) {
				trimSeconds = maxTime;
				durationMs = maxTime * 1000;
				mStartPoi = 0;
				mEndPoi = trimSeconds * 1000;
			} else { // 不超过最大时长，按0.1秒四舍五入
				// Rounds to a tenth of a second: 12,345 ms gives round(123.45) = 123, so 12.3 s
				// and mEndPoi 12300.
				float timeImpl = Math.round(duration / 100f) / 10f;
				//秒 
				mTextViewTailorRealTime.setText(String.valueOf(timeImpl));
				durationMs = duration;
				mStartPoi = 0;
				mEndPoi = (int) (timeImpl * 1000);
			}
			// Total label: rounds up only when the tenths digit is 5 or more and the value stays
			// below maxTime; 12,600 ms has maxTime 12, so 12.6 is not below it and the label reads
			// "00:12".
			int d = Math.round(durationMs / 100f);
			float maxTimeFloat = d / 10f;
			int maxSeconds = d / 10;
			//四舍五入
			if ((int)(maxTimeFloat * 10 % 10) > 4 && maxTimeFloat < maxTime) {
				maxSeconds += 1;
			}
			mTextViewTailorRealTime.setText(TimeFormatter.formatDuration(durationMs));
			String startTime = "00:00";
			mTextViewTailorStartTime.setText(String.valueOf(startTime));
			String totleTime = String.format("%02d:%02d", maxSeconds / 60, maxSeconds % 60);
			mTextViewTailorTotalTime.setText(String.valueOf(totleTime));
		}

		
		
		mStartOffset = 0;
		
		mFrameExtractor = new FrameExtractor10();
		
		mFrameExtractor.setDataSource(mPath);
		mListView = (HorizontalListView) findViewById(R.id.video_tailor_image_list);
		mListView.setOnScrollCallBack(this);
		mListView.setOnDownCallBack(this);
		mVideoSliceSeekBar.setHorizontalListView(mListView);
		// With no duration or zero span the screen closes at once; it still registers on the bus,
		// so the unconditional unregister in onDestroy has a matching registration.
		if (duration == 0 || maxTime == 0) {

			AppComponents.getInstance().getBus().register(this);
			finish();

			return;
		}

		// The thumbnail strip is built here only off MT887; there it is built once the player
		// knows the duration.
		if (!Build.MODEL.equals("MT887")) {
			mVideoThumbnailAdapter = new VideoThumbnailAdapter(this, duration, maxTime, mFrameExtractor, mVideoSliceSeekBar);
			mListView.setAdapter(mVideoThumbnailAdapter);
		}

		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		AppComponents.getInstance().getBus().register(this);
	}
	
	/**
	 * Returns the subtype worked out in onCreate, e.g. "mp4".
	 */
	public final String matchParentParams() {
		return mMineType;
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	
	}

	/**
	 * Needs mMediaPlayer to be non-null. Any failure here shows a toast and closes the screen.
	 */
	final void preparePlayer(){
		try {
			if (mBtnPlayback.getVisibility() == View.VISIBLE){
				mBtnPlayback.setVisibility(View.GONE);
			}
			File file = new File(mPath);
			// The surface is detached before reset and attached again afterwards, before the data
			// source is set.
			mMediaPlayer.setSurface(null);
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setSurface(mSurface);
			mMediaPlayer.setDataSource(file.getAbsolutePath());
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setLooping(false);
			// Synchronous prepare, so the player is ready on return and onPrepared has nothing to
			// do.
			mMediaPlayer.prepare();
			// Repeats the onCreate range and label setup with the player's own duration. Here d
			// truncates instead of rounding, e.g. 12,399 ms gives 123 instead of 124.
			if (Build.MODEL.equals("MT887")) {

				duration = mMediaPlayer.getDuration();

				// 时间线长度超过最大时长，以最大时长为准
				if (duration > maxTime * 1000) {
					trimSeconds = maxTime;
					durationMs = maxTime * 1000;
					mStartPoi = 0;
					mEndPoi = trimSeconds * 1000;
				} else { // 不超过最大时长，按0.1秒四舍五入
					float timeImpl = (float)(Math.round(duration / 100f) / 10.0);
					//秒
					durationMs = duration;
					mStartPoi = 0;
					mEndPoi = (int) (timeImpl * 1000);
				}
				mTextViewTailorRealTime.setText(TimeFormatter.formatDuration(durationMs));
				int d = durationMs / 100;
				float maxTimeFloat = (float) (d / 10.0);
				int maxSeconds = d / 10;
				//四舍五入
				if ((int)(maxTimeFloat * 10 % 10) > 4 && maxTimeFloat < maxTime) {
					maxSeconds += 1;
				}
				String startTime = "00:00";
				mTextViewTailorStartTime.setText(String.valueOf(startTime));
				String totleTime = String.format("%02d:%02d", maxSeconds / 60, maxSeconds % 60);
				mTextViewTailorTotalTime.setText(String.valueOf(totleTime));

				mVideoThumbnailAdapter = new VideoThumbnailAdapter(this, duration, maxTime, mFrameExtractor, mVideoSliceSeekBar);
				mListView.setAdapter(mVideoThumbnailAdapter);

			}
			mMediaPlayer.start();
			// Seeking to 0 right after start lets onSeekComplete pause on the first frame while
			// mSurfaceReady is true.
			mMediaPlayer.seekTo(0);
		} catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this, R.string.qupai_trim_video_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}

	/**
	 * Any UploadEvent posted on the bus closes this screen.
	 */
	@Subscribe
	public void onUploadComplete(UploadEvent event) {
		finish();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mSurfaceReady = true;
		// The buffer is fixed at 480 by 480 whatever the view size; the player is only created if
		// none exists yet.
		surface.setDefaultBufferSize(480, 480);

		mSurface = new Surface(surface);

		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			preparePlayer();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurface != null){
			mSurface.release();
			mSurface = null;
		}
		// Returning true tells TextureView to release the SurfaceTexture itself once the player
		// and Surface are gone.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	@Override
	protected void onStop() {
		// Re-arms mSurfaceReady, so the next preparePlayer pauses again on its first seek
		// completion.
		mSurfaceReady = true;
		if (mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.setSurface(null);
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Recreates the player only if the texture survived; otherwise onSurfaceTextureAvailable
		// will do it.
		if (mTextureView.getSurfaceTexture() != null) {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				preparePlayer();
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Marks that the next play must seek back to the range start, and stops the polling loop.
		isSeeking = true;
		mNeedSeek = true;
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mBtnPlayback.setVisibility(View.VISIBLE);
			mMediaPlayer.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		AppComponents.getInstance().getBus().unregister(this);

		if (mFrameExtractor != null) {
			mFrameExtractor.release();
		}
		
		if(messageHandler != null)
		{
			messageHandler.removeMessages(1002);
		}

		super.onDestroy();
	}

	/**
	 * Rewinds to the range start; isSeeking true with isScrolling false makes any pending 1002
	 * message only clear the progress.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mMediaPlayer.seekTo((int)(mStartPoi + mStartOffset * 1000));
		isSeeking = true;
		isScrolling = false;
		mVideoSliceSeekBar.clearPlayProgress();
		mBtnPlayback.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Only the first seek after mSurfaceReady was set pauses playback; later seeks from thumb or
	 * strip moves leave the play state as it is.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		if (mSurfaceReady) {
			mSurfaceReady = false;
			mMediaPlayer.pause();
			isSeeking = true;
			isScrolling = false;
			mBtnPlayback.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
	}
	
	
	
	/**
	 * Landscape sizes the container to the screen width scaled by the aspect, e.g. a 1080 px
	 * screen and 1920 by 1080 video give 607 px; portrait or square gives a square container.
	 * SurfaceLayoutHelper then sizes the texture view inside it.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d("trimlog", "mp.getVideoWidth()=" + mp.getVideoWidth() + " mp.getVideoHeight()=" + mp.getVideoHeight());
		
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		
		int screenHeight = 0;
		if (mVideoWidth > mVideoHeight) {
			screenHeight = DeviceInfo.screenWidth * mVideoHeight / mVideoWidth;
		} else if (mVideoWidth <= mVideoHeight){
			screenHeight = DeviceInfo.screenWidth;
		}
		mScreenHeight = screenHeight;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceLayout.getLayoutParams();
		lp.width = mScreenWidth;
		lp.height = screenHeight;
		mSurfaceLayout.setLayoutParams(lp);
		FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
		new SurfaceLayoutHelper()
				.setContainerSize(mScreenWidth, screenHeight)
				.setVideoSize(mVideoWidth, mVideoHeight)
				.applyTo(llp);

		// Pan offsets reset because the earlier ones were clamped against the old sizes.
		mOffsetX = 0;
		mOffsetY = 0;
		llp.setMargins(0, 0, 0, 0);
		Log.d("trimlog", "lp.height=" + llp.height);
		mTextureView.setLayoutParams(llp);
		
	}

	/**
	 * Example: thumbWidth 100 px, thumbSeconds 3, index 2, distance 250 gives scrollX 50 and
	 * leftoffset 1.5 s. With mLeftThumb 10 and maxTime 30 that is round(4.5) = 5, plus mainOffset
	 * 6, so the start label reads "00:11".
	 */
	@Override
	public void onScrollDistance(Long whichTimeLineElementSelected, int distanceOfPositionZeroScroll) {
		Log.e("scroll", "position = " + whichTimeLineElementSelected.intValue() + " dx = " + distanceOfPositionZeroScroll);
		
		// Seeks only when the index changed and is not 0, so scrolling back to the first element
		// does not move the player.
		if (whichTimeLineElementSelected != 0 && mStartOffset != whichTimeLineElementSelected) {
			int start = (int) (whichTimeLineElementSelected * 1000 + mStartPoi);
			if (mMediaPlayer != null) {
				mVideoSliceSeekBar.clearPlayProgress();
				mMediaPlayer.seekTo(start);
			}
		}
		mStartOffset = whichTimeLineElementSelected;

		float thumbSeconds = mVideoThumbnailAdapter.getThumbSeconds();
		float thumbWidth = mVideoThumbnailAdapter.getThumbWidth();
		/* 计算x轴应该滚动的距离，随着滑动的位置变化 */
		scrollX =  distanceOfPositionZeroScroll - whichTimeLineElementSelected.intValue() * thumbWidth;
		float leftoffset = scrollX * thumbSeconds / thumbWidth;
		int mLeftTime;
		if (mLeftThumb == 0f) {
			mLeftTime = Math.round(leftoffset);
		} else {
			mLeftTime = Math.round(mLeftThumb * maxTime / 100f + leftoffset);
		}
		int mRightTime;
		// Right thumb never moved: the end estimate is built from durationMs instead of the thumb.
		if (mRightThumb == 0f) {
			mRightTime = Math.round(leftoffset + Math.round((durationMs / 100f + leftoffset)) / 10f);
		} else {
			mRightTime = Math.round(leftoffset + mRightThumb * maxTime / 100f);
		}
		int mainOffset = Math.round(thumbSeconds * mStartOffset);
		int minute = (mLeftTime + mainOffset) / 60;
		int second = (mLeftTime + mainOffset) % 60;
		String startTime = String.format("%02d:%02d", minute, second);
		mTextViewTailorStartTime.setText(String.format(startTime));
		mRightTime += mainOffset;
		int minute11 = mRightTime / 60;
		int second11 = mRightTime % 60;
		String totleTime = String.format("%02d:%02d", minute11, second11);
		mTextViewTailorTotalTime.setText(String.format(totleTime));
		Log.e("trimlog", "totleTime333 = " + String.format(totleTime));
	}

	/**
	 * isSeeking true stops the polling loop from rescheduling; while stopped, isScrolling decides
	 * whether a late message clears the play progress.
	 */
	boolean isScrolling;
	boolean isSeeking;
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity, where
	 * the views and the player are also used.
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 1002:
				if(!isSeeking){
				if(mMediaPlayer != null){
					// E.g. mStartPoi 2000, mEndPoi 8000 and mStartOffset 3 give a play window of
					// 5000 to 11000 ms.
					int playStartPoi = (int) (mStartPoi + mStartOffset * 1000);
					int playStopPoi = (int) (mEndPoi + mStartOffset * 1000);
					int curDuration = mMediaPlayer.getCurrentPosition();
					/* 毫秒之间的百分比 */
					int playStation = (curDuration - playStartPoi + mStartPoi) * 100 / (maxTime * 1000);
					
					if(curDuration < playStopPoi)
					{
						// Polls at least every 50 ms and sooner near the end, so the stop lands
						// close to playStopPoi.
						int delayTime = Math.min(playStopPoi - curDuration, 50);
						messageHandler.sendEmptyMessageDelayed(1002, delayTime);
						Log.e("mylog", " curDuration = " + curDuration + " playStopPoi = " + playStopPoi + " playStartPoi = " + playStartPoi + " playStation = " + playStation);
						if(mStartPoi / maxTime * 10 < playStation
								&& curDuration <= playStopPoi)
						{
							mVideoSliceSeekBar.setPlayProgress(playStation);
						}
					}
					else
					{
						// End of range reached: the loop is not rescheduled, so it stays stopped
						// until play sends 1002 again.
						Log.e("mylog", " curDuration = " + curDuration);
						mVideoSliceSeekBar.clearPlayProgress();
						if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
							mBtnPlayback.setVisibility(View.VISIBLE);
							mMediaPlayer.pause();
							mMediaPlayer.seekTo((int) (mStartPoi + mStartOffset * 1000));
						}
					}
				}
				}
				else {
					if (!isScrolling) {					
						mVideoSliceSeekBar.clearPlayProgress();
					}
					
				}
				break;
			}
		}
	};
	/**
	 * Any thumb move pauses playback and stops polling. Event 0 seeks to show the range start;
	 * event 1 seeks to show the range end and sets mNeedSeek so the next play goes back to the
	 * start. Other values only update the fields and the length label.
	 */
	@Override
	public void SeekBarValueChanged(float leftThumb, float rightThumb, int event) {	
		if(mMediaPlayer != null){
			if(mMediaPlayer.isPlaying()){
				mBtnPlayback.setVisibility(View.VISIBLE);
				mMediaPlayer.pause();
			}

			isSeeking = true;
			isScrolling = false;
			mVideoSliceSeekBar.clearPlayProgress();
		}

		float topTime;
		// Clamps duration to the window for all later calls.
		if (duration > maxTime * 1000) {
			duration = maxTime * 1000;
			topTime = duration / 1000 * (rightThumb - leftThumb) / 100f;
		} else {
			topTime = (rightThumb - leftThumb) * maxTime / 100f;
		}

		mLeftThumb = leftThumb;
		mRightThumb = rightThumb;
		// Percent to ms: maxTime 30 with left 10 gives 3000 and right 50 gives 15000.
		mStartPoi = Math.round(maxTime * leftThumb * 10f);
		mEndPoi = Math.round(maxTime * rightThumb * 10f);

		float scaledTime = maxTime * topTime / 100f;
		float topTime2 = 0.0f;
		// The length label never shows under 2.0 s and rounds half up to one decimal, e.g. 1.4
		// shows 2.0 and 7.25 shows 7.3.
		if (topTime < 2.0f) {
			topTime2 = 2.0f;
		} else {
			topTime2 = topTime;
		}
		BigDecimal bd = new BigDecimal(topTime2);
		topTime2 = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		mTextViewTailorRealTime.setText(TimeFormatter.formatDuration((long)((topTime2*1000))));
		durationMs = (int) (1000 * scaledTime);
		float thumbSeconds = mVideoThumbnailAdapter.getThumbSeconds();
		float offset = scrollX * thumbSeconds / mVideoThumbnailAdapter.getThumbWidth();
		startTime = Math.round(maxTime * leftThumb / 100f + offset);
		endTime = Math.round(offset + maxTime * rightThumb / 100f);
		// mainOffset is in ms for player seeks; startOffset is in seconds for the labels.
		int mainOffset = (int) mStartOffset * 1000;
		int startOffset = Math.round(thumbSeconds * mStartOffset);
		if (event == 0) {
			if (mMediaPlayer != null) {
				startPoint = Math.round(leftThumb);
				mMediaPlayer.seekTo(mainOffset + mStartPoi);
				int minute = (startTime + startOffset) / 60;
				int second = (startTime + startOffset) % 60;
				String format = "%02d:%02d";
				mTextViewTailorStartTime.setText(String.format(format, minute, second));

				Log.d("SeekBarValueChanged", "leftThumb = "+leftThumb+" rightThumb = "+rightThumb+" startTimeInt = "+ startTime +" offsetSec = "+ startOffset);
				int minute11 = (endTime + startOffset) / 60;
				int second11 = (endTime + startOffset) % 60;
				String format11 = "%02d:%02d";
				mTextViewTailorTotalTime.setText(String.format(format11, minute11, second11));
			}
		} else if (event == 1) {
			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(mainOffset + mEndPoi);
				mNeedSeek = true;
				int minute = (startTime + startOffset) / 60;
				int second = (startTime + startOffset) % 60;
				String format = "%02d:%02d";
				mTextViewTailorStartTime.setText(String.format(format, minute, second));

				Log.d("SeekBarValueChanged", "leftThumb = "+leftThumb+" rightThumb = "+rightThumb+" startTimeInt = "+ startTime +" offsetSec = "+ startOffset);
				int minute11 = (endTime + startOffset) / 60;
				int second11 = (endTime + startOffset) % 60;
				String format11 = "%02d:%02d";
				mTextViewTailorTotalTime.setText(String.format(format11, minute11, second11));
			}
		}

	}
	@Override
	public void onBackPressed() {
		// Releases the player and closes the screen directly, without calling the superclass
		// handler.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		finish();
	}

	@Override
	public void onIsDown(boolean isDown) {
		mIsDown = isDown;
		if (mMediaPlayer != null && mIsDown) {	
			if(mMediaPlayer.isPlaying()){
				mBtnPlayback.setVisibility(View.VISIBLE);
				mMediaPlayer.pause();
			}

			isSeeking = true;
			isScrolling = false;
		}
	}

	@Override
	public void onVideoScroll(float distanceX, float distanceY) {
		// Panning only happens when the texture view is bigger than the container. Each offset is
		// kept within half the overflow, e.g. 1440 px in a 1080 px container allows -180 to 180;
		// the float distance is truncated when added to the int offset.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
		int surfaceW = flp.width;
		int onSurH =  flp.height;
		/* 当surface大于显示区域时才可以移动surface */
		if (surfaceW > mScreenWidth || onSurH > mScreenHeight) {
			int distX = surfaceW - mScreenWidth;
			int distY = onSurH - mScreenHeight;
			if (distX > 0) {
				int ddX = distX / 2;
				mOffsetX += distanceX;
				if (mOffsetX > ddX) mOffsetX = ddX;
				if (mOffsetX < -ddX) mOffsetX = -ddX;
			}
			if (distY > 0) {
				int ddY = distY / 2;
				mOffsetY += distanceY;
				if (mOffsetY > ddY) mOffsetY = ddY;
				if (mOffsetY < -ddY) mOffsetY = -ddY;
			}

			flp.setMargins(0, 0, mOffsetX, mOffsetY);

		}
		mTextureView.setLayoutParams(flp);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public static void unsubscribeAll() {

	}

	@Override
	public final void finishToHome() {
		// If a cached VideoPublish draft exists, the user must confirm; confirming deletes the
		// draft and closes the screen. Otherwise the base behavior runs.
		final VideoPublish videoPublish = (VideoPublish) ConfigCache.defaultConfig(VideoPublish.class, false);
		if (videoPublish != null) {
				//是否放弃发布视频？
				ConfirmDialog.showConfirm(this, "确定放弃发布视频?", "放弃", "取消", (dialog, which) -> {
					ConfigCache.deleteConfig(VideoPublish.class);
					finish();
				});
		}else{
			super.finishToHome();
		}
	}

	private void startImport() {
		int top = 0;
		// ms to µs: mStartPoi 2000, mEndPoi 8000 and offset 3 give 5,000,000 to 11,000,000, so
		// mRealDuration is 6,000,000 and 6000 is compared with the minimum in ms.
		long trimStart = (mStartPoi + mStartOffset * 1000L) * 1000L;
		long trimEnd = (mEndPoi + mStartOffset * 1000L) * 1000L;
		mRealDuration = trimEnd - trimStart;
		Log.d("trimlog", "mRealDuration=" + mRealDuration);
		if (mRealDuration / 1000L < RemoteConfigManager.getInstance().getMinDuration()) {
			ToastUtil.show(this, "仅支持大于" + TimeFormatter.formatDurationChinese(RemoteConfigManager.getInstance().getMinDuration()) + "视频");
		} else {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mBtnPlayback.setVisibility(View.VISIBLE);
					mMediaPlayer.pause();
				}
				isSeeking = true;
				isScrolling = false;
				mVideoSliceSeekBar.clearPlayProgress();
			}
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
			int width = flp.width;
			int height = flp.height;
			int left;
			int right;
			int bottom;
			// The view fits the container, so the crop is the whole frame.
			if (width <= mScreenWidth && height <= mScreenHeight) {
				right = mVideoWidth;
				bottom = mVideoHeight;
				left = 0;
			} else {
				/* 将显示区域换算为视频中的裁剪区域 */
				float scaleX = (float) mVideoWidth / width;
				float scaleY = (float) mVideoHeight / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleX, scaleY);
				int x;
				if (width > mScreenWidth) {
					x = (width - mScreenWidth) / 2 + mOffsetX;
					width = mScreenWidth + x;
				} else {
					x = 0;
				}
				if (height > mScreenHeight) {
					top = (height - mScreenHeight) / 2 + mOffsetY;
					height = mScreenHeight + top;
				}
				RectF rect = new RectF(x, top, width, height);
				matrix.mapRect(rect);
				left = (int) rect.left;
				top = (int) rect.top;
				right = (int) rect.right;
				bottom = (int) rect.bottom;
			}
			// The dialog gets the source path, the topic sn, the µs range and the crop rectangle
			// in video pixels.
			new ImportProgressDialogFragment.Builder().setInputPath(mPath).setTopicSn(mSn).setTrim(trimStart, trimEnd)
					.setContentRect(left, top, right, bottom).get().show(getFragmentManager(), null);
		}
	}

}
