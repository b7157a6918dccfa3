package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: WindowInfoModel, with what the app calls. */
public class WindowInfoModel {
    public static Object defaultTitle;
    public boolean hideBackHome;
    public static String navigationBarBackgroundBg;
    public static boolean navigationBarForceEnable;
    public static Object navigationBarTag;
    public Object navigationBarTextStyle;
    public static Object navigationBarTitleBg;
    public Object showNavigationBar;
    public static boolean showNavigationBarLogo;
    public static boolean showNavigationBarTitle;
    public Object titleBarColor;
    public Object translucent;
}
