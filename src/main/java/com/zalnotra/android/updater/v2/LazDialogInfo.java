/*
 * Holds one parsed update config, with defaults for missing values and predicates over its coded
 * fields; LazConfigManager fills it and the updater classes read it.
 */
package com.zalnotra.android.updater.v2;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Description:
 * 弹窗信息, 用于提示用户更新
 */
public class LazDialogInfo {
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 取消按钮
     */
    public String cancelText;
    /**
     * 确定按钮
     */
    public String confirmText;
    /**
     * Becomes true only in setTextFields; while it is false, LazUpdateManager shows no dialog.
     */
    public boolean isConfigTextFields = false;
    /**
     * 更新类型
     */
    public int updateType = -1;
    /**
     * 控制间隔
     */
    public int notifyInterval = 24 * 60 * 60;
    /**
     * 更新的版本号
     */
    public String updateVersion = "";
    /**
     * 更新路径(1 跳转GP更新, 其他走应用内更新)
     */
    public String updatePath = "0";

    // 4、5 为 google 更新类型
    public boolean isGoogleUpdateType() {
        return updateType == 4 || updateType == 5;
    }

    // 1、2、3 为 lazada 更新类型
    public boolean isLazadaUpdateType() {
        return updateType == 1 || updateType == 2 || updateType == 3;
    }

    /**
     * 应用内更新类型
     */
    public String inAppType = "-1";

    /**
     * Only the strings 0 and 1 pass; with the default -1, goToInAppUpdate falls back to 0.
     */
    public boolean isValidInAppType() {
        return "0".equals(inAppType) || "1".equals(inAppType);
    }

    public boolean isValidUpdatePath() {
        return "1".equals(updatePath) || "2".equals(updatePath);
    }

    public boolean isValidUpdateType() {
        return updateType != -1;
    }

    /**
     * optString returns an empty string for absent keys, and the dialog builder replaces those
     * with English defaults.
     */
    public void setTextFields(@NonNull JSONObject json) {
        this.isConfigTextFields = true;
        title = json.optString("title");
        cancelText = json.optString("cancel");
        confirmText = json.optString("confirm");
        content = json.optString("content");
    }
}
