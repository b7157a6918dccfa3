package com.global.seller.center.permission.role.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Page URIs by the permission they require, and extra URIs mapped onto those pages.
 */
public class UriPermissionEntity implements Serializable {

    public Map<String, List<String>> permissionUris;
    public Map<String, String> extendUris;

    public Map<String, List<String>> getPermissionUris() {
        return permissionUris;
    }

    public Map<String, String> getExtendUris() {
        return extendUris;
    }
}
