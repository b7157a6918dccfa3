/*
 * Shares to the Telegram app, which must be installed. share first copies the operation text to
 * the clipboard. It then passes either the image URI or the text with the subject to the inherited
 * helpers, both aimed at this platform's package name. The listener is told of success once the
 * helper returns, or of an error carrying only the exception message.
 */
package com.zalnotra.android.share.platform.telegram;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.shop.sellercenter.R;

public class TelegramSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.TELEGRAM;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public void share(Context context, ShareInfo info, IShareListener listener) {
        try {
            // set to clipboard
            ClipboardUtils.copyText(getOperationText(info));

            AbsMedia.SHARE_MEDIA_TYPE mediaType = info.getMediaType();
            MediaImage image = info.getImage();
            // The image path needs all three conditions: image media type, a non-null image and
            // isValidImage. Anything else, including an image share with an invalid image, falls
            // back to text.
            if (mediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE && image != null
                    && image.isValidImage()) {
                shareImgUri(context, getOperationText(info), image.getLocalImageUri(), getPlatformPackage());
            } else {
                // The subject is passed alongside the text only on this path.
                shareText(context, getOperationText(info), info.getSubject(), getPlatformPackage());
            }
            if (listener != null) {
                listener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_telegram;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_telegram;
    }

    @Override
    public String getPlatformPackage() {
        // Package name that both helpers target; isNeedInstalled returning true marks this app as
        // required.
        return "org.telegram.messenger";
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
