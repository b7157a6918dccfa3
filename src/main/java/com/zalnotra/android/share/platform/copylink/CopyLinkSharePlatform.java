/*
 * Copies the ShareInfo's URL to the system clipboard as plain text, shows a success toast and
 * notifies an optional listener. share validates the input and hands the URL to the private
 * copyLink helper, which writes the clip through the application registered with the
 * ShareInitializer singleton. share then reports the result. The remaining overrides describe the
 * platform: web media only, no installed app, no sub-channels and no package.
 */
package com.zalnotra.android.share.platform.copylink;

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
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.zalnotra.android.widgets.ui.LazToast;
import com.shop.sellercenter.R;

/**
 * 复制链接平台
 */
public class CopyLinkSharePlatform implements ISharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.COPY_LINK;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] { AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB };
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // A null ShareInfo and an empty URL, as StringUtil.isEmpty judges it, both fail fast with
        // onError. This means copyLink is never called with an empty url.
        if (shareInfo == null || StringUtil.isEmpty(shareInfo.getUrl())) {
            if (shareListener != null) {
                shareListener.onError(getPlatformType(),
                        new Throwable("Copy link failed, the share content is null"));
            }
            return;
        }

        // The clipboard write comes first, then the toast, then onSuccess. An exception at any of
        // these steps goes to the catch and reports onError.
        try {
            this.copyLink(shareInfo.getUrl());
            LazToast.makeText(context, R.string.laz_share_toast_copylink_success, Toast.LENGTH_LONG)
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
    public void setSubChannel(PlatformSubChannel subChannel) {

    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_copylink;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_copylink;
    }

    @Override
    public boolean isNeedInstalled() {
        // False means the share UI does not gate this entry on an installed package.
        return false;
    }

    @Override
    public void share(Activity activity) {
        // Always throws IllegalStateException, so callers must use the three-argument share.
        throw new IllegalStateException("未实现的函数");
    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    /**
     * Gets the ClipboardManager from the application held by ShareInitializer rather than from the
     * Context passed to share. share does not read the boolean result.
     */
    private boolean copyLink(String url) {
        if (ShareInitializer.getInstance().getApplication() == null) {
            LLog.e("SHARE_SDK", "FATAL: the ShareInitializer.getInstance().getApplication() is null!");
        }

        ((ClipboardManager) (ShareInitializer.getInstance().getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)))
                .setPrimaryClip(ClipData.newPlainText("lazada-share", url));

        return false;
    }
}
