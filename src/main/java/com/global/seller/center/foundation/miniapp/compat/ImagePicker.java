/*
 * Lets a caller pick images and get the chosen paths back through a Callback. pickImages stores
 * the callback behind a SoftReference, registers resultReceiver for the photo-pick result action,
 * and opens PhotoPicker. The first matching broadcast unregisters the receiver. It then reports
 * the k_photo_list extra as success, or as failure when that extra is absent.
 */
package com.global.seller.center.foundation.miniapp.compat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.global.seller.center.image.api.PhotoPicker;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    /**
     * If the callback is garbage-collected under memory pressure, results are dropped without
     * notice.
     */
    public SoftReference<Callback> callbackRef;
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before delivering, so each pickImages call handles at most one
            // broadcast.
            ImagePicker.unregisterFor(ImagePicker.this, context);
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("k_photo_list");
            // A null list means failure, while an empty list still counts as success.
            if (stringArrayListExtra != null) {
                ImagePicker.deliverSuccess(ImagePicker.this, stringArrayListExtra);
            } else {
                ImagePicker.deliverFailure(ImagePicker.this);
            }
        }
    };

    public interface Callback {
        void fail();

        void success(List<String> list);
    }

    /**
     * Static forwarders used by the anonymous receiver.
     */
    public static void unregisterFor(ImagePicker imagePicker, Context context) {
        imagePicker.unregisterReceiver(context);
    }

    public static void deliverSuccess(ImagePicker imagePicker, List list) {
        imagePicker.notifySuccess(list);
    }

    public static void deliverFailure(ImagePicker imagePicker) {
        imagePicker.notifyFailure();
    }

    public static ImagePicker create() {
        return new ImagePicker();
    }

    public final void notifyFailure() {
        SoftReference<Callback> softReference = this.callbackRef;
        if (softReference != null) {
            Callback callback = softReference.get();
            if (callback != null) {
                callback.fail();
            }
        }
    }

    public final void notifySuccess(List<String> list) {
        SoftReference<Callback> softReference = this.callbackRef;
        if (softReference != null) {
            Callback callback = softReference.get();
            if (callback != null) {
                callback.success(list);
            }
        }
    }

    public final void registerReceiver(Context context) {
        // Any exception from registration is swallowed, so a failed registration leaves the
        // callback without any result.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.global.seller.center.PHOTO_PICK_RESULT");
            context.registerReceiver(this.resultReceiver, intentFilter, 4);
        } catch (Throwable unused) {
        }
    }

    public final void unregisterReceiver(Context context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed here, so repeated calls do not fail.
        try {
            context.unregisterReceiver(this.resultReceiver);
        } catch (Throwable unused) {
        }
    }

    public void pickImages(Activity activity, int maxCount, Callback callback) {
        // Replaces any earlier callback. The receiver is registered before the picker opens, so
        // the result broadcast has a listener.
        this.callbackRef = new SoftReference<>(callback);
        registerReceiver(activity);
        PhotoPicker.from().pickMode(1).needCamera(false).maxCount(maxCount).setExcludeGif(true).sizeLimit(330, 5000, 330, 5000)
                .startForResult(activity, 1);
    }
}
