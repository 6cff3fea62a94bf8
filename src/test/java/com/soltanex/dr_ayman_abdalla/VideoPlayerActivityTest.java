/*
 * Plays lecture.mp4 through VideoPlayerActivity from a local VideoServer that accepts only the
 * header Bearer good, with time moved forward by Launcher.run. Each test starts with a fresh temp
 * folder, server and MainActivity. open sends playVideo, opens the started player and waits for
 * loading to end. Positions are read from the on-screen mm:ss text, so every check has one-second
 * resolution.
 */
package com.soltanex.dr_ayman_abdalla;

import static com.soltanex.dr_ayman_abdalla.Launcher.openPlayer;
import static com.soltanex.dr_ayman_abdalla.Launcher.playPauseImage;
import static com.soltanex.dr_ayman_abdalla.Launcher.run;
import static com.soltanex.dr_ayman_abdalla.Launcher.text;
import static com.soltanex.dr_ayman_abdalla.Launcher.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerActivity;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Formatter;

import lectureserver.VideoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private Path folder;
    private VideoServer server;
    private MainActivity main;

    @Before
    public void startServerAndApp() throws Exception {
        // The server serves files from this folder. open reads its port back through getAddress
        // instead of fixing one.
        folder = Files.createTempDirectory("videos");
        Files.copy(Paths.get("src/test/resources/video/lecture.mp4"), folder.resolve("lecture.mp4"));
        server = new VideoServer(folder, 0, "Bearer good");
        main = Launcher.startMain();
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    private ActivityController<VideoPlayerActivity> open(String file, String userAuthHeader) throws Exception {
        String url = "http://127.0.0.1:" + server.server.getAddress().getPort() + "/" + file;
        Launcher.playVideo(main, Launcher.request(url, userAuthHeader, "student@example.com"));
        ActivityController<VideoPlayerActivity> controller = openPlayer(main);
        // open returns only after the loading panel hides or 10 s pass, so callers get either a
        // loaded player or a failed one.
        awaitLoaded(controller.get());
        return controller;
    }

    /** Opens lecture.mp4 and pauses it, so that the position stays where a control puts it. */
    private VideoPlayerActivity openPaused() throws Exception {
        VideoPlayerActivity player = open("lecture.mp4", "Bearer good").get();
        player.findViewById(ResourceIds.video_play_pause).performClick();
        run(300);
        return player;
    }

    /** Runs until the loading panel hides, 10 s at most. */
    private static void awaitLoaded(VideoPlayerActivity player) throws Exception {
        // Runs at most 100 steps of 100 ms. On timeout it returns without failing, and the
        // assertions that follow catch a player that is still loading.
        for (int i = 0; i < 100 && visible(player, ResourceIds.video_loading); i++) {
            run(100);
        }
    }

    private static void tap(VideoPlayerActivity player, int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            player.findViewById(id).performClick();
            run(100);
        }
    }

    @Test
    public void screenLoadsAndPlaysTheVideoThenServesItFromTheCache() throws Exception {
        // This socket never answers, so the request stays unanswered. After 300 ms the loading
        // panel must show and the error panel must not.
        try (ServerSocket silent = new ServerSocket(0)) {
            Launcher.playVideo(main, Launcher.request("http://127.0.0.1:" + silent.getLocalPort() + "/x.mp4", "Bearer good", "s"));
            VideoPlayerActivity loading = openPlayer(main).get();
            run(300);
            assertTrue(visible(loading, ResourceIds.video_loading));
            assertFalse(visible(loading, ResourceIds.video_error_layout));
        }

        VideoPlayerActivity player = open("lecture.mp4", "Bearer good").get();
        int flags = player.getWindow().getAttributes().flags;
        int wanted = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Masking with wanted checks that all three flags are set, whatever other flags the window
        // has.
        assertEquals(wanted, flags & wanted);
        // The silent socket is not this server, so requests.get(0) is the first lecture.mp4
        // request.
        assertEquals("Bearer good", server.requests.get(0).getFirst("Authorization"));
        assertEquals("10", server.requests.get(0).getFirst("client-version"));
        assertFalse(visible(player, ResourceIds.video_loading));
        // lecture.mp4 lasts 25 s, which bounds every position checked below.
        assertEquals("00:25", text(player, ResourceIds.video_duration_text));
        View frame = player.findViewById(ResourceIds.video_frame);
        assertEquals(160f / 90, (float) frame.getWidth() / frame.getHeight(), 0.02f);
        run(2000);
        assertEquals("00:02", text(player, ResourceIds.video_position_text));

        // Opening the same file again leaves requests at one, so the second playback fetches
        // nothing from the server.
        open("lecture.mp4", "Bearer good");
        assertEquals(1, server.requests.size());
    }

    @Test
    public void playPauseFollowsTapsAndLeavingTheScreen() throws Exception {
        ActivityController<VideoPlayerActivity> controller = open("lecture.mp4", "Bearer good");
        VideoPlayerActivity player = controller.get();
        assertEquals("pause", playPauseImage(player));
        tap(player, ResourceIds.video_play_pause, 1);
        assertEquals("play", playPauseImage(player));
        tap(player, ResourceIds.video_play_pause, 1);
        assertEquals("pause", playPauseImage(player));
        // Pausing the activity pauses playback and resuming starts it again, as the image shows
        // after 300 ms each time.
        controller.pause();
        run(300);
        assertEquals("play", playPauseImage(player));
        controller.resume();
        run(300);
        assertEquals("pause", playPauseImage(player));
    }

    @Test
    public void rewindAndFastForwardMoveTenSecondsWithinTheVideo() throws Exception {
        VideoPlayerActivity player = openPaused();
        tap(player, ResourceIds.video_fastforward, 1);
        assertEquals("00:10", text(player, ResourceIds.video_position_text));
        // Fast-forward adds 10 s but stops at the 25 s length: 10 → 20 → 25. Rewind takes off 10 s
        // with a floor of zero: 25 → 15 → 5 → 0.
        tap(player, ResourceIds.video_fastforward, 2);
        assertEquals("00:25", text(player, ResourceIds.video_position_text));
        tap(player, ResourceIds.video_rewind, 1);
        assertEquals("00:15", text(player, ResourceIds.video_position_text));
        tap(player, ResourceIds.video_rewind, 2);
        assertEquals("00:00", text(player, ResourceIds.video_position_text));
    }

    @Test
    public void speedStepsByAQuarterBetweenHalfAndTwice() throws Exception {
        VideoPlayerActivity player = open("lecture.mp4", "Bearer good").get();
        assertEquals("×1.00", text(player, ResourceIds.video_speed_text));
        // Speed moves in steps of 0.25: 1.00 → 1.25, and four more taps give 2.00.
        tap(player, ResourceIds.video_speedup, 1);
        assertEquals("×1.25", text(player, ResourceIds.video_speed_text));
        tap(player, ResourceIds.video_speedup, 4);
        assertEquals("×2.00", text(player, ResourceIds.video_speed_text));
        String before = text(player, ResourceIds.video_position_text);
        run(3000);
        // substring(3) takes the seconds of mm:ss, so this only works under one minute. 3 s at ×2
        // moves about 6 s, and 5..7 allows for rounding.
        int moved = Integer.parseInt(text(player, ResourceIds.video_position_text).substring(3)) - Integer.parseInt(before.substring(3));
        assertTrue("moved " + moved, moved >= 5 && moved <= 7);
        // Six steps take 2.00 down to 0.50, and the seventh must leave it at that floor.
        tap(player, ResourceIds.video_speeddown, 7);
        assertEquals("×0.50", text(player, ResourceIds.video_speed_text));
    }

    @Test
    public void scrubSeeksWhereTheDragEndsUnlessCanceled() throws Exception {
        VideoPlayerActivity player = openPaused();
        View timeBar = player.findViewById(ResourceIds.video_timebar);
        long now = SystemClock.uptimeMillis();
        // The drag goes down at a quarter, moves to a third and lifts at 0.4 of the bar's width.
        // 0.4 of 25 s is 10 s, so the seek lands where the finger lifts.
        timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, timeBar.getWidth() / 4f, 1, 0));
        timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, timeBar.getWidth() / 3f, 1, 0));
        timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, timeBar.getWidth() * 0.4f, 1, 0));
        run(300);
        assertEquals("00:10", text(player, ResourceIds.video_position_text));
        // A drag ended by ACTION_CANCEL at 0.8 of the width, which would be 20 s, must leave the
        // position at 10 s.
        timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, timeBar.getWidth() * 0.8f, 1, 0));
        timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, timeBar.getWidth() * 0.8f, 1, 0));
        run(300);
        assertEquals("00:10", text(player, ResourceIds.video_position_text));
    }

    @Test
    public void errorsShowThePanelCopyTheTextAndTryAgainPlays() throws Exception {
        // The server refuses the wrong header, and the error text must show the 401 status.
        VideoPlayerActivity unauthorized = open("lecture.mp4", "Bearer wrong").get();
        assertTrue(visible(unauthorized, ResourceIds.video_error_layout));
        String error = text(unauthorized, ResourceIds.video_error_text);
        assertTrue(error, error.contains("401"));
        // copyError puts exactly the shown error text on the clipboard and shows the toast checked
        // below.
        unauthorized.findViewById(ResourceIds.copyError).performClick();
        ClipboardManager clipboard = (ClipboardManager) unauthorized.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(error, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("تم نسخ الخطأ. برجاء إرسالة إلينا.", ShadowToast.getTextOfLatestToast());

        // A file that holds plain text instead of video must also end in the error panel.
        Files.write(folder.resolve("notes.mp4"), "not a video".getBytes());
        assertTrue(visible(open("notes.mp4", "Bearer good").get(), ResourceIds.video_error_layout));

        // A missing file gives 404. Copying lecture.mp4 to that name before tapping tryAgain shows
        // that tryAgain requests the file again and plays it.
        VideoPlayerActivity missing = open("later.mp4", "Bearer good").get();
        assertTrue(text(missing, ResourceIds.video_error_text).contains("404"));
        Files.copy(folder.resolve("lecture.mp4"), folder.resolve("later.mp4"));
        tap(missing, ResourceIds.tryAgain, 1);
        awaitLoaded(missing);
        assertFalse(visible(missing, ResourceIds.video_error_layout));
        assertEquals("00:25", text(missing, ResourceIds.video_duration_text));
        // The retry's request, the last one the server saw, still carries the auth header.
        assertEquals("Bearer good", server.requests.get(server.requests.size() - 1).getFirst("Authorization"));
    }

    @Test
    public void watermarkShowsTheOverlayTextFourTimesInsideTheScreen() throws Exception {
        VideoPlayerActivity player = open("lecture.mp4", "Bearer good").get();
        Point screen = new Point();
        player.getWindowManager().getDefaultDisplay().getSize(screen);
        ViewGroup container = player.findViewById(ResourceIds.video_overlay_container);
        // There must be exactly four overlays, each showing the request's overlay text and laid
        // out inside the display size.
        assertEquals(4, container.getChildCount());
        for (int i = 0; i < 4; i++) {
            TextView overlay = (TextView) container.getChildAt(i);
            assertEquals("student@example.com", overlay.getText().toString());
            assertTrue(overlay.getX() >= 0 && overlay.getX() + overlay.getWidth() <= screen.x);
            assertTrue(overlay.getY() >= 0 && overlay.getY() + overlay.getHeight() <= screen.y);
        }
    }

    @Test
    public void formatTimeRoundsToTheNearestSecondAndAddsHours() {
        VideoPlayerActivity player = new VideoPlayerActivity();
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        // Milliseconds round to the nearest second, half up: 65,499 gives 01:05 and 65,500 gives
        // 01:06. 3,725,400 is 3725 s, shown as 1:02:05. TIME_UNSET shows 00:00.
        assertEquals("01:05", player.formatTime(builder, formatter, 65_499));
        assertEquals("01:06", player.formatTime(builder, formatter, 65_500));
        assertEquals("1:02:05", player.formatTime(builder, formatter, 3_725_400));
        assertEquals("00:00", player.formatTime(builder, formatter, C.TIME_UNSET));
    }
}
