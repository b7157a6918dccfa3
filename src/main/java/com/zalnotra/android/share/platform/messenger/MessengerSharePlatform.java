/*
 * Describes Messenger as a share target by fixed answers to the scheme platform base class: its
 * platform type, the web, image and text media it accepts, its icon and name resources, and the
 * app package it targets. Because isNeedInstalled is true,
 * SharePlatformUtils.filterSNSPlatformList puts it among the social apps.
 */
package com.zalnotra.android.share.platform.messenger;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.shop.sellercenter.R;

/**
 * Shares through the Messenger app with a send intent.
 */
public class MessengerSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.MESSENGER;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT};
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_messenger;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_messenger;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.orca";
    }
}
