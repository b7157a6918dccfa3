/*
 * Loads the native libraries and activates the detection library. It reads the license asset, then
 * reuses an activation code cached in the "taopai" preferences or, if none is cached, generates
 * one natively and caches it. It then validates the license and the code together. A failed
 * generation or check surfaces as an IOException.
 */
package com.taobao.taopai.vision;

import android.content.Context;
import android.content.SharedPreferences;

import shared.media.util.io.asset.AssetReader;

import java.io.IOException;

public class STMobile {
	public static final String MODEL_PATH = "SenseME/M_SenseME_Face_Video_5.3.3.model";
	public static final String LICENSE_PATH = "SenseME/license.lic";

	public static final int MODE_NONE = 0;
	public static final int MODE_FACE = 1;
	public static final int MODE_EYE = 2;
	public static final int MODE_MOUTH = 3;
	public static final int MODE_HEAD = 4;
	public static final int MODE_BODY = 5;
	public static final int MODE_HAND = 6;

	public static final int ORIENTATION_0 = 0;
	public static final int ORIENTATION_90 = 1;
	public static final int ORIENTATION_180 = 2;
	public static final int ORIENTATION_270 = 3;

	public static final int FORMAT_NONE = 0;

	/**
	 * 下列一般适用于跟踪模式 与 设置特定的处理方式.
	 */
	public static final int FLAG_TRACK = 0x00010000;
	public static final int FLAG_FAST = 0x00000010;
	public static final int FLAG_SMOOTH = 0x00000020;

	public static void activate(Context context) throws Throwable {
		System.loadLibrary("st_mobile");
		System.loadLibrary("st_mobile-jni");

		String licence = AssetReader.readString(context.getAssets(), LICENSE_PATH);
		String key = "senseme-activation";
		SharedPreferences preferences = context.getSharedPreferences("taopai", 0);
		String activationCodeContent = preferences.getString(key, null);

		if (null == activationCodeContent) {
			byte[] code = new byte[1024];
			// Native code fills the 1024-byte buffer. A negative return is a failure, and nothing
			// gets cached.
			int state = nGenerateActivationCode(context, licence, code);
			if (state < 0) {
				throw new IOException("no activation code: " + state);
			}
			activationCodeContent = new String(code);
			// apply writes to disk asynchronously, but the in-memory preferences already hold the
			// value for later calls.
			preferences.edit().putString(key, activationCodeContent).apply();
		}
		final int checkStatus = nCheck(context, licence, activationCodeContent);
		// Any nonzero status counts as failure, and the cached code stays stored, so the next call
		// checks the same code again.
		if (checkStatus != 0) {
			throw new IOException("activate failed");
		}
	}

	private static native int nGenerateActivationCode(Context context, String licenseContent, byte[] codeContent);

	private static native int nCheck(Context context, String licenseContent, String codeContent);

}
