/*
 * Sends picker analytics through the UT tracker, adding a common set of fields from the Pissarro
 * config to clicks, custom events and page properties. Each method fills a map in a fixed order,
 * so later sources overwrite earlier keys: common config fields first, then caller values, then
 * the config's track-info map, and for button clicks the UTHelper params last. Page methods merge
 * into the properties the tracker already holds for that page object.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.impl;

import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.stat.Statistic;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class DefaultStatistic implements Statistic {

    /**
     * Adds biz code, topic id, scene name and origin from the config. A null map is ignored, and
     * existing keys with those names are overwritten.
     */
    private void commonStatictisParams(Map<String, String> trackMap) {
        if (trackMap == null) {
            return;
        }
        Config config = Pissarro.instance().getConfig();
        trackMap.put("bizid", config.getBizCode());
        trackMap.put("topicId", config.getTopicId());
        trackMap.put("sceneName", config.getSceneName());
        trackMap.put("from", config.getFrom());
    }

    public void buttonClicked(String buttonName, String buttonType, HashMap<String, String> params){
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(buttonName,buttonType);
        HashMap<String, String> pp = new HashMap<String, String>();
        commonStatictisParams(pp);
        if(params != null) pp.putAll(params);
        // 扩展信息 模块信息
        if (Pissarro.instance().getConfig().getTrackInfoHashMap() != null) {
            pp.putAll(Pissarro.instance().getConfig().getTrackInfoHashMap());
        }
        // Added last, so UTHelper params win over any caller or track-info value under the same
        // key.
        pp.putAll(UTHelper.getInstance().getParams());
        builder.setProperties(pp);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void commitEvent(String pageName, int type, String arg1, String arg2,
                              String arg3, HashMap<String, String> params) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,type,arg1,arg2, arg3, null);
        // Starts from the builder's own map and sends it as a raw map, without the UTHelper params
        // that buttonClicked adds.
        Map<String, String> pp = builder.build();
        commonStatictisParams(pp);
        if(params != null) pp.putAll(params);
        // 扩展信息 模块信息
        if (Pissarro.instance().getConfig().getTrackInfoHashMap() != null) {
            pp.putAll(Pissarro.instance().getConfig().getTrackInfoHashMap());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(pp);
    }


    public void pageAppear(Object page){
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(page);
    }
    public void pageDisAppear(Object page, String cnt){
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page);
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        commonStatictisParams(properties);
        // Only a non-empty cnt sets spm-cnt, built as the app's spm A value, a dot, then cnt.
        if (!TextUtils.isEmpty(cnt)) {
            properties.put("spm-cnt", CommonUtils.getSpmA() + "." + cnt);
        }
        // Properties are pushed before the disappear call so the page leaves with them set.
        // updatePageProperties fetches the tracker's map again and merges this one into it.
        updatePageProperties(page, properties);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }
    public void updatePageName(Object page, String pName){
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page,pName);
    }
    public void updatePageProperties(Object page, Map<String, String> pp){
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page);
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        commonStatictisParams(properties);
        if (pp != null) {
            properties.putAll(pp);
        }
        // 扩展信息 模块信息
        if (Pissarro.instance().getConfig().getTrackInfoHashMap() != null) {
            properties.putAll(Pissarro.instance().getConfig().getTrackInfoHashMap());
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
    }
}
