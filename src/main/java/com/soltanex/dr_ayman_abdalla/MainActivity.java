package com.soltanex.dr_ayman_abdalla;

import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerActivity;
import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerSetup;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.engine.a;

public final class MainActivity extends io.flutter.embedding.android.d_2 implements Messages.PlayVideoCallback {
    @Override
    public void b(a flutterEngine) {
        Intrinsics.checkParameterIsNotNull(flutterEngine, "flutterEngine");
        super.b(flutterEngine);
        VideoPlayerSetup.init(this);
        io.flutter.embedding.engine.e.a dartExecutor = flutterEngine.d();
        Intrinsics.checkExpressionValueIsNotNull(dartExecutor, "flutterEngine.dartExecutor");
        // Binds the playVideo channel to this activity, so each request from Dart opens the video
        // player screen.
        NativeApiSetup.setUpPlayVideo(dartExecutor.a(), this);
    }

    @Override
    public void playVideo(Messages.VideoRequest arg) {
        Intrinsics.checkParameterIsNotNull(arg, "arg");
        // The whole request is passed on to the new activity.
        startActivity(VideoPlayerActivity.Companion.createIntent(this, arg));
    }
}
