/*
 * Shares to Twitter through a TweetComposer builder and, for image and web shares, waits for an
 * activity result event to tell the listener how it ended. share keeps the listener in the
 * shareListener field, copies the text to the clipboard and calls show with TWITTER_REQUEST_CODE.
 * Text-only shares report success at once, while image and web shares return and leave the
 * listener pending. onEventMainThread then maps a matching result to success or cancel, clears the
 * field so each listener hears one outcome, and always unregisters this object from the event bus.
 */
package com.zalnotra.android.share.platform.twitter;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

import java.net.URL;

public class TwitterSharePlatform extends AbsSchemeSharePlatform {
    /**
     * Request code passed to show; onEventMainThread acts only on results that carry it.
     */
    private static final int TWITTER_REQUEST_CODE = 12312;

    /**
     * Listener of the share in progress. It is set at the start of share and nulled after each
     * callback, so a later event finds nothing to notify.
     */
    private IShareListener shareListener;

    /**
     * Picks the text in three steps: the info's own operation text, else its subject, else the
     * default title string. For example, an operation text that StringUtil.isNull rejects, with
     * subject Sale, gives Sale.
     */
    @Override
    public String getOperationText(ShareInfo shareInfo) {
        String text = shareInfo.getOperationText();

        if (!StringUtil.isNull(text)) {
            return text;
        }

        if (!StringUtil.isNull(shareInfo.getSubject())) {
            text = shareInfo.getSubject();
        }

        if (StringUtil.isNull(text)) {
            text = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
        }
        return text;

    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.TWITTER;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    public void onEventMainThread(ShareActivityResult activityResult) {
        LLog.w("SHARE_SDK.AbsScheme", "onEventMainThread: " + activityResult);
        try {
            // A null result counts as an error, reported with a null throwable.
            if (activityResult == null) {
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), null);
                    shareListener = null;
                }
                return;
            }
            // Results with any other request code are ignored, but the finally block still
            // unregisters.
            if (activityResult.requestCode == TWITTER_REQUEST_CODE) {
                if (Activity.RESULT_OK == activityResult.resultCode) {
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                        shareListener = null;
                    }
                } else {
                    // Any result code other than RESULT_OK, such as a cancelled result, is
                    // reported as a cancel.
                    if (shareListener != null) {
                        shareListener.onCancel(getPlatformType());
                        shareListener = null;
                    }
                }
            }
        } finally {
            // Runs on every path, so one event ends this object's subscription whatever the
            // result.
            LazadaEventBus.obtain().unregister(this);
        }
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            shareListener = listener;

            // set to clipboard
            ClipboardUtils.copyText(getOperationText(shareInfo));

            TweetComposer.Builder builder = new TweetComposer.Builder(context);

            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            // An image share without a valid image does not return here; it goes on past the web
            // check to the text path.
            if (mediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE) {
                if (shareInfo.image != null && shareInfo.image.isValidImage()) {
                    builder.text(getOperationText(shareInfo));
                    builder.image(shareInfo.image.getLocalImageUri()).show(TWITTER_REQUEST_CODE);
                    return;
                }
            }

            if (mediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB) {
                builder.text(getOperationText(shareInfo));
                // A malformed URL throws to the catch below, which reports it to the listener as an
                // error.
                builder.url(new URL(shareInfo.getUrl())).show(TWITTER_REQUEST_CODE);
                // Returns without a callback; the listener stays in the field for
                // onEventMainThread.
                return;
            }
            builder.text(getOperationText(shareInfo));
            builder.show(TWITTER_REQUEST_CODE);

            // Text shares do not wait for a result. The field is cleared first, so a later event
            // has nothing to notify, and success goes to the listener argument.
            shareListener = null;
            listener.onSuccess(getPlatformType());
        } catch (Exception e) {
            e.printStackTrace();
            // The field is used here, not the argument, so nothing is reported if it was already
            // cleared.
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e));
                shareListener = null;
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_twitter;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_twitter;
    }

    @Override
    public String getPlatformPackage() {
        return "com.twitter.android";
    }

    @Override
    public boolean isNeedInstalled() {
        // Marks the app named by getPlatformPackage as required.
        return true;
    }


}
