/*
 * Declares an ARouter provider service that loads per-user permission data and answers permission
 * checks. It has two groups: checks on new-style paths, and checks on role permissions and module
 * access. It also has a hook that shows a no-permission screen. Callers load a user's data first,
 * optionally forcing a reload, and then query by path, module or permission name.
 */
package com.global.seller.center.permission.role;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRolePermissionService extends IProvider {
    /********************************* new permission ********************************/

    void loadNewPermission(String userId, boolean force);

    boolean checkNewPermission(String path);

    /********************************* role permission ********************************/

    void loadModuleAccess(String userId);

    void loadModuleAccess(String userId, boolean force);

    void loadPermission(String userId, boolean force);

    void loadPermission(String userId);

    boolean checkPermission(String moduleName, String permission);

    boolean checkModulePermission(String moduleName);

    boolean checkPermission(String permission);

    boolean checkModulePermission(String moduleName, String module);

    boolean hasOriginPermission(String permissionName);

    boolean hasOriginPermission(String moduleName, String permissionName);

    void showNoPermissionUI();
}
