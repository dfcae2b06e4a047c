// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter embedding is served only by
// Flutter's own repository): the type a MethodChannel is built on. No Dart side exists here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
