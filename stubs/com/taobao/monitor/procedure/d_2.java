// Stand-in for the app performance monitoring SDK (no registry serves it): the app and device facts its reports carry (none is known here).
package com.taobao.monitor.procedure;

public class d_2 {
    public static String a = "1.0";
    public static String b;
    public static String c;
    public static String d;
    public static String e;
    public static String f;
    public static String g;
    public static String h;
    public static String i = android.os.Build.BRAND;
    public static String j = android.os.Build.MODEL;
    public static String k = "android";
    public static String l = android.os.Build.VERSION.RELEASE;
    public static String m;
    public static String n;
    public static String p;
    public static String q;
    public static String s;
}
