/*
 * Debug-only helpers: a view-tag switch persisted through CMLSPUtil, and a sender that posts
 * formatted text as an in-process local broadcast. Both go through inTestEnv, so outside a debug
 * build the switch reads false and no broadcast is sent.
 */
package com.global.seller.center.chameleon.debug;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.chameleon.utils.CMLSPUtil;

import app.context.AppContext2;

/**
 * 变色龙调试开关
 */
public class CMLDebugSupport {

	private static String getFormatContent(String format, Object... msg) {
		// If the arguments don't fit the pattern, the unformatted pattern is returned instead of
		// throwing.
		try {
			format = String.format(format, msg);
		} catch (Throwable e) {
			;
		}
		return format;
	}

	public static boolean inTestEnv() {
		return  AppContext2.isDebug();
	}

	public static boolean isChameleonViewTagEnable() {
		if(!inTestEnv()) {
			return false;
		}
		// The stored value defaults to true when never set. setChameleonViewTagEnable writes it
		// even in release builds, but the guard above ignores it there.
		return (Boolean) CMLSPUtil.get("chameleon", "debug", "chameleonViewTagEnable", Boolean.TRUE);
	}

	public static void sendDebugMsg(String format, Object... msg) {
		if (inTestEnv()) {
			String msgStr = getFormatContent(format, msg);
			StackTraceElement[] elements = (new Exception()).getStackTrace();
			String className = "";
			if(elements != null && elements.length > 1) {
				className = elements[1].getClassName();
			}
			Intent intent = new Intent();
			intent.setAction("com.zalnotra.android.ChameleonDebugMsgAction");
			intent.putExtra("debugMsg", msgStr);

			LocalBroadcastManager.getInstance(AppContext2.getApplication()).sendBroadcast(intent);
		}
	}

	public static void setChameleonViewTagEnable(boolean enable) {
		CMLSPUtil.put("chameleon", "debug", "chameleonViewTagEnable", enable);
	}
}
