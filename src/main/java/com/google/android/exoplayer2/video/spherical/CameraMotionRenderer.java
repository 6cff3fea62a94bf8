/*
 * Reads camera-motion samples ahead of the playback position and passes each parsed rotation
 * vector to a listener that arrives through a renderer message. render pulls buffers until the
 * stream ends, a read yields no sample, or the last sample read lies 100,000 µs past the position.
 * parseMetadata turns each 16-byte sample into three floats. onStreamChanged stores the offset
 * that is subtracted from reported timestamps. Position resets and disabling zero the read-ahead
 * mark and tell the listener to reset.
 */
package com.google.android.exoplayer2.video.spherical;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

public class CameraMotionRenderer extends BaseRenderer {
    /**
     * Timestamp of the most recently read sample, which bounds the read-ahead loop in render.
     */
    private long lastTimestampUs;
    private CameraMotionListener listener;
    /**
     * One buffer reused for every read and cleared before each one.
     */
    private final DecoderInputBuffer buffer = new DecoderInputBuffer(1);
    private final ParsableByteArray scratch = new ParsableByteArray();
    private long offsetUs;

    public CameraMotionRenderer() {
        super(5);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Message type 7 carries the listener for camera motion updates
        if (messageType == 7) {
            this.listener = (CameraMotionListener) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    public boolean isReady() {
        // Always ready, because render never waits for data and only consumes what is available.
        return true;
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) {
        this.offsetUs = offsetUs;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        float[] angularVelocity;
        // Example: at position 2,000,000 reading continues while the last timestamp is below
        // 2,100,000.
        while (!hasReadStreamToEnd() && this.lastTimestampUs < 100000 + positionUs) {
            this.buffer.clear();
            // Only RESULT_BUFFER_READ yields a sample; any other result, or end of stream, ends
            // this round.
            if (readSource(getFormatHolder(), this.buffer, false) != C.RESULT_BUFFER_READ || this.buffer.isEndOfStream()) {
                return;
            }
            // Flipping sets position to 0 and limit to the bytes written, so remaining() in
            // parseMetadata equals the sample size.
            this.buffer.flip();
            this.lastTimestampUs = this.buffer.timeUs;
            // Samples without a listener, or of the wrong size, are read and dropped. Example
            // time: 1,500,000 minus offset 1,000,000 gives 500,000.
            if (this.listener != null && (angularVelocity = parseMetadata(Util.castNonNull(this.buffer.data))) != null) {
                Util.castNonNull(this.listener).onCameraMotion(this.lastTimestampUs - this.offsetUs, angularVelocity);
            }
        }
    }

    @Override
    public int supportsFormat(Format format) {
        // Only the camera-motion MIME type gets a nonzero support level.
        return RendererCapabilities.create("application/x-camera-motion".equals(format.sampleMimeType) ? 4 : 0);
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        resetListener();
    }

    @Override
    protected void onDisabled() {
        resetListener();
    }

    /**
     * Clearing lastTimestampUs restarts read-ahead from zero, and the listener is told to drop its
     * state.
     */
    private void resetListener() {
        this.lastTimestampUs = 0L;
        CameraMotionListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onCameraMotionReset();
        }
    }

    private float[] parseMetadata(ByteBuffer data) {
        // Exactly 16 bytes are expected: 4 leading bytes followed by three 4-byte values.
        if (data.remaining() != 16) {
            return null;
        }
        this.scratch.reset(data.array(), data.limit());
        // Adding arrayOffset keeps the read position right when the ByteBuffer starts partway into
        // its backing array, and the extra 4 skips the leading bytes.
        this.scratch.setPosition(data.arrayOffset() + 4);
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            // Each 4-byte int is reinterpreted as the float with the same bit pattern.
            result[i] = Float.intBitsToFloat(this.scratch.readInt());
        }
        return result;
    }
}
