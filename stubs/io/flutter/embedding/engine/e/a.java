// Stand-in for Flutter's Android embedding (the Dart executor): it is the binary messenger between
// the Dart side and the channels of this app.
package io.flutter.embedding.engine.e;

import f.a.b.a.b_2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class a implements b_2 {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public b_2 a() {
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
