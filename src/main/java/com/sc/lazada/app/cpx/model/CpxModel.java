/*
 * Holds the device, app, install and attribution fields sent in a cpx upload. loadFromLocal fills
 * most fields from DeviceInfo2, EnvConfig, android.os.Build, the time zone and the login state.
 * Callers then set per-upload fields such as referrer, sourceUrl, exlaz and lastRequestTimestamp
 * before toJsonString writes the fields as one JSON object string. Fields that loadFromLocal does
 * not set keep their Java defaults (null, 0 or false) or the initializers given here.
 */
package com.sc.lazada.app.cpx.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import app.context.AppContext2;

import java.util.TimeZone;

import app.tracking.DeviceInfo2;

public class CpxModel {

    public String appInstallId;

    public String bundleId;

    public String channel;

    public String appKey;

    public String adid;

    /**
     * Filled from DeviceInfo2.isLimitAdTracking and written as a JSON boolean.
     */
    public boolean lat;

    /**
     * loadFromLocal leaves this null, and fastjson by default omits null values when serializing,
     * so the mac key is absent unless a caller sets it.
     */
    public String mac;

    public String androidId;

    public String utdid;

    public String umidToken;

    public String imeis;

    public String imsi;

    public String meids;

    public String networkOperator;

    public int versionCode;

    public String deviceType;

    public String deviceName;

    public String deviceManufacturer;

    public String osName;

    public String osVersion;

    public String apiLevel;

    public String hardwareName;

    public String abi;

    public String buildName;

    public String vmInstructionSet;

    public long appInstallTime;

    public long appLastUpdateTime;

    public String timeZoneId;

    /**
     * Set by the CpxManager uploads to System.currentTimeMillis(), in milliseconds, just before
     * serializing.
     */
    public long lastRequestTimestamp;

    public long firstLauncherTime;

    /**
     * loadFromLocal leaves this null, so it is written as "" through nullToEmpty; gpReferrerClick
     * and gpInstallBegin stay 0 the same way.
     */
    public String gpReferrer;

    public long gpReferrerClick;

    public long gpInstallBegin;

    /**
     * Stays 0 unless a caller sets it.
     */
    public int referChangeCount;

    /**
     * Set only when the user is logged in; otherwise it stays null and is written as "".
     */
    public String userId;

    /**
     * Defaults to "", so a cps upload, which never sets it, sends an empty referrer.
     */
    public String referrer = "";

    /**
     * At most one of exlaz and i_exlaz is written; toJsonString picks between them.
     */
    public String exlaz = "";

    public String i_exlaz = "";

    public String sourceUrl = "";

    public String romToken;

    /**
     * The "ALL" default is overwritten by loadFromLocal with DeviceInfo2.getRegion.
     */
    public String venture = "ALL";

    public String mkttid = "";

    public String installer = "";

    public String oaid = "";

    /**
     * Serialized under the lowercase key "pkgrefer".
     */
    public String pkgRefer = "";

    public String channelReferrer = "";

    /**
     * channelReferrerClick and channelInstallBegin stay 0 unless a caller sets them.
     */
    public long channelReferrerClick;

    public long channelInstallBegin;

