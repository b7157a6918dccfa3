/*
 * Copies tracking and usage query parameters from an Intent's data URI into a caller map. It then
 * repeats the copy for the decoded URL carried in the __original_url__ parameter, so values found
 * there replace those taken from the outer URI.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.base.navigator.Nav;

import java.util.Map;

public class DeepLinkUtils {

  private DeepLinkUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * @param outMap spm
   * @param intent intent
   */
  public static void parseIntent(Map<String, String> outMap, Intent intent) {
    if(intent == null || intent.getData() == null)
      return;


    Uri uri = intent.getData();
    if(uri != null) {
      parseUri(uri,outMap);
      try {
        // Decoding or parsing failures are printed and swallowed, leaving the keys already copied
        // from the outer URI in place.
        String origurl = Nav.utf8Decode(uri.getQueryParameter("__original_url__"));
        if(!TextUtils.isEmpty(origurl)) {
          parseUri(Uri.parse(origurl),outMap);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        //导航出错
      }

    }
  }


  /**
   * Only the four keys with non-empty values are put, so a blank parameter never clears a value
   * set earlier; a null map is ignored.
   */
  private static void parseUri(Uri uri, Map<String, String> outMap) {
    if(uri == null || outMap == null) {
       return;
    }
    String spm = uri.getQueryParameter("spm");
    String spmUrl = uri.getQueryParameter("spm-url");
    if(!TextUtils.isEmpty(spm)) {
      outMap.put("spm",spm);
    }
    if(!TextUtils.isEmpty(spmUrl)) {
      outMap.put("spm-url",spmUrl);
    }
    String videoUsage = uri.getQueryParameter("videoUsage");
    if(!TextUtils.isEmpty(videoUsage)) {
      outMap.put("videoUsage",videoUsage);
    }
    String ownerType = uri.getQueryParameter("ownerType");
    if(!TextUtils.isEmpty(ownerType)) {
      outMap.put("ownerType",ownerType);
    }

  }
}
