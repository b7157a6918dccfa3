// Stand-in for the Flutter engine's Android embedding (io.flutter, not served by any registry reachable here): runs Dart code; there is no Dart VM here, only its messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
