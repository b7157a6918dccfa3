/*
 * Picks a custom Render for two special page URLs: an about URL gets a WebViewRender on the main
 * looper, and a settings URL gets either the new or the older authorize settings render, chosen by
 * a remote config switch that differs for first-party and third-party apps. Any other URL, or null
 * params, returns null.
 */
package com.alibaba.triver.miniapp.extension;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.triver.kernel.CreateRenderPoint;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.support.ui.auth.newsetting.NewSettingRender;
import com.alibaba.garbero.support.ui.auth.settings.AuthorizeSettingRenderNew;
import com.alibaba.triver.triver_render.render.WebViewRender;

import app.util3.TalrenorAppHelper;

public class DefaultCreateRenderExtension implements CreateRenderPoint {

    @Override
    public void onInitialized() {}

    @Override
    public void onFinalized() {}

    @Override
    public Render intercept(RVEngine engine, Activity activity, Node page, CreateParams createParams) {
        if (createParams != null) {
            final String url = createParams.createUrl;
            if (TalrenorAppHelper.isAboutUrl(url)) {
                // page must be a Page here and in the settings branch; another Node type causes a
                // ClassCastException.
                return new WebViewRender(engine, activity, (Page)page, createParams, null, new Handler(Looper.getMainLooper()));
            } else if (TalrenorAppHelper.isSettingsUrl(url)) {
                // First-party means the page has an app that AppPermissionUtils does not flag as
                // third party; a null app goes to the else branch.
                if (((Page) page).getApp() != null && !AppPermissionUtils.isThirdPartyApp(((Page) page).getApp())) {
                    // The switch defaults to "false", so the new settings render stays unless
                    // config returns exactly "true"; the comparison is case-sensitive and
                    // null-safe.
                    String result = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "open_scope_setting_downgrade", "false");
                    // downgrade to old authorize setting page
                    if ("true".equals(result)) {
                        return new AuthorizeSettingRenderNew(engine, activity, (Page) page, createParams);
                    } else {
                        return new NewSettingRender(engine, activity, (Page) page, createParams);
                    }
                } else {
                    // third party app (or no app) uses new setting unless switched off
                    String result = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "open_scope_setting_third_new_switch", "true");
                    // Default "true" keeps the new render; only the exact string "false" chooses
                    // the older one.
                    if ("false".equals(result)) {
                        return new AuthorizeSettingRenderNew(engine, activity, (Page) page, createParams);
                    } else {
                        return new NewSettingRender(engine, activity, (Page) page, createParams);
                    }
                }
            }
        }
        return null;
    }
}
