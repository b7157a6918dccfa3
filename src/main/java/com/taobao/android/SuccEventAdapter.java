/*
 * Wraps a SuccPhenixEvent as an AliImageSuccEvent, so callers get the loaded BitmapDrawable
 * without depending on the event type.
 */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class SuccEventAdapter implements AliImageSuccEvent {

    public final SuccPhenixEvent event;

    public SuccEventAdapter(SuccPhenixEvent event) {
        this.event = event;
    }

    @Override
    public BitmapDrawable getDrawable() {
        return event.getDrawable();
    }

}
