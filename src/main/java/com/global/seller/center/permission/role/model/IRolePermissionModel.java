package com.global.seller.center.permission.role.model;

import android.content.Context;

/**
 * The permissions of a sub-account's role.
 */
public interface IRolePermissionModel {

    void initModel(Context context);

    void loadModel(String userId, boolean force);

    boolean hasPermission(String userId, String permission);

    /**
     * A main account, or a role with every permission.
     */
    boolean isFullAccess(String userId);
}
