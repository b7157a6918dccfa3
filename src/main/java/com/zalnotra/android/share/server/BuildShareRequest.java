package com.zalnotra.android.share.server;

import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

/**
 * Builds a share on the server: returns the short link, the share id and any server-side text for the
 * platform.
 */
public class BuildShareRequest extends LazMtopRequest {

    public BuildShareRequest() {
        super("share.build", "1.0");
    }
}
