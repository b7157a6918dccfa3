/*
 * Registers camera embed view types when a mini app starts: onAppStart maps four type names to
 * fully qualified view class names through the embed view provider, while the initialize and
 * finalize hooks do nothing.
 */
package com.alibaba.triver.embed.camera;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;

import java.io.Serializable;

import embed.camera.universal.UniversalCameraEmbedView;

public class CameraInitPoint implements AppStartPoint, Serializable {
    @Override
    public void onAppStart(App app) {
        TriverEmbedViewProvider.registerEmebedView("artry", "com.taobao.android.artry.EmbedARTryView");
        TriverEmbedViewProvider.registerEmebedView("ar-camera", "com.taobao.cameralink.miniapp.arcamera.EmbedARCameraView");
        TriverEmbedViewProvider.registerEmebedView("iskin-camera", "com.taobao.cameralink.miniapp.skincamera.EmbedSkinCameraView");
        // This class name comes from the class object, so moving or renaming the class keeps the
        // registration in step.
        TriverEmbedViewProvider.registerEmebedView("camera", UniversalCameraEmbedView.class.getCanonicalName());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