    /**
     * Builds a new model on every call with no caching. Each CpxManager upload calls it inside its
     * executeParallel task, so all these reads happen there.
     */
    public static CpxModel loadFromLocal(@NonNull Context context) {
        CpxModel cpxModel = new CpxModel();
        cpxModel.appInstallId = DeviceInfo2.getAppInstallId();
        cpxModel.bundleId = context.getPackageName();
        cpxModel.channel = EnvConfig.getEnvProperties().getChannel();
        cpxModel.appKey = EnvConfig.getEnvProperties().getAppKey();
        cpxModel.adid = DeviceInfo2.getAdvertisingId(context);
        cpxModel.lat = DeviceInfo2.isLimitAdTracking(context);
        cpxModel.androidId = DeviceInfo2.getAndroidId(context);
        // nullToEmpty wraps only some values; adid, androidId, imeis, imsi, meids and
        // networkOperator are kept exactly as returned.
        cpxModel.utdid = DeviceInfo2.nullToEmpty(DeviceInfo2.getUtdid(context));
        cpxModel.umidToken = DeviceInfo2.nullToEmpty(DeviceInfo2.getUmid(context));
        cpxModel.imeis = DeviceInfo2.getImeis(context);
        cpxModel.imsi = DeviceInfo2.getImsi(context);
        cpxModel.meids = DeviceInfo2.getMeids(context);
        cpxModel.networkOperator = DeviceInfo2.getNetworkOperator2(context);
        cpxModel.versionCode = EnvConfig.getEnvProperties().getVersionCode();
        cpxModel.deviceType = DeviceInfo2.getScreenType(context);
        cpxModel.deviceName = DeviceInfo2.nullToEmpty(Build.MODEL);
        cpxModel.deviceManufacturer = DeviceInfo2.nullToEmpty(Build.MANUFACTURER);
        cpxModel.osName = "Android";
        cpxModel.osVersion = DeviceInfo2.nullToEmpty(Build.VERSION.RELEASE);
        cpxModel.apiLevel = DeviceInfo2.nullToEmpty(Integer.toString(Build.VERSION.SDK_INT));
        cpxModel.hardwareName = DeviceInfo2.nullToEmpty(Build.DISPLAY);
        cpxModel.abi = DeviceInfo2.getCpuAbi();
        cpxModel.buildName = DeviceInfo2.nullToEmpty(Build.ID);
        cpxModel.vmInstructionSet = DeviceInfo2.getVmInstructionSet();
        cpxModel.appInstallTime = DeviceInfo2.getFirstInstallTime(context);
        cpxModel.appLastUpdateTime = DeviceInfo2.getLastUpdateTime(context);
        cpxModel.timeZoneId = DeviceInfo2.nullToEmpty(TimeZone.getDefault().getID());
        if (AppContext2.getLoginInterface().isLogin()) {
            cpxModel.userId = AppContext2.getLoginInterface().getUserId();
        }
        cpxModel.firstLauncherTime = DeviceInfo2.getFirstLaunchTime();
        cpxModel.venture = DeviceInfo2.getRegion(context);
        // mkttid and oaid are reset to "" explicitly, matching their initializers.
        cpxModel.mkttid = "";
        cpxModel.installer = DeviceInfo2.getInstallerPackage(context);
        cpxModel.oaid = "";
        cpxModel.pkgRefer = DeviceInfo2.getEmpty(context);
        return cpxModel;
    }

    /**
     * Keys match the field names except pkgRefer, which is written as "pkgrefer". Numbers go in as
     * JSON numbers and lat as a boolean.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("appInstallId", appInstallId);
        json.put("bundleId", bundleId);
        json.put("channel", channel);
        json.put("appKey", appKey);
        json.put("adid", adid);
        json.put("lat", lat);
        json.put("mac", mac);
        json.put("androidId", androidId);
        json.put("utdid", utdid);
        json.put("umidToken", umidToken);
        json.put("imeis", imeis);
        json.put("imsi", imsi);
        json.put("meids", meids);
        json.put("networkOperator", networkOperator);
        json.put("versionCode", versionCode);
        json.put("deviceType", deviceType);
        json.put("deviceName", deviceName);
        json.put("deviceManufacturer", deviceManufacturer);
        json.put("osName", osName);
        json.put("osVersion", osVersion);
        json.put("apiLevel", apiLevel);
        json.put("hardwareName", hardwareName);
        json.put("abi", abi);
        json.put("buildName", buildName);
        json.put("vmInstructionSet", vmInstructionSet);
        json.put("appInstallTime", appInstallTime);
        json.put("appLastUpdateTime", appLastUpdateTime);
        json.put("timeZoneId", timeZoneId);
        json.put("lastRequestTimestamp", lastRequestTimestamp);
        json.put("firstLauncherTime", firstLauncherTime);
        json.put("gpReferrer", DeviceInfo2.nullToEmpty(gpReferrer));
        json.put("gpReferrerClick", gpReferrerClick);
        json.put("gpInstallBegin", gpInstallBegin);
        json.put("referChangeCount", referChangeCount);
        json.put("userId", DeviceInfo2.nullToEmpty(userId));
        json.put("referrer", DeviceInfo2.nullToEmpty(referrer));
        // TextUtils.isEmpty treats null as empty. Example: exlaz "abc" writes only exlaz "abc";
        // exlaz "" with i_exlaz "x" writes only i_exlaz "x"; if both are empty, exlaz "" is
        // written.
        if (!TextUtils.isEmpty(exlaz)) {
            json.put("exlaz", DeviceInfo2.nullToEmpty(exlaz));
        } else if (!TextUtils.isEmpty(i_exlaz)) {
            json.put("i_exlaz", DeviceInfo2.nullToEmpty(i_exlaz));
        } else {
            json.put("exlaz", "");
        }
        json.put("sourceUrl", DeviceInfo2.nullToEmpty(sourceUrl));
        json.put("romToken", DeviceInfo2.nullToEmpty(romToken));
        json.put("venture", venture);
        json.put("mkttid", mkttid);
        json.put("installer", installer);
        json.put("oaid", oaid);
        json.put("pkgrefer", pkgRefer);
        json.put("channelReferrer", DeviceInfo2.nullToEmpty(channelReferrer));
        json.put("channelReferrerClick", channelReferrerClick);
        json.put("channelInstallBegin", channelInstallBegin);
        return json.toString();
    }

}
