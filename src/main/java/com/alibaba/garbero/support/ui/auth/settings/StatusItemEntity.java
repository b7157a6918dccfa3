package com.alibaba.garbero.support.ui.auth.settings;

/**
 * One scope's authorization state for an app: whether it is granted, and whether the state came
 * from the local authentication proxy or from the remote check.
 */
public class StatusItemEntity {
    public String appId;
    public String scopeName;
    public String displayName;
    public boolean hasAccess;
    public boolean isLocalApi;
}
