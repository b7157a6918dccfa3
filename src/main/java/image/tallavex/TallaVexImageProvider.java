/*
 * Supplies images to the canvas adapter from three sources: the app's resource loader when extra
 * marks the URL as a local file, a usr-scheme path mapped to local storage, or the Phenix network
 * pipeline. fetchImage picks the source. Local loads finish the Response synchronously and return
 * null. Network loads return an ImageRequest whose fetch is posted to the main thread, and weakly
 * held listeners finish it with an Image or null. cancel and setTicket share the canceled flag and
 * ticket reference, so a cancel either skips the posted fetch or cancels its ticket.
 */
package image.tallavex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.file.fs.ConversionPathTool;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.triver.flutter.canvas.TallaVexMonitor;
import com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import app.util3.ImageStatTracker;
import canvas.util.TallaVexLogger;
import app.io.FileBytesReader;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

public class TallaVexImageProvider implements ExternalAdapterImageProvider {
  public App app;
  public String appId;
  /**
   * Bound to the main looper, so each Phenix fetch is posted here and starts on the main thread.
   */
  public final Handler mainHandler;

  public TallaVexImageProvider(App app, String appId) {
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.app = app;
    this.appId = appId;
  }

  public class ImageRequest implements Request {

    public final String url;
    public final Response response;
    /**
     * Weak, so the request does not keep the Phenix ticket alive; cancel has no effect once the
     * ticket has been collected.
     */
    public WeakReference<PhenixTicket> ticketRef;
    /**
     * Set by cancel and read by the posted runnable and setTicket; nothing resets it.
     */
    public boolean canceled = false;

    public ImageRequest(@NonNull String url, @NonNull Response response) {
      this.url = url;
      this.response = response;
    }

    @Override
    public void cancel() {
      canceled = true;
      if (ticketRef != null) {
        PhenixTicket ticket = ticketRef.get();
        if (null != ticket) {
          ticket.cancel();
        }
        ticketRef= null;
      }
    }

    public void finish(Image image) {
      response.finish(image);
    }

    public String getUrl() {
      return url;
    }

    public void setTicket(@NonNull PhenixTicket ticket) {
      if (!canceled) {
        ticketRef = new WeakReference<>(ticket);
      }
    }
  }

  public class SuccessListener implements IPhenixListener<SuccPhenixEvent> {
    /**
     * Weak, so a pending listener does not keep the request and its Response reachable; once the
     * request is collected the event is dropped.
     */
    public final WeakReference<ImageRequest> requestRef;

    public SuccessListener(@NonNull ImageRequest request) {
      this.requestRef = new WeakReference<>(request);
    }

    @Override
    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
      ImageRequest request = requestRef.get();
      if (request != null) {
        // A null event is treated as a failure and finishes with null.
        if (succPhenixEvent == null) {
          request.finish(null);
        } else if (!succPhenixEvent.isIntermediate()) {
          BitmapDrawable drawable = succPhenixEvent.getDrawable();
          Image image = null;
          if (drawable != null) {
            if (drawable instanceof ReleasableBitmapDrawable) {
              ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
            }
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
              image = new Image(bitmap);
            }
          }
          // Bitmap is captured before finish for the size log below; width and height are logged
          // as 0 when there is no image.
          Bitmap bmp = image != null ? image.getBitmap() : null;
          request.finish(image);
          // Logging errors are caught so they cannot escape the listener after the response has
          // already been finished.
          try {
            RVLogger.d(String.format(Locale.CHINA, "[AliCDN] Request finish. %d * %d, %s\n"
                , bmp != null ? bmp.getWidth() : 0, bmp != null ? bmp.getHeight() : 0, request.getUrl()));
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      }
      return false;
    }
  }

  public class FailListener implements IPhenixListener<FailPhenixEvent> {
    public final WeakReference<ImageRequest> requestRef;

    public FailListener(@NonNull ImageRequest request) {
      this.requestRef = new WeakReference<>(request);
    }

