/*
 * Loads images through Phenix, either into an ImageView or to a callback. For a view, setImageUrl
 * first cancels any earlier fetch stored as the view's tag. It then rewrites the URL using a
 * strategy config and the view's size, adds a blur or rounded-corner processor, and stores the new
 * ticket back as the tag. The success listener holds the view only weakly, so a pending load does
 * not keep the view alive. When a blur width is set, it passes the decoded bitmap through BlurTool
 * before display and falls back to the undecorated drawable if that fails.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.utils.BlurTool;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;

import java.lang.ref.WeakReference;

public class ImageProxyImpl implements IImageProxy {

    /**
     * @return 图片优化策略
     */
    public final ImageStrategyConfig buildStrategyConfig(ImageOptions2 options) {
        ImageStrategyConfig.b_2 builder;
        // The circle option switches the strategy name from "weapp" to "weappsharpen". The second
        // argument, 70, is the same in both branches.
        if (options != null && options.circle){
            builder = ImageStrategyConfig.q("weappsharpen", 70);
        }else {
            builder = ImageStrategyConfig.q("weapp", 70);
        }
        if (options != null && !TextUtils.isEmpty(options.url)){
            builder.l(ImageStrategyConfig.SizeLimitType.valueOf(options.url));
        }
        return builder.a();
    }

    public String decideUrl(ImageView imageView, String url, ImageOptions2 imageOptions) {
        ImageStrategyConfig imageStrategyConfig = buildStrategyConfig(imageOptions);
        // With no strategy config, the URL is used exactly as given.
        if (imageStrategyConfig == null) {
            return url;
        }
        int height;
        int width;
        // Layout params take precedence over the measured size. Their height and width can be the
        // negative constants MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of pixels. The
        // measured size, used only when there are no params, is 0 before the view has been laid
        // out.
        if (imageView.getLayoutParams() != null) {
            height = imageView.getLayoutParams().height;
            width = imageView.getLayoutParams().width;
        } else {
            height = imageView.getHeight();
            width = imageView.getWidth();
        }

        return com.taobao.tao.util.a_2.a(url, width, height, imageStrategyConfig);
    }

    public String getImageRealURL(ImageView imageView, String imageURL, ImageOptions2 options) {
        // A null view or an empty URL returns the URL unchanged, so decideUrl never sees a null
        // view.
        if (imageView == null || TextUtils.isEmpty(imageURL)){
            return imageURL;
        }
        return decideUrl(imageView, imageURL, options);
    }

    /**
     * @param url 图片链接
     * @param options 配置
     * @param imageListener 回调
     */
    @Override
    public void loadImage(String url, ImageOptions2 options, final ImageListener imageListener) {
        // Unlike setImageUrl, this path neither rewrites the URL nor cancels earlier requests.
        PhenixCreator phenixCreator = Phenix.instance().load(url);
        // Blur takes precedence over rounding. With width 10 and radius 8, only the
        // BlurBitmapProcessor is added.
        if (options != null && options.width > 0){
            phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), options.width));
        }else if (options != null && options.radius > 0){
            phenixCreator.bitmapProcessors(new RoundedCornersBitmapProcessor(options.radius, 0));
        }
        // No fail listener is attached, so imageListener hears only about successful loads that
        // produce a non-null drawable.
        phenixCreator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable != null && imageListener != null) {
                    imageListener.onImageFinish(drawable);
                }
                return false;
            }
        }).fetch();
    }

    /**
     * @param imageView image view
     * @param imageURL 图片链接
     * @param options 配置
     */
    @Override
    public void setImageUrl(final ImageView imageView, String imageURL, ImageOptions2 options) {

        if (imageView == null) return;

        // Cancelling the ticket left by a previous call stops an older, slower load from finishing
        // after this one and replacing the new image.
        Object tag = imageView.getTag();
        if (tag instanceof PhenixTicket) {
            ((PhenixTicket) tag).cancel();
        }

        // An empty URL clears the view after the pending load has already been cancelled.
        if (TextUtils.isEmpty(imageURL)) {
            imageView.setImageDrawable(null);
            return;
        }

        String targetUrl = getImageRealURL(imageView, imageURL, options);
        PhenixCreator phenixCreator = Phenix.instance().load(targetUrl).limitSize(imageView).
                releasableDrawable(true);
        // Uses the same precedence as loadImage: a positive width chooses blur, and only otherwise
        // does a positive radius choose rounded corners.
        if (options != null && options.width > 0){
            phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), options.width));
        }else if (options != null && options.radius > 0){
            phenixCreator.bitmapProcessors(new RoundedCornersBitmapProcessor(options.radius, 0));
        }
        phenixCreator.succListener(new PhenixSuccessListener(options, imageView, targetUrl));
        phenixCreator.failListener(new PhenixFailListener(options, imageView, targetUrl));
        PhenixTicket ticket = phenixCreator.fetch();
        // The ticket is kept as the view's tag so the next call can cancel it. This overwrites any
        // other tag the view held.
        imageView.setTag(ticket);
    }

    public static class PhenixSuccessListener implements IPhenixListener<SuccPhenixEvent> {
        public ImageOptions2 options;
        /**
         * Held weakly, so a load that completes after the view is gone does not keep the view in
         * memory.
         */
        public WeakReference<ImageView> viewRef;
        public String url;

        public PhenixSuccessListener(ImageOptions2 options, ImageView view, String url) {
            this.options = options;
            this.viewRef = new WeakReference<>(view);
            this.url = url;
        }

        @Override
        public boolean onHappen(final SuccPhenixEvent event) {
            final BitmapDrawable drawable = event.getDrawable();
            final ImageView imageView = viewRef.get();
            // If the view has already been collected, the result is dropped.
            if (imageView == null) return false;
            if (drawable != null && options != null && options.width > 0){
                      // BlurTool is used only when there is a bitmap to give it. Otherwise the
                      // drawable is shown as it is.
                      if (drawable.getBitmap() != null)
                      {
                          BlurTool.b(drawable.getBitmap(), options.width, new BlurTool.OnBlurCompleteListener()
                          {
                              @Override
                              public void onBlurComplete(@NonNull Bitmap resultBitmap)
                              {
                                  try {
                                      // The result bitmap is wrapped with the view's own Resources
                                      // before it is shown.
                                      imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), resultBitmap));
                                  } catch (Exception e) {
                                      try {
                                          RVLogger.e(e.getMessage(), "", e);
                                          // If showing the result fails, the unprocessed drawable
                                          // is shown instead. A second failure is only logged.
                                          imageView.setImageDrawable(drawable);
                                      } catch (Exception e2) {
                                          RVLogger.e(e2.getMessage(), "", e);
                                      }
                                  }
                              }
                          });
                      }else {
                          try {
                              imageView.setImageDrawable(drawable);
                          } catch (Exception e) {
                              RVLogger.e(e.getMessage(), "", e);
                          }
                      }
            }else if (drawable != null){
                // Without a positive width, a non-null drawable is shown directly. A null drawable
                // leaves the view unchanged.
                imageView.setImageDrawable(drawable);
            }
            return false;
        }
    }

    public static class PhenixFailListener implements IPhenixListener<FailPhenixEvent> {
        public ImageOptions2 options;
        public WeakReference<ImageView> viewRef;
        public String url;

        public PhenixFailListener(ImageOptions2 options, ImageView view, String url) {
            this.options = options;
            this.viewRef = new WeakReference<>(view);
            this.url = url;
        }

        @Override
        public boolean onHappen(final FailPhenixEvent event) {
            final ImageView imageView = viewRef.get();
            return false;
        }
    }

}
