/*
 * Holds a Phenix failure event as an AliImageFailEvent, keeping it reachable through a public
 * field.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.FailPhenixEvent;

public class ImageFailEventWrapper implements AliImageFailEvent {
    public final FailPhenixEvent failEvent;

    public ImageFailEventWrapper(FailPhenixEvent event) {
        failEvent = event;
    }
}
