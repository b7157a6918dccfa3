// Stand-in for the Flutter engine's Android embedding (io.flutter, not served by any registry reachable here): the link to the Dart side. There is no Dart side here, so nothing
// crosses it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
