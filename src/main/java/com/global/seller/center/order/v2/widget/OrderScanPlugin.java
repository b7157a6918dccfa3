/*
 * Handles scanned barcodes in the scan activity by looking up the matching order and showing it in
 * a status view below the camera. attach stores the activity, and detach cancels pending lookups
 * and clears it. instantiateView creates or reuses the status view and registers this object as
 * its action listener. A scan first queries orders by tracking number and falls back to treating
 * the text as an order number; the result, or null, goes to the status view before decoding
 * restarts. confirmReadyToShip ships the first package of a shown order and reports the outcome to
 * the status view and analytics.
 */
package com.global.seller.center.order.v2.widget;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.locale2.CountryLocale;
import app.order.net.OrderApi;
import app.order.net.ResultCallback2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.scan.IScanContentPlugin;
import com.global.seller.center.globalui.scan.ScanPluginActivity;
import com.global.seller.center.order.v2.action.rts.OrderReadyToShip;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.bean.OrderInfo;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Single;
import tracking.AnalyticsTracker;

public class OrderScanPlugin implements IScanContentPlugin, OrderBarcodeScanStatusLayout.IAction {

    /**
     * Set by attach and cleared by detach; the loading helpers and resumeScanning read it.
     */
    public ScanPluginActivity activity;
    /**
     * Created once by instantiateView and reused on later calls, so every scan result lands in the
     * same view.
     */
    public OrderBarcodeScanStatusLayout statusLayout;
    /**
     * Holds each scan lookup's subscription so detach can cancel them; a disposed
     * CompositeDisposable also disposes anything added to it afterwards.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attach(ScanPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupported() {
        // Delegates to the static per-country check so the same rule is usable without an
        // instance.
        return isBarcodeScanSupported();
    }

    @Override
    public String pluginName() {
        return "scan_orderprogresstool";
    }

    @Override
    public String getTitle() {
        // Before attach or after detach there is no context to read resources from, so a literal
        // English title is returned.
        if (activity != null) {
            return activity.getString(R.string.order_v2_barcode_scan_order_progress_tool);
        }

        return "Order Progress Tool";
    }

    @Override
    public View instantiateView(@NonNull ViewGroup parent) {
        // Android throws when adding a view that already has a parent, so the reused view is
        // detached from its old parent first.
        if (statusLayout != null) {
            if (statusLayout.getParent() != null) {
                final ViewGroup pvG = (ViewGroup) statusLayout.getParent();
                pvG.removeView(statusLayout);
            }

            return statusLayout;
        }

        statusLayout = new OrderBarcodeScanStatusLayout(parent.getContext());
        statusLayout.setBackgroundResource(R.drawable.order_background_barcode_scan_status);
        // Registering this plugin as the view's IAction is how confirmReadyToShip gets called.
        statusLayout.setActionListener(this);

        // Full width, with height wrapping the content.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        statusLayout.setLayoutParams(layoutParams);
        return statusLayout;
    }

    @Override
    public boolean interceptScanResult(BarcodeResult obj) {
        // The scanned text is tried first as a tracking number and, on fallback, as an order
        // number.
        final String trackingNumber = obj.getText();
        // Loading stays visible until onSuccess or onError calls resumeScanning.
        showScanLoading();
        fetchByTrackingNumber(trackingNumber)
                .flatMap(p -> {
                    // The pair is (item, fallback). A found order is passed on. When fallback is
                    // true (no orders returned or the request failed), the same text goes to the
                    // order-number lookup. Otherwise orders came back but none had a package with
                    // this tracking number, so the chain fails.
                    if (p.first != null) {
                        return Single.just(p.first);
                    }
                    if (p.second) {
                        return fetchByOrderNumber(trackingNumber);
                    }
                    return Single.error(new Throwable("Please re-scan AWB barcode later"));
                })
                .subscribe(new SingleObserver<OrderItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so detach can cancel a lookup still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(OrderItem data) {
                        // Both outcomes hide loading and restart decoding so the camera reads the
                        // next barcode.
                        resumeScanning();
                        if (statusLayout != null) {
                            statusLayout.update(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        resumeScanning();
                        if (statusLayout != null) {
                            // Null reports that no order was found; the error's message is not
                            // used.
                            statusLayout.update(null);
                        }
                    }
                });

        // Returns true at once for every scan, before the lookup has finished.
        return true;
    }

    @Override
    public void detach() {
        disposables.dispose();
        // Cleared here. showScanLoading and resumeScanning dereference activity without a check,
        // so they must not run after detach.
        activity = null;
    }

    @Override
    public void confirmReadyToShip(final OrderItem data) {
        // Uses the first package. In both lookup paths the emitted order has been trimmed to
        // packages carrying the looked-up tracking number, so for such an item this is the
        // matching package.
        final String pkgId = data.getPackages().get(0).getPackageId();
        OrderV2CommonUtils.readyToShipPackageWithCallback(activity, data.getOrderNumber(), data.getPackages().get(0), new OrderReadyToShip.ICallback() {
            @Override
            public void onSuccess() {
                // onStart showed loading; both outcomes hide it and let the status view mark the
                // package by its id.
                hideScanLoading();
                if (statusLayout != null) {
                    statusLayout.handleSuccess(pkgId);
                }

                // Success and failure send the same properties; only the event name differs.
                final HashMap<String, String> propertyMap = new HashMap<>();
                propertyMap.put("orderid", data.getOrderNumber());
                propertyMap.put("packageid", pkgId);
                AnalyticsTracker.sendEventWithProperties("Page_scan", "readytoship_success", propertyMap);
            }

            @Override
            public void onFail() {
                hideScanLoading();
                if (statusLayout != null) {
                    statusLayout.handleFailed(pkgId);
                }

                final HashMap<String, String> propertyMap = new HashMap<>();
                propertyMap.put("orderid", data.getOrderNumber());
                propertyMap.put("packageid", pkgId);
                AnalyticsTracker.sendEventWithProperties("Page_scan", "readytoship_fail", propertyMap);
            }

            @Override
            public void onStart() {
                // Loading is shown when the ready-to-ship request starts and hidden in onSuccess
                // or onFail.
                showScanLoading();
            }
        });

    }

    /**
     * Hides loading, then resumes the capture manager and asks it to decode again, so scanning
     * continues after a lookup.
     */
    public final void resumeScanning() {
        hideScanLoading();
        final CaptureManager captureManager = activity.getCaptureManager();
        captureManager.onResume();
        captureManager.decode();
    }

