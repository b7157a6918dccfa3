/*
 * Serializable holder for one user's role permissions: role id and name, the granted permission
 * codes, and the fetch time. isFullAccess grants everything only to the role named "Seller Full
 * Access", compared ignoring case after trimming.
 */
package com.global.seller.center.permission.role.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RolePermissionEntity implements Serializable {
    private long requestTime;

    private long roleId;
    private String roleName;
    /**
     * fastjson reads and writes this list under the JSON key permissionCodes rather than the field
     * name.
     */
    @JSONField(name = "permissionCodes")
    public List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Unlike the path entity, there is no master flag here; only the role name decides.
     */
    public boolean isFullAccess() {
        if (!TextUtils.isEmpty(roleName)) {
            return "Seller Full Access".equalsIgnoreCase(roleName.trim());
        }
        return false;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
