/*
 * Drives playback of one URL in a PlayerView through a MediaPlayer that MediaPlayerManager keeps
 * per URL, so controllers for the same URL share one player and its buffer progress. play() either
 * reuses the cached player or creates, configures and prepares a new one. It binds this
 * controller's listeners and the view's surface before preparing or starting. The MediaPlayer
 * callbacks then push status, buffer progress and errors back into the view, and they only reach
 * this controller after play() has bound it.
 */
package com.evnonix.family.view.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Iterator;

/**
 * 播放的逻辑控制器
 * 1.设置/显示播放控制的view
 */
public final class VideoPlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    /**
     * Replaced on every play() call, so the callbacks report to the view passed most recently.
     */
    PlayerView view;
    /**
     * 1 rewinds an already cached player to the start on construction; 0 lets onError replay once.
     */
    private int startMode = 0;
    boolean wasPlaying = false;
    /**
     * Never reset, so a controller retries after an error at most once in its lifetime.
     */
    boolean hasErrored = false;
    private MediaPlayerManager cache;
    private String url;

    public VideoPlayerController(PlayerView view, String url, int startMode) {
        this.startMode = startMode;
        this.view = view;
        this.url = url;
        cache = MediaPlayerManager.getInstance();
        MediaPlayer nowPlayer = cache.getPlayer(this.url);
        if (nowPlayer != null && startMode == 1) {
            nowPlayer.seekTo(0);
        }
    }

    public final void setSurfaceHolder(SurfaceHolder holder) {
        cache.attachSurface(this.url, holder);
    }

    public final void play(PlayerView playerView) {
        this.view = playerView;
        // With no player, a holder is built if absent and then prepared; the asynchronous path
        // starts playback later in onPrepared.
        if (cache.getPlayer(url) == null) {//没有和这个url 相关的播放器
            try {
                if (cache.players.get(this.url) == null) {
                    // 缓存的播放器超过5个时移除其中一个
                    if (cache.players.size() > 5) {
                        Iterator<String> iterator = cache.players.keySet().iterator();
                        if (iterator.hasNext()) {
                            String firstUrl = iterator.next();
                            if (cache.players.get(firstUrl) != null) {
                                cache.players.get(firstUrl).player.release();
                            }
                            cache.players.remove(firstUrl);
                        }
                    }
                    MediaPlayerManager.MediaPlayerHolder entry = cache.new MediaPlayerHolder();
                    entry.player.setAudioStreamType(3);
                    cache.players.put(this.url, entry);
                    entry.player.setDataSource(this.url);
                }
                MediaPlayer nowPlayer = cache.getPlayer(this.url);
                // Listeners and surface are attached before preparing so onPrepared,
                // onBufferingUpdate and onError reach this controller.
                cache.bindListeners(this.url, this);//绑定事件监听
                cache.attachSurface(this.url, view.mSurfaceView.getHolder());
                // Network URLs prepare asynchronously and show LOADING until onPrepared; any other
                // source is prepared on this thread.
                if (url.startsWith("http")) {
                    view.setVideoStatus(PlayerView.PlayerStatus.LOADING);
                    nowPlayer.prepareAsync();//异步初始化视频
                } else {
                    cache.setProgress(this.url, 100);//本地文件不需要缓存
                    nowPlayer.prepare();
                }
            } catch (IOException e) {
                e.printStackTrace();
                view.setVideoError(PlayerView.PlayerStatus.PLAYER_ERROR, "无效的视频");
            }
        } else {
            //有相关的播放器则直接开始播放
            view.setBufferProgress(cache.players.get(url) == null ? 0 : cache.players.get(url).progress);//显示缓冲进度
            cache.bindListeners(this.url, this);//绑定事件监听
            cache.attachSurface(this.url, view.mSurfaceView.getHolder());
            cache.getPlayer(url).start();
            view.setVideoStatus(PlayerView.PlayerStatus.PLAYING);
            // new Handler() binds to the calling thread's Looper, so this must run on a looper
            // thread; the surface view's background is removed 100 ms after playback starts.
            new Handler().postDelayed(() -> view.mSurfaceView.setBackgroundResource(0), 100);
        }
    }

    public final boolean isPlaying() {
        return cache.getPlayer(url) != null ? cache.getPlayer(url).isPlaying() : false;
    }

    public final void pause() {
        if (cache.getPlayer(url) != null) {
            cache.getPlayer(url).pause();
        }
        view.setVideoStatus(PlayerView.PlayerStatus.PAUSE);
    }

    public final void seekTo(int i) {
        if (cache.getPlayer(url) != null) {
            wasPlaying = cache.getPlayer(url).isPlaying();
            cache.getPlayer(url).seekTo(i);
        }
    }

    public final int getCurrentPosition() {
        return cache.getPlayer(this.url) == null ? 0 : cache.getPlayer(this.url).getCurrentPosition();
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer arg0, int percent) {
        // The percent is kept in the shared holder so a controller that later reuses this player
        // can show it.
        if (cache.getPlayer(url) != null) {
            view.setBufferProgress(percent);
            cache.setProgress(url, percent);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer arg0) {
        view.setVideoStatus(PlayerView.PlayerStatus.COMPLETE);
    }

    @Override
    public final boolean onError(MediaPlayer player, int arg1, int arg2) {
        Log.e("videoplayer", "media error ");
        // This code shows a network error with no retry; other codes release and drop the cached
        // player once and replay only in startMode 0, and a second failure shows an invalid-video
        // error.
        if (arg1 == -1004)
            view.setVideoError(PlayerView.PlayerStatus.DATA_ERROR, "网络错误");
        else if (!hasErrored) {
            hasErrored = true;
            wasPlaying = true;
            if (cache.players.get(url) != null) {
                cache.players.get(url).player.release();
                cache.players.remove(url);
            }
            if (startMode == 0)
                this.play(this.view);
        } else {
            view.setVideoError(PlayerView.PlayerStatus.PLAYER_ERROR, "无效的视频");
        }
        // Returning false reports the error as unhandled, which leads MediaPlayer to call the
        // completion listener as well.
        return false;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer nowPlayer) {
        nowPlayer.start();
        view.setVideoStatus(PlayerView.PlayerStatus.PLAYING);
        new Handler().postDelayed(() -> view.mSurfaceView.setBackgroundResource(0), 100);
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int arg1, int arg2) {
    }
}
