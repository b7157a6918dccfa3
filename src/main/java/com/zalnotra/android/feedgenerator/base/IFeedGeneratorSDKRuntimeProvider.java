/*
 * Host-supplied values the SDK reads at runtime: tracking and locale codes, user and shop
 * identity, the network client instance and an optional log sink.
 */
package com.zalnotra.android.feedgenerator.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.base.log.NetLog;

import mtopsdk.mtop.intf.Mtop;

public interface IFeedGeneratorSDKRuntimeProvider {

    /**
     * spm-a position
     */
    @NonNull
    String getSpmA();

    /**
     * Lazada_buyer or Lazada_seller
     */
    @NonNull
    String getAppBizCode();

    @NonNull
    Mtop getMtopInstance();

    /**
     * country code,如MY\ID\SG\TH\VN\PH
     */
    String getCountryCode();

    /**
     * 用户语言,如zh_CN\en_US
     */
    String getLanguageCode();

    /**
     * 买卖家返回userId
     */
    String getUserId();

    String getUserName();

    long getShopId();

    /**
     * May return null, so callers must check before logging.
     */
    @Nullable
    NetLog getNetLogHandler();
}
