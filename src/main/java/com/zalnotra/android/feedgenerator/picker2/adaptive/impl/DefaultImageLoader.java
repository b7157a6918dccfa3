/*
 * Loads images through the Phenix library in two ways: into an ImageView, keeping the request
 * ticket in the view's tag, or as a fetch whose finished drawable goes to an ImageLoaderListener.
 * Both read the same ImageOptions. Images not flagged as network images pass through
 * RotateBitmapProcessor, which turns the decoded bitmap by the orientation stored for that source.
 * The view variant reports nothing back, while the listener variant never touches a view.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.impl;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoader;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoaderListener;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageResult;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.FileUtils;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class DefaultImageLoader implements ImageLoader {
    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        // A reused view may still hold the ticket of an earlier request; cancelling it stops that
        // load from landing in the view after this one.
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) imageView.getTag()).cancel();
        }
        PhenixCreator creator = Phenix.instance().load(url);
        int width = 0;
        int height = 0;
        if (null != options) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }

            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }

            int placeHolderResId = options.getPlaceholderResId();
            // A zero resource id means no placeholder; otherwise the same drawable also serves as
            // the error image.
            if (placeHolderResId != 0) {
                creator.placeholder(placeHolderResId)
                    .error(placeHolderResId);
            }

            ImageOptions.OverrideSize overrideSize =  options.getOverrideSize();
            if (overrideSize != null) {
                width = overrideSize.width;
                height = overrideSize.height;
            }

        }


        // Sizes stay 0 when there are no options or no override. Only when both are 0 is the
        // unsized call used, so override(0, 50) still takes the sized path. The returned ticket is
        // stored for the cancel check above.
        imageView.setTag((width == 0 && height == 0) ? creator.into(imageView) : creator.into(imageView, width, height));
    }

    @Override
    public void display(String url, ImageOptions options, ImageLoaderListener loaderListener) {
        PhenixCreator creator = Phenix.instance().load(url);
        if (null != options) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }

            ImageOptions.OverrideSize overrideSize =  options.getOverrideSize();
            if (overrideSize != null) {
                // Here the override limits the decoded size rather than sizing a view target, and
                // width is passed before height.
                creator.limitSize(null, overrideSize.width, overrideSize.height);
            }

            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }

        }

        // Animated sources are reported as a single static frame.
        creator.forceAnimationToBeStatic(true);
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Intermediate deliveries are skipped, so the listener gets only the final
                // drawable, together with the requested URL.
                if (event.getDrawable() != null && !event.isIntermediate()) {
                    BitmapDrawable drawable = (BitmapDrawable) event.getDrawable();
                    ImageResult imageResult = new ImageResult();
                    imageResult.setDrawable(drawable);
                    imageResult.setUrl(url);
                    loaderListener.onSuccess(imageResult);
                    return false;
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                loaderListener.onFailure();
                return false;
            }
        }).fetch();
    }

    /**
     * Reads a rotation for the source string: content URIs query the MediaStore orientation
     * column, while other strings go to Utils.readExifInterface. The value found is used as
     * degrees for the rotation matrix.
     */
    public class RotateBitmapProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(@NonNull String s, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
            try {
                Uri uri = Uri.parse(s);
                int exif;
                if (FileUtils.isContentUri(uri)) {
                    Cursor cursor = CommonUtils.getGlobalApplication().getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);
                    // No cursor, or a cursor with no row, leaves 0, and the bitmap is returned
                    // unturned.
                    exif = 0;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            exif = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                } else {
                    exif = Utils.readExifInterface(s);
                }
                if (exif != 0) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.setRotate(exif);
                    // Builds a new bitmap with the rotation applied and filtering on; for example,
                    // 90 applied to a 400x300 bitmap yields 300x400.
                    bitmap = bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (OutOfMemoryError e) {
                // On running out of memory, the stack trace is printed and the bitmap is returned
                // as decoded, unrotated.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public String getId() {
            // Fixed id naming this processor to Phenix, the same for every instance.
            return "rotate";
        }

    }

}
