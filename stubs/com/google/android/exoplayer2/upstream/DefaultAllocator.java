// Stand-in for the player library (2.11 API), which no registry here serves; the stand-in buffers whole files, so nothing is allocated here.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
