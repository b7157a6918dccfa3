// Stand-in for the Phenix image loading SDK (outside code that no registry serves): one image request. fetch() or
// into() run it on the loader's threads: from the memory cache, a local file, asset or resource,
// or a download through the platform's URL connection; Android's BitmapFactory decodes it. The
// listeners hear the end on the main thread; into() shows the image in its view, or the error
// drawable when one was given (else the placeholder stays).
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PhenixCreator {
    /** Result codes of a failure that is no HTTP answer. */
    public static final int RESULT_NO_URL = -1;
    public static final int RESULT_NOT_CACHED = -2;
    public static final int RESULT_LOAD_FAILED = -3;
    public static final int RESULT_DECODE_FAILED = -4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Phenix phenix;
    private final String module;
    private String url;
    private final CacheKeyInspector inspector;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private Drawable placeholder;
    private int placeholderRes;
    private Drawable error;
    private int errorRes;
    private BitmapProcessor[] processors;
    private int targetWidth;
    private int targetHeight;
    private boolean skipCache;
    private boolean onlyCache;
    private boolean memOnly;
    private String secondaryUrl;
    private IRetryHandlerOnFailure retryHandler;
    private final Map<String, String> loaderExtras = new HashMap<>();
    private Object imageStrategyInfo;
    private int memoryCachePriority;
    private int diskCachePriority;
    private int schedulePriority;

    PhenixCreator(Phenix phenix, String module, String url, CacheKeyInspector inspector) {
        this.phenix = phenix;
        this.module = module;
        this.url = url;
        this.inspector = inspector;
    }

    public String url() {
        return url;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        this.error = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        this.errorRes = resId;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator limitSize(View view) {
        if (view != null) {
            limitSize(view, view.getWidth(), view.getHeight());
        }
        return this;
    }

    public PhenixCreator limitSize(View view, int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }

    public PhenixCreator asThumbnail(int size, boolean keepInside) {
        this.targetWidth = size;
        this.targetHeight = size;
        return this;
    }

    public PhenixCreator skipCache() {
        this.skipCache = true;
        return this;
    }

    public PhenixCreator onlyCache() {
        this.onlyCache = true;
        return this;
    }

    public PhenixCreator memOnly(boolean memOnly) {
        this.memOnly = memOnly;
        return this;
    }

    public PhenixCreator secondary(String url) {
        this.secondaryUrl = url;
        return this;
    }

    public PhenixCreator retryHandler(IRetryHandlerOnFailure handler) {
        this.retryHandler = handler;
        return this;
    }

    public IRetryHandlerOnFailure getRetryHandlerOnFailure() {
        return retryHandler;
    }

    public PhenixCreator addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
        return this;
    }

    public PhenixCreator setImageStrategyInfo(Object info) {
        this.imageStrategyInfo = info;
        return this;
    }

    public PhenixCreator memoryCachePriority(int priority) {
        this.memoryCachePriority = priority;
        return this;
    }

    public PhenixCreator diskCachePriority(int priority) {
        this.diskCachePriority = priority;
        return this;
    }

    public PhenixCreator schedulePriority(int priority) {
        this.schedulePriority = priority;
        return this;
    }

    // Options of the original loader that change nothing here (no animation, no shared drawables,
    // no low-quality preview, no placeholder cache).
    public PhenixCreator notSharedDrawable(boolean notShared) { return this; }

    public PhenixCreator setCacheKey4PlaceHolder(String key) { return this; }

    public PhenixCreator forceAnimationToBeStatic(boolean yes) { return this; }

    public PhenixCreator scaleFromLarge(boolean yes) { return this; }

    public PhenixCreator releasableDrawable(boolean yes) { return this; }

    public PhenixCreator preloadWithSmall(boolean yes) { return this; }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    public PhenixTicket fetch() {
        return start(null);
    }

    public PhenixTicket into(ImageView view) {
        return start(view);
    }

    public PhenixTicket into(ImageView view, float ratio) {
        return start(view);
    }

    public PhenixTicket into(ImageView view, int width, int height) {
        limitSize(view, width, height);
        return start(view);
    }

    private String memoryKey() {
        return inspector == null ? url : inspector.inspectMemoryCacheKey(url, url);
    }

    private PhenixTicket start(ImageView view) {
        final PhenixTicket ticket = new PhenixTicket(url);
        final WeakReference<ImageView> viewRef = new WeakReference<>(view);
        if (view != null) {
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            } else if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
        }
        final Context context = view != null ? view.getContext() : phenix.applicationContext();
        if (url == null || url.isEmpty()) {
            deliverFail(ticket, viewRef, RESULT_NO_URL, 0, "no address");
            return ticket;
        }
        final String key = memoryKey();
        BitmapDrawable cached = skipCache || key == null ? null : phenix.memCache.get(key);
        if (cached != null) {
            deliverSucc(ticket, viewRef, cached, true);
            return ticket;
        }
        if (onlyCache || memOnly) {
            deliverFail(ticket, viewRef, RESULT_NOT_CACHED, 0, "not cached");
            return ticket;
        }
        ticket.setDownloading(true);
        phenix.executor.execute(() -> {
            if (ticket.isCancelled()) {
                return;
            }
            int[] failure = new int[2];
            String[] message = new String[1];
            Bitmap bitmap = load(context, url, failure, message);
            if (bitmap == null && secondaryUrl != null) {
                bitmap = load(context, secondaryUrl, failure, message);
            }
            ticket.setDownloading(false);
            if (bitmap == null) {
                deliverFail(ticket, viewRef, failure[0], failure[1], message[0]);
                return;
            }
            if (processors != null) {
                for (BitmapProcessor p : processors) {
                    if (p != null) {
                        Bitmap out = p.process(url, new BitmapProcessor.BitmapSupplier(), bitmap);
                        if (out != null) {
                            bitmap = out;
                        }
                    }
                }
            }
            BitmapDrawable drawable = new ReleasableBitmapDrawable(
                    context == null ? null : context.getResources(), bitmap);
            if (!skipCache && key != null) {
                phenix.memCache.put(key, drawable);
            }
            deliverSucc(ticket, viewRef, drawable, false);
        });
        return ticket;
    }

    private Bitmap load(Context context, String address, int[] failure, String[] message) {
        try {
            byte[] bytes;
            SchemeInfo info = SchemeInfo.parse(address);
            if (address.startsWith(SchemeInfo.RES)) {
                if (context == null) {
                    throw new IOException("no context for a resource");
                }
                return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(info.baseName));
            } else if (address.startsWith(SchemeInfo.ASSET)) {
                if (context == null) {
                    throw new IOException("no context for an asset");
                }
                try (InputStream in = context.getAssets().open(info.baseName)) {
                    bytes = read(in);
                }
            } else if (address.startsWith("content://")) {
                if (context == null) {
                    throw new IOException("no context for content");
                }
                try (InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(address))) {
                    bytes = read(in);
                }
            } else if (info.isLocalUri()) {
                try (InputStream in = new FileInputStream(info.baseName)) {
                    bytes = read(in);
                }
            } else {
                String full = address.startsWith("//") ? "https:" + address : address;
                HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        failure[0] = code;
                        failure[1] = code;
                        message[0] = conn.getResponseMessage();
                        return null;
                    }
                    try (InputStream in = conn.getInputStream()) {
                        bytes = read(in);
                    }
                } finally {
                    conn.disconnect();
                }
            }
            EncodedDataInspector inspector = phenix.getEncodedDataInspector();
            if (inspector != null) {
                EncodedData data = inspector.inspectEncodedData(address, new EncodedData(bytes, 0, bytes.length));
                if (data != null && data.type == EncodedData.TYPE_BYTES && data.bytes != null) {
                    bytes = data.bytes;
                } else if (data != null && data.inputStream != null) {
                    bytes = read(data.inputStream);
                }
            }
            Bitmap bitmap = decode(bytes);
            if (bitmap == null) {
                failure[0] = RESULT_DECODE_FAILED;
                message[0] = "cannot decode";
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            failure[0] = RESULT_LOAD_FAILED;
            message[0] = e.toString();
            return null;
        }
    }

    private Bitmap decode(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (targetWidth > 0 && targetHeight > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= targetWidth && opts.outHeight / (sample * 2) >= targetHeight) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void deliverSucc(PhenixTicket ticket, WeakReference<ImageView> viewRef, BitmapDrawable drawable,
            boolean immediate) {
        runOnMain(() -> {
            if (ticket.isCancelled()) {
                return;
            }
            ticket.setDone(true);
            boolean handled = succListener != null
                    && succListener.onHappen(new SuccPhenixEvent(ticket, drawable, immediate));
            ImageView view = viewRef.get();
            if (!handled && view != null) {
                view.setImageDrawable(drawable);
            }
        });
    }

    private void deliverFail(PhenixTicket ticket, WeakReference<ImageView> viewRef, int resultCode, int httpCode,
            String message) {
        runOnMain(() -> {
            if (ticket.isCancelled()) {
                return;
            }
            ticket.setDone(true);
            boolean handled = failListener != null
                    && failListener.onHappen(new FailPhenixEvent(ticket, resultCode, httpCode, message));
            ImageView view = viewRef.get();
            if (!handled && view != null) {
                if (error != null) {
                    view.setImageDrawable(error);
                } else if (errorRes != 0) {
                    view.setImageResource(errorRes);
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public Object secondary(java.lang.Object p0) { return null; }
}
