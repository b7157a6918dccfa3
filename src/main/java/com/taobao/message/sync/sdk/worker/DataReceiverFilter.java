package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.sdk.model.BaseSyncModel;

/**
 * Passes a received sync model on (possibly changed), or drops it by giving null.
 */
public interface DataReceiverFilter {
    BaseSyncModel filter(BaseSyncModel syncModel);
}
