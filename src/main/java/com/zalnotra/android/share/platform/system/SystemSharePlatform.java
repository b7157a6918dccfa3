/*
 * Hands share content to the Android share chooser so the user can pick any app that accepts it.
 * share starts from a text/plain ACTION_SEND with title and subject, then fills in text or an
 * image stream by media type. It wraps the intent in a chooser titled from a string resource and
 * starts it. The listener hears success right after the chooser starts, or receives the caught
 * exception itself on failure.
 */
package com.zalnotra.android.share.platform.system;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.shop.sellercenter.R;

public class SystemSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SYSTEM;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo info, IShareListener listener) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Default type; only the image branch changes it, and only when the image is valid.
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, info.getTitle());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, info.getSubject());

            AbsMedia.SHARE_MEDIA_TYPE mediaType = info.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getOperationText(info));
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                MediaImage image = info.getImage();
                // An image share without a valid image keeps text/plain and carries no EXTRA_TEXT,
                // only the title and subject.
                if (image != null && image.isValidImage()) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, image.getLocalImageUri());
                }
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getOperationText(info));
            }
            Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.laz_share_panel_title));
            // Set on the chooser so that the app receiving the intent may read the image content
            // URI given in EXTRA_STREAM.
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
            if (listener != null) {
                listener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Unlike the SMS platform, the caught exception is passed on unchanged.
                listener.onError(getPlatformType(), e);
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_more;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_more;
    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }

}
