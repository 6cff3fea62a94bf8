// Stand-in for Flutter's Android embedding (the Flutter activity); the Flutter engine is a host
// program and is not rebuilt.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.a;

public class d_2 extends Activity {
    private a flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new a();
        b(flutterEngine);
    }

    /** Configures the engine; subclasses bind their channels here. */
    public void b(a flutterEngine) {
    }

    /** The engine, for the Dart side. */
    public a getFlutterEngine() {
        return flutterEngine;
    }
}
