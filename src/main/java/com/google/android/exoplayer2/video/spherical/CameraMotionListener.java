package com.google.android.exoplayer2.video.spherical;

/**
 * Receives what CameraMotionRenderer reads from a camera-motion track.
 */
public interface CameraMotionListener {
    /** A sample: its time relative to the stream offset, and the rotation read from it. */
    void onCameraMotion(long timeUs, float[] rotation);

    /** The position was reset or the renderer disabled: drop what was received so far. */
    void onCameraMotionReset();
}
