/*
 * Drives CameraMotionRenderer through enable and render over an in-memory stream of three samples
 * and prints what its listener received. enable is shared with CameraMotionRendererTest, which
 * asserts on the same list.
 */
package com.google.android.exoplayer2.video.spherical;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.SampleStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Hosts CameraMotionRenderer as the player does on a camera-motion track: mvn test -Dtest=CameraMotionExample
 */
public class CameraMotionExample {
    static final long OFFSET_US = 1_000_000;

    /** Gives the renderer a listener that notes what it receives, and enables it on three samples, one of them 12 bytes. */
    static CameraMotionRenderer enable(List<String> received) throws Exception {
        CameraMotionRenderer renderer = new CameraMotionRenderer();
        renderer.handleMessage(7, new CameraMotionListener() {
            @Override
            public void onCameraMotion(long timeUs, float[] rotation) {
                received.add(timeUs + " " + Arrays.toString(rotation));
            }

            @Override
            public void onCameraMotionReset() {
                received.add("reset");
            }
        });
        ByteBuffer[] samples = {
                ByteBuffer.allocate(16).putInt(0).putFloat(0.5f).putFloat(-1f).putFloat(2f),
                ByteBuffer.allocate(12).putInt(0).putFloat(9f).putFloat(9f),
                ByteBuffer.allocate(16).putInt(0).putFloat(1f).putFloat(2f).putFloat(3f)};
        long[] timesUs = {OFFSET_US, OFFSET_US + 50_000, OFFSET_US + 200_000};
        int[] next = {0};
        SampleStream stream = (formatHolder, buffer, formatRequired) -> {
            // After all three samples, the end-of-stream flag goes out with RESULT_BUFFER_READ.
            // readSource turns that into hasReadStreamToEnd.
            if (next[0] == samples.length) {
                buffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
            } else {
                // Copying into a 16-byte buffer leaves the position at the sample's length. The
                // renderer's flip makes that the limit, so the 12-byte sample has 12 bytes
                // remaining and is dropped.
                buffer.data = ByteBuffer.allocate(16).put(samples[next[0]].array());
                buffer.timeUs = timesUs[next[0]++];
            }
            return C.RESULT_BUFFER_READ;
        };
        // enable calls onStreamChanged and then onPositionReset, so the listener gets a reset
        // before any sample.
        renderer.enable(new Format[] {new Format("application/x-camera-motion")}, stream, OFFSET_US, OFFSET_US);
        return renderer;
    }

    @Test
    public void example() throws Exception {
        List<String> received = new ArrayList<>();
        CameraMotionRenderer renderer = enable(received);
        // The first call reads through the sample at 1,200,000 us, the first one past 1,100,000.
        // The second call then reaches the end of the stream, so ended prints true.
        renderer.render(OFFSET_US, 0);
        renderer.render(OFFSET_US + 300_000, 0);
        System.out.println("ended " + renderer.isEnded() + ", listener received " + received);
    }
}
