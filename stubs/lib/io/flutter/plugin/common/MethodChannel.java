// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter embedding is served only by
// Flutter's own repository). No Dart side exists: invokeMethod delivers to nothing. The handler set with
// setMethodCallHandler is kept by the engine's DartExecutor, which can call it (see
// DartExecutor.deliverMethodCall) the way Dart code would.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (messenger instanceof DartExecutor) {
            ((DartExecutor) messenger).setMethodCallHandler(name, handler);
        }
    }

    public void invokeMethod(String method, Object arguments) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
