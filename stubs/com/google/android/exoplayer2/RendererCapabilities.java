// Stand-in for the player library (2.11 API), which no registry here serves.
package com.google.android.exoplayer2;

public interface RendererCapabilities {
    /** The capabilities for a format support level; adaptive and tunneling support are none. */
    static int create(int formatSupport) {
        return formatSupport;
    }

    int supportsFormat(Format format) throws ExoPlaybackException;
}
