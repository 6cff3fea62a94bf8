/*
 * Starts MainActivity and sends it two playVideo requests. A valid request must get a null result
 * and start VideoPlayerActivity carrying the request map. A request with a number as videoUrl must
 * get an error reply and start nothing.
 */
package com.soltanex.dr_ayman_abdalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerActivity;
import com.soltanex.dr_ayman_abdalla.video_player.cache.VideoCache;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startBindsPlayVideoThatOpensThePlayerOrRepliesAnError() {
        MainActivity main = Launcher.startMain();
        // getCache stays null until init runs, so starting MainActivity must have set up the
        // cache.
        assertNotNull(VideoCache.INSTANCE.getCache());

        HashMap<String, Object> request = Launcher.request("http://127.0.0.1/a.mp4", "Bearer x", "student");
        Map<?, ?> reply = (Map<?, ?>) Launcher.playVideo(main, request);
        // A success reply is a map whose result key is present with a null value.
        assertTrue(reply.containsKey("result"));
        assertNull(reply.get("result"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(request, intent.getSerializableExtra("PAYLOAD_KEY"));

        // The error map holds the exception text as message, with code and details present but
        // null.
        Map<?, ?> error = (Map<?, ?>) ((Map<?, ?>) Launcher.playVideo(main, Launcher.request(42, "Bearer x", "student"))).get("error");
        assertTrue(error.get("message").toString().startsWith("java.lang.ClassCastException: "));
        assertTrue(error.containsKey("code") && error.get("code") == null);
        assertTrue(error.containsKey("details") && error.get("details") == null);
        // getNextStartedActivity removes what it returns, so null means the failed request started
        // no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
