package app.permission4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the user grants this app's permissions; a brand may have its own.
 */
public abstract class SettingsNavigator {

    public abstract void openPermissionSetting(Context context);

    /**
     * The app's details screen in the system settings, which every brand has.
     */
    public void applyCommonPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
