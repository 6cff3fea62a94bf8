// Stand-in for Flutter's Android embedding (the basic message channel).
package f.a.b.a;

public class a<T> {
    public interface MessageHandler<T> {
        void a(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void a(T reply);
    }

    private final b_2 messenger;
    private final String name;
    private final l codec;

    public a(b_2 messenger, String name, l codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sets the handler, or clears it with null. Each message is decoded, handled, and the reply encoded. */
    @SuppressWarnings("unchecked")
    public void a(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : message -> {
            Object[] answer = new Object[1];
            handler.a((T) codec.decodeMessage(message), reply -> answer[0] = reply);
            return codec.encodeMessage(answer[0]);
        });
    }
}
