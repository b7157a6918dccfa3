/*
 * Shares to Facebook through the SDK ShareDialog, and falls back to the base class's system text
 * share for links that are not HTTP. share stores the listener in a field, creates a fresh
 * CallbackManager and copies the operation text. It then calls the base registerEvent and chooses
 * link, multi-image or single-image content. Each reporting path clears the listener field after
 * reporting, so later results on the same instance are ignored. onEventMainThread passes activity
 * results into the CallbackManager and then calls release, so it is expected after share has shown
 * the dialog.
 */
package com.zalnotra.android.share.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

import java.util.List;

public class FacebookSharePlatform extends AbsSchemeSharePlatform {

    /**
     * This field holds the listener across the asynchronous dialog and is set to null after a
     * report so that later callbacks stay silent.
     */
    private IShareListener shareListener;
    /**
     * Replaced on every share, so activity results go to the CallbackManager of the most recent
     * dialog.
     */
    public CallbackManager mCallbackManager;

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB };
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {

        try {
            this.shareListener = shareListener;
            mCallbackManager = CallbackManager.Factory.create();
            // The copy happens before any branch, so the text stays on the clipboard even when the
            // share falls back or fails.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            registerEvent();

            AbsMedia.SHARE_MEDIA_TYPE type = shareInfo.getMediaType();
            // A WEB share with a URL goes straight to a link share. An IMAGE share uses SDK photos
            // only when the app is installed, preferring the media list over the single image.
            // Every other case, such as TEXT or a missing app, falls through to a link share.
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == type && !StringUtil.isNull(shareInfo.getUrl())) {
                this.shareUrl(context, this.getShareUrl(shareInfo), shareInfo.getSubject(),
                        this.getPlatformPackage());
                return;
            }

            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == type && PackageUtils.isAppInstalled(
                    this.getPlatformPackage(), context)) {
                if (!StringUtil.isNull(shareInfo.getMediaList())) {
                    this.shareImgUris(context, shareInfo.getMediaList());
                    return;
                }

                if(shareInfo.getImage()!=null) {
                    // shareImgUri builds the photo from the local image URI only and does not read
                    // the text argument.
                    this.shareImgUri(context, getOperationText(shareInfo),shareInfo.getImage().getLocalImageUri(), this.getPlatformPackage());
                    return;
                }
            }

            this.shareUrl(context, this.getShareUrl(shareInfo), shareInfo.getSubject(),
                    this.getPlatformPackage());
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the share is retried once as a link, which reports its own success.
            // If the retry fails too, onError is reported for that failure.
            try{
                this.shareUrl(context, this.getShareUrl(shareInfo), shareInfo.getSubject(),
                        this.getPlatformPackage());
            }catch (Exception e1){
                e1.printStackTrace();
                if (this.shareListener != null) {
                    this.shareListener.onError(getPlatformType(),
                            new Throwable(e1.getMessage()));
                    this.shareListener = null;
                }
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_facebook;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_facebook;
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }

    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }

    //-------------------------分享url--------------------------------

    private void shareUrl(Context context, final String url, String title, String packageName) {
        // A context that is not an Activity fails the cast below with ClassCastException. share's
        // catch then retries shareUrl, the same cast fails again, and onError is reported.
        LLog.d("SHARE_Facebook", "share url=" + url);

        // 非http链接走系统分享
        if (!StringUtil.startWithHTTPProtocol(url)) {

            LLog.d("SHARE_Facebook", "share text with system intent");
            super.shareText(context, url, title, packageName);
            if(shareListener!=null) {
                shareListener.onSuccess(getPlatformType());
                shareListener = null;
            }
            // This path reports and releases at once. The SDK path instead releases in
            // onEventMainThread.
            this.release();
            return;
        }

        LLog.d("SHARE_Facebook", "share link with sdk");
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        this.shareContent((Activity) context, content);
    }

    //分享图片
    @Override
    public void shareImgUri(Context context, String  url,   Uri imgUri, String packageName) {
        LLog.d("SHARE_Facebook", "share img with sdk");

        if (!(context instanceof Activity)) {
            LLog.e("SHARE_Facebook", "share error,should use activity to share");
            // The RuntimeException is caught by share, which retries the share as a link.
            throw new RuntimeException("facebook share should use activity to share");
        }

        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imgUri)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        this.shareContent((Activity) context, content);
    }

    //分享多图
    private void shareImgUris(Context context, List<AbsMedia> mediaList) {
        LLog.d("SHARE_Facebook", "share img with sdk");

        if (!(context instanceof Activity)) {
            LLog.e("SHARE_Facebook", "share error,should use activity to share");
            throw new RuntimeException("facebook share should use activity to share");
        }

        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();

        // Only MediaImage entries with a local URI are added, each with its bitmap too. If none
        // qualify, the content is built with no media.
        if (!StringUtil.isNull(mediaList)) {
            for (AbsMedia media : mediaList) {
                if (media instanceof MediaImage) {
                    MediaImage image = (MediaImage) media;
                    if (image.getLocalImageUri() != null) {
                        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                        photoBuilder.setImageUrl(image.getLocalImageUri()).setBitmap(image.getImageBitmap());
                        builder.addMedium(photoBuilder.build());
                    }
                }
            }
        }
        this.shareContent((Activity) context, builder.build());
    }

    private void shareContent(Activity activity, ShareContent content) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // The FacebookException goes to onError as is, unlike share's catch, which wraps only the
        // message. Each callback reports only if the listener field is still set.
        shareDialog.registerCallback(
                mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LLog.d("SHARE_Facebook", "share result success: " + result.getPostId() );
                        if(shareListener!=null) {
                            shareListener.onSuccess(getPlatformType());
                            shareListener = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        LLog.d("SHARE_Facebook", "share result cancel");
                        if(shareListener!=null) {
                            shareListener.onCancel(getPlatformType());
                            shareListener = null;
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LLog.d("SHARE_Facebook", "share result error");
                        if(shareListener!=null) {
                            shareListener.onError(getPlatformType(),e);
                            shareListener = null;
                        }
                    }
                });

        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        // Success means the dialog was opened, not that the user posted. The listener is cleared,
        // so a later dialog result is not reported as well.
        if (shareListener != null) {
            shareListener.onSuccess(getPlatformType());
            shareListener = null;
        }
    }

    /**
     * Exceptions from the CallbackManager are swallowed. release runs in finally, so it happens
     * even when mCallbackManager is null.
     */
    public void onEventMainThread(ShareActivityResult result) {
        try {
            if(mCallbackManager!=null){
                mCallbackManager.onActivityResult(result.requestCode, result.resultCode, result.intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            this.release();
        }
    }

    /**
     * A null URL, as StringUtil.isNull judges it, becomes "". shareUrl treats "" as not HTTP and
     * sends it through the system text share.
     */
    public String getShareUrl(ShareInfo shareInfo) {
        return StringUtil.isNull(shareInfo.getUrl()) ? "" : shareInfo.getUrl();
    }
}
