/*
 * Immutable message event that carries a single event string, read back through getEvent.
 */
package com.global.seller.center.account.health.model;

public class AccountHealthMsgEvent {
    private String event;

    public AccountHealthMsgEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
