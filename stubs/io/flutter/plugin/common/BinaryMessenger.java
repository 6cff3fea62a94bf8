// Stand-in for Flutter's Android embedding (the binary messenger).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        /** Handles an encoded message and returns the encoded reply. */
        ByteBuffer onMessage(ByteBuffer message);
    }

    /** Sets the handler of a channel; null clears it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
