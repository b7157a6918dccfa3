// Stand-in for the old user-tracking SDK (no registry serves it): page and event records are written to the log.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

/**
 * Each call only writes one info line to the Android log under the tag TBS, with the arguments
 * joined by spaces; nothing is recorded or sent anywhere else.
 */
public class TBS {
    static final String TAG = "TBS";

    public static class Page {

        public static void create(String page) {
            Log.i(TAG, "page create " + page);
        }

        public static void create(String page, String name) {
            Log.i(TAG, "page create " + page + " " + name);
        }

        public static void destroy(String page) {
            Log.i(TAG, "page destroy " + page);
        }

        public static void enter(String page) {
            Log.i(TAG, "page enter " + page);
        }

        public static void enterWithPageName(String page, String name) {
            Log.i(TAG, "page enter " + page + " " + name);
        }

        public static void goBack() {
            Log.i(TAG, "page back");
        }

        public static void leave(String page) {
            Log.i(TAG, "page leave " + page);
        }

        public static void updatePageName(String page, String name) {
            Log.i(TAG, "page name " + page + " " + name);
        }

        public static void updatePageProperties(String page, Properties properties) {
            Log.i(TAG, "page properties " + page + " " + properties);
        }
    }

    public static class Ext {

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            Log.i(TAG, "event " + page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " "
                    + (kvs != null ? Arrays.toString(kvs) : ""));
        }
    }

    public static class Adv {

        public static void ctrlClicked(CT type, String name, String... kvs) {
            Log.i(TAG, "clicked " + type + " " + name + " " + (kvs != null ? Arrays.toString(kvs) : ""));
        }
    }
}
