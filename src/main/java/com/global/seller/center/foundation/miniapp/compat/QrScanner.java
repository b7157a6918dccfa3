/*
 * Starts a scan through the located IImageService and returns the scanned text to a Callback.
 * startScan stores the callback behind a SoftReference, registers scanReceiver with
 * LocalBroadcastManager for the scan result action, and then calls capture. The first such local
 * broadcast unregisters the receiver. It reports the scan_result extra as success, or as failure
 * when that extra is null or empty.
 */
package com.global.seller.center.foundation.miniapp.compat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.image.api.IImageService;

import java.lang.ref.SoftReference;

import service.ServiceLocator;

public class QrScanner {
    /**
     * If the referent has been collected, notifySuccess and notifyFailure do nothing.
     */
    public SoftReference<Callback> callbackRef;
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is removed first, so one startScan yields at most one callback.
            QrScanner.unregisterFor(QrScanner.this, context);
            String stringExtra = intent.getStringExtra("scan_result");
            // A missing or empty scan_result is reported through fail.
            if (!TextUtils.isEmpty(stringExtra)) {
                QrScanner.deliverSuccess(QrScanner.this, stringExtra);
            } else {
                QrScanner.deliverFailure(QrScanner.this);
            }
        }
    };

    public interface Callback {
        void fail();

        void success(String str);
    }

    public static void unregisterFor(QrScanner qrScanner, Context context) {
        qrScanner.unregisterReceiver(context);
    }

    public static void deliverSuccess(QrScanner qrScanner, String str) {
        qrScanner.notifySuccess(str);
    }

    public static void deliverFailure(QrScanner qrScanner) {
        qrScanner.notifyFailure();
    }

    public static QrScanner create() {
        return new QrScanner();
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

    public final void notifySuccess(String str) {
        SoftReference<Callback> softReference = this.callbackRef;
        if (softReference != null) {
            Callback callback = softReference.get();
            if (callback != null) {
                callback.success(str);
            }
        }
    }

    public final void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.global.seller.center.SCAN_RESULT");
            // A local registration receives only broadcasts sent through LocalBroadcastManager
            // within this process; errors here are swallowed.
            LocalBroadcastManager.getInstance(context).registerReceiver(this.scanReceiver, intentFilter);
        } catch (Throwable unused) {
        }
    }

    public void startScan(Activity activity, Callback callback) {
        // A new startScan replaces the previous callback reference.
        this.callbackRef = new SoftReference<>(callback);
        registerReceiver(activity);
        ServiceLocator.getInstance().getService(IImageService.class).capture(activity);
    }

    public final void unregisterReceiver(Context context) {
        try {
            // Swallows the error thrown when the receiver is not registered.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.scanReceiver);
        } catch (Throwable unused) {
        }
    }
}
