/*
 * Answers a page's queries about the app and device. These are the OS name, the app key returned
 * under the name version, whether the page runs inside the container, the locale tag for the
 * current country, and the device model with its OS release. Each matched action replies at once
 * and returns true. Unknown actions return false. No handler reads its params string.
 */
package com.global.seller.center.container.jsbridge;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import app.context.AppContext2;
import app.locale2.CountryLocale;

public class WVApiAppInfoPlugin extends WVContainerApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("osType".equals(action)) {
            osType(params, callback);
            return true;
        } else if ("version".equals(action)) {
            version(params, callback);
            return true;
        } else if ("isWVEnable".equals(action)) {
            isWVEnable(params, callback);
            return true;
        } else if ("i18n".equals(action)) {
            i18n(params, callback);
            return true;
        } else if ("deviceInfo".equals(action)) {
            deviceInfo(params, callback);
            return true;
        }
        return false;
    }

    private void osType(String msg, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.addData("osType", "android");
        callback.success(result);
    }

    private void version(String msg, WVCallBackContext callback) {
        WVResult result = new WVResult();
        // The value sent as version is whatever AppContext2.getAppKey returns.
        result.addData("version", AppContext2.getAppKey());
        callback.success(result);
    }

    private void isWVEnable(String params, WVCallBackContext context) {
        // Replies with success or error and no data, so the page tells the answer by which
        // callback fires.
        if (isWVContainer()) {
            context.success();
        } else {
            context.error();
        }
    }

    /**
     * 获取当前的国家语种
     */
    private void i18n(String params, WVCallBackContext context) {
        WVResult result = new WVResult();
        // The country code is converted to a locale tag before it is sent as language.
        result.addData("language", CountryLocale.toLocaleTag(CountryLocale.getCountryCode()));
        context.success(result);
    }

    /**
     * 获取手机Build信息
     */
    private void deviceInfo(String params, WVCallBackContext context) {
        String systemVersion = Build.VERSION.RELEASE;//系统操作版本号
        String deviceModel = Build.MODEL;//手机型号
        WVResult result = new WVResult();
        result.addData("deviceModel", deviceModel);
        result.addData("osVersion", systemVersion);
        context.success(result);
    }
}
