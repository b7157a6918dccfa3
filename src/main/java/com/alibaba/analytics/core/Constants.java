/*
 * Holds shared analytics constants: a log upload endpoint, a fixed SDK type string, and empty
 * nested classes that serve only as grouping names.
 */
package com.alibaba.analytics.core;

public class Constants {

    /**
     * Static but not final, so any code can reassign this endpoint at runtime.
     */
    public static String G_TRANSFER_URL = "https://h-adashx.ut.taobao.com/upload"; // 上传日志url

    public final class PrivateLogFields {
    }

    public static String getSdkType() {
        return "mini";
    }

    public static class LogContentKeys {
    }

    public static class LogTransferLevel {
    }

    public static class Database {
    }

    public static class RealTimeDebug {
    }

    public static class UT {
    }
}
