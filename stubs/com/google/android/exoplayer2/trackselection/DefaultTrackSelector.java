// Stand-in for the player library (2.11 API), which no registry here serves; the stand-in plays one track, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
