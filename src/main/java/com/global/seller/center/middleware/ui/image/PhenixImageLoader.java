/*
 * Loads images into ImageViews through Phenix and builds request URLs from a view size and a
 * quality strategy. load turns the options object into a Phenix request: it cancels the view's
 * previous ticket, normalises the URL, sets size limits, placeholders, bitmap processors and cache
 * skipping, then stores the new ticket on the view. SuccessListener and FailListener receive
 * Phenix events and forward them to the WXImageStrategy listener that load builds, which then
 * calls onSuccess or onFail on the options. The static processedUrls set and orientationMap are
 * shared between load and one global EncodedDataInspector that records the EXIF orientation of
 * first downloads.
 */
package com.global.seller.center.middleware.ui.image;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.load.IImageEffect;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.shop.sellercenter.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.task3.TaskExecutor2;
import imageeffect.ImageEffectParams;
import imageprocess.ExifOrientationProcessor;
import loadtype.LoadTypeConfig;
import app.trace.Trace2;

public class PhenixImageLoader implements IImageLoader<Void> {
    /**
     * Overwritten by every resolveUrl and resolveSizedUrl call, so it holds the config of the
     * latest call across all instances.
     */
    public static ImageStrategyConfig strategyConfig;

    /**
     * Created lazily by getGrayscaleFilter and then reused for every grayscale drawable.
     */
    public static ColorMatrixColorFilter grayscaleFilter;

    /**
     * load adds an http URL here when options.k is set; the inspector removes it on its first
     * check, and a successful finish removes it as well.
     */
    public static Set<String> processedUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Maps a URL to the EXIF orientation read by the inspector, ORIENTATION_NORMAL when the tag is
     * missing; entries are only ever added.
     */
    public static Map<String, Integer> orientationMap = new HashMap<>();

    /**
     * Delegates to getGrayscaleFilter, so callers get the same shared instance once it exists.
     */
    public static ColorFilter getColorFilter(){
        return getGrayscaleFilter();
    }

    public static ColorFilter getGrayscaleFilter() {
        if (grayscaleFilter == null){
            // Each of the R, G and B rows outputs 0.3R + 0.6G + 0.1B and alpha passes through;
            // pure red (255, 0, 0) becomes 76.5 in every channel, a grey.
            float[] mat = new float[] {
                    0.3f, 0.6f, 0.1f, 0, 0,
                    0.3f, 0.6f, 0.1f, 0, 0,
                    0.3f, 0.6f, 0.1f, 0, 0,
                    0, 0, 0, 1, 0 };
            grayscaleFilter =  new ColorMatrixColorFilter(mat);
        }
        return grayscaleFilter;
    }

    /**
     * Takes the size from layout params when present, which may hold MATCH_PARENT or WRAP_CONTENT
     * values rather than pixels, otherwise from the measured size, which is 0 before layout.
     */
    public String resolveUrl(ImageView view, String url, boolean sharpen, int quality) {
        strategyConfig = buildStrategyConfig(sharpen, quality);
        if (strategyConfig == null) {
            return url;
        }

        int height, width;
        if (view.getLayoutParams() != null) {
            height = view.getLayoutParams().height;
            width = view.getLayoutParams().width;
        } else {
            height = view.getHeight();
            width = view.getWidth();
        }
        return com.taobao.tao.util.a_2.a(url, width, height, strategyConfig);
    }

    /**
     * Same as resolveUrl but with an explicit size, so no view is needed.
     */
    public String resolveSizedUrl(String url, int width, int height, boolean sharpen, int quality) {
        strategyConfig = buildStrategyConfig(sharpen, quality);
        if (strategyConfig == null) {
            return url;
        }
        return com.taobao.tao.util.a_2.a(url, width, height, strategyConfig);
    }

