/*
 * One cached prefetch result: either a JSON body, or a failure code and message. It also carries a
 * read count and an expiry time fixed when the object is built, and isValid combines all three
 * checks.
 */
package com.global.seller.center.container.h5.prefetch.model;

import com.zalnotra.android.share.utils.LLog;

import app.prefetch.PrefetchConstants;

import java.util.Objects;

public class PrefetchData {

    private static final String TAG = PrefetchData.class.getSimpleName();

    public PrefetchData(String jsonString) {
        this.jsonString = jsonString;
        expireTimeMillis = generateExpireTimeMillis();
    }

    private long generateExpireTimeMillis() {
        // Expiry is counted from construction. For example, an expireSeconds of 30 gives a
        // deadline 30000 ms after the object is created.
        return System.currentTimeMillis() + PrefetchConstants.expireSeconds * 1000L;
    }

    public PrefetchData(String resultCode, String errorMsg) {
        this.errorMsg = errorMsg;
        this.resultCode = resultCode;
        this.expireTimeMillis = generateExpireTimeMillis();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String jsonString;

    /**
     * Number of reads allowed before isValid turns false; markHit lowers it by one.
     */
    private int limitTimes = 1;

    /**
     * Defaults to the success marker, so the JSON constructor yields a successful entry. The
     * two-argument constructor overwrites it with the given code.
     */
    private String resultCode = PrefetchConstants.prefetchSuccessEvent;

    private String errorMsg;

    private final long expireTimeMillis;

    public boolean isSuccess() {
        return Objects.equals(resultCode, PrefetchConstants.prefetchSuccessEvent);
    }

    public boolean isValid() {
        return isSuccess()
                && limitTimes > 0
                && System.currentTimeMillis() < expireTimeMillis;
    }

    public void markHit() {
        limitTimes--;
        LLog.d(TAG, "remain time " + limitTimes);
    }

}
