/*
 * Creates the native canvas proxy for a widget and installs the shared image provider on FCanvas.
 * createNativeProxy sets session.enabled before building, so the new proxy enables JSI, and it
 * passes widgetId where NativeCanvasProxy expects its appId.
 */
package app.canvas.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.garbero.flutter.canvas.backend.IFCanvasNativeProxy;
import com.taobao.android.fcanvas.integration.FCanvas;

import app.canvas.CanvasSession;
import image.tallavex.TallaVexImageProvider;

public class CanvasProxyFactory {

    public static IFCanvasNativeProxy createNativeProxy(@NonNull Context context, CanvasSession canvasSession, String widgetId, FrameLayout contentContainer, App app) {
        canvasSession.enabled = true;
        return new NativeCanvasProxy(context, canvasSession, widgetId, app);
    }

    public static void installImageProvider(App app) {
        // A null app yields a provider whose app id is also null.
        FCanvas.installImageProviderOnce(new TallaVexImageProvider(app, app == null ? null : app.getAppId()));
    }
}
