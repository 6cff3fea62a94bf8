// Stand-in for the player library (2.11 API), which no registry here serves: a playback error carrying its cause.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
