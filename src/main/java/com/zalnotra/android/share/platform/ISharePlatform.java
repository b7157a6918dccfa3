package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;

/**
 * A place to share to: an app, the clipboard, SMS, the gallery...
 */
public interface ISharePlatform {

    ShareRequest.SHARE_PLATFORM getPlatformType();

    AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes();

    void share(Context context, ShareInfo shareInfo, IShareListener shareListener);

    /** Shares from the activity ShareAdapterUtility opens for platforms that need one. */
    void share(Activity activity);

    void setSubChannel(PlatformSubChannel subChannel);

    PlatformSubChannel[] getSubChannel();

    int getIconRes();

    /** The platform's name, a string resource. */
    int getName();

    boolean isNeedInstalled();

    String getPlatformPackage();
}
