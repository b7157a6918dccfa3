/*
 * Marks a link as coming from a push by adding pushtag=1 to its query, and recognizes such links
 * so that TrafficTracker.init skips them. addTag returns its input unchanged if parsing fails.
 */
package com.zalnotra.android.traffic;

import android.net.Uri;

public class TrafficPushTagger {

  /**
   * 添加push标签到链接中
   */
  public static String addTag(String url) {
    try {
      Uri uri = Uri.parse(url);
      uri = uri.buildUpon()
              .appendQueryParameter(TrafficConstants.PUSH_TAG_PARAM, "1")
              .build();
      url = uri.toString();
    } catch (Throwable e) {
    }

    return url;
  }

  /**
   * 链接是否push 标签
   */
  public static boolean isPushLink(Uri uri) {
    if (uri != null) {
      return uri.getBooleanQueryParameter(TrafficConstants.PUSH_TAG_PARAM, false);
    }

    return false;
  }
}
