package com.global.seller.center.foundation.platform.upgrade;

/** The update service's answer: whether a newer build exists, and the main package's details. */
public class MtlUpdateResult {

    public boolean hasUpdate;
    public Main main;

    public static class Main {
        public String info;
        public String packageUrl;
        public String version;
    }
}
