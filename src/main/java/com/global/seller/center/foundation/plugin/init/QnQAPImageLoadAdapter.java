/*
 * Turns image strings from QAP plugin pages into loadable URIs and loads them into views or
 * listeners. setImage normalizes the string, may rebase root paths onto a debug server, swaps in a
 * packaged local file when the app has one, then hands the Phenix fetch to the Weex SDK manager as
 * a runnable. That fetch reports to WXSucPhenixListener, which sets the drawable (blurred when
 * asked), or to FailPhenixListener, which only notifies. loadImage and loadIconFont skip Phenix:
 * http(s) strings go through Universal Image Loader, and any other string is read as icon-font
 * bytes. buildResizedUrl writes the shared strategyConfig field before it reads it back.
 */
package com.global.seller.center.foundation.plugin.init;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.interceptor.phenix.PhenixTracker;
import com.alibaba.aliweex.utils.BlurTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;
import com.taobao.weex.utils.WXLogUtils;

import lib.platform.qap.runtime.PageRecordManager;
import lib.platform.qap.runtime.debug.DebugServerConfig;
import lib.platform.qap.runtime.log.QapLog;
import lib.platform.util.image.ImageUrlResizer;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.seller.foundation.core.ui.image.font.render.IconFontHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * qap image adapter class.
 *
 */
public class QnQAPImageLoadAdapter implements IQAPImgLoaderAdapter {

    private Pattern localPathPattern = Pattern.compile("(http(s)?://jdylocal\\?)|(file://localpath=)");

    /**
     * Set again on each buildResizedUrl call just before resize reads it, so it only ever holds
     * the config of the latest call.
     */
    private ImageStrategyConfig strategyConfig;

    /**
     * Maps the Weex quality to a Taobao quality: null or NORMAL keep q75, LOW gives q50, HIGH
     * gives q90 and ORIGINAL gives non. isSharpen selects the "weappsharpen" key instead of
     * "weapp".
     */
    private ImageStrategyConfig buildStrategyConfig(boolean isSharpen, WXImageQuality imageQuality) {
        TaobaoImageUrlStrategy.ImageQuality quality = TaobaoImageUrlStrategy.ImageQuality.q75;
        // The empty branch is deliberate, so null and NORMAL keep the q75 default.
        if (imageQuality == null || imageQuality == WXImageQuality.NORMAL) {
        } else if (imageQuality == WXImageQuality.LOW) {
            quality = TaobaoImageUrlStrategy.ImageQuality.q50;
        } else if (imageQuality == WXImageQuality.HIGH) {
            quality = TaobaoImageUrlStrategy.ImageQuality.q90;
        } else if (imageQuality == WXImageQuality.ORIGINAL) {
            quality = TaobaoImageUrlStrategy.ImageQuality.non;
        }
        if (isSharpen) {
            return ImageStrategyConfig.q("weappsharpen", 70).j(quality).f(false).a();
        } else {
            return ImageStrategyConfig.q("weapp", 70).j(quality).f(false).a();
        }
    }

    /**
     * Takes the target size from the layout params when they exist, otherwise from the measured
     * view. Layout params can hold Android's MATCH_PARENT (-1) or WRAP_CONTENT (-2), and these
     * reach resize unchanged.
     */
    public String buildResizedUrl(ImageView view, String url, boolean isSharpen, WXImageQuality imageQuality) {
        strategyConfig = buildStrategyConfig(isSharpen, imageQuality);
        // If no config was built, the URL is returned without resizing.
        if (strategyConfig == null) {
            return url;
        }
        int height;
        int width;

        if (view.getLayoutParams() != null) {
            height = view.getLayoutParams().height;
            width = view.getLayoutParams().width;
        } else {
            height = view.getHeight();
            width = view.getWidth();
        }

        // A zero width falls back to the root view's width unless quality is ORIGINAL. For
        // example, width 0 on a 1080-pixel-wide root becomes 1080, while height stays as it was,
        // possibly 0.
        if (width == 0 && imageQuality != WXImageQuality.ORIGINAL) {
            width = view.getRootView().getWidth();
        }

        return ImageUrlResizer.resize(url, width, height, this.strategyConfig);
    }


    /**
     * Resizes only when there is a view, a non-empty URL and a non-ORIGINAL quality. In that case
     * strategy is dereferenced, so it must not be null.
     */
    public String resolveImageUrl(ImageView view, String url, WXImageQuality quality, WXImageStrategy strategy) {
        if ((view != null) && !TextUtils.isEmpty(url) && (quality != WXImageQuality.ORIGINAL)) {
            return buildResizedUrl(view, url, strategy.isSharpen, quality);
        }
        return url;
    }

