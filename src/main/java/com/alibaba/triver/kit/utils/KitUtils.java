/*
 * Decides whether a mini-app relationship is shown as an add or a subscribe action, and which
 * label to show for it. It combines a local SharedPreferences switch with flags and label
 * overrides from the remote config group "garbero_common_config". getRelationshipType asks
 * isAddRelationEnabled, which in turn needs isGarberoAddEnabled. The text getters fall back to the
 * enum's text when no override exists. Every method catches any Throwable, logs it and returns its
 * default, so callers always get a value.
 */
package com.alibaba.triver.kit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class KitUtils {
    /**
     * Each constant pairs a display text, returned by getText, with a name, returned by getName.
     */
    public enum RelationshipType {
        SUBSCRIBE("订阅","subscription"),
        ADD("添加","add");
        private String text;
        private String name;

        RelationshipType(String text, String name) {
            this.text = text;
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }
    /**
     * Returns true only when the stored "miniAppRelation" preference equals "isAdd" and the remote
     * flag allows it; a missing preference, another value or any exception gives false.
     */
    public static boolean isAddRelationEnabled() {
        boolean addEnable = false;
        try {
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            SharedPreferences sp = environmentService.getApplicationContext().getSharedPreferences("homepage_biz_switch", Context.MODE_PRIVATE);
            String type = sp.getString("miniAppRelation", null);
            // isGarberoAddEnabled defaults to true, so the local preference alone decides unless
            // the remote config explicitly disables add.
            boolean garberoAddEnable = isGarberoAddEnabled();
            addEnable = "isAdd".equals(type) && garberoAddEnable;

        } catch (Throwable e) {
            RVLogger.e("KitUtils", "addEnable error", e);
        }
        return addEnable;
    }


    /**
     * Ignores the current relationship type and only looks for a "priSubscribeString" override; a
     * null map or a missing key returns the SUBSCRIBE text.
     */
    public static String getPriSubscribeString() {
        try {
            IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> subscribeMap = proxy.getConfigsByGroup("garbero_common_config");
            if (subscribeMap != null && subscribeMap.get("priSubscribeString") != null){
                return subscribeMap.get("priSubscribeString");
            }
        } catch (Throwable e) {
            RVLogger.e("KitUtils", "getNewSubscribeString error", e);
        }

        return RelationshipType.SUBSCRIBE.getText();
    }

    /**
     * Only SUBSCRIBE can be overridden, by "pubSubscribeString"; ADD always returns its enum text.
     */
    public static String getRelationshipText() {
        RelationshipType type = getRelationshipType();
        if (type == RelationshipType.SUBSCRIBE) {
            try {
                IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
                Map<String, String> subscribeMap = proxy.getConfigsByGroup("garbero_common_config");
                if (subscribeMap != null && subscribeMap.get("pubSubscribeString") != null){
                    return subscribeMap.get("pubSubscribeString");
                }
            } catch (Throwable e) {
                RVLogger.e("KitUtils", "getNewSubscribeString error", e);
            }
        }

        return type.getText();
    }

    public static RelationshipType getRelationshipType() {
        if (KitUtils.isAddRelationEnabled()) {
            return RelationshipType.ADD;
        }

        return RelationshipType.SUBSCRIBE;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1" disables
     * add. A null map, a missing key or an exception returns true.
     */
    public static  boolean isGarberoAddEnabled() {
        try {
            IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> subscribeMap = proxy.getConfigsByGroup("garbero_common_config");
            if (subscribeMap != null && subscribeMap.get("garberoAddEnable") != null){
                return Boolean.parseBoolean(subscribeMap.get("garberoAddEnable"));
            }
        } catch (Throwable e) {
            RVLogger.e("KitUtils", "isGarberoAddEnable error", e);
        }
        return true;
    }

}
