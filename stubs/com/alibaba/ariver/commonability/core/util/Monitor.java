package com.alibaba.ariver.commonability.core.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: Monitor, with what the app calls.
 * A monitor record is built with a(name), b(tag), c(errorCode) and a(key, value); d() writes it
 * to the log.
 */
public class Monitor {
    public static com.alibaba.ariver.commonability.core.util.Monitor.a_2 a(String string) {
        return new a_2(string);
    }

    public static class a_2 {
        private final String name;
        private String tag;
        private int errorCode;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public a_2(String name) {
            this.name = name;
        }

        public a_2 b(String tag) {
            this.tag = tag;
            return this;
        }

        public a_2 c(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public a_2 a(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public void d() {
            Log.i("Monitor", name + " tag=" + tag + " error=" + errorCode + " " + properties);
        }
    }
}
