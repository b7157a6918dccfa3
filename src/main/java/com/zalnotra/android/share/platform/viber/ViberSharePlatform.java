/*
 * Shares text, an image or a web link to Viber through the scheme share flow of
 * AbsSchemeSharePlatform. share first copies the operation text to the clipboard. It then sends an
 * image intent only for an image request with a valid image, and a text intent in every other
 * case. Success is reported as soon as the intent call returns, and any exception becomes an
 * onError callback.
 */
package com.zalnotra.android.share.platform.viber;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

/**
 * Viber分享
 */
public class ViberSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.VIBER;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            // The copy runs before any branch, so the clipboard is set even when a later share
            // call throws.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            // An image request whose image is null or invalid does not return here; it falls
            // through to the text share at the end.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                MediaImage image = shareInfo.getImage();
                if (image != null && image.isValidImage()) {
                    shareImgUri(context, getOperationText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
                    if (shareListener != null) {
                        // No result from the target app is awaited; reaching this line without an
                        // exception is what counts as success.
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
                // A web request with a URL goes out as a text share, the same call as the fallback
                // below; with an empty URL it simply reaches that fallback.
                if (!StringUtil.isNull(shareInfo.getUrl())) {
                    shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (shareListener != null) {
                // Only the message is passed on in a new Throwable, so the listener loses the
                // original exception type and stack trace.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_viber;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_viber;
    }

    @Override
    public String getPlatformPackage() {
        return "com.viber.voip";
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
