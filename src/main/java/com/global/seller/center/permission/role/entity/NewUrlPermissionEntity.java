/*
 * Serializable holder for one user's path-level permission answer: role id and name, a master
 * flag, the resources the user may not open, and the time it was fetched. isFullAccess treats a
 * master account as unrestricted. A role named "Seller Full Access", in any letter case once
 * trimmed, is also unrestricted.
 */
package com.global.seller.center.permission.role.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NewUrlPermissionEntity implements Serializable {
    /**
     * Epoch milliseconds of the fetch; NewUriPermissionModel stamps it on arrival and compares its
     * age with a 24-hour interval.
     */
    private long requestTime;

    private int roleId;
    private String roleName;
    private boolean master;
    private List<String> unauthorizedResources;

    public long getRequestTime() {
        return requestTime;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<String> getUnauthorizedResources() {
        return unauthorizedResources;
    }

    /**
     * The master flag wins first. Otherwise a name like " seller full access " trims and matches
     * ignoring case, giving true. A null or empty name gives false.
     */
    public boolean isFullAccess() {
        if (isMaster()) {
            return true;
        }
        if (!TextUtils.isEmpty(roleName)) {
            return "Seller Full Access".equalsIgnoreCase(roleName.trim());
        }
        return false;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUnauthorizedResources(List<String> unauthorizedResources) {
        this.unauthorizedResources = unauthorizedResources;
    }
}
