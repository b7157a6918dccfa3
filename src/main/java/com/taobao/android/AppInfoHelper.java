/*
 * Adapts the Phenix loader's failure-listener interface: each failure event is wrapped in
 * ImageFailEventWrapper and passed to the given AliImageListener.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;

/**
 * Hands the image loader's failure events to an {@link AliImageListener}.
 */
public class AppInfoHelper implements IPhenixListener<FailPhenixEvent> {
    private final AliImageListener<AliImageFailEvent> listener;

    public AppInfoHelper(AliImageListener<AliImageFailEvent> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onHappen(FailPhenixEvent event) {
        // With no listener, the event is reported as not handled by returning false.
        return listener != null && listener.onHappen(new ImageFailEventWrapper(event));
    }
}
