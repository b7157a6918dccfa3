package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.core.AppCodeModel;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppDowngradeConfig, with what the app calls. */
public class AppDowngradeConfig {
    public String findDowngradeUrl(String string) {
        return null;
    }
    public AppCodeModel modifyAppCode(AppCodeModel appCodeModel) {
        return null;
    }
    public boolean needModify() {
        return false;
    }
    public boolean needNav() {
        return false;
    }
}
