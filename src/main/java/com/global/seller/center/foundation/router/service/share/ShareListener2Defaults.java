package com.global.seller.center.foundation.router.service.share;

import com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM;

/**
 * What a share listener does by default: nothing when the share is prepared, and on success the
 * same as a success without new share information.
 */
public class ShareListener2Defaults {

    public static void onPrepared(IShareService.IShareListener2 listener, SHARE_PLATFORM platform) {
    }

    public static void onSuccess(IShareService.IShareListener2 listener, SHARE_PLATFORM platform) {
        listener.onSuccess(platform, null);
    }
}
