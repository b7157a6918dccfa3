/*
 * Sets up the Phenix image library and serves as the app's image loading service.
 * init(Application) wires networking, the disk and memory caches, and the image strategy. The
 * strategy's config strings come from remote Orange config, with the static defaults below as
 * fallback. The display methods first adjust the URL to a target size through resolveUrl, then
 * hand it to Phenix with placeholder and error drawables. load reports results to a callback
 * instead of a view.
 */
package image2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.Monitor;

import app.context.AppContext2;

import imagestrategy.ImageStrategyManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.sc.lazada.imageloader.api.IImageLoaderService;
import com.shop.sellercenter.R;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import logging.LogConfig;

/**
 * Registered as a routed service under this path so that it can be looked up by path.
 */
@Route(path = "/imageloader/loader")
public class PhenixImageLoader implements IImageLoaderService {

    /**
     * Built-in values that getConfigString reads when remote config gives nothing usable for a
     * key.
     */
    public static final Map<String,String> defaultConfig = new HashMap<>();

    /**
     * Returns the live map rather than a copy, so changes made through it affect later lookups.
     */
    public static Map getDefaultConfig() {
        return defaultConfig;
    }

    static {
        // 默认配置项用于兜底
        defaultConfig.put("domainConvertExcludePath", "i.mmcdn.cn,cbu01.alicdn.com,laz-img.alicdn.com,.slatic.net");
        defaultConfig.put("aliCdnDomain", ".wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn,laz-img.alicdn.com,"+
                ".wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn,laz-img.alicdn.com,gw.alicdn.com,"+
                "sg-live.slatic.net,sg-live-01.slatic.net,sg-live-02.slatic.net,sg-live-03.slatic.net,my-live.slatic.net,my-live-01.slatic.net,my-live-02.slatic.net,my-live-03.slatic.net,vn-live.slatic.net,vn-live-01.slatic.net,vn-live-02.slatic.net,vn-live-03.slatic.net,"+
                "ph-live.slatic.net,ph-live-01.slatic.net,ph-live-02.slatic.net,ph-live-03.slatic.net,th-live.slatic.net,th-live-01.slatic.net,th-live-02.slatic.net,th-live-03.slatic.net,id-live.slatic.net,"+
                "id-live-01.slatic.net,id-live-02.slatic.net,id-live-03.slatic.net");
        defaultConfig.put("domainDest", "gw.alicdn.com");
    }

