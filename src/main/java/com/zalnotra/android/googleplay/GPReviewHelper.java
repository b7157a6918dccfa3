/*
 * Connects the in-app review to analytics and to the Google Play store page. startReviewInApp runs
 * GPReViewInApp with a listener that logs the outcome and, when no dialog was shown, falls back to
 * startReviewInGP. startReviewInGP posts to the UI thread, opens the Play Store app or the web
 * listing, and logs that event. Both events go through sendManualExpEvent, a UT custom hit with
 * event id 2201.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.Config;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GPReviewHelper {
	
	public static class MyReviewResultListener implements GPReViewInApp.ReviewResultListener {

		/**
		 * Held weakly so a pending review callback does not keep the Activity alive; if the
		 * Activity has been collected, the Play Store fallback is skipped.
		 */
		private final WeakReference<Activity> activityWeakReference;
		private final String eventFrom;
		private final String spm;

		public MyReviewResultListener(Activity context, String eventFrom, String spm) {
			this.activityWeakReference = new WeakReference<>(context);
			this.eventFrom = eventFrom;
			this.spm = spm;
		}
		
		@Override
		public void onResult(boolean isShowReview, long showReviewTime, String errorMsg) {
			StringBuilder builder = new StringBuilder();
			builder.append("MyReviewResultListener").append("----").append("onResult").append("---")
					.append("showReView:").append(isShowReview).append("---")
					.append("time:").append(showReviewTime).append("---")
					.append("error:").append(errorMsg);
			
			Map<String, String> args = new HashMap<>();
			args.put("show_review", String.valueOf(isShowReview));
			args.put("show_review_time", String.valueOf(showReviewTime));
			args.put("error_msg", errorMsg);
			args.put("event_from", eventFrom);
			sendManualExpEvent("google_play_review_in_app_result", this.spm, args);
			// A review dialog that did not appear, or a failed request, sends the user to the
			// store page, tagged with the event source "review_in_app_fail".
			if (!isShowReview && activityWeakReference.get() != null) {
				GPReviewHelper.startReviewInGP(activityWeakReference.get(), "review_in_app_fail", this.spm);
			}
		}
	}
	
	private static void gotoGooglePlay(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		try {
			// Removes every ".dev" substring so a development build opens the listing of the
			// package it derives from; for example "a.b.dev" becomes "a.b".
			String id = packageName.replace(".dev", "");
			Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
			// Restricts the intent to the Play Store app; if that app cannot resolve it, the
			// browser URL is tried, and then a toast.
			playStore.setPackage("com.android.vending");
			// Needed because the context may be an application context rather than an Activity.
			playStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (playStore.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(playStore);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				} else {
					LazToast.makeText(context, R.string.laz_grade_exception, 2500).show();
				}
			}
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * A null args map is replaced with an empty one. Caller args are copied first, so the fixed
	 * keys written afterwards replace any caller values with the same names.
	 */
	private static void sendManualExpEvent(String eventName, @Nullable String spm, @Nullable Map<String, String> addArgs) {
			if (addArgs == null) {
				addArgs = new HashMap<>();
			}
			// Event id 2201 is among the ids HighwayUTPlugin listens to, so these hits are also
			// forwarded to highway once that plugin is registered.
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("google_play_review", 2201, eventName, "", "", addArgs);
			Map<String, String> properties = builder.build();
			properties.putAll(addArgs);
			if (spm != null) properties.put("spm", spm);
			
			properties.put("device", "Android");
			properties.put("version_name", Config.VERSION_NAME);
			properties.put("version_code", Config.VERSION_CODE + "");
			properties.put("application_id", Config.APPLICATION_ID);
			properties.put("venture", I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
			UTAnalytics.getInstance().getDefaultTracker().send(properties);
	}
	
	/**
	 * Starts the in-app review; if the review dialog is not shown, Google Play is opened instead.
	 */
	public static void startReviewInApp(Activity context, String eventFrom, String spm) {
		MyReviewResultListener listener = new MyReviewResultListener(context, eventFrom, spm);
		new GPReViewInApp(listener).start(context);
	}

	/**
	 * Opens Google Play for rating on the UI thread.
	 */
	public static void startReviewInGP(final Context context, final String eventFrom, final String spm) {
		// Posted to the UI thread so both toast and activity launch happen there, whichever thread
		// the review listener calls from.
		TaskExecutor.postUI(new Runnable() {
			@Override
			public void run() {
				gotoGooglePlay(context);
				Map<String, String> args = new HashMap<>();
				args.put("event_from", eventFrom);
				GPReviewHelper.sendManualExpEvent("google_play_review_goto_google_play", spm, args);
			}
		});
	}
}
