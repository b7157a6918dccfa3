package app.tallavex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.garbero.flutter.canvas.plugin.FTinyImagePlugin;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.taobao.android.fcanvas.integration.FCanvasInstance;
import com.taobao.android.fcanvas.integration.FCanvasNativeInterface;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import imageload.ImageLoadParams;
import canvas.util.TallaVexLogger;

import java.io.File;
import java.util.Map;

public class ImagePluginImpl implements FTinyImagePlugin {
    /**
     * The url is converted to a file path for Phenix, but the callback always reports the url as
     * it was requested.
     */
    public final void loadPhenixImage(final String url, final ImageLoadCallback callback) {
        String path = FileUtils.apUrlToFilePath(url);
        Phenix.instance().load(path).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate events are skipped, so only the final image is reported; a success
                // event without a drawable or bitmap triggers no callback.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                    if (bitmap != null) {
                        callback.onLoadComplete(url, bitmap, true);
                    }
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                callback.onLoadComplete(url, null, false);
                return false;
            }
        }).fetch();
    }

    public final void loadTallaVexImage(Page page, final String url, final ImageLoadCallback callback, final boolean isScripted) {
        ResourceUtils.c(page.getApp(), url, new ResourceUtils.b_2() {
            @Override
            public void a(Bitmap bitmap) {
                // A null bitmap is reported as a failure under the requested url and is never
                // preloaded.
                if (bitmap == null) {
                    callback.onLoadComplete(url, null, false);
                } else {
                    // 将Bitmap预加载到FCanvas中
                    FCanvasInstance.preloadImage(url, bitmap, new FCanvasNativeInterface.ImageLoadCallback() {
                        // The reported path is whatever TallaVex passes back, not necessarily the
                        // requested url.
                        public void a(String realPath, Bitmap retBitmap, boolean succ) {
                            callback.onLoadComplete(realPath, retBitmap, succ);
                        }
                    });
                }
            }
        });
    }

    public final void loadImageByUrl(Page page, final String path, final ImageLoadCallback callback, final boolean isScripted) {
        // Order matters: "apml" is checked first, and all prefix tests are case-sensitive matches
        // at index 0.
        if (path.startsWith("apml")) {
            // 针对如apml://xxx格式的图片地址加载
            loadPhenixImage(path, callback);
        } else if (path.indexOf("http://") == 0 || path.indexOf("https://") == 0 || path.indexOf("data:") == 0) {
            if (path.indexOf("https://resource") == 0) {
                // 针对https://resource格式的小程序网络图片加载
                loadLocalImage(page, path, callback);
            } else {
                // 针对纯远程图片加载
                loadTallaVexImage(page, path, callback, isScripted);
            }
        } else {
            // 针对本地图片加载
            loadLocalImage(page, path, callback);
        }
    }

    /**
     * The callback runs once on every path through this method and always receives the path as
     * passed in, not the converted file path.
     */
    public final void loadLocalImage(Page page, final String path, final FTinyImagePlugin.ImageLoadCallback callback) {
        Bitmap bitmap = null;
        if (path.indexOf("https://resource") == 0) {
            String realPath = FileUtils.apUrlToFilePath(path);
            if (new File(realPath).exists()) {
                // decodeFile yields null for an unreadable file, which is then reported as a
                // failure below.
                bitmap = BitmapFactory.decodeFile(realPath);
            } else {
                callback.onLoadComplete(path, null, false);
                return;
            }
        } else {
            bitmap = ResourceUtils.a(page.getApp(), path);
        }
        if (bitmap != null) {
            callback.onLoadComplete(path, bitmap, true);
        } else {
            callback.onLoadComplete(path, null, false);
        }
    }

    @Override
    public void loadImage(ImageLoadParams imageLoadParam, ImageLoadCallback imageLoadCallback) {
        // With a null parameter or callback the request is dropped without any callback.
        if (imageLoadParam != null && imageLoadCallback != null) {
            String path = imageLoadParam.path;
            Page page = null;
            Map<String, Object> extParams = imageLoadParam.extParams;
            // The page must be stored under "h5pageReference"; a value of another type makes the
            // cast throw, and a missing key is logged and then fails at the check below.
            if (extParams != null && extParams.containsKey("h5pageReference")) {
                page = (Page) extParams.get("h5pageReference");
            } else {
                TallaVexLogger.error("extParams don't contains h5page");
            }

            if (TextUtils.isEmpty(path) || page == null) {
                TallaVexLogger.trace("FImagePluginImpl loadImage fail:path or page is empty");
                // An empty string is reported as the path because there is no usable path to echo
                // back.
                imageLoadCallback.onLoadComplete("", null, false);
                return;
            }
            boolean isScripted = imageLoadParam.isScripted;
            loadImageByUrl(page, path, imageLoadCallback, isScripted);
        }
    }
}
