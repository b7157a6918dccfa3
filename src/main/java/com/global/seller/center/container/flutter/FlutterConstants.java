/*
 * Tracking spm constants; the Flutter one is the base value from the app context plus ".flutter".
 */
package com.global.seller.center.container.flutter;

import app.context.AppContext2;

public class FlutterConstants {
    public static final String BASE_SPM = AppContext2.getSecretKey();
    public final static String FLUTTER_SPM = BASE_SPM + ".flutter";
}