    /**
     * Maps quality 1 to q50, 2 to q75, 3 to q90 and 0 to non; any other value keeps the q75
     * default. sharpen only changes the name passed to q.
     */
    public final ImageStrategyConfig buildStrategyConfig(boolean sharpen, int quality) {
        TaobaoImageUrlStrategy.ImageQuality imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        if (quality == 2) {
            imageQuality =  TaobaoImageUrlStrategy.ImageQuality.q75;
        } else if (quality == 1) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q50;
        } else if (quality == 3) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q90;
        } else if (quality == 0) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.non;
        }
        if (sharpen) {
            return ImageStrategyConfig.q("weappsharpen", 70).j(imageQuality).a();
        } else {
            return ImageStrategyConfig.q("weapp", 70).j(imageQuality).a();
        }
    }

    /**
     * A null view, an empty src or quality 0 return src unchanged; otherwise strategy must be
     * non-null because its sharpen flag is read.
     */
    public String resolveImageUrl(ImageView view, String src, int quality, WXImageStrategy strategy) {
        if (view == null || TextUtils.isEmpty(src) || quality == 0) {
            return src;
        }
        return resolveUrl(view, src, strategy.sharpen, quality);
    }

    /**
     * Returns null on every path; results reach the caller only through onSuccess on options.f and
     * onFail on options.g, and options itself must be non-null.
     */
    @Override
    public Void load(final ImageView view, final String url, final IImageLoader.a_2 options) {

        Object obj = options.j;

        // 未指定加载类型时默认为1
        int loadType = 1;

        // Only a LoadTypeConfig in options.j can change the type; the type is later passed to
        // SuccessListener as its mode.
        if (obj instanceof LoadTypeConfig) {
            loadType = ((LoadTypeConfig) obj).loadType;
            // 加载类型4只读取磁盘缓存
            if (loadType == 4) {
                // Type 4 never touches the view: the disk cache is read in a task submitted to
                // TaskExecutor2, and the raw stream, not a drawable, goes to onSuccess; a miss
                // reports -1 through onFail.
                TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ResponseData data = Phenix.instance().fetchDiskCache(null, url, 0, false);
                        if (data != null) {
                            InputStream inputStream = data.inputStream;
                            if (options.f != null) {
                                options.f.onSuccess(view, url, null, true, inputStream);
                            }
                        } else {
                            // notify disk cache miss
                            if (options.g != null) {
                                options.g.onFail(view, url, -1);
                            }
                        }
                    }
                }, "imageLoad", false);
                return null;
            }
        }

        final WXImageStrategy strategy = new WXImageStrategy();
        // The listener is set before the view check, but a null view returns before any request,
        // so neither callback fires.
        strategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String imageUrl, ImageView imageView, boolean success, Map extra) {
                if (success) {
                    // load adds reqUrl, which equals url for http URLs, the only ones it adds, so
                    // removing imageUrl here clears the same entry.
                    processedUrls.remove(imageUrl);
                    if (options.f != null) {
                        // SuccessListener wraps the drawable in a WeakReference; if it has been
                        // cleared, onSuccess still fires with a null drawable.
                        WeakReference<Drawable> ref = (WeakReference<Drawable>) extra.get("drawable");
                        if (ref != null) {
                            Drawable drawable = ref.get();
                            if (drawable != null) {
                                options.f.onSuccess(imageView, imageUrl, drawable, true);
                                return;
                            }
                        }
                        options.f.onSuccess(imageView, imageUrl, null, true);
                    }
                } else {
                    // notify fail
                    if (options.g != null) {
                        options.g.onFail(imageView, imageUrl, -1);
                    }
                }
            }
        });

        if (view == null) {
            return null;
        }

        // Cancels the ticket a previous load stored on this view, so a reused view does not
        // receive an older image after the new one.
        if (view.getTag(R.id.phenix_tag) instanceof PhenixTicket) {
            Phenix.instance().cancel((PhenixTicket) view.getTag(R.id.phenix_tag));
        }

        // Empty URL: no request is made and no callback fires; when both are set, the drawable in
        // options.d replaces the resource in options.b because it is applied second.
        if (TextUtils.isEmpty(url)) {
            if (options.b > 0) {
                view.setImageResource(options.b);
            }
            if (options.d != null) {
                view.setImageDrawable(options.d);
            }
            return null;
        }

        if (!TextUtils.isEmpty(strategy.secondaryUrl)) {
            Phenix.instance().load(strategy.secondaryUrl).fetch();
        }
        String reqUrl = url;
        if (!url.startsWith("http") && !url.startsWith("file://") && !url.contains("alicdn")) {
            reqUrl = SchemeInfo.wrapFile(url);
        } else if (!url.startsWith("http") && !url.startsWith("file://") && (url.contains("alicdn") || url.contains("taobaocdn"))){
            reqUrl = "http:" + url;
        }
        PhenixCreator phenixCreator;
        boolean hasTrace = Trace2.enabled;
        // Explicit limits are used only when options.m and options.n are both positive; otherwise
        // limitSize takes them from the view.
        if (options.m > 0 && options.n > 0) {
            phenixCreator = Phenix.instance().load(reqUrl).secondary(strategy.secondaryUrl)
                .limitSize(view, options.m, options.n).notSharedDrawable(true);
        } else {
            phenixCreator = Phenix.instance().load(reqUrl).secondary(strategy.secondaryUrl).limitSize(view)
                .notSharedDrawable(true);
        }
        // options.p becomes the grayscale flag and loadType becomes the mode.
        phenixCreator.succListener(
                new SuccessListener(strategy, view, url, loadType, options.p));

        phenixCreator.failListener(
                new FailListener(strategy, view, url));

        // A placeholder resource wins; the drawable in options.d is used only when options.b is
        // not positive.
        if (options.b > 0) {
            phenixCreator.placeholder(options.b);
        }
        if (options.b <= 0) {
            if (options.d != null) {
                phenixCreator.placeholder(options.d);
            }
        }
        if (options.c > 0) {
            phenixCreator.error(options.c);
        }

        List<BitmapProcessor> processors = new ArrayList<>();
        // The EXIF processor is added before any rounded-corner processors, and only http URLs are
        // queued for the inspector's orientation read.
        if (options.k) {
            processors.add(new ExifOrientationProcessor());
            if (url.startsWith("http")) {
                processedUrls.add(reqUrl);
            }
        }

        List<IImageEffect> imageEffects = options.l;
        if (imageEffects != null && imageEffects.size() > 0) {
            // Only ImageEffectParams effects become processors; other effect types are skipped.
            for (IImageEffect effect : options.l){
                if (effect instanceof ImageEffectParams) {
                    BitmapProcessor processor = new RoundedCornersBitmapProcessor(((ImageEffectParams) effect).value,
                            ((ImageEffectParams) effect).min, ((ImageEffectParams) effect).max, 0);
                    processors.add(processor);
                }
            }
        }

        if (options.o) {
            phenixCreator.skipCache();
        }

        if (processors.size() > 0) {
            phenixCreator.bitmapProcessors(processors.toArray(new BitmapProcessor[processors.size()]));
        }

        // The inspector is global to Phenix and is installed only by a load that finds none, so
        // later loads reuse it.
        if (Phenix.instance().getEncodedDataInspector() == null) {
            Phenix.instance().setEncodedDataInspector(new EncodedDataInspector() {
                @Override
                public EncodedData inspectEncodedData(String url, EncodedData encodedData) {
                    // 首次下载的图片读取EXIF方向并记录
                    if (processedUrls.contains(url)) {
                        // Removed before the disk cache is checked, so each queued URL is
                        // inspected at most once, and EXIF is read only when the disk cache has no
                        // entry for it.
                        processedUrls.remove(url);
                        Phenix phenix = Phenix.instance();
                        ResponseData data = phenix.fetchDiskCache(null, url, 0, false);
                        if (data == null) {
                            int encodedType = encodedData.type;
                            // Type 3 data is read fully from its stream, so a new EncodedData over
                            // the buffer is returned in its place; if readFully throws, buffer
                            // stays null and the original is returned, while an EXIF failure after
                            // reading still returns the buffer.
                            if (encodedType == 3) {
                                byte[] buffer = null;
                                InputStream inputStream = encodedData.inputStream;
                                if (inputStream != null) {
                                    try {
                                        buffer = readFully(inputStream);

                                        ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(buffer));
                                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                        orientationMap.put(url, orientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (buffer == null) {
                                        return encodedData;
                                    }
                                    return new EncodedData(buffer, 0, buffer.length);
                                }
                            } else if (encodedType == 1) {
                                // Type 1 data already carries bytes, so EXIF is read from them and
                                // the original data is returned unchanged.
                                try {
                                    ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(encodedData.bytes));
                                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                    orientationMap.put(url, orientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return encodedData;
                }
            });
        }

        // The ticket is kept on the view so the next load on it can cancel this request.
        view.setTag(R.id.phenix_tag, phenixCreator.fetch());
        return null;
    }



    /**
     * Reads in 8192-byte chunks until end of stream and leaves the stream open; the whole content
     * is held in memory.
     */
    private static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = inputStream.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Handles each Phenix success event, including intermediate ones, and reports only the final
     * one to the strategy's listener.
     */
    public static class SuccessListener implements IPhenixListener<SuccPhenixEvent> {

        public WXImageStrategy strategy;
        public boolean grayscale;
        public ImageView imageView;
        public String url;
        public int mode;

        public SuccessListener(WXImageStrategy strategy, ImageView imageView, String url, int mode, boolean grayscale) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
            this.mode = mode;
            this.grayscale = grayscale;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            Drawable drawable = event.getDrawable();
            if (drawable != null) {
                if (drawable instanceof AnimatedImageDrawable) {
                    // Mode 2 sets the max loop count to 0; every other mode stops the animation.
                    if (mode == 2) {
                        ((AnimatedImageDrawable)drawable).setMaxLoopCount(0);
                    } else {
                        // 非GIF加载类型时停止动画
                        ((AnimatedImageDrawable)drawable).stop();
                    }
                }

                if (grayscale) {
                    drawable.setColorFilter(PhenixImageLoader.getColorFilter());
                }

                // A displayMode above 0 leaves the view untouched, yet the finish callback still
                // fires.
                if (strategy.displayMode <= 0) {
                    imageView.setImageDrawable(drawable);
                }

                // Intermediate results may be shown, but only the final one triggers
                // onImageFinish; a null drawable triggers nothing at all.
                if (!event.isIntermediate() && strategy.getImageListener() != null) {
                    Map supply = new HashMap();
                    supply.put("drawable", new WeakReference<Drawable>(drawable));
                    strategy.getImageListener().onImageFinish(url, imageView, true, supply);
                }
            }
            return false;
        }
    }

    /**
     * Forwards any failure to the strategy's listener with null extra, which load's listener turns
     * into onFail with -1.
     */
    public static class FailListener implements IPhenixListener<FailPhenixEvent> {

        public WXImageStrategy strategy;
        public ImageView imageView;
        public String url;

        public FailListener(WXImageStrategy strategy, ImageView imageView, String url) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, imageView, false, null);
            }
            return false;
        }
    }
}
