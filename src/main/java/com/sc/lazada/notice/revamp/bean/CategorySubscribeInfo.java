/*
 * Serializable record of one category subscription setting and its ordering.
 */
package com.sc.lazada.notice.revamp.bean;

import java.io.Serializable;

public class CategorySubscribeInfo implements Serializable {

    public int id;
    public String displayName;
    public String categoryCode;
    /**
     * Stored as an int flag. isSubscribe treats any nonzero value as subscribed, while the setters
     * write only 1 or 0.
     */
    public int subscribe;
    public int seq;
    public String gmtCreate;
    public long categroyId;

    public boolean isSubscribe() {
        return subscribe != 0;
    }

    public void setSubscribe() {
        subscribe = 1;
    }

    public void setUnsubscribe() {
        subscribe = 0;
    }
}
