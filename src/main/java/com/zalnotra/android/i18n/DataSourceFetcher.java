/*
 * Holds two public static maps keyed by string; getBean looks up a LocaleTag by tag and returns
 * null when absent.
 */
package com.zalnotra.android.i18n;

import app.locale.LocaleTag;
import app.locale.RegionInfo;

import java.util.HashMap;

public class DataSourceFetcher {

    public static HashMap<String, LocaleTag> sMapLngBean = new HashMap<>();
    public static HashMap<String, RegionInfo> sMapCnyBean = new HashMap<>();

    public static LocaleTag getBean(String tag) {
        return sMapLngBean.get(tag);
    }

}
