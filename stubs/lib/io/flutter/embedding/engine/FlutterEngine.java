// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter embedding is served only
// by Flutter's own repository): an engine that runs no Dart code; it only has its DartExecutor.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
