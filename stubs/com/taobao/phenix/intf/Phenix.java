// Stand-in for the Phenix image loading SDK (outside code that no registry serves): the image loader. A request
// (PhenixCreator) is read from memory, a local file, asset or resource, or downloaded through
// the platform's URL connection, decoded by Android's BitmapFactory and kept in a memory cache.
// There is no disk cache.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import com.taobao.phenix.builder.BitmapPoolBuilder;
import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.builder.DiskCacheBuilder;
import com.taobao.phenix.builder.FileLoaderBuilder;
import com.taobao.phenix.builder.HttpLoaderBuilder;
import com.taobao.phenix.builder.MemCacheBuilder;
import com.taobao.phenix.builder.SchedulerBuilder;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.chain.ImageDecodingListener;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.request.ImageFlowMonitor;
import com.taobao.phenix.strategy.ModuleStrategySupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    private volatile Context context;
    /**
     * Holds at most 64 drawables by count, whatever their byte size, and memCacheBuilder().maxSize
     * never reaches it, whereas the SDK sizes its memory cache through that builder.
     */
    final LruCache<String, BitmapDrawable> memCache = new LruCache<>(64);
    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "phenix");
        t.setDaemon(true);
        return t;
    });
    private final List<LocalSchemeHandler> schemeHandlers = new CopyOnWriteArrayList<>();
    private final SchedulerBuilder schedulerBuilder = new SchedulerBuilder();
    private final BitmapPoolBuilder bitmapPoolBuilder = new BitmapPoolBuilder();
    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();
    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private final MemCacheBuilder memCacheBuilder = new MemCacheBuilder();
    private final HttpLoaderBuilder httpLoaderBuilder = new HttpLoaderBuilder();
    private final FileLoaderBuilder fileLoaderBuilder = new FileLoaderBuilder();
    private volatile CacheKeyInspector cacheKeyInspector;
    private volatile EncodedDataInspector encodedDataInspector;
    private volatile ImageDecodingListener imageDecodingListener;
    private volatile ImageFlowMonitor imageFlowMonitor;
    private volatile ModuleStrategySupplier moduleStrategySupplier;
    private volatile boolean scaleWithLargeImage;
    private volatile boolean preloadWithLowImage;
    private volatile boolean genericTypeCheck = true;
    private volatile boolean built;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public Context applicationContext() {
        return context;
    }

    /**
     * Only marks the instance built, while the SDK's build() assembles its caches, loaders and
     * scheduler from the builders, none of which this one reads.
     */
    public void build() {
        built = true;
    }

    public void shutdown() {
        built = false;
    }

    public PhenixCreator load(String url) {
        return load(null, url, cacheKeyInspector);
    }

    public PhenixCreator load(String url, CacheKeyInspector inspector) {
        return load(null, url, inspector);
    }

    public PhenixCreator load(String module, String url) {
        return load(module, url, cacheKeyInspector);
    }

    public PhenixCreator load(String module, String url, CacheKeyInspector inspector) {
        return new PhenixCreator(this, module, url, inspector);
    }

    public PrefetchCreator preload(String module, List<String> urls) {
        return new PrefetchCreator(this, module, urls);
    }

    public void cancel(PhenixTicket ticket) {
        if (ticket != null) {
            ticket.cancel();
        }
    }

    public BitmapDrawable fetchMemCache(String key) {
        return key == null ? null : memCache.get(key);
    }

    /** No disk cache here: nothing is ever found in it. */
    public ResponseData fetchDiskCache(String module, String url, int fetchedFrom, boolean sync) {
        return null;
    }

    public void clearCache(String url) {
        if (url != null) {
            memCache.remove(url);
        }
    }

    public boolean clearCache(String module, String url) {
        return url != null && memCache.remove(url) != null;
    }

    public boolean clearMemory(String key, boolean clearDrawable) {
        return key != null && memCache.remove(key) != null;
    }

    public void clearAll() {
        memCache.evictAll();
    }

    /** The cached images of url. */
    public List<ImageInfo> hasCategorys(String url) {
        if (url == null || memCache.get(url) == null) {
            return Collections.emptyList();
        }
        List<ImageInfo> list = new ArrayList<>();
        list.add(new ImageInfo(url));
        return list;
    }

    public boolean registerLocalSchemeHandler(LocalSchemeHandler handler) {
        return handler != null && !schemeHandlers.contains(handler) && schemeHandlers.add(handler);
    }

    public boolean unregisterLocalSchemeHandler(LocalSchemeHandler handler) {
        return schemeHandlers.remove(handler);
    }

    public List<LocalSchemeHandler> getExtendedSchemeHandlers() {
        return schemeHandlers;
    }

    public void setCacheKeyInspector(CacheKeyInspector inspector) {
        this.cacheKeyInspector = inspector;
    }

    public void setEncodedDataInspector(EncodedDataInspector inspector) {
        this.encodedDataInspector = inspector;
    }

    public EncodedDataInspector getEncodedDataInspector() {
        return encodedDataInspector;
    }

    /**
     * This setter and the next four only fill private fields that no method reads, so unlike the
     * SDK they have no effect on loading.
     */
    public void setImageDecodingListener(ImageDecodingListener listener) {
        this.imageDecodingListener = listener;
    }

    public void setImageFlowMonitor(ImageFlowMonitor monitor) {
        this.imageFlowMonitor = monitor;
    }

    public void setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        this.moduleStrategySupplier = supplier;
    }

    public Phenix scaleWithLargeImage(boolean enable) {
        this.scaleWithLargeImage = enable;
        return this;
    }

    public Phenix preloadWithLowImage(boolean enable) {
        this.preloadWithLowImage = enable;
        return this;
    }

    public void skipGenericTypeCheck(boolean skip) {
        this.genericTypeCheck = !skip;
    }

    public boolean isGenericTypeCheckEnabled() {
        return genericTypeCheck;
    }

    public SchedulerBuilder schedulerBuilder() { return schedulerBuilder; }

    public BitmapPoolBuilder bitmapPoolBuilder() { return bitmapPoolBuilder; }

    public BytesPoolBuilder bytesPoolBuilder() { return bytesPoolBuilder; }

    public DiskCacheBuilder diskCacheBuilder() { return diskCacheBuilder; }

    public MemCacheBuilder memCacheBuilder() { return memCacheBuilder; }

    public HttpLoaderBuilder httpLoaderBuilder() { return httpLoaderBuilder; }

    public FileLoaderBuilder fileLoaderBuilder() { return fileLoaderBuilder; }
}
