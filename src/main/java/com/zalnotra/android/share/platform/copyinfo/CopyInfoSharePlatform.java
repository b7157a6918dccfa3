/*
 * Copies the share's operation text, built by the AbsSchemeSharePlatform base from the ShareInfo,
 * to the clipboard. It then shows a long toast and reports the outcome to an optional
 * IShareListener. share(Context, ShareInfo, IShareListener) is the working entry point. The other
 * overrides describe the platform to the share UI: web media only, a fixed icon and name, no other
 * app needed, and no sub-channels or package.
 */
package com.zalnotra.android.share.platform.copyinfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.widgets.ui.LazToast;
import com.shop.sellercenter.R;

public class CopyInfoSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.COPY_INFO;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] { AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB };
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // A null ShareInfo is reported through onError before anything is copied or shown.
        if (shareInfo == null) {
            if (shareListener != null) {
                shareListener.onError(getPlatformType(),
                        new Throwable("Copy info failed, the share content is null"));
            }
            return;
        }

        // The copy, the toast and onSuccess run in that order. An exception at any step skips the
        // remaining steps and reports onError instead.
        try {
            ClipboardUtils.copyText(getOperationText(shareInfo));
            LazToast.makeText(context, R.string.laz_share_toast_copyinfo_success, Toast.LENGTH_LONG)
                    .show();
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(),
                        new Throwable("Copy link failed, the share content is null"));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_copyinfo;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_copyinfo;
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {

    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Returns null, not an empty array, so callers must null-check before iterating.
        return null;
    }

    @Override
    public void share(Activity activity) {
        throw new IllegalStateException("未实现的函数");
    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    private boolean copyLink(String url) {
        if (ShareInitializer.getInstance().getApplication() == null) {
            LLog.e("SHARE_SDK",
                    "FATAL: the ShareInitializer.getInstance().getApplication() is null!");
        }

        ((ClipboardManager) (ShareInitializer.getInstance().getApplication().getSystemService(
                Context.CLIPBOARD_SERVICE))).setPrimaryClip(ClipData
                .newPlainText("lazada-share", url));

        return false;
    }
}
