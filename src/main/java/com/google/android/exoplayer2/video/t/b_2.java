package com.google.android.exoplayer2.video.t;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

/**
 * Feeds camera-motion samples to the listener set by message type 7. Each parsed sample is sent
 * with its time relative to the stream offset.
 */
public class b_2 extends BaseRenderer {
    private long t;
    private a s;
    private final DecoderInputBuffer p = new DecoderInputBuffer(1);
    private final ParsableByteArray q = new ParsableByteArray();
    private long r;

    public b_2() {
        super(5);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Message type 7 carries the listener for camera motion updates
        if (messageType == 7) {
            this.s = (a) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) {
        // Stored so listener times can be given relative to this stream's start offset.
        this.r = offsetUs;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        float[] angularVelocity;
        // Reads ahead until the last sample is 100000 us past the playback position, e.g. up to
        // 1,600,000 us at position 1,500,000.
        while (!hasReadStreamToEnd() && this.t < 100000 + positionUs) {
            this.p.clear();
            // Only a result of -4 yields a sample; any other result, or end of stream, ends this
            // round.
            if (readSource(getFormatHolder(), this.p, false) != -4 || this.p.isEndOfStream()) {
                return;
            }
            this.p.flip();
            DecoderInputBuffer inputBuffer = this.p;
            this.t = inputBuffer.timeUs;
            // Samples without a listener, or of the wrong size, are read and dropped. Example
            // time: t 1,500,000 minus offset 1,000,000 gives 500,000.
            if (this.s != null && (angularVelocity = a((ByteBuffer) Util.castNonNull(inputBuffer.data))) != null) {
                ((a) Util.castNonNull(this.s)).a(this.t - this.r, angularVelocity);
            }
        }
    }

    @Override
    public int supportsFormat(Format format) {
        // Only the camera-motion MIME type is accepted; every other format is refused.
        return RendererCapabilities.create("application/x-camera-motion".equals(format.sampleMimeType) ? 4 : 0);
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        A();
    }

    @Override
    protected void onDisabled() {
        A();
    }

    /**
     * Clearing t restarts read-ahead from zero, and the listener is told to drop its state.
     */
    private void A() {
        this.t = 0L;
        a currentListener = this.s;
        if (currentListener != null) {
            currentListener.a();
        }
    }

    private float[] a(ByteBuffer cueBuffer) {
        // Only 16-byte samples are parsed; any other size gives null and the sample is skipped.
        if (cueBuffer.remaining() != 16) {
            return null;
        }
        this.q.reset(cueBuffer.array(), cueBuffer.limit());
        // The first 4 bytes are skipped; the three values after them are read as float bit
        // patterns.
        this.q.setPosition(cueBuffer.arrayOffset() + 4);
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Float.intBitsToFloat(this.q.readInt());
        }
        return result;
    }
}
