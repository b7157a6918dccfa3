package com.taobao.message.sync;

/**
 * Whether a rebase of the local sync data is running; pushed data waits while it is.
 */
public class RebaseStatusHelper {
    private static volatile boolean sRebasing;

    public static boolean isRebasing() {
        return sRebasing;
    }

    public static void setRebasing(boolean rebasing) {
        sRebasing = rebasing;
    }
}
