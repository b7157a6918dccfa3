/*
 * Static helpers that fetch images through the shared Phenix instance and put the resulting bitmap
 * into an ImageView, a view background, a TextView compound drawable or a caller's callback. Each
 * entry point does nothing when the URL is null or empty, and each calls fetch() right after
 * attaching a success listener, so results arrive later through that listener. The overloads that
 * take no module name pass "slim_module" to the same loaders. Only the ImageView path keeps
 * request state: the running ticket is stored in the view's tag so a later load can cancel it.
 */
package com.zalnotra.android.image;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.core.Config;
import util.ScreenUtil;
import com.taobao.phenix.intf.IPhenixTicket;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ImageLoaderUtil {

    private ImageLoaderUtil(){}

    /**
     * Has no elements, and with SOURCE retention it is dropped at compile time, so it only marks
     * code for readers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMAGE_DPI {

    }


    /**
     * Receives the loaded bitmap. It is called only when a success event carries a non-null
     * drawable.
     */
    public interface DrawableDownloadListener {
        void onSuccess(BitmapDrawable t);
    }

    /**
     * The listener is called only on success, and nothing reports a failure or an empty URL, so
     * callers cannot tell those cases apart from a load that is still running.
     */
    public static void getNetworkDrawable(final String url, final DrawableDownloadListener listener) {
        if(!TextUtils.isEmpty(url)) {
            Phenix.instance().load("slim_module", url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if(succPhenixEvent != null && succPhenixEvent.getDrawable() !=null ) {
                        listener.onSuccess(succPhenixEvent.getDrawable());
                    }
                    return false;
                }
            }).fetch();
        }
    }

    /**
     * Uses "slim_module" and passes the caller's size through, which the density step below
     * divides by.
     */
    public static void loadImage(@NonNull final ImageView imageView, @Nullable String url, int nXRemoteImageSize) {
        loadImageWithModule(imageView, "slim_module", url, nXRemoteImageSize);
    }

    /**
     * A null view returns before any request is made. No ticket is kept, so repeated calls on one
     * view are not cancelled and each success sets the background.
     */
    public static void loadImageForViewBackground(final View targetView, String url){

        if(targetView == null){
            return;
        }

        if(!TextUtils.isEmpty(url)) {
            Phenix.instance().load("slim_module", url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if(succPhenixEvent != null && succPhenixEvent.getDrawable() !=null ) {
                        targetView.setBackground(succPhenixEvent.getDrawable());
                    }
                    return false;
                }
            }).fetch();
        }
    }

    public static void loadImageInTextView(String url, TextView textView, int padding, int GRAVITY) {
        loadImageInTextView(url, textView, 0, 0, padding, GRAVITY);
    }

    /**
     * Density-scaling loader that the other ImageView overloads end up in. A null view returns
     * early. An empty URL returns without cancelling an earlier request, so the view keeps
     * whatever image it has.
     */
    public static void loadImageWithModule(@NonNull final ImageView imageView, @Nullable String module, @Nullable String url, final int nXRemoteImageSize) {
        if (imageView == null) {
            return;
        }

        imageView.setScaleType(imageView.getScaleType());

        if (!TextUtils.isEmpty(url)) {

            // Cancels the ticket kept from this view's previous request, so an older load that
            // finishes late cannot overwrite the newer image, for example when a recycled view is
            // bound to a new URL.
            if (imageView.getTag() instanceof PhenixTicket) {
                ((IPhenixTicket) imageView.getTag()).cancel();
            }

            if (imageView instanceof TUrlImageView)
                ((TUrlImageView) imageView).setAutoRelease(false);

            // The ticket returned by fetch() is stored as the tag, so the cancel step above can
            // find it on the next call.
            imageView.setTag(Phenix.instance().load(module, url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                        final BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                        try {
                            // Target density is the device dpi squared divided by the given size.
                            // For example, a 480 dpi device with size 320 gives 230400 / 320 =
                            // 720, while 320 dpi with size 320 leaves 320. A size of zero throws
                            // ArithmeticException, which the catch below logs, and the view is
                            // then left unchanged.
                            int deviceDpi = imageView.getContext().getResources().getDisplayMetrics().densityDpi;
                            bitmapDrawable.setTargetDensity((deviceDpi * deviceDpi) / nXRemoteImageSize);
                            if (Config.DEBUG){
                                LLog.d("ImageLoaderUtil", "Device densityDpix:"+deviceDpi);
                            }
                            imageView.setImageDrawable(bitmapDrawable);
                        } catch (Exception e) {
                            LLog.e("ImageLoaderUtil", "set drawable to a imageView fail!", e);
                        }

                        // This success path returns true whenever a drawable arrived, even if
                        // setting it failed. The other listeners in this class return false.
                        return true;
                    }
                    return false;
                }
            }).fetch());
        }
    }

    public static void loadImage(@NonNull final ImageView imageView, @Nullable String url) {
        loadImageWithModule(imageView, "slim_module", url);
    }

    /**
     * Loads the URL without a module name, unlike the other loaders. A width or height of zero or
     * less falls back to the bitmap's own minimum size.
     */
    public static void loadImageInTextView(String url, TextView textView, int width, int height, int padding, int GRAVITY) {
        if (textView == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                        final BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();


                        int rectW = width <= 0 ? bitmapDrawable.getMinimumWidth() : width;
                        int rectH = height <= 0 ? bitmapDrawable.getMinimumHeight() : height;

                        // setCompoundDrawables draws only within the bounds set here, so this call
                        // is needed before attaching the drawable.
                        bitmapDrawable.setBounds(0, 0, rectW, rectH);

                        // 1 to 4 map to the left, top, right and bottom slots of
                        // setCompoundDrawables. Any other value attaches nothing, but the padding
                        // below is still applied.
                        switch (GRAVITY) {
                            case 1:
                                textView.setCompoundDrawables(bitmapDrawable, null, null, null);
                                break;
                            case 2:
                                textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                                break;
                            case 3:
                                textView.setCompoundDrawables(null, null, bitmapDrawable, null);
                                break;
                            case 4:
                                textView.setCompoundDrawables(null, null, null, bitmapDrawable);
                                break;
                            default:
                                break;
                        }
                        // Padding is given in dp and converted to pixels, for example 8 dp on a
                        // 2.0-density screen becomes 16 px.
                        textView.setCompoundDrawablePadding(ScreenUtil.dp2px(textView.getContext(), padding));
                    }
                    return false;
                }
            }).fetch();
        }
    }

    /**
     * The caller's listener is attached unchanged, so its return value and any null checks on the
     * event are left to the caller.
     */
    public static void loadImage(String url, IPhenixListener<SuccPhenixEvent> listener) {
        if (!TextUtils.isEmpty(url)) {
            Phenix.instance().load("slim_module", url).succListener(listener).fetch();
        }
    }

    /**
     * Fixes the size at 320, so the target density equals the device dpi squared divided by 320.
     */
    public static void loadImageWithModule(@NonNull final ImageView imageView, @Nullable String module, @Nullable String url) {
        loadImageWithModule(imageView, module, url, 320);
    }
}
