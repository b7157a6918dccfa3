/*
 * Opens permission settings by delegating to the base class's common-permission routine.
 */
package app.permission4;

import android.content.Context;

/**
 * 默认的导航跳转，其实就调用系统的方法
 */
public class DefaultSettingsNavigator extends SettingsNavigator {

    @Override
    public void openPermissionSetting(Context context) {
        applyCommonPermission(context);
    }
}
