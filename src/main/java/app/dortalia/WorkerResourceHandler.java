/*
 * Supplies script content to a worker by URL, with extra paths for preload and for missing
 * resources. While no App is bound, loadContent serves two fixed appx scripts from the shared
 * resource package and plugin worker scripts through an extension point. Anything else, or
 * anything those paths cannot find, goes to the superclass loader. A null result there is retried
 * through loadFallbackContent, which reads from b_2 and can report missing or short content to the
 * monitor. setApp and release bind and clear the App, which decides between these paths.
 */
package app.dortalia;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.cache.b_2;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.triver_worker.dortalia.GetShopPluginResourcePoint;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.worker.WorkerDelegate;
import app.util3.TalrenorAppHelper;
import app.util3.ResourceProvider;

public class WorkerResourceHandler extends WorkerDelegate {
    /**
     * Null during preload and after release; loadContent and loadFallbackContent branch on it.
     */
    public App app;
    /**
     * Kept after release; loadFallbackContent compares URLs against its worker id.
     */
    public V8Worker worker;

    public WorkerResourceHandler(App app, V8Worker worker) {
        super(app, worker);
        this.app = app;
        this.worker = worker;
    }

    @Override
    public void release() {
        super.release();
        // Clearing the App puts loadContent back on its preload path and makes loadFallbackContent
        // return null.
        this.app = null;
    }

    @Override
    public String loadContent(String url) {
        // No app bound yet: the worker is being preloaded
        if (app == null) {
            // Only these two exact URLs are read from the shared package during preload.
            if (url.equals("https://appx/af-appx.worker.min.js") || url.equals("https://appx/security-patch.min.js")) {
                try {
                    ResourcePackage resourcePackage = ResourceProvider.getResourcePackage();
                    if (resourcePackage instanceof AppxResourcePackage) {
                        AppxResourcePackage appxResourcePackage = (AppxResourcePackage) resourcePackage;
                        Resource resource = appxResourcePackage.get(new ResourceQuery(url));
                        // Records the package's hashCode on the worker when it is a
                        // GarbeRoJsiWorker, whether or not the resource is found.
                        if (worker instanceof GarbeRoJsiWorker) {
                            ((GarbeRoJsiWorker) worker).setLoadState(appxResourcePackage.hashCode());
                        }
                        if (resource != null) {
                            // Bytes are decoded as UTF-8. A missing resource, or a package of
                            // another type, falls through to the plugin check and then the
                            // superclass loader.
                            return new String(resource.getBytes(), "UTF-8");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (isPluginUrl(url)) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "get plugin url : " + url);
                    String pluginId = getPluginId(url);
                    GetShopPluginResourcePoint point = ExtensionPoint.as(GetShopPluginResourcePoint.class).nullable().create();
                    // Null content falls through to the superclass loader; exceptions are printed
                    // and also fall through.
                    String workerJsContent = point.getPluginWorkerIndexJs(pluginId);
                    if (workerJsContent != null) {
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "plugin : " + pluginId + " loaded");
                        return workerJsContent;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        String resourceContent = super.loadContent(url);
        if (resourceContent == null) {
            // Fallback applies both with and without an App, but without an App it always returns
            // null.
            resourceContent = loadFallbackContent(url);
        }
        if (resourceContent != null && url.endsWith("prefetch.js")) {
            // Shown only when content was found for a URL ending in prefetch.js.
            TalrenorAppHelper.showToastForApp("prefetch js", app);
        }
        return resourceContent;
    }

    @Override
    public void setApp(App app) {
        super.setApp(app);
        this.app = app;
    }

    public final String getPluginId(String url) {
        if (url == null) {
            return null;
        }
        String[] split = url.split("/");
        if (split.length < 3) {
            return null;
        }
        return split[split.length - 2];
    }

    public final boolean isPluginUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.contains("__plugins__/");
    }

    public final String loadFallbackContent(String url) {
        String loadFallbackUrl = url;
        if (app == null) {
            return null;
        }
        // When GarbeRoUrlUtils.G(app) is true, plugin URLs, the worker id and appx URLs each have
        // their own lookup. Otherwise only appx URLs are tried, and no error is reported.
        if (GarbeRoUrlUtils.G(app)) {
            if (isPluginUrl(url)) {
                String pluginId = getPluginId(url);
                String workerJs = b_2.g(pluginId, "index.worker.js");
                // Empty or short content, under 100 characters, is reported as a custom error with
                // the URL, but is still returned.
                if (TextUtils.isEmpty(workerJs) || workerJs.length() < 100) {
                    Map<String, Object> extParams = new HashMap<>();
                    extParams.put("resourceUrl", url);
                    RVProxy.get(RVMonitor.class).error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏4", "页面资源丢失，页面白屏", new HashMap<String, Object>(), extParams);
                }
                return workerJs;
            } else if (url.equals(worker.getWorkerId())) {
                // A null result from b_2.o falls back to b_2.l.
                String workerJs = b_2.o("index.worker.js");
                if (workerJs == null) {
                    workerJs = b_2.l("index.worker.js");
                }
                if (TextUtils.isEmpty(workerJs) || workerJs.length() < 100) {
                    Map<String, Object> extParams = new HashMap<>();
                    extParams.put("resourceUrl", "index.worker.js");
                    RVProxy.get(RVMonitor.class).error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏5", "页面资源丢失，页面白屏", new HashMap<String, Object>(), extParams);
                }
                return workerJs;
            } else if (url.startsWith("https://appx/")) {
                if (url.contains("#")) {
                    int indexOfHash = url.indexOf("#");
                    String newFileName = url.substring(0, indexOfHash);
                    loadFallbackUrl = newFileName;
                }
                String fileContent = b_2.b(loadFallbackUrl);
                if (fileContent != null) {
                    return fileContent;
                } else {
                    Map<String, Object> extParams = new HashMap<>();
                    extParams.put("resourceUrl", loadFallbackUrl);
                    RVProxy.get(RVMonitor.class).error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏6", "页面资源丢失，页面白屏", new HashMap<String, Object>(), extParams);
                }
            }
        } else {
            if (url.startsWith("https://appx/")) {
                if (url.contains("#")) {
                    int indexOfHash = url.indexOf("#");
                    String newFileName = url.substring(0, indexOfHash);
                    loadFallbackUrl = newFileName;
                }
                String fileContent = b_2.b(loadFallbackUrl);
                if (fileContent != null) {
                    return fileContent;
                }
            }
        }

        return null;
    }
}
