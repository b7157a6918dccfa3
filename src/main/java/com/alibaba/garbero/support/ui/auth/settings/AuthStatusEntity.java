/*
 * Mutable row model for the authorization settings list. Some setters are named after their source
 * data but write into the display fields behind the getters.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import java.util.List;

/**
 * One row of the authorization settings list: a device permission, a user-info scope or a
 * subscription (whose resource items are its children). Checked means the scope is granted.
 */
public class AuthStatusEntity {

    public enum AuthType {
        Device, UserInfo, Subscribe
    }

    private AuthType authType;
    private String scopeName;
    private String name;
    private String desc;
    private boolean checked;
    /**
     * Set and read on its own; nothing here ties it to children or to checked.
     */
    private boolean expanded;
    /**
     * Null until setChildren is called.
     */
    private List<AuthStatusEntity> children;

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes name, so getName returns the display name; there is no setName.
     */
    public void setDisplayName(String displayName) {
        this.name = displayName;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The tip label is stored as desc and read back through getDesc.
     */
    public void setTipLabel(String tipLabel) {
        this.desc = tipLabel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A second setter for checked: setHasAccess(true) and setChecked(true) leave the same state,
     * and the later call wins.
     */
    public void setHasAccess(boolean hasAccess) {
        this.checked = hasAccess;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<AuthStatusEntity> getChildren() {
        return children;
    }

    public void setChildren(List<AuthStatusEntity> children) {
        this.children = children;
    }
}
