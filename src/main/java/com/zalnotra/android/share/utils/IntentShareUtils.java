/*
 * Builds ACTION_SEND intents aimed at one target package, either for an image with text or for
 * plain text with a subject, and either starts them at once or returns them to the caller.
 * insertToMedia copies an image file or a Bitmap into the shared MediaStore and returns its
 * content Uri, which can then be passed as imgUri to the image senders.
 */
package com.zalnotra.android.share.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class IntentShareUtils {
	/**
	 * The String named context becomes EXTRA_TEXT. If no activity in pkg accepts the intent, the
	 * ActivityNotFoundException is caught and the call returns without any sign of failure.
	 */
	public static void sendImgUri(Context activity, String context, Uri imgUri, String pkg) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setPackage(pkg);
		share.putExtra(Intent.EXTRA_TEXT, context);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, imgUri);
		// Lets the receiving app read imgUri even though it holds no permission of its own for
		// that content.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(share);
		} catch (ActivityNotFoundException e) {
		}
	}

	public static Intent buildImgIntent(String context, Uri imgUri, String pkg) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setPackage(pkg);
		share.putExtra(Intent.EXTRA_TEXT, context);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, imgUri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return share;
	}

	/**
	 * Unlike sendImgUri, this does not catch ActivityNotFoundException, so a missing target throws
	 * to the caller. FLAG_ACTIVITY_NEW_TASK lets the start work from a Context that is not an
	 * Activity.
	 */
	public static void sendTxtIntent(Context activity, String context, String subject, String pkg) {
		Intent txtIntent = new Intent();
		txtIntent.setAction(Intent.ACTION_SEND);
		txtIntent.putExtra(Intent.EXTRA_TEXT, context);
		txtIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		txtIntent.setType("text/plain");
		txtIntent.setPackage(pkg);
		activity.startActivity(txtIntent);
	}

	public static Intent buildTxtIntent(String context, String subject, String pkg) {
		Intent txtIntent = new Intent();
		txtIntent.setAction(Intent.ACTION_SEND);
		txtIntent.putExtra(Intent.EXTRA_TEXT, context);
		txtIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		txtIntent.setType("text/plain");
		txtIntent.setPackage(pkg);
		return txtIntent;
	}

	private boolean verificaApk(Context context, String pkg) {
		boolean installed = false;
		try {
			context.getPackageManager().getApplicationInfo(pkg, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Returns the parsed content Uri. It returns null for an empty path, a missing file, an empty
	 * result from insertImage, or any exception, and exceptions are logged under the SHARE_SDK
	 * tag.
	 */
	public static Uri insertToMedia(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			String insertedMediaUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "lazada_social_shareimg", null);
			if (TextUtils.isEmpty(insertedMediaUrl)) {
				return null;
			}
			return Uri.parse(insertedMediaUrl);
		} catch (IllegalArgumentException e) {
			LLog.e("SHARE_SDK", "create thumbs failed", e);
		} catch (Exception e) {
			LLog.e("SHARE_SDK", "", e);
		}
		return null;
	}

	public static Uri insertToMedia(Context context, Bitmap bitmap) {
		// A recycled Bitmap has no pixel data to insert, so it is rejected along with null.
		if (null == bitmap || bitmap.isRecycled()) {
			return null;
		}
		try {
			String insertedMediaUrl =
					MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "lazada_social_shareimg", null);
			if (TextUtils.isEmpty(insertedMediaUrl)) {
				return null;
			}
			return Uri.parse(insertedMediaUrl);
		} catch (IllegalArgumentException e) {
			LLog.e("SHARE_SDK", "create thumbs failed", e);
		} catch (Exception e) {
			LLog.e("SHARE_SDK", "", e);
		}
		return null;
	}
}
