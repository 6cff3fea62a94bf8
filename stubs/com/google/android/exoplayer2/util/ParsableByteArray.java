// Stand-in for the player library (2.11 API), which no registry here serves.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {
    private byte[] data = new byte[0];
    private int position;

    public void reset(byte[] data, int limit) {
        this.data = data;
        position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Reads a big-endian int. */
    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | data[position++] & 0xFF;
        }
        return value;
    }
}
