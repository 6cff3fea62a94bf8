package com.google.android.exoplayer2.video.t;

import e.a.a.a.c0;
import e.a.a.a.c1.e_2;
import e.a.a.a.k1.i0;
import e.a.a.a.k1.w;
import e.a.a.a.r0;
import e.a.a.a.s;
import e.a.a.a.x;

import java.nio.ByteBuffer;

/**
 * Feeds camera-motion samples to the listener set by message type 7. Each parsed sample is sent
 * with its time relative to the stream offset.
 */
public class b_2 extends s {
    private long t;
    private a s;
    private final e_2 p = new e_2(1);
    private final w q = new w();
    private long r;

    public b_2() {
        super(5);
    }

    @Override
    public void a(int messageType, Object message) throws x {
        // Message type 7 carries the listener for camera motion updates
        if (messageType == 7) {
            this.s = (a) message;
        } else {
            super.a(messageType, message);
        }
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public boolean c() {
        return l();
    }

    @Override
    protected void a(c0[] formats, long offsetUs) {
        // Stored so listener times can be given relative to this stream's start offset.
        this.r = offsetUs;
    }

    @Override
    public void a(long positionUs, long elapsedRealtimeUs) {
        float[] angularVelocity;
        // Reads ahead until the last sample is 100000 us past the playback position, e.g. up to
        // 1,600,000 us at position 1,500,000.
        while (!l() && this.t < 100000 + positionUs) {
            this.p.clear();
            // Only a result of -4 yields a sample; any other result, or end of stream, ends this
            // round.
            if (a(s(), this.p, false) != -4 || this.p.isEndOfStream()) {
                return;
            }
            this.p.b();
            e_2 inputBuffer = this.p;
            this.t = inputBuffer.g;
            // Samples without a listener, or of the wrong size, are read and dropped. Example
            // time: t 1,500,000 minus offset 1,000,000 gives 500,000.
            if (this.s != null && (angularVelocity = a((ByteBuffer) i0.a(inputBuffer.f))) != null) {
                ((a) i0.a(this.s)).a(this.t - this.r, angularVelocity);
            }
        }
    }

    @Override
    public int a(c0 format) {
        // Only the camera-motion MIME type is accepted; every other format is refused.
        return r0.a("application/x-camera-motion".equals(format.m) ? 4 : 0);
    }

    @Override
    protected void a(long positionUs, boolean joining) {
        A();
    }

    @Override
    protected void w() {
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
        this.q.a(cueBuffer.array(), cueBuffer.limit());
        // The first 4 bytes are skipped; the three values after them are read as float bit
        // patterns.
        this.q.e(cueBuffer.arrayOffset() + 4);
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Float.intBitsToFloat(this.q.k());
        }
        return result;
    }
}
