// Stand-in for the player library (2.11 API), which no registry here serves: a player without an
// engine. It loads the whole file on a background thread, reads it as MP4 (duration, video size),
// and keeps a clock; nothing is decoded or drawn. Listeners are called on the building thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoListener;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps position as a clock: basePosition plus elapsed realtime times speed, rebased on each
 * update, with a posted end runnable that moves to ENDED when the duration is reached; prepare
 * parses the MP4 boxes off-thread and posts duration and size back, and a result for a source that
 * has since been replaced is dropped.
 */
public class SimpleExoPlayer {
    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignored here; the library's builder uses the load control, track selector and bandwidth
         * meter.
         */
        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public Builder setBandwidthMeter(DefaultBandwidthMeter bandwidthMeter) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.myLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private ProgressiveMediaSource source;
    private ExoPlaybackException playbackError;
    private SurfaceView surfaceView;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
    private long duration = C.TIME_UNSET;
    private long basePosition;
    private long baseRealtime;
    private final Runnable end = () -> update(playWhenReady, Player.STATE_ENDED);

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void addAnalyticsListener(EventLogger listener) {
        listeners.add(listener);
    }

    /**
     * Only stored; nothing is rendered to the surface, unlike the library.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        source = mediaSource;
        playbackError = null;
        duration = C.TIME_UNSET;
        basePosition = 0;
        update(playWhenReady, Player.STATE_BUFFERING);
        new Thread(() -> {
            try (InputStream in = mediaSource.dataSourceFactory.createDataSource().open(mediaSource.uri)) {
                MovieBox movie = new IsoFile(Channels.newChannel(in)).getMovieBox();
                if (movie == null) {
                    throw new IOException("Not a readable MP4: " + mediaSource.uri);
                }
                MovieHeaderBox header = movie.getMovieHeaderBox();
                long durationMs = header.getDuration() * 1000 / header.getTimescale();
                TrackHeaderBox video = null;
                for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                    if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                        video = track.getTrackHeaderBox();
                    }
                }
                int width = video == null ? 0 : (int) video.getWidth();
                int height = video == null ? 0 : (int) video.getHeight();
                handler.post(() -> loaded(mediaSource, durationMs, width, height));
            } catch (Exception e) {
                handler.post(() -> failed(mediaSource, e));
            }
        }).start();
    }

    private void loaded(ProgressiveMediaSource mediaSource, long durationMs, int width, int height) {
        if (source != mediaSource) {
            return;
        }
        duration = durationMs;
        for (VideoListener listener : videoListeners) {
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
        for (Player.EventListener listener : listeners) {
            listener.onTimelineChanged(new Timeline(), Player.TIMELINE_CHANGE_REASON_PREPARED);
        }
        update(playWhenReady, Player.STATE_READY);
    }

    private void failed(ProgressiveMediaSource mediaSource, Exception cause) {
        if (source == mediaSource) {
            playbackError = new ExoPlaybackException(cause);
            update(playWhenReady, Player.STATE_IDLE);
        }
    }

    /** Moves the clock to now, then changes the state and tells the listeners what changed. */
    private void update(boolean newPlayWhenReady, int newState) {
        boolean wasPlaying = isPlaying();
        basePosition = getCurrentPosition();
        baseRealtime = SystemClock.elapsedRealtime();
        playWhenReady = newPlayWhenReady;
        playbackState = newState;
        handler.removeCallbacks(end);
        if (isPlaying()) {
            handler.postDelayed(end, (long) Math.ceil((duration - basePosition) / playbackParameters.speed));
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            // Sent on every update, even when nothing changed; the library reports only actual
            // changes.
            listener.onPlayerStateChanged(playWhenReady, playbackState);
            if (wasPlaying != isPlaying()) {
                listener.onIsPlayingChanged(isPlaying());
            }
        }
    }

    private boolean isPlaying() {
        return playbackState == Player.STATE_READY && playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        update(playWhenReady, playbackState);
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        basePosition = getCurrentPosition();
        baseRealtime = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
        update(playWhenReady, playbackState);
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public long getCurrentPosition() {
        long position = basePosition;
        if (isPlaying()) {
            position += (long) ((SystemClock.elapsedRealtime() - baseRealtime) * playbackParameters.speed);
        }
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    /**
     * The whole duration once loaded, as the file is read in full; the library reports what is
     * actually buffered.
     */
    public long getBufferedPosition() {
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long positionMs) {
        basePosition = positionMs;
        baseRealtime = SystemClock.elapsedRealtime();
        update(playWhenReady, playbackState == Player.STATE_ENDED && positionMs < duration ? Player.STATE_READY : playbackState);
    }

    public void stop() {
        source = null;
        update(playWhenReady, Player.STATE_IDLE);
    }

    /** Drops the source, pending callbacks and listeners; the player is not used again. */
    public void release() {
        source = null;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        playbackState = Player.STATE_IDLE;
    }
}