    /**
     * Size comes first from explicit width and height, then from the view's layout params, then
     * from its current size. For example, width 0 with layout params of 300x150 and a view of
     * 200x100 uses 300x150. If no pair with both sides positive is found, the URL is returned as
     * given. Otherwise the helper's result replaces the URL.
     */
    public final String resolveUrl(ImageView imageView, String url, int width, int height) {
        String resolvedUrl = url;
        if (width > 0 && height > 0) {
            // from TAOBAO
            resolvedUrl = com.taobao.tao.util.a_2.a(resolvedUrl, width, height, null);
        } else if (imageView != null) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Layout size is used only when both dimensions are set
            if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                w = layoutParams.width;
                h = layoutParams.height;
            }
            if (w > 0 && h > 0) {
                // from TAOBAO
                resolvedUrl = com.taobao.tao.util.a_2.a(resolvedUrl, w, h, null);
            }
        }
        return resolvedUrl;
    }

    @Override
    public void init(Application application) {
        if (AppContext2.isDebug()) {
            LogConfig.setMinLevel(Log.DEBUG);
        }
        // Builder settings are made before build() is called; the memory cache limit is 20 * 1024
        // * 1024 = 20,971,520 bytes.
        Phenix.instance().with(application);
        // Http
        TBNetwork4Phenix.setupHttpLoader(application);
        // Disk
        Alivfs4Phenix.setupDiskCache();
        // Memory
        Phenix.instance().memCacheBuilder().maxSize(20 * 1024 * 1024);
        // Build
        Phenix.instance().build();
        // Pool
        Pexode.y(Phenix.instance().bytesPoolBuilder().build());
        Pexode.v(application);
        // Computed once here and captured by the strategy below, so later isSupportWebP calls
        // return this same value.
        boolean isSupportWebp = Pexode.a(com.taobao.pexode.mimetype.a_2.b) && Pexode.a(com.taobao.pexode.mimetype.a_2.c);
        ImageStrategyManager.init(application, new IImageStrategySupport() {
            @Override
            public boolean isNetworkSlow() {
                return Monitor.getNetSpeed() == NetworkSpeed.Slow;
            }

            @Override
            public boolean isSupportWebP() {
                return isSupportWebp;
            }

            @Override
            public String getConfigString(String group, String key, String defaultValue) {
                // With the switch on (a missing switch counts as true), the remote value is used
                // unless it is empty or equal to defaultValue. Under the same rule the built-in
                // entry comes next, and then defaultValue. For example, domainDest with no remote
                // value returns the built-in entry. With the switch off, defaultValue is returned
                // directly.
                String value = defaultValue;
                if (OrangeConfig.getInstance().getConfig("android_image_strategy_config",
                        "image_strategy_switch", "true").equals("true")) {
                    value = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
                    if (TextUtils.isEmpty(value) || TextUtils.equals(value, defaultValue)) {
                        // Looked up by key alone; the group is ignored here.
                        value = (String) getDefaultConfig().get(key);
                        if (TextUtils.isEmpty(value) || TextUtils.equals(value, defaultValue)) {
                            value = defaultValue;
                        }
                    }
                }
                return value;
            }
        });

        // Any update to the strategy group tells the manager to reload.
        OrangeConfig.getInstance().registerListener(new String[]{"android_image_strategy_config",}, new OConfigListener() {

            @Override
            public void onConfigUpdate(String groupName, Map<String, String> map) {
                ImageStrategyManager.getInstance().notifyConfigChanged();
            }
        }, false);
        // Called once right away so the current config applies without waiting for the first
        // update.
        ImageStrategyManager.getInstance().notifyConfigChanged();

        TUrlImageView.registerActivityCallback(application);
    }

    @Override
    public void load(String uri, IImageLoader.a_2 callback) {
        // Results go to the callback's listeners instead of an ImageView, and the view argument
        // passed to them is null.
        Phenix.instance().load(uri)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // Intermediate images and events without a drawable are skipped, so the
                        // success listener is called only for a final drawable.
                        if (event.getDrawable() != null && !event.isIntermediate()) {
                            if (callback != null) {
                                BaseImageLoadFeature.LoadSuccListener succListener = callback.f;
                                if (succListener != null) {
                                    succListener.onSuccess(null, uri, event.getDrawable(), false);
                                }
                            }
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                if (callback != null) {
                    BaseImageLoadFeature.LoadFailListener failListener = callback.g;
                    if (failListener != null) {
                        // The event's string form serves as the message, alongside its result
                        // code.
                        failListener.onFail(null, failPhenixEvent.toString(), failPhenixEvent.getResultCode());
                    }
                }
                return true;
            }
        }).fetch();
    }

    /**
     * This overload does no setup; only init(Application) configures Phenix.
     */
    @Override
    public void init(Context application) {

    }

    @Override
    public void displayImage(ImageView imageView, String url) {
        // Uses the default placeholder and error drawables at scale 1.0.
        displayImage(imageView, url, R.drawable.shape_default_placeholder, R.drawable.ic_default_error, 1.0f);
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultResId, int failedResId) {
        displayImage(imageView, url, defaultResId, failedResId, 1.0f);
    }

    @Override
    public void displayImageWidthSize(ImageView imageView, String url, int width, int height) {
        displayImageWidthSize(imageView, url, width, height, R.drawable.shape_default_placeholder, R.drawable.ic_default_error);
    }

    @Override
    public void displayImageWidthSize(ImageView imageView, String url, int width, int height, int defaultResId, int failedResId) {
        // The explicit size is used both to adjust the URL and as the target size passed to into.
        url = resolveUrl(imageView, url, width, height);
        Phenix.instance().load(url)
                .placeholder(defaultResId)
                .error(failedResId)
                .into(imageView, width, height);
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultResId, int failedResId, float scale) {
        // A zero size makes resolveUrl fall back to the view's layout size or current size.
        // limitSize uses the measured size, which is 0 before the view has been measured.
        url = resolveUrl(imageView, url, 0, 0);
        Phenix.instance().load(url)
                .placeholder(defaultResId)
                .error(failedResId)
                .limitSize(imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(imageView, scale);
    }

    @Override
    public void displayImage(ImageView imageView, String url, float scale, BitmapProcessor processor) {
        // A zero size defers to the view's own size in resolveUrl.
        displayImage(imageView, url, 0, 0, scale, processor);
    }

    /**
     * Uses the default drawables and runs the given processor on the decoded bitmap, for example
     * the one returned by getExifBitmapProcessor.
     */
    @Override
    public void displayImage(ImageView imageView, String url, int width, int height, float scale, BitmapProcessor processor) {
        url = resolveUrl(imageView, url, width, height);
        Phenix.instance().load(url)
                .placeholder(R.drawable.shape_default_placeholder)
                .error(R.drawable.ic_default_error)
                .bitmapProcessors(processor)
                .into(imageView, scale);
    }

    /**
     * Each call returns a new processor, but all of them share its static orientation map.
     */
    @Override
    public BitmapProcessor getExifBitmapProcessor() {
        return new ExifOrientationProcessor();
    }
}
