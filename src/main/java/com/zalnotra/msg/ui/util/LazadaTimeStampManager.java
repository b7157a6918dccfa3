package com.zalnotra.msg.ui.util;

/**
 * The time the message screens compare message times with.
 */
public class LazadaTimeStampManager {

    private static final LazadaTimeStampManager INSTANCE = new LazadaTimeStampManager();

    public static LazadaTimeStampManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
