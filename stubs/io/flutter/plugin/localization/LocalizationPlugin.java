// Stand-in for the Flutter engine's Android embedding (io.flutter, not served by any registry reachable here): sends the app's locales to Dart (there is none here).
package io.flutter.plugin.localization;

import android.content.res.Configuration;

public class LocalizationPlugin {
    public void sendLocalesToFlutter(Configuration config) {
    }
}