    /**
     * Never throws on the local-path rewrite: a failure there is logged and the unrewritten string
     * is parsed instead.
     */
    public Uri normalizeUri(@NonNull String url) {
        try {
            Matcher matcher = localPathPattern.matcher(url);
            if (matcher.find()) {
                url = matcher.replaceFirst("file://");
                url = Uri.decode(url);
            }
        } catch (Exception e) {
            QapLog.logError("QnQAPImageLoadAdapter", "", e);
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (uri.isRelative()) {
            url = builder.scheme("http").build().toString();
        } else if (TextUtils.equals(uri.getScheme(), "qap")) {
            url = builder.scheme("http").build().toString();
        }
        return Uri.parse(url);
    }

    @Override
    public void loadIconFont(String iconFont, ImageListener imageListener) {
        try {
            imageListener.onImageFinish(iconFont, IconFontHelper.getIconDrawable(AppContextHolder.getContext(), iconFont));
        } catch (IOException e) {
            imageListener.onImageFinish(null, null);
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(String imageUrl, final ImageListener listener) {
        // An empty URL or a null listener returns without any callback.
        if (!TextUtils.isEmpty(imageUrl) && listener != null) {
            // Network strings go to Universal Image Loader. Its failure and cancel callbacks are
            // empty, so the listener is never called for those outcomes.
            if (imageUrl.startsWith("http:") || (imageUrl.startsWith("https:"))) {
                // network image
                ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Marks the bitmap as 480 dpi (Android's xxhdpi), so the BitmapDrawable
                        // scales it against the device density rather than drawing it at raw pixel
                        // size.
                        bitmap.setDensity(480);
                        listener.onImageFinish(s, new BitmapDrawable(AppContextHolder.getContext().getResources(), bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
                // Returns early so a network URL is not also treated as icon-font bytes below.
                return;
            }
            try {
                // Any string that is not http(s) is taken to be icon-font content, and its UTF-8
                // bytes are rendered directly.
                byte[] imageByte = imageUrl.getBytes("UTF-8");
                listener.onImageFinish(imageUrl, IconFontHelper.fromBytes(AppContextHolder.getContext(), imageByte));
            } catch (IOException e) {
                listener.onImageFinish(null, null);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setImage(final String image, final ImageView imageView, final WXImageQuality quality, final WXImageStrategy strategy) {
        // A view without layout params is skipped entirely, leaving any earlier image in place.
        if (imageView == null || imageView.getLayoutParams() == null) {
            return;
        }

        // set image source to null.
        if (TextUtils.isEmpty(image)) {
            // An empty image clears the view at once, without scheduling a fetch.
            imageView.setImageBitmap(null);
            return;
        }
        // strategy.instanceId is read here, so strategy must not be null for a non-empty image.
        QAPAppPageRecord pageRecord = PageRecordManager.getInstance().getPageRecord(strategy.instanceId);

        QAPApp app = null;
        if (pageRecord != null) {
            app = pageRecord.getQAPApp();
        }

        Uri imageUri = normalizeUri(image);
        // Only the raw string is checked for a leading "/". The debug rebase applies only when the
        // page's app is registered as a debug app and a server URL is set.
        if (image.startsWith("/")) {
            boolean isLocalDebug = false;
            if (app != null) {
                isLocalDebug = DebugServerConfig.getInstance().isDebugApp(app.getSpaceId(), app.getId());
            }

            if (app != null && isLocalDebug && !TextUtils.isEmpty(DebugServerConfig.getInstance().getServerUrl())) {
                String baseUrl = DebugServerConfig.getInstance().getServerUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    if (baseUrl.endsWith("/")) {
                        // drop the last path segment
                        baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/", baseUrl.length() - 2));
                    } else {
                        baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
                    }
                }
                imageUri = normalizeUri(baseUrl + "/h5" + image);
            }
        }
        // A packaged H5 file returned for the URI replaces both the normalized and the
        // debug-server URI.
        if (app != null) {
            File imgFile = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, imageUri);
            if (imgFile != null) {
                imageUri = Uri.fromFile(imgFile);
            }
        }
        final String imageUrl = imageUri.toString();

        // The view's tag is read and written only inside this runnable, so ticket cancel and
        // replace happen in the same place.
        WXSDKManager.getInstance().N(new Runnable() {
            @Override
            public void run() {
                if (imageView == null) {
                    return;
                }
                // Cancels the fetch this view started earlier, so a late result from an old URL
                // cannot overwrite the new image.
                if (imageView.getTag() instanceof PhenixTicket) {
                    Phenix.instance().cancel((PhenixTicket) imageView.getTag());
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    imageView.setImageDrawable(null);
                    return;
                }
                String url = imageUrl;

                QapLog.log("QnQAPImageLoadAdapter", "Load [" + String.valueOf(quality) + "] image :" + url);

                // Starts fetching the placeholder separately, so it can be ready when the creator
                // below falls back to it through secondary.
                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    Phenix.instance().load(strategy.placeHolder).fetch();
                }

                if (WXEnvironment.isApkDebugable()) {

                }

                PhenixCreator creator = Phenix.instance().load(url)
                        .secondary(strategy.placeHolder)
                        .notSharedDrawable(true)
                        .addLoaderExtra("bundle_biz_code", "70");
                // Limits decoded size to the view unless quality is ORIGINAL; a null quality is
                // size-limited too.
                if ((quality == null) || (quality != WXImageQuality.ORIGINAL)) {
                    creator.limitSize(imageView);
                }

                creator.succListener(new WXSucPhenixListener(strategy, imageView, imageUrl,
                        null));
                creator.failListener(new FailPhenixListener(strategy, imageView, imageUrl, null));
                PhenixTicket ticket = creator.fetch();
                // Stores the ticket on the view so the next setImage on the same view can cancel
                // it.
                imageView.setTag(ticket);
            }
        }, 0);
    }

    /**
     * Sets the loaded drawable on the image view, blurred if the strategy asks for it,
     * and reports the result to the strategy's image listener.
     */
    public static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private WXImageStrategy strategy;
        private ImageView imageView;
        private PhenixTracker tracker;
        private String url;

        public WXSucPhenixListener(WXImageStrategy strategy, ImageView imageView, String url, PhenixTracker tracker) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
            this.tracker = tracker;
        }

        /**
         * Key under which the final-result extra passes the drawable to the strategy's image
         * listener.
         */
        private final static String DRAWABLE_KEY = "drawable";

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            // Animated drawables on a WXImageView go through its two-argument setter. Other
            // drawables are set directly when blurRadius is 0 or less, or blurred asynchronously
            // otherwise. With a null drawable nothing is set and no one is notified.
            final BitmapDrawable drawable = event.getDrawable();
            if (drawable != null) {
                // set to drawable
                if (imageView instanceof WXImageView && drawable instanceof AnimatedImageDrawable) {
                    ((WXImageView) imageView).setImageDrawable(drawable, true);
                } else {
                    if (strategy.blurRadius <= 0) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        Bitmap bitmap = drawable.getBitmap();
                        if (bitmap != null) {
                            // The blur finishes later, so the strategy's listener below may be
                            // notified before the blurred bitmap reaches the view.
                            BlurTool.asyncBlur(bitmap, strategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                                @Override
                                public void onBlurComplete(@NonNull Bitmap result) {
                                    try {
                                        getImageView(WXSucPhenixListener.this).setImageDrawable(new BitmapDrawable(
                                                getImageView(WXSucPhenixListener.this).getContext().getResources(), result)
                                        );
                                    } catch (Exception e) {
                                        // If setting the blurred bitmap throws, the unblurred
                                        // drawable is set instead, with its own logging guard.
                                        try {
                                            WXLogUtils.e(e.getMessage());
                                            getImageView(WXSucPhenixListener.this).setImageDrawable(drawable);
                                        } catch (Exception ex) {
                                            WXLogUtils.e(ex.getMessage());
                                        }
                                    }
                                }
                            });
                        } else {
                            // A drawable without a bitmap cannot be blurred, so it is set as it
                            // is.
                            try {
                                imageView.setImageDrawable(drawable);
                            } catch (Exception e) {
                                WXLogUtils.e(e.getMessage());
                            }
                        }
                    }
                }

                // Only the final event is reported; intermediate events update the view but not
                // the listener. The drawable is passed in a WeakReference, so the extra map does
                // not keep it alive.
                if (!event.isIntermediate() && strategy.getImageListener() != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put(DRAWABLE_KEY, new WeakReference<Drawable>(drawable));
                    strategy.getImageListener().onImageFinish(url, imageView, true, extra);
                }
            }
            if (tracker != null) {
                tracker.onSuccess(event);
            }
            return false;
        }

        /**
         * Lets the blur callback reach the view through the listener instance rather than the
         * captured local.
         */
        public static ImageView getImageView(WXSucPhenixListener listener) {
            return listener.imageView;
        }
    }

    /**
     * Handles failed fetches by leaving the view as it is and reporting failure, with a null
     * extra, to the strategy's listener and the tracker when present.
     */
    public static class FailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        private WXImageStrategy strategy;
        private ImageView imageView;
        private PhenixTracker tracker;
        private String url;

        public FailPhenixListener(WXImageStrategy strategy, ImageView imageView, String url, PhenixTracker tracker) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
            this.tracker = tracker;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, imageView, false, null);
            }
            if (tracker != null) {
                tracker.onFail(event);
            }
            return false;
        }
    }
}
