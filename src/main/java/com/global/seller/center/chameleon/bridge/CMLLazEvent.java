/*
 * A DX event that carries a string event id and argument array alongside the numeric id given to
 * DXEvent, so a laz event name and its arguments can travel through the DX event chain; the array
 * is kept as the same reference.
 */
package com.global.seller.center.chameleon.bridge;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class CMLLazEvent extends DXEvent {

    private String lazEventId;
    private Object[] lazEventArgs;

    public CMLLazEvent(long eventId,String lazEventId,Object[] lazEventArgs) {
        super(eventId);
        this.lazEventId = lazEventId;
        this.lazEventArgs = lazEventArgs;
    }

    public Object[] getLazEventArgs() {
        return lazEventArgs;
    }

    public String getLazEventId() {
        return lazEventId;
    }



}
