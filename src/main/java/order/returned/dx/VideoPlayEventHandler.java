/*
 * Opens a video playback page when a DinamicX event fires. The first event argument is a JSON
 * string, and its videoId and videoUrl values are copied into a Bundle. The target URI is built
 * from the NavConfig scheme and host with the /video_play path, and the navigator service opens it
 * with that bundle.
 */
package order.returned.dx;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import config.NavConfig;
import service.ServiceLocator;

public class VideoPlayEventHandler extends e {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        Context context = dxRuntimeContext.e();
        if (context != null && objects != null && objects.length > 0) {
            String args = (String) objects[0];
            JSONObject jsonObject = JSON.parseObject(args);
            String videoId = jsonObject.getString("videoId");
            String videoUrl = jsonObject.getString("videoUrl");
            // Both values must be non-empty; if either is missing, the event is dropped without
            // navigating.
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoUrl)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_video_path", videoUrl);
            bundle.putString("key_video_id", videoId);
            // The URI carries no query parameters, so the video data reaches the page only through
            // the bundle passed to navigate.
            Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path
                    (
                            "/video_play"
                    )
                    .build();

            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(context, uri.toString(), bundle);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
