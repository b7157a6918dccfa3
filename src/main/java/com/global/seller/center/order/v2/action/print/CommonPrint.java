/*
 * Opens the app's print preview screen for an HTML file that has already been saved, and reports
 * the outcome through an optional PrintCallback. A caller sets the callback, then calls print with
 * the title, type, file path, toast text and a JSON object that may carry a PDF link. Each print
 * call and each failure is also sent as an analytics event.
 */
package com.global.seller.center.order.v2.action.print;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;

import config.NavConfig;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class CommonPrint {
    public String printType;

    public PrintCallback printCallback;
    public Context context;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This is reset on every print call, so it holds the time of the latest request rather than
     * the time of construction.
     */
    public long startTime = SystemClock.elapsedRealtime();

    public void setPrintCallback(PrintCallback printCallback) {
        this.printCallback = printCallback;
    }

    public CommonPrint(Context context) {
        this.context = context;
    }

    public void print(String printTitle, String printType, String pdfPath, String toast, JSONObject object) {
        this.printType = printType;
        this.startTime = SystemClock.elapsedRealtime();

        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("printType", this.printType);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_list_new", "Page_order_print", trackParams);
        // Below API level 21 no preview is opened, and printFail is called with an empty message
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Bundle bundle = new Bundle();
            bundle.putString("printType", this.printType);
            // object must be non-null; its pdf entry is passed on only when the key is present.
            if (object.containsKey("pdf")) {
                bundle.putString("printPdf", object.getString("pdf"));
            }
            bundle.putString("printFileName", pdfPath);
            bundle.putString("title", printTitle);
            bundle.putString("showToast", toast);

            Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/print/preview").build();
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), bundle);
            // pageFinish is called as soon as navigation is requested, not when printing
            // completes.
            if (printCallback != null) {
                printCallback.pageFinish();
            }
        } else {
            printFail("");
        }
    }

    public final void printFail(String message) {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("retMsg", message);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_list_new", "Page_order_print_fail", trackParams);
        if (printCallback != null) {
            printCallback.onFail(message);
        }
    }

    public interface PrintCallback {
        void onSuccess();

        void onFail(String message);

        void pageFinish();
    }
}
