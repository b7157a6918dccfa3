package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.tools.core.permission.Role;

/**
 * What the debugging tools are installed with: the app's start bundle, the app, the start mode and
 * the debugger's role.
 */
public class DorlaTraStartParam {
    private final StartClientBundle startClientBundle;
    private final String currentAppId;
    private final DorlaTraStartMode startMode;
    private final Role role;

    public DorlaTraStartParam(StartClientBundle startClientBundle, String currentAppId, DorlaTraStartMode startMode, Role role) {
        this.startClientBundle = startClientBundle;
        this.currentAppId = currentAppId;
        this.startMode = startMode;
        this.role = role;
    }

    public StartClientBundle getVelreRiaStartClientBundle() {
        return startClientBundle;
    }

    public String getCurrentAppId() {
        return currentAppId;
    }

    public DorlaTraStartMode getStartMode() {
        return startMode;
    }

    public Role getRole() {
        return role;
    }
}
