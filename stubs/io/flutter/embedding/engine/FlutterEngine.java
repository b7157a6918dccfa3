// Stand-in for the Flutter engine's Android embedding (io.flutter, not served by any registry reachable here): the engine. It runs no Dart; it holds its executor and plugins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.localization.LocalizationPlugin;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final LocalizationPlugin localizationPlugin = new LocalizationPlugin();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public LocalizationPlugin getLocalizationPlugin() {
        return localizationPlugin;
    }
}
