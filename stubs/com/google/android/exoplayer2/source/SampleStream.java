// Stand-in for the player library (2.11 API), which no registry here serves: the samples a host feeds to a renderer.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public interface SampleStream {
    /** Fills buffer (or formatHolder) and returns C.RESULT_BUFFER_READ, or another result when nothing was read. */
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);
}
