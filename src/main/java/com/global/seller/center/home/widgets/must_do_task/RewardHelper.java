package com.global.seller.center.home.widgets.must_do_task;

/**
 * Time left on a challenge's rewards.
 */
public class RewardHelper {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whole days left until the expiry time (a part day counts as one); 0 once it has passed. */
    public static long getLeftDays(long expiredTime) {
        long left = expiredTime - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }
}
