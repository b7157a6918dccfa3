package com.zalnotra.android.compat.usertrack;

public interface ILazPageUserTrack {

    /**
     * get page name, should like:com.xxxx.MainHomeActivity
     */
    String getPageName();

    /**
     * get client spmb, 示例值: a2a1x
     */
    String getPageSpmB();
}
