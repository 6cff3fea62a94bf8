// Stand-in for the player library (2.11 API), which no registry here serves.
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

/**
 * Sample buffer with flags; the replacement mode is ignored, unlike the library.
 */
public class DecoderInputBuffer {
    public ByteBuffer data;
    public long timeUs;
    private int flags;

    public DecoderInputBuffer(int bufferReplacementMode) {
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public void clear() {
        flags = 0;
        timeUs = 0;
        if (data != null) {
            data.clear();
        }
    }

    public void flip() {
        data.flip();
    }
}
