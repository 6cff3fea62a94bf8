// Stand-in for the player library (2.11 API), which no registry here serves: its constants, with the library's values.
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_BUFFER_READ = -4;
    public static final int BUFFER_FLAG_END_OF_STREAM = 1 << 2;
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
}
