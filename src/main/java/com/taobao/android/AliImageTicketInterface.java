package com.taobao.android;

/**
 * A running image load; cancel stops it, true when it was still running.
 */
public interface AliImageTicketInterface {
    boolean cancel();
}
