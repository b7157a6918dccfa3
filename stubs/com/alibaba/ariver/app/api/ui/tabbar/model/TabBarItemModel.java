/*
 * Holds a tab item's icon, active icon, name, tag, launch-params tag and URL, each read back as
 * set.
 */
package com.alibaba.ariver.app.api.ui.tabbar.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: TabBarItemModel, with what the app calls. */
public class TabBarItemModel {
    private String activeIcon;
    private String icon;
    private String launchParamsTag;
    private String name;
    private String tag;
    private String url;

    public String getActiveIcon() {
        return activeIcon;
    }
    public String getIcon() {
        return icon;
    }
    public String getLaunchParamsTag() {
        return launchParamsTag;
    }
    public String getName() {
        return name;
    }
    public String getTag() {
        return tag;
    }
    public String getUrl() {
        return url;
    }
    public void setActiveIcon(String string) {
        this.activeIcon = string;
    }
    public void setIcon(String string) {
        this.icon = string;
    }
    public void setLaunchParamsTag(String arg) {
        this.launchParamsTag = arg;
    }
    public void setName(String arg) {
        this.name = arg;
    }
    public void setTag(String arg) {
        this.tag = arg;
    }
    public void setUrl(String arg) {
        this.url = arg;
    }
}