    public final void showScanLoading() {
        // Loading is skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.showLazLoading();
        }
    }

    public final void hideScanLoading() {
        // Does nothing when the plugin is detached or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.hideLazLoading();
        }
    }

    public final Single<Pair<OrderItem, Boolean>> fetchByTrackingNumber(final String trackingNumber) {
        // Single.create defers the request until subscription, and each subscription sends a new
        // request; the pair holds the matching order or null, plus whether to fall back.
        return Single.create(emitter -> queryOrderByTracking(trackingNumber, emitter));
    }

    public final Single<OrderItem> fetchByOrderNumber(final String trackingNumber) {
        // The scanned text is sent as the orderNumbers parameter.
        return Single.create(emitter -> queryOrderByNumber(trackingNumber, emitter));
    }

    /**
     * Emits (order, false) when an order has a package with this tracking number, (null, false)
     * when orders came back but none matched, and (null, true) when nothing came back or the
     * request failed; it never emits an error.
     */
    private void queryOrderByTracking(final String barcode, final SingleEmitter<Pair<OrderItem, Boolean>> emitter) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("trackingNumber", barcode);

        OrderApi.queryAllOrders(0, params, new ResultCallback2<OrderInfo>() {
            @Override
            public void onSuccess(String requestId, String apiName, OrderInfo data) {
                OrderItem retVal = null;
                boolean fallback = true;
                if (data != null && data.getDataSource() != null && !data.getDataSource().isEmpty()) {
                    // orders were returned, so no fallback to the order number query
                    fallback = false;
                    List<OrderItem> dataSource = data.getDataSource();
                    // Runs over the whole returned list before any filtering.
                    OrderV2CommonUtils.prepareOrderItems(true, dataSource);
                    // Orders are walked in order. Each order's packages are cut down to those
                    // whose tracking number equals the barcode, and orders without a match are
                    // removed. Example: barcode X with orders A[Y] and B[X, Z]; A is removed, B
                    // keeps only X and is returned.
                    Iterator<OrderItem> iterator = dataSource.iterator();
                    while (iterator.hasNext()) {
                        OrderItem item = iterator.next();
                        boolean containKey = false;
                        if (item.getPackages() != null && !item.getPackages().isEmpty()) {
                            Iterator<Package> pkgIterator = item.getPackages().iterator();
                            while (pkgIterator.hasNext()) {
                                Package pkg = pkgIterator.next();
                                if (!TextUtils.equals(barcode, pkg.getTrackingNumber())) {
                                    pkgIterator.remove();
                                } else {
                                    containKey = true;
                                }
                            }
                        }

                        // The first matching order wins, and orders after it are left untouched.
                        if (containKey) {
                            retVal = item;
                            break;
                        }
                        // Reached only when the order has no matching package, including null or
                        // empty package lists.
                        iterator.remove();

                    }
                }
                // Skipped once the subscriber is disposed, such as after detach.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(new Pair<>(retVal, fallback));
                }
            }

            @Override
            public void onError(String requestId, String message) {
                if (!emitter.isDisposed()) {
                    // A failed request is treated like an empty result, so the order-number lookup
                    // still runs.
                    emitter.onSuccess(new Pair<>(null, true));
                }
            }
        });
    }

    /**
     * Goes on only when the query returns exactly one order with exactly one package that has a
     * non-empty tracking number. That order is then filtered by that tracking number with the same
     * loop as the tracking lookup and emitted if it still matches; every other case ends in
     * onError.
     */
    private void queryOrderByNumber(final String barcode, final SingleEmitter<OrderItem> emitter) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("orderNumbers", barcode);

        OrderApi.queryAllOrders(0, params, new ResultCallback2<OrderInfo>() {
            @Override
            public void onSuccess(String requestId, String apiName, OrderInfo data) {
                OrderItem retVal = null;
                if (data != null && data.getDataSource() != null && !data.getDataSource().isEmpty()) {
                    List<OrderItem> dataSource = data.getDataSource();
                    // Example: two returned orders, or one order with two packages, fall through
                    // to onError below.
                    if (dataSource.size() == 1) {
                        OrderItem item = dataSource.get(0);
                        if (item != null) {

                            List<Package> childPackages = item.getPackages();
                            if (childPackages != null && childPackages.size() == 1) {
                                Package pkg = childPackages.get(0);
                                if (pkg != null) {
                                    final String expectedTrackingNumber = pkg.getTrackingNumber();
                                    if (!TextUtils.isEmpty(expectedTrackingNumber)) {
                                        OrderV2CommonUtils.prepareOrderItems(true, dataSource);
                                        Iterator<OrderItem> iterator = dataSource.iterator();
                                        while (iterator.hasNext()) {
                                            OrderItem orderItem = iterator.next();
                                            boolean containKey = false;
                                            if (orderItem.getPackages() != null && !orderItem.getPackages().isEmpty()) {
                                                Iterator<Package> pkgIterator = orderItem.getPackages().iterator();
                                                while (pkgIterator.hasNext()) {
                                                    Package pkg2 = pkgIterator.next();
                                                    if (!TextUtils.equals(expectedTrackingNumber, pkg2.getTrackingNumber())) {
                                                        pkgIterator.remove();
                                                    } else {
                                                        containKey = true;
                                                    }
                                                }
                                            }
                                            if (containKey) {
                                                retVal = orderItem;
                                                break;
                                            }
                                            iterator.remove();

                                        }

                                        // The return keeps a found order from also reaching
                                        // onError below.
                                        if (retVal != null) {
                                            if (!emitter.isDisposed()) {
                                                emitter.onSuccess(retVal);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // Every path that did not emit ends here; apiName is passed as the message, so the
                // error carries the API name.
                onError(requestId, apiName);
            }

            @Override
            public void onError(String requestId, String message) {
                if (!emitter.isDisposed()) {
                    // The error reaches interceptScanResult's onError, which shows that no order
                    // was found.
                    emitter.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * The remote value is a JSON object mapping country codes to booleans, and the default {"sg":
     * true} enables only the code "sg". Returns false when the value is empty, the current country
     * is not a key, or parsing throws. Example: value {"sg": true, "my": false} with country "my"
     * gives false.
     */
    public static boolean isBarcodeScanSupported() {
        final String s = OrangeConfig.getInstance().getConfig("order_configs", "barcode_scan_supported", "{\"sg\": true}");
        if (!TextUtils.isEmpty(s)) {
            try {
                final String v = CountryLocale.getCountryCode();
                final JSONObject obj = JSON.parseObject(s);
                if (obj.containsKey(v)) {
                    return obj.getBooleanValue(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
