/*
 * Keeps three lists of classes, lstWeexModules, lstWeexComponents and lstWVPlugin. Each entry is a
 * WxWvCompInfo that pairs the class with a key and a bundle name. The add methods that take only a
 * Class read the key and bundle name from the class's WxWvComponent annotation, while the
 * three-argument addWVPlugin takes them from the caller. The getters return the live lists, the
 * clean methods empty them, and a class added twice appears twice.
 */
package com.zalnotra.android.compat.wvweex;

import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;
import java.util.List;

public class WComponentsMgr {
    private ArrayList<WxWvCompInfo> lstWeexModules = new ArrayList<>();
    private ArrayList<WxWvCompInfo> lstWeexComponents = new ArrayList<>();
    private ArrayList<WxWvCompInfo> lstWVPlugin = new ArrayList<>();

    public static WComponentsMgr instance() {
        return SINGLE_HOLDER.sInstance;
    }

    /**
     * A null class is ignored without logging. A class without the annotation, or one whose
     * annotation read throws, is logged and not added.
     */
    private void addComp(List<WxWvCompInfo> lstComps, Class comp) {
        if(comp != null) {
            try {
                WxWvComponent compAnnotation = (WxWvComponent)comp.getAnnotation(WxWvComponent.class);
                if(compAnnotation != null) {
                    lstComps.add(new WxWvCompInfo(comp, compAnnotation.key(), compAnnotation.bundleName()));
                } else {
                    LLog.e("WComponentsMgr", "module doesn't have WxWvComponent, comp:" + comp.getName());
                }
            } catch (Throwable e) {
                LLog.e("WComponentsMgr", " add comp failed:", e);
            }

        }
    }

    /**
     * add component for lazada awesome
     */
    public void addWeexComponent(Class comp) {
        addComp(lstWeexComponents, comp);
    }

    /**
     * add module for lazada awesome
     */
    public void addWeexModule(Class comp) {
        addComp(lstWeexModules, comp);
    }

    /**
     * add H5 jsapi for lazada awesome
     */
    public void addWVPlugin(Class comp) {
        addComp(lstWVPlugin, comp);
    }

    public void clean() {
        lstWeexModules.clear();
        lstWeexComponents.clear();
        lstWVPlugin.clear();
    }

    public void cleanWeex() {
        lstWeexModules.clear();
        lstWeexComponents.clear();
    }

    public void cleanWinVane() {
        lstWVPlugin.clear();
    }

    /**
     * Returns the internal list itself, so callers see later additions and clears, and any change
     * a caller makes alters the registry.
     */
    public List<WxWvCompInfo> getWVPlugin() {
        return lstWVPlugin;
    }

    public List<WxWvCompInfo> getWeexComponents() {
        return lstWeexComponents;
    }

    public List<WxWvCompInfo> getWeexModules() {
        return lstWeexModules;
    }

    public static final class SINGLE_HOLDER {
        public static final WComponentsMgr sInstance = new WComponentsMgr();

        private SINGLE_HOLDER() {}
    }

    /**
     * Skips the annotation. Key, bundleName and comp must all be present, or the call logs the
     * values and adds nothing.
     */
    public void addWVPlugin(String key, String bundleName, Class comp) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(bundleName) || comp == null) {
            LLog.e("WComponentsMgr", "add wv plugin failed, key:" + key + " bundleName:" + bundleName + " comp:" + comp);
            return;
        }

        lstWVPlugin.add(new WxWvCompInfo(comp, key, bundleName));
    }
}
