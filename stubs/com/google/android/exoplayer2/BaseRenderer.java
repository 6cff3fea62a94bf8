// Stand-in for the player library (2.11 API), which no registry here serves: the renderer base, driven by a host through enable, render, resetPosition and disable.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

public abstract class BaseRenderer implements RendererCapabilities {
    private final int trackType;
    private final FormatHolder formatHolder = new FormatHolder();
    private SampleStream stream;
    private boolean readEndOfStream;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    public final int getTrackType() {
        return trackType;
    }

    public final void enable(Format[] formats, SampleStream stream, long positionUs, long offsetUs) throws ExoPlaybackException {
        this.stream = stream;
        readEndOfStream = false;
        onStreamChanged(formats, offsetUs);
        onPositionReset(positionUs, false);
    }

    public final void resetPosition(long positionUs) throws ExoPlaybackException {
        readEndOfStream = false;
        onPositionReset(positionUs, false);
    }

    public final void disable() {
        onDisabled();
        stream = null;
    }

    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }

    public abstract void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    public abstract boolean isReady();

    public abstract boolean isEnded();

    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
    }

    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }

    protected final FormatHolder getFormatHolder() {
        return formatHolder;
    }

    protected final boolean hasReadStreamToEnd() {
        return readEndOfStream;
    }

    /** Reads from the stream; an end-of-stream buffer marks the stream as read to its end. */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        // Unlike ExoPlayer's BaseRenderer, this stub adds no stream offset to buffer.timeUs. It
        // also returns an end-of-stream read as RESULT_BUFFER_READ, where the library returns
        // RESULT_NOTHING_READ unless the stream was marked final.
        int result = stream.readData(formatHolder, buffer, formatRequired);
        if (result == C.RESULT_BUFFER_READ && buffer.isEndOfStream()) {
            readEndOfStream = true;
        }
        return result;
    }
}
