/*
 * Static helpers around the shared Phenix loader. initImageLoader configures Phenix, its HTTP
 * loader, disk and memory caches and the Pexode decoder, then wires ImageStrategyManager to Orange
 * config and keeps it refreshed. The load and show methods pass the URL through resizeImageUrl,
 * then request it with placeholder and error drawables into an ImageView. loadWithListeners
 * fetches with no view and forwards the final result to a listener. configMap holds local fallback
 * values for strategy keys whenever Orange returns nothing useful.
 */
package imageprocess;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.Monitor;

import app.context.AppContext2;

import imagestrategy.ImageStrategyManager;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.shop.sellercenter.R;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import logging.LogConfig;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadHelper {

    /**
     * Fallback strategy values keyed by config key, read by getConfigString only when Orange
     * yields an empty string or the default.
     */
    public static final Map<String, String> configMap = new HashMap<String, String>();

    static {
        // Each value is a comma-separated list of host names or host suffixes.
        configMap.put("domainConvertExcludePath", "i.mmcdn.cn,cbu01.alicdn.com,laz-img.alicdn.com,.slatic.net");
        configMap.put("aliCdnDomain", ".wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn,laz-img.alicdn.com,.wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn,laz-img.alicdn.com,gw.alicdn.com,sg-live.slatic.net,sg-live-01.slatic.net,sg-live-02.slatic.net,sg-live-03.slatic.net,my-live.slatic.net,my-live-01.slatic.net,my-live-02.slatic.net,my-live-03.slatic.net,vn-live.slatic.net,vn-live-01.slatic.net,vn-live-02.slatic.net,vn-live-03.slatic.net,ph-live.slatic.net,ph-live-01.slatic.net,ph-live-02.slatic.net,ph-live-03.slatic.net,th-live.slatic.net,th-live-01.slatic.net,th-live-02.slatic.net,th-live-03.slatic.net,id-live.slatic.net,id-live-01.slatic.net,id-live-02.slatic.net,id-live-03.slatic.net");
        configMap.put("domainDest", "gw.alicdn.com");
    }

    public static Map getConfigMap() {
        return configMap;
    }

    /**
     * Width and height of 0 make resizeImageUrl take its size from the view.
     */
    public static PhenixTicket loadImageWithDefaults(ImageView imageView, String url, float limitedRatio) {
        url = resizeImageUrl(imageView, url, 0, 0);
        return Phenix.instance().load(url)
                .placeholder(R.drawable.shape_default_placeholder)
                .error(R.drawable.ic_default_error)
                .into(imageView, limitedRatio);
    }

    public static PhenixTicket loadImageWithProcessor(ImageView imageView, String url, float limitedRatio, BitmapProcessor processor) {
        // Passes 0, 0 so the target size comes from the view rather than from the caller.
        return loadImageWithProcessorAndSize(imageView,url,0,0,limitedRatio,processor);
    }

    public static PhenixTicket loadImageWithProcessorAndSize(ImageView imageView, String url, int imageWidth, int imageHeight, float limitedRatio, BitmapProcessor processor) {
        url = resizeImageUrl(imageView, url, imageWidth, imageHeight);
        return Phenix.instance().load(url)
                .placeholder(R.drawable.shape_default_placeholder)
                .error(R.drawable.ic_default_error)
                .bitmapProcessors(processor)
                .into(imageView, limitedRatio);
    }

    public static void showImage(ImageView imageView, String url) {
        showImageLimited(imageView, url, R.drawable.shape_default_placeholder,
                R.drawable.ic_default_error, 1);
    }

    public static void showImageWithPlaceholder(ImageView imageView, String url, int placeholder, int error) {
        showImageLimited(imageView, url, placeholder, error, 1);
    }

    public static void showImageLimited(ImageView imageView, String url, int placeholder, int error, float limitRatio) {
        url = resizeImageUrl(imageView, url, 0, 0);
        Phenix.instance().load(url)
                .placeholder(placeholder)
                .error(error)
                .limitSize(imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(imageView, limitRatio);
    }

    public static void showImageSized(ImageView imageView, String url, int width, int height) {
        showSizedImageWithPlaceholder(imageView, url, width, height, R.drawable.shape_default_placeholder, R.drawable.ic_default_error);
    }

    public static void showSizedImageWithPlaceholder(ImageView imageView, String url, int width, int height, int placeholder, int error) {
        url = resizeImageUrl(imageView, url, width, height);
        // The explicit size is used both to rewrite the URL and as the target size for the
        // request.
        Phenix.instance().load(url).placeholder(placeholder).error(error)
                .into(imageView,width,height);
    }

    /**
     * Explicit sizes win only when both are positive. Otherwise layout params are used when both
     * are positive, and failing that, the view's current size. For example, 200x0 falls back to
     * the view, and params of 100x80 give a_2.a(url, 100, 80). MATCH_PARENT params are -1, so they
     * fail the positive check and the laid-out size is used instead. With no positive pair, or a
     * null view, the URL is returned as it was given.
     */
    public static String resizeImageUrl(ImageView imageView, String url, int width, int height) {
        if (width <= 0 || height <= 0) {
            if (imageView != null) {
                int sizeWidth = imageView.getWidth();
                int sizeHeight = imageView.getHeight();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null && params.width > 0 && params.height > 0) {
                    sizeWidth = params.width;
                    sizeHeight = params.height;
                }
                if (sizeWidth > 0 && sizeHeight > 0) {
                    // The URL and the chosen size go to a_2.a, and its result replaces the URL.
                    url = com.taobao.tao.util.a_2.a(url, sizeWidth, sizeHeight, null);
                }
            }
        } else {
            url = com.taobao.tao.util.a_2.a(url, width, height, null);
        }
        return url;
    }

    public static void initImageLoader(Application app) {
        if (AppContext2.isDebug()) {
            // The log level is changed only in debug builds.
            LogConfig.setMinLevel(3);
        }

        // The context is attached first, and the HTTP loader, disk cache and 20 MB memory limit
        // (20 * 1024 * 1024 = 20971520 bytes) are all set before build().
        Phenix.instance().with(app);
        TBNetwork4Phenix.setupHttpLoader(app);
        Alivfs4Phenix.setupDiskCache();
        Phenix.instance().memCacheBuilder().maxSize(20 * 1024 * 1024);
        Phenix.instance().build();
        // Pexode is handed the bytes pool from the Phenix instance that has just been built.
        Pexode.y(Phenix.instance().bytesPoolBuilder().build());

        Pexode.v(app);
        // WebP support is computed once at init, and the strategy support object below captures
        // that fixed value.
        final boolean supportWebp = Pexode.a(com.taobao.pexode.mimetype.a_2.b) && Pexode.a(com.taobao.pexode.mimetype.a_2.c);

        ImageStrategyManager.init(app, new IImageStrategySupport() {
            @Override
            public String getConfigString(String group, String key, String defaultValue) {
                // The master switch defaults to "true", and any other value makes every lookup
                // return defaultValue.
                String switchTag = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "image_strategy_switch", "true");
                if (switchTag.equals("true")) {
                    // Orange wins only with a non-empty value that differs from the default.
                    // Otherwise configMap is tried under the same rule. For example, if Orange
                    // returns the default for "domainDest", "gw.alicdn.com" comes from configMap.
                    String resultString = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
                    if (!TextUtils.isEmpty(resultString) &&
                            !TextUtils.equals(resultString, defaultValue)) {
                        return resultString;
                    }

                    resultString = (String) getConfigMap().get(key);
                    if (!TextUtils.isEmpty(resultString) &&
                            !TextUtils.equals(resultString, defaultValue)) {
                        return resultString;
                    }
                }
                return defaultValue;
            }

            @Override
            public boolean isNetworkSlow() {
                return (Monitor.getNetSpeed() == NetworkSpeed.Slow);
            }

            @Override
            public boolean isSupportWebP() {
                return supportWebp;
            }
        });

        OrangeConfig.getInstance().registerListener(new String[] {
                "android_image_strategy_config"
        }, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                // Any update to the namespace makes the strategy manager reread its configuration.
                ImageStrategyManager.getInstance().notifyConfigChanged();
            }
        }, false);

        // Notifies once right away, so the current config is applied without waiting for an
        // update.
        ImageStrategyManager.getInstance().notifyConfigChanged();

        TUrlImageView.registerActivityCallback(app);
    }

    /**
     * Requests the image with no target view, so the result reaches the caller only through the
     * listener.
     */
    public static void loadWithListeners(final String url, final IImageLoader.a_2 listener) {
        Phenix.instance().load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        BitmapDrawable drawable = succEvent.getDrawable();
                        // Intermediate and drawable-less success events are skipped, so the
                        // listener sees only the final image.
                        if (drawable != null &&!succEvent.isIntermediate()) {
                            // A null listener, or a null callback within it, silently drops the
                            // result.
                            if (null != listener) {
                                BaseImageLoadFeature.LoadSuccListener successListener = listener.f;
                                if (null != successListener) {
                                    successListener.onSuccess(null, url, drawable, false);
                                }
                            }
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (null != listener) {
                    BaseImageLoadFeature.LoadFailListener failListener = listener.g;
                    if (null != failListener) {
                        // The event's string form is passed as the message, together with its
                        // result code.
                        failListener.onFail(null, failEvent.toString(), failEvent.getResultCode());
                    }
                }
                return true;
            }
        }).fetch();
    }
}
