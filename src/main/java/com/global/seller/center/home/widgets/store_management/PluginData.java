package com.global.seller.center.home.widgets.store_management;

import java.io.Serializable;
import java.util.List;

/**
 * The store-management widget's plugin list, as its "model" gives it.
 */
public class PluginData implements Serializable {
    public List<PluginItemData> result;

    /**
     * One tool of the grid: name, icon, the plugin's app key, the page it opens, and its tags
     * ("new", "hidden").
     */
    public static class PluginItemData implements Serializable {
        public String name;
        public String iconUrl;
        public String appkey;
        public String callbackUrl;
        public String tags;
    }
}
