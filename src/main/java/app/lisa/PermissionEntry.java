/*
 * Pairs a permission bean with an int status. Both fields are public and can be reassigned, and
 * the getters return them as they are.
 */
package app.lisa;

import com.global.seller.center.business.message.strongnotification.settings.permission.PermissionBean;

public class PermissionEntry {

    public PermissionBean permission;
    public int status;

    public PermissionEntry(PermissionBean permission, int status) {
        this.permission = permission;
        this.status = status;
    }

    public PermissionBean getPermission() {
        return permission;
    }

    public int getStatus() {
        return status;
    }
}
