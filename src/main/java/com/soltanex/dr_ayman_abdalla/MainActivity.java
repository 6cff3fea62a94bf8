/*
 * A Flutter host activity that sets up the video player when the engine is configured and
 * registers itself to handle play-video calls from Dart. Each such call opens VideoPlayerActivity
 * for the given request.
 */
package com.soltanex.dr_ayman_abdalla;

import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerActivity;
import com.soltanex.dr_ayman_abdalla.video_player.VideoPlayerSetup;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public final class MainActivity extends FlutterActivity implements Messages.PlayVideoCallback {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkParameterIsNotNull(flutterEngine, "flutterEngine");
        super.configureFlutterEngine(flutterEngine);
        // Player setup runs before the channel handler is registered, so it is done before any
        // request can arrive.
        VideoPlayerSetup.init(this);
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        Intrinsics.checkExpressionValueIsNotNull(dartExecutor, "flutterEngine.dartExecutor");
        NativeApiSetup.setUpPlayVideo(dartExecutor.getBinaryMessenger(), this);
    }

    @Override
    public void playVideo(Messages.VideoRequest arg) {
        Intrinsics.checkParameterIsNotNull(arg, "arg");
        // Each request starts a new activity, using the request data placed in the intent.
        startActivity(VideoPlayerActivity.Companion.createIntent(this, arg));
    }
}
