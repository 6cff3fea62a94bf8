// Stand-in for the player library (2.11 API), which no registry here serves; the stand-in plays one track, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {
    public static class Factory {
    }
}
