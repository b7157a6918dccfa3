/*
 * Declares setup, loading for a user, whether a URI path is checked at all, and the permission a
 * URI needs.
 */
package com.global.seller.center.permission.role.model;

import android.content.Context;

/**
 * Which permission each page URI requires.
 */
public interface IUriPermissionModel {

    void initModel(Context context);

    void loadModel(String currentUser, boolean forceUpdate);

    boolean shouldCheckPermission(String uriPath);

    String getRequirePermission(String currentUser, String uri);
}
