/*
 * Starts the add-product video screens. openVideoCapture loads the "livestream" dynamic module
 * and, only after it reports success, starts the capture activity for a result with a videoShoot
 * URI. openVideoPlay builds a video_play URI and hands it to the navigator service. isHttpUrl
 * decides whether an ImageBean's videoId is a remote address or a plain id.
 */
package com.sc.lazada.addproduct.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.addproduct.bean.ImageBean;

import livestream.launch.LiveStreamLauncher;
import config.NavConfig;
import service.ServiceLocator;
import video.gallery.VideoGalleryApi;

public class VideoNavigator {
    public static void openVideoCapture(final Activity activity, final boolean aidcUpload, final int code) {
        ServiceLocator.getInstance().getService(IDynamicService.class)
                .launch(activity, "livestream", new LiveStreamLauncher() {
                    // Runs only once the module launch succeeds; before that no intent is built or
                    // started.
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Intent intent = new Intent();
                        // The activity is addressed by a class-name string inside this app's
                        // package, not by a class reference.
                        intent.setClassName(activity.getPackageName(), "com.global.seller.center.livestream.video_capture.VideoCaptureActivity");

                        UriBuilder uriBuilder = UriBuilder.create()
                                .setScheme("http")
                                .setAuthority("native.app.example")
                                .setPath("/videoShoot")
                                .appendParam("videoUsage", "pro_main_video")
                                .appendParam("sourceCode", "video-gallery")
                                .appendParam("ownerType", "SHOP")
                                .appendParam("minDuration", String.valueOf(3000))
                                .appendParam("maxDuration", String.valueOf(60000))
                                .appendParam("ratio", String.valueOf(1))
                                .appendBooleanParam("aidcUpload", aidcUpload)
                                .appendParam("sticker", String.valueOf(1));
                        // The biz code is sent only together with aidcUpload=true.
                        if (aidcUpload) {
                            uriBuilder.appendParam("globalVideoBizCode", VideoGalleryApi.getBizName());
                        }

                        intent.setData(uriBuilder.build());
                        // The outcome comes back to the caller's onActivityResult under the given
                        // request code.
                        activity.startActivityForResult(intent, code);
                    }
                });
    }

    public static boolean isHttpUrl( String url ){
        // Any string starting with "http", including "https", counts as remote; null and empty do
        // not.
        return !TextUtils.isEmpty( url ) && url.startsWith( "http" );
    }

    /**
     * 打开播放器
     */
    public static void openVideoPlay(Activity activity, ImageBean imageBean) {
        Intent intent = new Intent();
        String packageName = activity.getPackageName();
        intent.setPackage(packageName);
        UriBuilder uriBuilder = UriBuilder.create()
                .setScheme(NavConfig.getScheme())
                .setAuthority(NavConfig.getHost())
                .setPath("/video_play");
        // For videoId "abc" with a local path, both key_video_id and key_video_path are sent. For
        // an http videoId with an empty local path, only key_video_path carries that URL and no
        // key_video_id is sent.
        if (!isHttpUrl(imageBean.videoId)) {
            uriBuilder.appendParam("key_video_id", imageBean.videoId);
            if (!TextUtils.isEmpty(imageBean.videoLocalPath)) {
                uriBuilder.appendParam("key_video_path", imageBean.videoLocalPath);
            }
        } else {
            String localPath = imageBean.videoLocalPath;
            if (TextUtils.isEmpty(localPath)) {
                localPath = imageBean.videoId;
            }
            if (!TextUtils.isEmpty(localPath)) {
                uriBuilder.appendParam("key_video_path", localPath);
            }
        }
        // Added in every case, so the player is always told not to use its cache.
        uriBuilder.appendBooleanParam("key_cache_enabled", false);
        ServiceLocator.getInstance().getService(INavigatorService.class)
                .navigate(activity, uriBuilder.build().toString());
    }
}
