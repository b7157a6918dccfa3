package com.alibaba.ariver.app.api.ui.tabbar.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: TabBarItemModel, with what the app calls. */
public class TabBarItemModel {
    private String activeIcon;
    private String icon;
    private Object launchParamsTag;
    private Object name;
    private Object tag;
    private Object url;

    public String getActiveIcon() {
        return activeIcon;
    }
    public String getIcon() {
        return icon;
    }
    public Object getLaunchParamsTag() {
        return launchParamsTag;
    }
    public Object getName() {
        return name;
    }
    public Object getTag() {
        return tag;
    }
    public Object getUrl() {
        return url;
    }
    public void setActiveIcon(String string) {
        this.activeIcon = string;
    }
    public void setIcon(String string) {
        this.icon = string;
    }
    public void setLaunchParamsTag(Object arg) {
        this.launchParamsTag = arg;
    }
    public void setName(Object arg) {
        this.name = arg;
    }
    public void setTag(Object arg) {
        this.tag = arg;
    }
    public void setUrl(Object arg) {
        this.url = arg;
    }
}
