/*
 * Wraps a Blurry composer in a fluent builder: the radius, sampling, color, animate and async
 * setters each forward to the same wrapped composer and return this. A chain then ends with one of
 * three terminal calls. One captures a view into an ImageView, one blurs a bitmap into an
 * ImageView, and one forwards to the composer's onto for a ViewGroup. delete forwards a layout to
 * Blurry.delete.
 */
package com.zalnotra.android.uiutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnotra.android.blurlibrary.Blurry;

public class BlurTools {

    public static ComposerWrapper create(Context context){
        return new ComposerWrapper(Blurry.with(context));
    }

    public static void delete(ViewGroup blurLayout){
        Blurry.delete(blurLayout);
    }

    /**
     * Declares no methods of its own, so any ComposerListener is an ImageComposerListener and can
     * be passed straight to the composer's async.
     */
    public interface ComposerListener extends Blurry.ImageComposer.ImageComposerListener {
    }

    public static class ComposerWrapper {
        private Blurry.Composer composer;

        public ComposerWrapper(Blurry.Composer composer) {
            this.composer = composer;
        }

        public ComposerWrapper radius(int radius) {
            composer.radius(radius);
            return this;
        }

        public ComposerWrapper sampling(int sampling) {
            composer.sampling(sampling);
            return this;
        }

        public ComposerWrapper color(int color) {
            composer.color(color);
            return this;
        }

        /**
         * The terminal calls return void, so call radius, sampling, color, animate and async
         * before calling one of these.
         */
        public void captureViewAndInto(View captureView, ImageView targetView){
            composer.capture(captureView).into(targetView);
        }

        public void bitmapInto(Bitmap bitmap, ImageView targetView){
            composer.from(bitmap).into(targetView);
        }

        public void onto(ViewGroup target){
            composer.onto(target);
        }

        public ComposerWrapper animate(int duration) {
            composer.animate(duration);
            return this;
        }

        public ComposerWrapper async() {
            composer.async();
            return this;
        }

        public ComposerWrapper async(ComposerListener listener) {
            composer.async(listener);
            return this;
        }
    }
}
