/*
 * Key names for business id, scene and source, shared by tracking and navigation code.
 */
package com.zalnotra.android.feedgenerator.ut;

public class UtConstants {
	public static String KEY_BIZID = "bizId";
	public static String KEY_SCENE = "sceneName";
	public static String KEY_FROM = "from";
}
