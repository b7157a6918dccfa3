package com.global.seller.center.permission.role.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The URIs whose opening is checked against the account's permissions.
 */
public class PermissionUriList implements Serializable {

    public List<String> uriList;

    public List<String> getUriList() {
        return uriList;
    }
}
