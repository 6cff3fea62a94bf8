package com.google.android.exoplayer2.video.t;

/**
 * Receives what b_2 reads from a camera-motion track.
 */
public interface a {
    /** A sample: its time relative to the stream offset, and the rotation read from it. */
    void a(long timeUs, float[] rotation);

    /** The position was reset or the renderer disabled: drop what was received so far. */
    void a();
}
