package com.sc.lazada.app.cpx.model;

/**
 * An install referrer as the store gave it.
 */
public class ReferrerModel {
    public String referrer;
    /** Seconds since the epoch, 0 when unknown. */
    public long referrerClickTime;
    public long installBeginTime;
}
