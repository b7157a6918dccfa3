/*
 * Analytics contract for the picker: button clicks, custom events, and page appear, disappear,
 * rename and property updates, each keyed by a page object where a page is involved.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.stat;

import java.util.HashMap;
import java.util.Map;

public interface Statistic {

    public void buttonClicked(String buttonName, String buttonType, HashMap<String, String> params);

    public void commitEvent(String pageName, int type, String arg1, String arg2,
                            String arg3, HashMap<String, String> params);

    public void pageAppear(Object page);
    public void pageDisAppear(Object page, String cnt);
    public void updatePageName(Object page, String pName);
    public void updatePageProperties(Object page, Map<String, String> pp);
}
