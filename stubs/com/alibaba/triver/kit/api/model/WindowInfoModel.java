package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: WindowInfoModel, with what the app calls. */
public class WindowInfoModel {
    public String defaultTitle;
    public boolean hideBackHome;
    public String navigationBarBackgroundBg;
    public boolean navigationBarForceEnable;
    public String navigationBarTag;
    public String navigationBarTextStyle;
    public String navigationBarTitleBg;
    public boolean showNavigationBar = true;
    public Boolean showNavigationBarLogo;
    public boolean showNavigationBarTitle;
    public String titleBarColor;
    public boolean translucent;
}
