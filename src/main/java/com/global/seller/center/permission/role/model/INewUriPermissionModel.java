/*
 * Contract for a model that loads a user's restricted paths and answers whether one path is
 * allowed.
 */
package com.global.seller.center.permission.role.model;

import android.content.Context;

import java.util.List;

public interface INewUriPermissionModel {
    void loadModel(String accountId, boolean force);

    boolean hasPermission(String path);

    void initModel(Context context);

    List<String> getUnauthorizedResources();
}
