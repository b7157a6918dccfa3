package com.zalnotra.android.videosdk.runtime;

import mtopsdk.mtop.intf.Mtop;

/**
 * What the host app tells the video SDK: its network instance, business code, site and the
 * signed-in seller.
 */
public interface IVideoSDKRuntimeProvider {
    Mtop getMtopInstance();

    String getAppBizCode();

    String getSpmA();

    String getCountryCode();

    String getLanguageCode();

    long getShopId();

    String getUserName();

    String getUserId();
}
