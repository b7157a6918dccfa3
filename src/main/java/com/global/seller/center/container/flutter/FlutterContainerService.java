package com.global.seller.center.container.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.global.seller.center.container.flutter.api.IFlutterContainerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's Flutter pages: a route opens the Flutter container activity with the route and
 * its properties.
 */
public class FlutterContainerService implements IFlutterContainerService {

    /**
     * Resolved by setClassName(context, ...) against the calling context's package, so the
     * activity must be declared in that package.
     */
    public static final String CONTAINER = "com.global.seller.center.container.flutter.LazadaFlutterActivity";

    /**
     * Stored by init; the shown methods never read it or flutterBundle.
     */
    public Context context;
    public String flutterBundle;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /** Keeps the Flutter bundle (its licence key) the pages are started with. */
    @Override
    public void init(Context context, String flutterBundle) {
        this.context = context;
        this.flutterBundle = flutterBundle;
    }

    @Override
    public void gotoFlutterContainer(Context context, String route, Map<String, Object> properties) {
        // -1 fails the requestCode >= 0 test below, so no result is requested.
        gotoFlutterContainer(context, route, properties, -1);
    }

    @Override
    public void gotoFlutterContainer(Context context, String route, Map<String, Object> properties, int requestCode) {
        Intent intent = new Intent().setClassName(context, CONTAINER);
        intent.putExtra("url", route);
        // A null map is sent as an empty map, and any other map is copied.
        intent.putExtra("params", new HashMap<>(properties == null ? new HashMap<String, Object>() : properties));
        intent.setData(Uri.parse("flutter://" + (route == null ? "" : route)));
        // A result needs both an Activity and a non-negative code; code 5 from an application
        // context takes the else branch, and no result comes back.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Android requires a new task when the caller is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
