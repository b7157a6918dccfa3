/*
 * Exposes a Phenix instance through AliImageInterface, mostly as one-line forwards to the wrapped
 * object. The load variants wrap the PhenixCreator they get back in an ImageCreatorWrapper, giving
 * callers a chainable AliImageCreatorInterface that ends in fetch or into. The configuration
 * accessors return Phenix itself or its builder objects, so chained calls after them continue on
 * the Phenix API rather than on this wrapper. Cache, listener and scheme-handler calls pass
 * straight through and return Phenix's results unchanged.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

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
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.PrefetchCreator;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.request.ImageFlowMonitor;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.List;

public class PhenixWrapper implements AliImageInterface {

    /**
     * Set once in the constructor; every instance method acts on this object.
     */
    public final Phenix phenix;

    public PhenixWrapper(Phenix phenix) {
        this.phenix = phenix;
    }

    /**
     * Static and independent of the phenix field: it returns Phenix.instance(), which need not be
     * the object this wrapper holds.
     */
    public static Phenix instance() {
        return Phenix.instance();
    }

    public void setCacheKeyInspector(CacheKeyInspector inspector) {
        phenix.setCacheKeyInspector(inspector);
    }

    public Phenix withContext(Context context) {
        return phenix.with(context);
    }

    public Phenix scaleWithLargeImage(boolean enable) {
        return phenix.scaleWithLargeImage(enable);
    }

    public Phenix preloadWithLowImage(boolean enable) {
        return phenix.preloadWithLowImage(enable);
    }

    public Context getApplicationContext() {
        return phenix.applicationContext();
    }

    /**
     * The builder accessors return Phenix's builder objects as they are; this wrapper keeps no
     * copy or reference of its own to them.
     */
    public SchedulerBuilder schedulerBuilder() {
        return phenix.schedulerBuilder();
    }

    public BitmapPoolBuilder bitmapPoolBuilder() {
        return phenix.bitmapPoolBuilder();
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return phenix.bytesPoolBuilder();
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return phenix.diskCacheBuilder();
    }

    public MemCacheBuilder memCacheBuilder() {
        return phenix.memCacheBuilder();
    }

    public HttpLoaderBuilder httpLoaderBuilder() {
        return phenix.httpLoaderBuilder();
    }

    public FileLoaderBuilder fileLoaderBuilder() {
        return phenix.fileLoaderBuilder();
    }

    @Override
    public AliImageCreatorInterface load(String url) {
        // A new ImageCreatorWrapper is made on every call, around whatever creator phenix.load
        // returns.
        return new ImageCreatorWrapper(phenix.load(url));
    }

    public AliImageCreatorInterface loadWithInspector(String url, CacheKeyInspector inspector) {
        return new ImageCreatorWrapper(phenix.load(url, inspector));
    }

    /**
     * Passes both URLs, in order, to the two-argument Phenix load; the wrapper does not compare or
     * validate them.
     */
    public AliImageCreatorInterface loadWithSecondary(String primary, String secondary) {
        return new ImageCreatorWrapper(phenix.load(primary, secondary));
    }

    public AliImageCreatorInterface loadWithSecondaryAndInspector(String primary, String secondary, CacheKeyInspector inspector) {
        return new ImageCreatorWrapper(phenix.load(primary, secondary, inspector));
    }

    /**
     * Unlike the load variants, this returns Phenix's PrefetchCreator without wrapping it.
     */
    public PrefetchCreator preload(String url, List<String> urls) {
        return phenix.preload(url, urls);
    }

    @Deprecated
    public void cancel(PhenixTicket ticket) {
        phenix.cancel(ticket);
    }

    /**
     * fetchedFrom and isSync are forwarded as given, and the returned ResponseData is not checked
     * for null here.
     */
    public ResponseData fetchDiskCache(String schemeUrl, String diskCacheKey, int fetchedFrom, boolean isSync) {
        return phenix.fetchDiskCache(schemeUrl, diskCacheKey, fetchedFrom, isSync);
    }

    /**
     * Uses the one-argument clearCache overload, while clearCacheByKey below also passes the disk
     * cache key.
     */
    @Deprecated
    public void clearCacheByUrl(String schemeUrl) {
        phenix.clearCache(schemeUrl);
    }

    public boolean clearCacheByKey(String schemeUrl, String diskCacheKey) {
        return phenix.clearCache(schemeUrl, diskCacheKey);
    }

    /**
     * The boolean results here and in the scheme-handler methods are Phenix's own return values,
     * passed through unchanged.
     */
    public boolean clearMemory(String vkey, boolean clearDrawable) {
        return phenix.clearMemory(vkey, clearDrawable);
    }

    @Deprecated
    public BitmapDrawable fetchMemCache(String url) {
        return phenix.fetchMemCache(url);
    }

    @Deprecated
    public List<ImageInfo> hasCategorys(String url) {
        return phenix.hasCategorys(url);
    }

    public boolean registerLocalSchemeHandler(LocalSchemeHandler handler) {
        return phenix.registerLocalSchemeHandler(handler);
    }

    public boolean unregisterLocalSchemeHandler(LocalSchemeHandler handler) {
        return phenix.unregisterLocalSchemeHandler(handler);
    }

    public List<LocalSchemeHandler> getExtendedSchemeHandlers() {
        return phenix.getExtendedSchemeHandlers();
    }

    public void setImageDecodingListener(ImageDecodingListener listener) {
        phenix.setImageDecodingListener(listener);
    }

    public void setEncodedDataInspector(EncodedDataInspector inspector) {
        phenix.setEncodedDataInspector(inspector);
    }

    public EncodedDataInspector getEncodedDataInspector() {
        return phenix.getEncodedDataInspector();
    }

    public void setImageFlowMonitor(ImageFlowMonitor monitor) {
        phenix.setImageFlowMonitor(monitor);
    }

    public void setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        phenix.setModuleStrategySupplier(supplier);
    }

    /**
     * No flag is kept in the wrapper, so isGenericTypeCheckEnabled always reports the wrapped
     * Phenix's own state.
     */
    public void skipGenericTypeCheck(boolean skip) {
        phenix.skipGenericTypeCheck(skip);
    }

    public boolean isGenericTypeCheckEnabled() {
        return phenix.isGenericTypeCheckEnabled();
    }

    /**
     * build, shutdown and clearAll act on the wrapped instance as a whole and return nothing to
     * the caller.
     */
    public void build() {
        phenix.build();
    }

    @Deprecated
    public void shutdown() {
        phenix.shutdown();
    }

    public void clearAll() {
        phenix.clearAll();
    }
}
