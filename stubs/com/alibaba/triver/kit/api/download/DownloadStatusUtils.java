package com.alibaba.triver.kit.api.download;

/** Stand-in for the mini-app container kit (triver) SDK: DownloadStatusUtils, with what the app calls. */
public class DownloadStatusUtils {
    public static void b(String string, long value, long value2) {
    }
    public static void c(String string, String string2, long value, long value2) {
    }
    public static void d(String string) {
    }
    public static void e(String string, Object arg) {
    }

    public interface OnDownloadProgressCallback {
        void onAllDownloadStepFinish(String string);
        void onMainPkgDownloadProgress(String string, float value, float value2);
        void onPluginPkgDownloadProgress(String string, String string2, float value, float value2);
    }
}
