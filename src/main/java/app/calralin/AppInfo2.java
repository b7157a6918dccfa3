/*
 * Reads the host package's name and version name once, in the constructor, so later callers get
 * them as plain fields without asking the package manager again.
 */
package app.calralin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class AppInfo2 {

    public Context context;
    public String packageName;
    public String versionName;

    public AppInfo2(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo packageInfo = null;
            if (context != null) {
                try {
                    // Any failure in this lookup is swallowed and leaves versionName null, so
                    // getVersionName can return null.
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Throwable e) {
                }
            }
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }
}
