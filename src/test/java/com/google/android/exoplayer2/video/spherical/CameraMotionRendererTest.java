/*
 * Checks, on the stream from CameraMotionExample.enable, which samples and resets reach the
 * listener, when the renderer reports ended, and which formats it accepts.
 */
package com.google.android.exoplayer2.video.spherical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CameraMotionRendererTest {
    @Test
    public void sixteenByteSamplesReachTheListenerOthersAreDroppedAndResetsAreTold() throws Exception {
        List<String> received = new ArrayList<>();
        CameraMotionRenderer renderer = CameraMotionExample.enable(received);
        renderer.render(CameraMotionExample.OFFSET_US, 0);
        // Times are sample times minus the 1,000,000 us offset: 1,000,000 gives 0 and 1,200,000
        // gives 200000. The 12-byte sample at 1,050,000 is missing.
        assertEquals(Arrays.asList("reset", "0 [0.5, -1.0, 2.0]", "200000 [1.0, 2.0, 3.0]"), received);
        assertFalse(renderer.isEnded());
        renderer.render(CameraMotionExample.OFFSET_US + 300_000, 0);
        assertTrue(renderer.isEnded());

        assertEquals(4, renderer.supportsFormat(new Format("application/x-camera-motion")));
        assertEquals(0, renderer.supportsFormat(new Format("video/avc")));

        received.clear();
        // resetPosition and disable each send one reset.
        renderer.resetPosition(0);
        renderer.disable();
        assertEquals(Arrays.asList("reset", "reset"), received);
    }
}
