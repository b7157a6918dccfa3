package com.alibaba.triver.utils;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kit (triver) SDK: ResourceUtils, with what the app calls. */
public class ResourceUtils {
    public static void a(PackageInstallCallback packageInstallCallback, AppModel appModel) {
    }
    public static void e(String string, String string2, boolean flag, Bundle bundle, PackageInstallCallback packageInstallCallback) {
    }
    public static com.alibaba.triver.utils.ResourceUtils.ResourceType getResourceType(String string, String string2) {
        return null;
    }
    public static void installPackage(PackageInstallCallback packageInstallCallback, AppModel appModel) {
    }

    public enum ResourceType {
        INTERNAL
    }
}
