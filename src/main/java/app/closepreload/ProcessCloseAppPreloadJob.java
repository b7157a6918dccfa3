package app.closepreload;

import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;

import java.io.InputStream;

/**
 * The render preload that runs when the process starts and when an app closes: it loads the render
 * page ahead of the next app, serving the appx script from the appx package.
 */
public class ProcessCloseAppPreloadJob extends WVRenderPreLoadJob {
    @Override
    public String getJobName() {
        return "ProcessCloseAppPreloadJob";
    }

    @Override
    public InputStream openJsStream(String url, AppxResourcePackage appxPackage) {
        return openAppxStream(url, appxPackage);
    }
}
