/*
 * Runs MainActivity under Robolectric and sends it one playVideo request built from system
 * properties. It then opens the player activity that MainActivity started, lets it run and
 * performs the listed taps. Last, it prints the player's text fields and overlay positions and
 * saves a PNG of the window. The static helpers are the steps the tests reuse, in this order:
 * startMain, request and playVideo, openPlayer, with run between actions to move time forward.
 */
package com.soltanex.dr_ayman_abdalla;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerActivity;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program with Robolectric as the Android host and plays the Dart side's part:
 * mvn test -Dtest=Launcher -DvideoUrl=… -DuserAuthHeader=… -DoverlayText=… [-Dseconds=5] [-Dtaps=video_fastforward,…]
 * The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * setup takes the activity through create, start and resume until it is visible.
     */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * videoUrl is an Object so that a caller can send a value that is not a string.
     */
    static HashMap<String, Object> request(Object videoUrl, String userAuthHeader, String overlayText) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("videoUrl", videoUrl);
        request.put("userAuthHeader", userAuthHeader);
        request.put("overlayText", overlayText);
        return request;
    }

    /** Sends a playVideo request as the Dart side does and returns the decoded reply. */
    static Object playVideo(MainActivity main, HashMap<String, Object> request) {
        // The map is encoded with StandardMessageCodec and sent under the playVideo channel name.
        // The reply bytes are decoded with the same codec.
        StandardMessageCodec codec = new StandardMessageCodec();
        return codec.decodeMessage(main.getFlutterEngine().getDartExecutor()
                .send("dev.flutter.pigeon.AppNativeApi.playVideo", codec.encodeMessage(request)));
    }

    /** Opens the activity that MainActivity started last. */
    static ActivityController<VideoPlayerActivity> openPlayer(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each playVideo that starts the
        // player pairs with exactly one openPlayer call.
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Lets the program run: real time for the background ticks, the main looper's clock for the rest. */
    static void run(long millis) throws InterruptedException {
        // Time moves in steps of 50 ms, rounding up: run(120) sleeps and idles three times, 150 ms
        // in all.
        for (long done = 0; done < millis; done += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String text(VideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    static boolean visible(VideoPlayerActivity player, int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String playPauseImage(VideoPlayerActivity player) {
        ImageView image = player.findViewById(ResourceIds.video_play_pause);
        // Returns the name of the drawable resource the image was created from, such as play or
        // pause.
        return player.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        System.out.println("playVideo reply: " + playVideo(main, request(System.getProperty("videoUrl"),
                System.getProperty("userAuthHeader"), System.getProperty("overlayText"))));
        VideoPlayerActivity player = openPlayer(main).get();
        run(Long.getLong("seconds", 5) * 1000);
        // taps is a comma-separated list of ResourceIds field names, looked up by reflection. The
        // default empty string splits into one empty entry, which is skipped. An unknown name
        // throws.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                player.findViewById(ResourceIds.class.getField(tap).getInt(null)).performClick();
                run(300);
            }
        }
        System.out.println("position " + text(player, ResourceIds.video_position_text)
                + ", duration " + text(player, ResourceIds.video_duration_text)
                + ", speed " + text(player, ResourceIds.video_speed_text)
                + ", play/pause image " + playPauseImage(player)
                + ", loading shown " + visible(player, ResourceIds.video_loading)
                + ", error shown " + visible(player, ResourceIds.video_error_layout)
                + ", error text \"" + text(player, ResourceIds.video_error_text) + "\"");
        ViewGroup overlays = player.findViewById(ResourceIds.video_overlay_container);
        for (int i = 0; i < overlays.getChildCount(); i++) {
            TextView overlay = (TextView) overlays.getChildAt(i);
            System.out.println("overlay \"" + overlay.getText() + "\" at " + overlay.getX() + "," + overlay.getY());
        }
        View decor = player.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height. The NATIVE graphics mode
        // makes draw paint real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if the
        // target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/player-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/player-screen.png");
    }
}
