package com.zalnotra.android.share.platform.facebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.shop.sellercenter.R;

import java.io.File;

public class FBMarketplaceSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB };
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            MediaImage image = shareInfo.getImage();
            // An image without a local file is not scanned, and nothing is downloaded here.
            if (image != null && image.getLocalImageFile() != null) {
                //刷新相册
                this.refreshAlbum(context, image.getLocalImageFile());
            }

            ClipboardUtils.copyText(getOperationText(shareInfo));
            // Launch failures such as ActivityNotFoundException go to the catch, so onSuccess
            // fires only after a successful startActivity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://marketplace")));

            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_fb_marketplace;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fb_marketplace;
    }

    @Override
    public boolean isNeedInstalled() {
        // Returning true together with getPlatformPackage lets the share UI hide this entry when
        // that package is missing.
        return true;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }

    /**
     * The file URI goes to the media scanner so the image becomes visible in the gallery.
     */
    private void refreshAlbum(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