    @Override
    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
      ImageRequest request = requestRef.get();
      if (request != null) {
        // A failure finishes with null, the same signal used for empty or undecodable results.
        RVLogger.e("[AliCDN] Request finish failed: " + request.getUrl());
        request.finish(null);
      }
      return false;
    }
  }

  @Override
  public Request fetchImage(@NonNull String url, int width, int height, final Map<String, String> sizeControlMap, Map<String, String> extra, @NonNull final Response response) {

    // An empty or null URL returns null without calling the Response at all.
    if (TextUtils.isEmpty(url)) {
      // URL为空直接判定为失败
      TallaVexLogger.error("fetch image failed because of empty url");
      return null;
    }

    if (url.startsWith("//")) {
      url = "https:" + url;
    }
    ImageStatTracker.track(url, width, height, extra);

    //是否是本地文件
    if (extra != null) {
      String usr = extra.get("local_file");
      // Only the exact value "YES" selects the resource loader. The loader finishes the response
      // itself, so the usr and network paths below are not tried.
      if ("YES".equals(usr)) {
        LoadResult result = loadResourceImage(url, response);
        return result.request;
      }
    }

    if (url.startsWith("https://usr/")) {
      LoadResult result = loadUsrImage(url, response);
      return result.request;
    }

    // Every extra entry, including a local_file value other than YES, is passed on as a loader
    // extra.
    final PhenixCreator creator = Phenix.instance().load(url).releasableDrawable(false);
    if (extra != null) {
      for (Map.Entry<String, String> longEntry : extra.entrySet()) {
        String key = longEntry.getKey();
        String value = longEntry.getValue();
        creator.addLoaderExtra(key, value);
      }
    }

    // Listeners are attached before the fetch is posted, so no event arrives without them.
    final ImageRequest request = new ImageRequest(url, response);
    creator.succListener(new SuccessListener(request));
    creator.failListener(new FailListener(request));

    // The request is returned before this runs, so the caller may cancel before fetch is ever
    // called.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (request.canceled) {
          return;
        }
        request.setTicket(creator.fetch());
      }
    });

    return request;
  }

  /**
   * The loader finishes the response whether or not success is true. Neither loader sets request,
   * so fetchImage returns null after a local load.
   */
  public static class LoadResult {
    public boolean success;
    public Request request;
  }

  @NonNull
  public final LoadResult loadUsrImage(String icon, Response fetchImageCallback) {
    LoadResult result = new LoadResult();
    if (fetchImageCallback == null) {
      return result;
    }

    if (app == null || app.getAppContext() == null) {
      fetchImageCallback.finish(null);
      return result;
    }

    // Maps the usr URL using the app's own id, not the provider's appId field.
    String localPath = ConversionPathTool.usrPathToLocalPath(icon, app.getAppContext().getContext(), app.getAppId());
    if (TextUtils.isEmpty(localPath)) {
      fetchImageCallback.finish(null);
      return result;
    }
    File file = new File(localPath);
    // A missing, directory or unreadable file finishes with null before any stream is opened.
    if (!file.exists() || file.isDirectory() || !file.canRead()) {
      fetchImageCallback.finish(null);
      return result;
    }

    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      byte[] bytes = FileBytesReader.readStream(inputStream);
      // decodeByteArray returns null for bytes that are not a decodable image, which finishes with
      // null instead of throwing.
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if (bitmap != null) {
        Image image = new Image(bitmap);
        fetchImageCallback.finish(image);
        result.success = true;
      } else {
        fetchImageCallback.finish(null);
      }
    } catch (Exception e) {
      RVLogger.e("TallaVex", e);
      fetchImageCallback.finish(null);
    } finally {
      // Runs on every path, including when opening failed and inputStream is still null.
      FileBytesReader.closeQuietly(inputStream);
    }
    return result;
  }

  /**
   * Load resource
   */
  public final LoadResult loadResourceImage(@NonNull String url, @NonNull final Response fetchImageCallback) {
    LoadResult loadResult = new LoadResult();
    // The resource context is looked up by the provider's appId, so an empty appId fails here.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
      fetchImageCallback.finish(null);
      loadResult.success = false;
      return loadResult;
    }
    // URLs with this prefix are read from the local path that FileUtils.apUrlToFilePath returns; all
    // others go through the app's resource context.
    if (url.startsWith("https://resource")) {
      FileInputStream fis = null;
      try {
        String localPath = FileUtils.apUrlToFilePath(url);
        File file = new File(localPath);
        fis = new FileInputStream(file);
        int length = fis.available();
        byte[] buffer = new byte[length];
        fis.read(buffer);
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, length);
        // success mirrors whether decoding produced a bitmap; the Response gets an Image or null
        // either way.
        fetchImageCallback.finish(bitmap != null ? new Image(bitmap) : null);
          loadResult.success = bitmap != null;
      } catch (Exception e) {
          fetchImageCallback.finish(null);
          loadResult.success = false;
        // Reported under code 1005 with the URL and exception message; the resource-context branch
        // reports the same code.
        TallaVexMonitor.reportError("1005", "load image failed:" + url + "," + e.getMessage(), app, null);
        TallaVexLogger.errorThrowable("fetch image url failed: " + url, e);
      } finally {
        FileBytesReader.closeQuietly(fis);
      }
    } else {
      // The query takes its URL and fallback setting from a context built only from the origin
      // URL.
      ResourceLoadContext context = ResourceLoadContext.newBuilder().originUrl(url).build();
      ResourceContext resContext = ResourceContextManager.getInstance().get(appId);
      ResourceQuery query = ResourceQuery.asUrl(context.originUrl)
          .setCanUseFallback(context.canUseFallback)
          .setNeedAutoCompleteHost();
      Resource resource = null;
      // With no content provider, resource stays null and the load is reported as a failure.
      if (resContext.getContentProvider() != null) {
        resource = resContext.getContentProvider().getRawResource(query);
      }
      if (resource != null) {
        byte[] buffer = resource.getBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        fetchImageCallback.finish(bitmap != null ? new Image(bitmap) : null);
        loadResult.success = bitmap != null;
      } else {
        TallaVexLogger.error("fetch image url failed: " + url);
        TallaVexMonitor.reportError("1005", "load image failed:" + url, app, null);
        fetchImageCallback.finish(null);
        loadResult.success = false;
      }
    }
    return loadResult;
  }

}
