/*
 * Runs as an AppStartPoint on each app start and maps the "video" embed type to
 * GarberoEmbedVideoView's canonical class name. The init and finalize hooks are empty.
 */
package com.alibaba.triver.embed.video;

import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.fullscreenvideo.GarberoEmbedVideoView;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;

import java.io.Serializable;

/**
 * At app start, registers GarberoEmbedVideoView as the embed view for "video".
 */
public class VideoInitPoint implements AppStartPoint, Serializable {

    @Override
    public void onAppStart(App app) {
        try {
            // Registration is by class-name string, not by Class object.
            TriverEmbedViewProvider.registerEmebedView("video", GarberoEmbedVideoView.class.getCanonicalName());
            RVLogger.e("VideoInitPoint", "use GarbeRo default video");
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("VideoInitPoint", "GarberoEmbedTBVideoView class not found : " + e.getMessage());
            TriverEmbedViewProvider.registerEmebedView("video", GarberoEmbedVideoView.class.getCanonicalName());
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

}
