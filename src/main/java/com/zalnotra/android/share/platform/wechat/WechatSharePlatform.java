/*
 * Shares to WeChat by sending a text intent with the request's title and subject through
 * IntentShareUtils. Image and web requests are also sent as text, and the clipboard and operation
 * text are not used.
 */
package com.zalnotra.android.share.platform.wechat;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.IntentShareUtils;
import com.shop.sellercenter.R;

/**
 * 微信分享
 */
public class WechatSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.WECHAT;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        String title = shareInfo.getTitle();
        String subject = shareInfo.getSubject();
        // The target package is written inline here rather than taken from getPlatformPackage, so
        // changing one leaves the other as it was.
        IntentShareUtils.sendTxtIntent(context, title, subject, "com.tencent.mm");
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_wechat;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_wechat;
    }

    @Override
    public String getPlatformPackage() {
        return "com.tencent.mm";
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
