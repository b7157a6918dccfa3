/*
 * Holds app-wide settings as mutable static fields that other code reads directly. Most fields
 * start empty, false or zero and are filled when the class is first initialized. The static block
 * comes after every field initializer; it looks up a class by name and calls that class's
 * no-argument init method reflectively. If the lookup or the call fails, the stack trace is
 * printed and the fields keep the values declared here.
 */
package com.zalnotra.core;

import java.lang.reflect.Method;

public class Config {

    public static String VERSION_NAME;
    public static int VERSION_CODE;
    /**
     * This value stays 3 only if the reflective init leaves it alone, because Java runs static
     * initializers in textual order and this assignment runs before the static block.
     */
    public static int ENV_MODE = 3;

    public static String CHANNEL_MIDDLE_NAME = "@lazada_android_";

    public static String ALICE_SERVER_URL;

    public static String MOBAPI_SERVER_URL;


    public static String BUILD_TYPE;
    public static boolean DEBUG;

    // online ANR跟踪
    public static boolean IS_OPEN_ANR_TRACK;

    public static boolean OPEN_VPN;

    public static boolean DOMAIN_MONITOR;

    public static boolean SHOW_APMLOG;

    // 是否打开JFY测试入口
    public static boolean IS_JFY_TEST;

    //是否打开测试识别入口
    public static boolean TEST_ENTRY;

    public static byte CUT_FOLLOW_DEBUG = -1;

    // 在线监控页面列表
    public static String[] ONLINE_MONITOR_LIST = {
            "com.zalnotra.activities.EnterActivity",
            "com.zalnotra.android.maintab.MainTabActivity"
    };

    public static String MOB_API_BASE_AUTH_USER_NAME;

    public static String MOB_API_BASE_AUTH_USER_PASS;

    /** Weex参数*/
    public static String WEEX_APPNAME = "lazada";
    public static String WEEX_APP_GROUP = "lazada group";
    public static String WEEX_UA = "LA";
    /**
     * UC加固key
     */
    public static String UC_DKEY = "YOUR_UC_DKEY";

    public static String UC_RKEY = "YOUR_UC_RKEY";

    /** 自动化测试*/
    public static boolean AUTOMATION;

    /** 线上异常监控*/
    public static boolean DETECT_IDLE;

    public static String MTL_BUILD_ID;
    public static String LAZADA_VCS_SHA_NUMBER;
    public static String LAZADA_VCS_BUILD_BRANCH;
    public static String LAZADA_AUTOMATION_BUILD_NUMBER;

    public static String CONTENT_PROVIDER_AUTHORITY;
    public static String APPLICATION_ID;

    public static boolean IS_OPEN_JACOCO;

    public static boolean OPEN_GALILEO;

    public static boolean OPEN_TOUCHSDK;

    /* Automation */
    public static String AUTOMATION_COOKIE;

    /*ssl pwd*/
    public static String SSL_PASSWORD;

    public static boolean USE_UNTRUSTED_CERTIFICATE;

    static {
        try {
            Class<?> buildConfigInit = Class.forName("com.zalnotra.android.ConfigInit");
            Method method = buildConfigInit.getDeclaredMethod("init");
            // This lets init be called even when it is not public.
            method.setAccessible(true);
            // A null receiver works only if init is static. Any failure, such as a missing class
            // or an exception thrown inside init, is caught below, so class initialization still
            // completes.
            method.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
