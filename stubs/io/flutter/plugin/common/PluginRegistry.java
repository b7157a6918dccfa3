// Stand-in for the Flutter engine's Android embedding (io.flutter, not served by any registry reachable here): what plugins can register for.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
