/*
 * Shares text, images or links to Zalo and reports the outcome from a result broadcast, not from
 * starting the intent. share stores the listener weakly and a fresh token. The overridden
 * shareText and shareImgUri put that token on the intent and register FeedCallbackReceiver before
 * starting the activity. When a broadcast arrives, the receiver checks the token and maps
 * send_action and error_code to onSuccess, onError or onCancel, then unregisters. Link shares use
 * the URL alone as the share text.
 */
package com.zalnotra.android.share.platform.zalo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.IntentShareUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Zalo分享
 */
public class ZaloSharePlatform extends AbsSchemeSharePlatform {

    /**
     * Token of the latest share, empty until share runs; a result is accepted only when its token
     * equals this value.
     */
    private String tokenShareZalo = "";
    /**
     * Set after registering and cleared only when unregisterReceiver succeeds.
     */
    private boolean isRegister = false;
    private BroadcastReceiver feedCallbackReceiver;
    /**
     * Weak, so a pending share does not keep the caller's listener alive; if it has been collected
     * by the time a result arrives, no callback is made.
     */
    private WeakReference<IShareListener> mCallbackRef;

    /**
     * Registers the result receiver at most once while a share is pending. If one is already
     * registered, no new receiver is added and it reports the current share's result.
     */
    private void registerBroadCast(Context context) {
        if (!isRegister) {
            feedCallbackReceiver = new FeedCallbackReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zing.zalo.shareFeedResultInfo");
            context.registerReceiver(feedCallbackReceiver, intentFilter);
            isRegister = true;
        }
    }

    /**
     * If unregistering throws, for example because this receiver is not registered with the given
     * context, the error is logged and isRegister stays true, so registerBroadCast will not
     * register again.
     */
    private void unRegisterReceiver(Context context) {
        try {
            if (feedCallbackReceiver != null) {
                context.unregisterReceiver(feedCallbackReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one result broadcast and unregisters in the finally block, so each registration
     * serves one result.
     */
    public class FeedCallbackReceiver extends BroadcastReceiver {
        private FeedCallbackReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String result = bundle.getString("result");
            LLog.d("SHARE_SDK.AbsScheme", "onReceive: " + result);
            IShareListener shareListener = null;
            if (mCallbackRef != null) {
                shareListener = mCallbackRef.get();
            }
            try {
                // A null or non-JSON result throws here, and the catch reports onError with that
                // exception.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("token")) {
                    String token = jsonObject.getString("token");
                    // A missing token key or a token that does not match falls through to the
                    // generic onError below. Example: a result still carrying the token of an
                    // earlier share fails this equals check.
                    if (token != null && StringUtil.equals(token, tokenShareZalo)) {
                        // If either key is missing, getInt throws and the catch reports the error.
                        int error_code = jsonObject.getInt("error_code");
                        int send_action = jsonObject.getInt("send_action");
                        // Example: send_action 0 with error_code 5 gives onError, send_action 0
                        // with error_code 0 gives onCancel, and send_action 1 gives onSuccess
                        // whatever error_code is.
                        if (shareListener != null) {
                            if (send_action == 1) { // user pressed send
                                shareListener.onSuccess(getPlatformType());
                            } else {
                                if (error_code != 0) { // fail
                                    shareListener.onError(getPlatformType(), null);
                                } else { // user pressed cancel, send_action = 0
                                    shareListener.onCancel(getPlatformType());
                                }
                            }
                            // Returning skips the generic onError below, while finally still
                            // unregisters.
                            return;
                        }
                    }
                }
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), e);
                }
            } finally {
                unRegisterReceiver(context);
            }
        }
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.ZALO;
    }

    /**
     * A non-empty URL is shared alone, without title or subject. Without a URL, the subject
     * replaces the title unless StringUtil.isNull reports the subject as absent, and then the
     * title is returned as it is.
     */
    @Override
    public String getShareText(ShareInfo shareInfo) {
        if(!StringUtil.isNull(shareInfo.getUrl())){
            return shareInfo.getUrl();
        } else {
            String title = shareInfo.getTitle();
            if (!StringUtil.isNull(shareInfo.getSubject())){
                title = shareInfo.getSubject();
            }
            return title;
        }
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            ClipboardUtils.copyText(getOperationText(shareInfo));
            // Listener and token must be set before any intent is built, because shareText and
            // shareImgUri read tokenShareZalo and the receiver reads mCallbackRef.
            mCallbackRef = new WeakReference<>(shareListener);
            // The token is the current time in milliseconds as text, so two shares started in the
            // same millisecond get the same token.
            tokenShareZalo = String.valueOf(System.currentTimeMillis());
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
                if (!StringUtil.isNull(shareInfo.getUrl())) {
                    // No onSuccess is sent here; the outcome reaches the listener only through
                    // FeedCallbackReceiver.
                    shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                    return;
                }
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                MediaImage image = shareInfo.getImage();
                if (image != null && image.isValidImage()) {
                    shareImgUri(context, getOperationText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
                    return;
                }
            }
            shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
        } catch (Exception e) {
            e.printStackTrace();
            // The listener is called directly here, since a failed start means no result broadcast
            // will come.
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public void shareImgUri(Context context, String content, Uri localImageUri, String packageName) {
        // The packageName argument is not used; the intent always targets getPlatformPackage().
        Intent intent = IntentShareUtils.buildImgIntent(content, localImageUri, getPlatformPackage());
        intent.putExtra("autoBack2S", true);
        intent.putExtra("backToSource", true);
        // The receiver later compares this token with the token field of the result JSON.
        intent.putExtra("token", tokenShareZalo);
        // Registration comes before startActivity so the receiver is already listening when the
        // activity starts. If startActivity throws, the receiver is removed and the exception is
        // rethrown to share, whose catch reports onError.
        registerBroadCast(context);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            unRegisterReceiver(context);
            throw e;
        }
    }

    @Override
    public void shareText(Context context, String content, String subject, String packageName) {
        // The packageName argument is ignored here too; the extras and the register-then-start
        // order match shareImgUri.
        Intent intent = IntentShareUtils.buildTxtIntent(content, subject, getPlatformPackage());
        intent.putExtra("autoBack2S", true);
        intent.putExtra("backToSource", true);
        intent.putExtra("token", tokenShareZalo);
        registerBroadCast(context);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            unRegisterReceiver(context);
            throw e;
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_zalo;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_zalo;
    }

    @Override
    public String getPlatformPackage() {
        return "com.zing.zalo";
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
