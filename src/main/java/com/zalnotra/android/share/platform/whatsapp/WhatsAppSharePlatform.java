/*
 * Shares text, an image or a web link to WhatsApp through AbsSchemeSharePlatform. The operation
 * text is copied to the clipboard first. A valid image is sent with shareImgUri, and text, web and
 * image requests without a usable image are sent with shareText. The listener hears onSuccess once
 * the share call returns without throwing, and onError with the exception message otherwise.
 */
package com.zalnotra.android.share.platform.whatsapp;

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
 * <p>whatapp分享<p/>
 */
public class WhatsAppSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.WHATSAPP;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            // Done before the media type is checked, so the clipboard holds the text on every
            // path, including the failing one.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            // Example: image type with getImage() returning null skips this block and ends at the
            // shareText call after the if/else.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                MediaImage image = shareInfo.getImage();
                //try to find correct image to share, if failed do text share
                if (image != null && image.isValidImage()) {
                    shareImgUri(context, getOperationText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
                    if (shareListener != null) {
                        // Success here means only that shareImgUri returned; nothing from the
                        // target app is checked.
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
                // With a non-empty URL the share is sent as text right away. This is the same call
                // the fallback makes, so both paths give the same result.
                if (!StringUtil.isNull(shareInfo.getUrl())) {
                    shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            // Fallback for plain text, for image requests without a valid image, and for web
            // requests with an empty URL.
            shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (shareListener != null) {
                // The listener gets a fresh Throwable built from the message alone, not the caught
                // exception itself.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_whatsapp;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_whatsapp;
    }

    @Override
    public String getPlatformPackage() {
        return "com.whatsapp";
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
