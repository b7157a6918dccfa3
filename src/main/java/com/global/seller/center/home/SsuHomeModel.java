/*
 * Loads the home page's plugin list from the network and keeps a per-user copy of it in
 * preferences. loadPlugins sends a request with no parameters. On success it stores the raw
 * plugins JSON array under CACHE_KEY for the current user, parses it into SsuPluginEntity objects
 * and passes them to the listener, while a response error passes null. getCachedPlugins reads the
 * same key back for the current user.
 */
package com.global.seller.center.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;

import com.global.seller.center.middleware.kit.PreferenceUtil;

import java.util.HashMap;
import java.util.List;

public class SsuHomeModel {

    private static final String HOMEPAGE_API = "mtop.daraz.merchant.homepage.app.main";
    private static final String CACHE_KEY = "home_data_cache";

    /**
     * Receives the parsed plugin list, or null when the request fails.
     */
    public interface HomePluginListener {

        void obtainPlugins(List<SsuPluginEntity> plugins);
    }

    public void loadPlugins(HomePluginListener pluginListener) {
        HashMap<String, String> map = new HashMap<>();
        NetUtil.postMtop(HOMEPAGE_API, map, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg) {

                if (pluginListener != null) {
                    pluginListener.obtainPlugins(null);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, @NonNull JSONObject dataJson) {
                // When model or plugins is missing the response is dropped: nothing is cached and
                // the listener is not called at all.
                if (dataJson != null && dataJson.containsKey("model") && dataJson.getJSONObject("model") != null && dataJson.getJSONObject("model").getJSONArray("plugins") != null) {
                    String plugins = dataJson.getJSONObject("model").getJSONArray("plugins").toJSONString();
                    // The cache is written before parsing and is keyed by the current user id, so
                    // each account reads only its own copy.
                    PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).putString(CACHE_KEY, plugins);
                    List<SsuPluginEntity> entities = JSON.parseArray(plugins, SsuPluginEntity.class);
                    if (pluginListener != null) {
                        pluginListener.obtainPlugins(entities);
                    }
                }
            }
        }));
    }


    public List<SsuPluginEntity> getCachedPlugins() {
        String cache = PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).getString(CACHE_KEY, "");
        // With no cached string, for example before the first successful load, it returns null
        // instead of an empty list.
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        List<SsuPluginEntity> entities = null;
        try {
            // Parse errors are swallowed, so corrupt cache data also yields null.
            entities = JSON.parseArray(cache, SsuPluginEntity.class);
        } catch (Exception e) {
        }
        return entities;

    }
}
