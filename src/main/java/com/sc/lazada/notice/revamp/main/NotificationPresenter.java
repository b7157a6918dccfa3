package com.sc.lazada.notice.revamp.main;

/**
 * The notification screen's presenter parts that its pages listen to.
 */
public class NotificationPresenter {

    /** Hears that every notification was marked read. */
    public interface OnMarkAllListener {

        void onMarkedAll();
    }
}
