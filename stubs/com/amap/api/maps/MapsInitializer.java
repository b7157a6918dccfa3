// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the SDK's global settings. There is no map engine to load: the settings are kept,
// and the context given (or that of the first map view) serves BitmapDescriptorFactory.fromResource.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public final class MapsInitializer {
    private static Context context;
    private static boolean worldGridMap;
    private static boolean downloadCoordinateConvertLibrary = true;

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        if (context != null) {
            MapsInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            BitmapDescriptorFactory.setContext(MapsInitializer.context);
        }
    }

    static Context getContext() {
        return context;
    }

    static void rememberContext(Context context) {
        if (MapsInitializer.context == null && context != null) {
            MapsInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The version of the map engine; this stand-in has none. */
    public static String getVersion() {
        return "";
    }

    public static void loadWorldGridMap(boolean enabled) {
        worldGridMap = enabled;
    }

    public static void setDownloadCoordinateConvertLibrary(boolean enabled) {
        downloadCoordinateConvertLibrary = enabled;
    }
}
