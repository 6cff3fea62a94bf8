/*
 * Registers the native handler for the Dart play-video channel. It decodes each message into a
 * VideoRequest, calls the callback, and replies with a result or an error map.
 */
package com.soltanex.dr_ayman_abdalla;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public final class NativeApiSetup {
    public static void setUpPlayVideo(BinaryMessenger binaryMessenger, Messages.PlayVideoCallback api) {
        // The channel name must match the Dart side exactly, or no messages arrive.
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AppNativeApi.playVideo", new StandardMessageCodec());
        // Without an api the handler is cleared
        channel.setMessageHandler(api != null ? (message, reply) -> {
            // The reply map holds either a null "result" or an "error" entry, and a reply is sent
            // in both cases.
            HashMap wrapped = new HashMap();
            try {
                // A null or non-map message throws inside the try, so it also becomes an error
                // reply.
                api.playVideo(Messages.VideoRequest.fromMap((HashMap) message));
                wrapped.put("result", null);
            } catch (Exception exception) {
                wrapped.put("error", Messages.wrapError(exception));
            }
            reply.reply(wrapped);
        } : null);
    }
}
