package com.zalnotra.android.share.server;

import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

/**
 * Reads the share panel's configuration for an activity and business.
 */
public class ShareConfigRequest extends LazMtopRequest {

    public ShareConfigRequest() {
        super("share.config.get", "1.0");
    }
}
