/*
 * Adapts the Phenix loader's success-listener interface: each success event is wrapped in
 * SuccEventAdapter and passed to the given AliImageListener.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Hands the image loader's success events to an {@link AliImageListener}.
 */
public class FileUploadInfo implements IPhenixListener<SuccPhenixEvent> {
    private final AliImageListener<AliImageSuccEvent> listener;

    public FileUploadInfo(AliImageListener<AliImageSuccEvent> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        // With a null listener, every event returns false, meaning not handled.
        return listener != null && listener.onHappen(new SuccEventAdapter(event));
    }
}
