// Stand-in for the live media player SDK (outside code that no registry serves): whether this is a low-end device, as
// Android tells it (a low-RAM device).
package live.media.player.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import external.modules.live.sdk.core.LiveSdkManager;

public class DeviceUtils {
    public static boolean isLowDevice() {
        Context context = LiveSdkManager.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
