/*
 * Process-wide registry of MediaPlayer instances keyed by video URL, each wrapped in a holder that
 * also keeps a progress value. Callers look a player up by URL, record its progress, attach a
 * SurfaceHolder for display, and point all its callbacks at one listener object. Every method does
 * nothing for a URL with no holder, and this class never adds entries to the package-visible map
 * itself.
 */
package com.evnonix.family.view.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;

public final class MediaPlayerManager {

    private static MediaPlayerManager instance = new MediaPlayerManager();
    HashMap<String, MediaPlayerHolder> players = new HashMap<String, MediaPlayerHolder>();

    public static MediaPlayerManager getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer(String url) {
        return players.get(url) == null ? null : players.get(url).player;
    }

    public void setProgress(String url, int progress) {
        if (players.get(url) != null) {
            players.get(url).progress = progress;
        }
    }

    public void attachSurface(String url, SurfaceHolder surfaceHolder) {
        if (players.get(url) != null) {
            Log.e("videoplayer", "set surfaceholder");
            MediaPlayer player = players.get(url).player;
            // Both the player and the surface are told to keep the screen awake, so the display
            // stays on while video is shown.
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            surfaceHolder.setKeepScreenOn(true);
        }
    }

    // The listener object is expected to implement all the MediaPlayer callback interfaces
    public void bindListeners(String url, Object listener) {
        if (players.get(url) != null) {
            MediaPlayer player = players.get(url).player;
            if (player != null) {
                // Each cast throws ClassCastException if the listener lacks that interface, and
                // setters before the failing one will already have been applied.
                player.setOnBufferingUpdateListener((MediaPlayer.OnBufferingUpdateListener) listener);
                player.setOnCompletionListener((MediaPlayer.OnCompletionListener) listener);
                player.setOnErrorListener((MediaPlayer.OnErrorListener) listener);
                player.setOnPreparedListener((MediaPlayer.OnPreparedListener) listener);
                player.setOnInfoListener((MediaPlayer.OnInfoListener) listener);
                player.setOnSeekCompleteListener((MediaPlayer.OnSeekCompleteListener) listener);
            }
        }
    }

    /**
     * Inner, non-static class, so each holder needs an enclosing manager. Creating one allocates a
     * new MediaPlayer at once, with progress starting at 0.
     */
    final class MediaPlayerHolder {
        public MediaPlayer player = new MediaPlayer();
        public int progress = 0;

        public MediaPlayerHolder() {}
    }
}
