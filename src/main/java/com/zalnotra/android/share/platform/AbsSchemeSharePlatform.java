/*
 * Base for share platforms that hand content to another app through Android share intents aimed at
 * getPlatformPackage(). share() picks the payload from the ShareInfo media type: a web type with a
 * URL sends text, an image type with a valid local image sends that image's URI, and anything else
 * falls back to text. The listener hears success right after the intent helper returns, or an
 * error if it throws. Helpers can also share a Bitmap by caching it to a file, or a remote image
 * by loading it with Phenix first. registerEvent puts the instance on the shared event bus, and
 * release() takes it off again.
 */
package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.utils.BitmapUtils;
import com.zalnotra.android.share.utils.IntentShareUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;

public abstract class AbsSchemeSharePlatform implements ISharePlatform {

    /**
     * Sub-channel chosen by the caller through setSubChannel; this class only stores it.
     */
    public PlatformSubChannel selectSubChannel;

    /**
     * Builds the caption for an image share: the subject beats the title, the default title string
     * fills in when both are empty, and a URL is appended after " | ". Example: title "Shoes", no
     * subject and url "u" give "Shoes | u".
     */
    public String getImageTitle(ShareInfo shareInfo) {
        String title = shareInfo.getTitle();
        if (!StringUtil.isNull(shareInfo.getSubject())) {
            title = shareInfo.getSubject();
        }
        if (StringUtil.isNull(title)) {
            title = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
        }
        if (!StringUtil.isNull(shareInfo.getUrl())) {
            title = (StringUtil.isNull(title) ? "" : title + " | ") + shareInfo.getUrl();
        }
        return title;
    }

    /**
     * Returns the explicit operation text when it is set, and otherwise the same text a plain text
     * share would send.
     */
    public String getOperationText(ShareInfo shareInfo) {
        String operationText = shareInfo.getOperationText();
        if (!StringUtil.isNull(operationText)) {
            return operationText;
        }
        return getShareText(shareInfo);
    }

    /**
     * Uses the same composition as getImageTitle and supplies the body of every text share.
     */
    public String getShareText(ShareInfo shareInfo) {
        String title = shareInfo.getTitle();
        if (!StringUtil.isNull(shareInfo.getSubject())) {
            title = shareInfo.getSubject();
        }
        if (StringUtil.isNull(title)) {
            title = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
        }
        if (!StringUtil.isNull(shareInfo.getUrl())) {
            title = (StringUtil.isNull(title) ? "" : title + " | ") + shareInfo.getUrl();
        }
        return title;
    }

    /**
     * A context is usable when it is non-null and, for an Activity, not finishing or destroyed;
     * non-Activity contexts are always accepted.
     */
    public boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unregisters before registering so that a second call does not hit EventBus's
     * already-registered error. Each step's exception is printed and swallowed, so a class with no
     * subscriber methods fails quietly.
     */
    public void registerEvent() {
        try {
            LazadaEventBus.obtain().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LazadaEventBus.obtain().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        return null;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {
        this.selectSubChannel = subChannel;
    }


    /**
     * The two cleanups run independently: a failure releasing the share adapter still lets the bus
     * unregistration happen.
     */
    public void release() {
        try {
            ShareAdapterUtility.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LazadaEventBus.obtain().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            AbsMedia.SHARE_MEDIA_TYPE shareType = shareInfo.getMediaType();
            // A web share needs a URL; without one it drops to the text path at the end, which
            // sends the same text.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == shareType && !StringUtil.isNull(shareInfo.getUrl())) {
                shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                if (shareListener != null) {
                    shareListener.onSuccess(getPlatformType());
                }
                return;
            }
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == shareType) {
                MediaImage mediaImage = shareInfo.getImage();
                // An image that is missing or fails isValidImage also falls through to a text
                // share rather than an error.
                if (mediaImage != null && mediaImage.isValidImage()) {
                    shareImgUri(context, getImageTitle(shareInfo), mediaImage.getLocalImageUri(), getPlatformPackage());
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            // Any exception from building or sending the intent becomes onError, keeping only the
            // exception's message.
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public void share(Activity context) {
        // This Activity-only entry point is not supported by the base class and always throws.
        throw new IllegalStateException("Non inherited method");
    }


    public void shareBitmap(final Context context, final String title, final Bitmap bitmap, final String platformPackage, final IShareListener shareListener) {
        // A null or recycled bitmap cannot be written, so it is reported to the listener, logged,
        // and nothing is shared.
        if (null == bitmap || bitmap.isRecycled()) {
            if (null != shareListener) {
                shareListener.onError(getPlatformType(), new Throwable("bitmap is null or is recycled,recycle"));
            }
            LLog.e("SHARE_SDK.AbsScheme", "bitmap is null or is recycled,recycle");
            return;
        }
        // The bitmap is saved to a cache file and shared as a file URI built from that path.
        String path = BitmapUtils.saveBitmapToCache(context, bitmap);
        Uri uri = Uri.fromFile(new File(path));
        shareImgUri(context, title, uri, platformPackage);
    }

    public void shareImgUri(Context context, String title, Uri uri, String platformPackage) {
        IntentShareUtils.sendImgUri(context, title, uri, platformPackage);
    }

    public void shareText(Context context, String text, String subject, String platformPackage) {
        IntentShareUtils.sendTxtIntent(context, text, subject, getPlatformPackage());
    }

    /**
     * Loads the image asynchronously with Phenix and, once the final decoded drawable arrives,
     * shares its bitmap through shareBitmap; load failures reach the listener as errors.
     */
    public void shareImgUrl(final Context context, final String title, final String imgUrl, final String platformPackage, final IShareListener shareListener) {
        Phenix.instance().load(imgUrl)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        // Intermediate results and events without a drawable are acknowledged and
                        // skipped, so only the final image is shared.
                        if (succEvent.getDrawable() == null || succEvent.isIntermediate()) {
                            return true;
                        }
                        BitmapDrawable drawable = succEvent.getDrawable();
                        if (drawable != null) {
                            Bitmap shareBitmap = drawable.getBitmap();
                            shareBitmap(context, title, shareBitmap, platformPackage, shareListener);
                        } else {
                            if (null != shareListener) {
                                shareListener.onError(getPlatformType(), new Throwable("download image error,url=" + imgUrl));
                            }
                            LLog.e("SHARE_SDK.AbsScheme", "download image error,url=" + imgUrl);
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (null != shareListener) {
                    shareListener.onError(getPlatformType(), new Throwable("download image error,url=" + imgUrl));
                }
                LLog.e("SHARE_SDK.AbsScheme", "download image error,url=" + imgUrl);
                return false;
            }
        }).fetch();
    }
}
