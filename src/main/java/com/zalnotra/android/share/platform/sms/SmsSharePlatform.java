/*
 * Sends share content to the device's SMS app. share builds one intent, and its shape depends on
 * the Android version. From KitKat on, it is an ACTION_SEND aimed at the default SMS package when
 * one is set. Before KitKat, it is an ACTION_SENDTO on smsto:, which may fall back to ACTION_SEND
 * for images. Every path adds the text as sms_body, launches through the given context and then
 * reports to the listener, and any exception becomes an error callback instead.
 */
package com.zalnotra.android.share.platform.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.shop.sellercenter.R;

public class SmsSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SMS;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo info, IShareListener listener) {
        String operationText = getOperationText(info);
        MediaImage image = info.getImage();
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                intent = new Intent(Intent.ACTION_SEND);
                // The image is attached only when it has a local URI and the media type is not
                // web; a web share that carries an image still goes out as text/plain with only
                // the operation text.
                if (image != null && image.getLocalImageUri() != null
                        && info.getMediaType() != AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, image.getLocalImageUri());
                    intent.putExtra(Intent.EXTRA_TEXT, operationText);
                } else {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, operationText);
                }

                // With no default SMS app the package stays unset, so the system may resolve any
                // app that accepts ACTION_SEND of this type.
                if (defaultSmsPackageName != null) {
                    intent.setPackage(defaultSmsPackageName);
                }
            } else {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                if (image != null && image.isValidImage() && info.getMediaType() ==
                        AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE) {
                    // setDataAndType is used because setData and setType each clear the other
                    // field, so the smsto: data and the image type are kept together.
                    intent.setDataAndType(Uri.parse("smsto:"), "image/*");
                    // Only for an Activity context: when PackageUtils.queryIntentActivitys returns
                    // false for the smsto: image intent, a plain ACTION_SEND image intent replaces
                    // it, and the stream below goes onto whichever intent remains.
                    if ((context instanceof Activity) && !PackageUtils.queryIntentActivitys(context, intent)){
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_TEXT, operationText);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, image.getLocalImageUri());
                }
            }
            // Added on every path, next to EXTRA_TEXT where that was set, for apps that read the
            // body from the sms_body extra.
            intent.putExtra("sms_body", operationText);
            // Needed because context need not be an Activity, and starting an activity from a
            // non-Activity context calls for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isValidContext(context)) {
                context.startActivity(intent);
            }

            if (listener != null) {
                listener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            if (listener != null) {
                // Only the message is carried into a new Throwable; the original exception is not
                // attached as its cause.
                listener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_sms;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_sms;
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
