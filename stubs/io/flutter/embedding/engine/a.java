// Stand-in for Flutter's Android embedding (the engine); the Flutter engine is a host program and
// is not rebuilt: this one only holds the Dart executor.
package io.flutter.embedding.engine;

public class a {
    private final io.flutter.embedding.engine.e.a dartExecutor = new io.flutter.embedding.engine.e.a();

    public io.flutter.embedding.engine.e.a d() {
        return dartExecutor;
    }
}
