/*
 * Asks a remote update service whether a newer app package exists and passes the answer to a
 * GetVersionListener. requestUpdate posts the given identifier, the device API level and the
 * current version name, and responseListener handles the reply. On success it parses the JSON into
 * MtlUpdateResult, and when hasUpdate is true and main is present, it copies main's info,
 * packageUrl and version into an UpgradeInfo. An error response, missing data or a parse failure
 * delivers null to the callback instead. isNewerVersion is a separate numeric comparison of dotted
 * version strings.
 */
package com.global.seller.center.foundation.platform.upgrade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.context.AppContext2;

public class MtlUpdate {
    public GetVersionListener callback;

    public interface GetVersionListener {
        void onGetResult(UpgradeInfo upgradeInfo);
    }

    public MtlUpdate(GetVersionListener callback) {
        this.callback = callback;
    }

    public IRemoteBaseListener responseListener = new AbsMtopListener() {
        @Override
        public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
            if (AppContext2.isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("onResponseError, retCode: ");
                sb.append(retCode);
                sb.append(", retMsg: ");
                sb.append(retMsg);
                sb.append(", ");
                sb.append(jsonObject != null ? jsonObject.toString() : "null");
                LogHelper.info("UpgradeManager", sb.toString());
            }
            if (MtlUpdate.this.callback != null) {
                MtlUpdate.this.callback.onGetResult(null);
            }
        }

        @Override
        public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
            UpgradeInfo upgradeInfo = null;
            try {
                if (AppContext2.isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onResponseSuccess, retCode: ");
                    sb.append(retCode);
                    sb.append(", retMsg: ");
                    sb.append(retMsg);
                    sb.append(", ");
                    sb.append(jsonObject != null ? jsonObject.toString() : "null");
                    LogHelper.debug("UpgradeManager", sb.toString());
                }
                if (jsonObject != null) {
                    MtlUpdateResult mtlUpdateResult = JSON.parseObject(jsonObject.toString(), MtlUpdateResult.class);
                    if (mtlUpdateResult.hasUpdate) {
                        if (mtlUpdateResult.main != null) {
                            upgradeInfo = new UpgradeInfo();
                            // The same info text fills both description and feature.
                            upgradeInfo.description = upgradeInfo.feature = mtlUpdateResult.main.info;
                            upgradeInfo.downloadUrl = mtlUpdateResult.main.packageUrl;
                            upgradeInfo.version = mtlUpdateResult.main.version;
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.error("UpgradeManager", e);
            }
            if (MtlUpdate.this.callback != null) {
                MtlUpdate.this.callback.onGetResult(upgradeInfo);
            }
        }
    };

    /**
     * Compares segment by segment as long values, so "1.10" is newer than "1.9". When all shared
     * segments are equal, the version with more segments is newer, so new "1.2.0" against old
     * "1.2" gives true. Equal versions, an empty input or a non-numeric segment (its
     * NumberFormatException is caught) give false.
     */
    public final boolean isNewerVersion(String oldVersion, String newVersion) {
        try {
            if (!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)) {
                String[] oldSegments = oldVersion.split("\\.");
                String[] newSegments = newVersion.split("\\.");
                int i = 0;
                while (i < oldSegments.length && i < newSegments.length) {
                    if (Long.valueOf(newSegments[i]).longValue() > Long.valueOf(oldSegments[i]).longValue()) {
                        return true;
                    }
                    if (Long.valueOf(newSegments[i]).longValue() < Long.valueOf(oldSegments[i]).longValue()) {
                        return false;
                    }
                    i++;
                }
                if (newSegments.length > oldSegments.length) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogHelper.error("UpgradeManager", e);
        }
        return false;
    }

    /**
     * The result comes back through responseListener, not as a return value.
     */
    public void requestUpdate(String identifier) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("identifier", identifier);
        paramsMap.put("apiLevel", "" + android.os.Build.VERSION.SDK_INT);
        paramsMap.put("appVersion", EnvConfig.getEnvProperties().getVersionName());
        NetUtil.sendBuiltPostWithDomain("mtop.client.mudp.update", "1.0", false, false, paramsMap, false, false, true, 0, (String) null, "acs.m.taobao.com", this.responseListener);
    }
}
