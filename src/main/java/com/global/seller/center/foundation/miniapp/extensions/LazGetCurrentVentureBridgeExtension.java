/*
 * Answers the mini app bridge call gs_getCurrentVenture with one JSON object that describes the
 * host's locale and network setup. The handler reads the country code and language from the locale
 * helpers. It adds the domain taken from the Mtop instance registered under INNER, then labels the
 * build environment as pre, test or online. The object is sent once through the callback, and
 * nothing is kept between calls.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import anet.channel.GlobalAppRuntimeInfo;

import app.locale2.CountryLocale;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import mtopsdk.mtop.intf.Mtop;

import locale.LocaleProvider;

public class LazGetCurrentVentureBridgeExtension implements BridgeExtension {

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_getCurrentVenture(@BindingNode(App.class) App app,
                                  @BindingNode(Page.class) Page page,
                                  @BindingCallback BridgeCallback callback) {

        AppContext appContext = app.getAppContext();

        // Without an app context, or without an Android context inside it, the method returns
        // before building anything, so the callback is not invoked for that call.
        if (null == appContext || null == appContext.getContext()) {
            return;
        }

        String currentCountry = CountryLocale.getCountryCode();
        String currentLanguage = LocaleProvider.getLanguage();
        JSONObject resObj = new JSONObject();
        // These keys are flat strings that contain a dot; they are not nested objects inside the
        // JSON reply.
        resObj.put("_i18n_.regionID", currentCountry);
        resObj.put("_i18n_.language", currentLanguage);

        // domain currently configured on the inner Mtop instance
        final Mtop mtop = Mtop.instance("INNER", GlobalAppRuntimeInfo.getContext(), GlobalAppRuntimeInfo.getTtid());
        final String domain = mtop.i().M.a(mtop.i().c);
        resObj.put("domain", domain);
        // Pre-online is tested before daily, so a build that reports both flags answers pre; a
        // build that matches neither is reported as online.
        if (EnvConfig.isPreOnline()) {
            resObj.put("hostEnv", "pre");
        } else if (EnvConfig.isDaily()) {
            resObj.put("hostEnv", "test");
        } else {
            resObj.put("hostEnv", "online");
        }
        callback.sendJSONResponse(resObj);
    }
}
