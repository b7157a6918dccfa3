/*
 * Tells whether a link leads to a livestream screen by its path prefix, and opens such a link by
 * first launching the dynamic "livestream" module, then navigating to it from that launch's
 * success callback.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.router.api.INavigatorService;

import livestream.launch.LiveStreamLauncher;
import service.ServiceLocator;

/**
 * Tool and widget links that go to the livestream screens: their path lies under the livestream
 * route ("/livestream/..."); they open once the "livestream" module has launched.
 */
public class LivestreamUtils {

    public static boolean isLivestreamUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.startsWith("/livestream");
    }

    public static boolean isLiveUrl(String url) {
        return isLivestreamUrl(url);
    }

    /**
     * The url reaches the navigator only inside onSuccess, after the launcher's own success
     * handling, so if the launch never succeeds nothing opens.
     */
    public static void openLivestream(final Activity activity, final String url) {
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(activity, "livestream", new LiveStreamLauncher() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, url);
            }
        });
    }

    public static void openLivestreamPush(Activity activity, String url) {
        openLivestream(activity, url);
    }
}
