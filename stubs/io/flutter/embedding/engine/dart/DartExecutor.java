// Stand-in for Flutter's Android embedding (the Dart executor): it is the binary messenger between
// the Dart side and the channels of this app.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** What the Dart side does: sends an encoded message on a channel; null when nothing handles it. */
    public ByteBuffer send(String channel, ByteBuffer message) {
        BinaryMessageHandler handler = handlers.get(channel);
        return handler == null ? null : handler.onMessage(message);
    }
}
