package com.soltanex.dr_ayman_abdalla;

import f.a.b.a.a;
import f.a.b.a.l;

import java.util.HashMap;

public final class NativeApiSetup {
    public static void setUpPlayVideo(f.a.b.a.b_2 binaryMessenger, Messages.PlayVideoCallback api) {
        // The channel name must match the one used on the Dart side, or calls never arrive.
        a<Object> channel = new a<>(binaryMessenger, "dev.flutter.pigeon.AppNativeApi.playVideo", new l());
        // Without an api the handler is cleared
        channel.a(api != null ? (message, reply) -> {
            HashMap wrapped = new HashMap();
            // Exceptions from playVideo go back as an error map and never leave the handler. A
            // successful call replies with a null result.
            try {
                api.playVideo(Messages.VideoRequest.fromMap((HashMap) message));
                wrapped.put("result", null);
            } catch (Exception exception) {
                wrapped.put("error", Messages.wrapError(exception));
            }
            reply.a(wrapped);
        } : null);
    }
}
