package com.taobao.windmill.bundle.container.core;

import com.alibaba.triver.kit.api.model.EntryInfo;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppInfoModel, with what the app calls. */
public class AppInfoModel {
    public static EntryInfo appInfo;

    public boolean needUploadLog() {
        return false;
    }

    public static class InfoModel {
    }
}
