// Stand-in for Flutter's Android embedding (the basic message channel).
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMessageCodec codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sets the handler, or clears it with null. Each message is decoded, handled, and the reply encoded. */
    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : message -> {
            Object[] answer = new Object[1];
            handler.onMessage((T) codec.decodeMessage(message), reply -> answer[0] = reply);
            return codec.encodeMessage(answer[0]);
        });
    }
}
