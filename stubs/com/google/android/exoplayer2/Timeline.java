// Stand-in for the player library (2.11 API), which no registry here serves: the timeline that a prepared source reports.
package com.google.android.exoplayer2;

public class Timeline {
}
