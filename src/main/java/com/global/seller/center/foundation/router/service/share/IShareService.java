/*
 * ARouter provider contract for sharing, plus listener base types for callers. The share calls
 * come as overload families: shareUrl with an optional platform list, share panel and listener,
 * and shareImage with or without a listener. Every share method returns void, so outcomes reach
 * the caller only through a listener. The abstract classes let callers implement just the
 * callbacks they need.
 */
package com.global.seller.center.foundation.router.service.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.share.api.ProductInfo;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM;
import com.zalnotra.android.share.ui.ISharePanel;

import java.util.List;

public interface IShareService extends IProvider {
    /**
     * Extends IShareListener with a second onSuccess that carries an extra SHARE_PLATFORM value,
     * and with an onPrepared callback.
     */
    interface IShareListener2 extends IShareListener{

        @Override
        void onSuccess(SHARE_PLATFORM share_platform);

        void onSuccess(SHARE_PLATFORM share_platform, SHARE_PLATFORM newShareInfo);

        void onPrepared(SHARE_PLATFORM share_platform);
    }
    /**
     * Base for IShareListener2 users: cancel and error do nothing, and onPrepared and the
     * one-argument onSuccess delegate to ShareListener2Defaults, so subclasses must still supply
     * the two-argument onSuccess.
     */
    abstract class ShareListenerAdapter implements IShareListener2{

        @Override
        public void onCancel(@Nullable SHARE_PLATFORM share_platform) {
        }

        @Override
        public void onError(SHARE_PLATFORM share_platform, Throwable throwable) {
        }

        @Override
        public void onPrepared(SHARE_PLATFORM share_platform) {
            ShareListener2Defaults.onPrepared(this, share_platform);
        }

        @Override
        public void onSuccess(SHARE_PLATFORM share_platform) {
            ShareListener2Defaults.onSuccess(this, share_platform);
        }

    }

    /**
     * Base for plain IShareListener users: cancel and error are no-ops, and onSuccess is left to
     * the subclass.
     */
    abstract class BaseShareListener implements IShareListener {

        @Override
        public void onCancel(@Nullable SHARE_PLATFORM share_platform) {
        }

        @Override
        public void onError(SHARE_PLATFORM share_platform, Throwable throwable) {
        }
    }

    void getTokenFromServer();
    /**
     * The widest shareUrl overload; each of the four others drops some of the platforms, share
     * panel or listener arguments.
     */
    void shareUrl(Context context
            , String url
            , int bizType
            , String title
            , String itemUrl
            , String pic
            , String orderKey
            ,List<SHARE_PLATFORM> platforms
            ,ISharePanel sharePanel
            ,IShareListener listener);
    void shareImage(Context context
            , Bitmap image
            , int bizType
            , String bizId
            , String bizExt);

    void shareUrl(Context context
            , String url
            , int bizType
            , String title
            , String itemUrl
            , String pic
            , String orderKey
            ,List<SHARE_PLATFORM> platforms
            , IShareListener listener);

    void shareUrl(Context context
            , String url
            , int bizType
            , String title
            , String itemUrl
            , String pic
            , String orderKey);

    /**
     * Same as the shareImage above, plus a listener for the outcome.
     */
    void shareImage(Context context
            , Bitmap image
            , int bizType
            , String bizId
            , String bizExt,IShareListener listener);

    void shareUrl(Context context
            , String url
            , int bizType
            , String title
            , String itemUrl
            , String pic
            , String orderKey
            ,List<SHARE_PLATFORM> platforms);

    void shareUrl(Context context
            , String url
            , int bizType
            , String title
            , String itemUrl
            , String pic
            , String orderKey,IShareListener listener);

    void onCreate(Context context, String onSuccessFunc, ServiceResultListener resultListener);
    void onDestory(String mFacebookCallbackId);
    /**
     * Takes the Activity result's request code, result code and possibly null Intent, after the
     * same id string that onDestory takes.
     */
    void onActivityResult(String mFacebookCallbackId, int requestCode, int resultCode, @Nullable Intent data);

    SettingsMenu getFacebookSettingMenu(final Context context,int channelId);

    void choosePublishPage(Context context, int  publishType);

    String getChoosedPageName();

    /**
     * The chosen page is passed as Object, so nothing here checks its type.
     */
    void setChoosedPage(Object singeFacebookAccount);

    /** Lets the user pick how to share the product. */
    void share(Context context, ProductInfo info);

    /** Creates a voucher for the product and shares it. */
    void shareVoucher(Context context, ProductInfo info);
}
