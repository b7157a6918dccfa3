/*
 * Handles a click on a dynamic view in two steps. First it hides the quantity text of the first
 * ImageViewWithPrompt sitting next to the clicked view. Then it navigates: a String payload is
 * opened as a URL from the view's context, while an ArrayList payload carries a URL plus tracking
 * fields, navigates with the spm as a query parameter, and passes the remaining fields to the
 * analytics tracker as next-page properties.
 */
package com.zalnotra.android.dinamic.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.dinamic.view.ImageViewWithPrompt;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.nav.NavRouter;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import dinamic.EventHandler;

public class LAClickEventHandler extends EventHandler {
  /**
   * Only the clicked view's siblings are searched, and only the first matching sibling is handled
   * before returning. Its quantity text is hidden 1000 ms later rather than at once. A parent that
   * is not a ViewGroup fails the cast and ends in the catch below.
   */
  private void dealWithPrompt(View view) {
    try{
      LLog.d("laClick", "hide prompt");
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent == null || parent.getChildCount() == 0) return;
      for (int i = 0; i < parent.getChildCount(); i++) {
        View comp = parent.getChildAt(i);
        if (comp instanceof ImageViewWithPrompt) {
          LLog.d("laClick", "delete red dot");
          ImageViewWithPrompt imageViewWithPrompt = (ImageViewWithPrompt)comp;
          imageViewWithPrompt.postDelayed(new Runnable() {
            @Override
            public void run() {
              try {
                imageViewWithPrompt.getQuantity().setVisibility(View.GONE);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }, 1000);
          return;
        }
      }
    } catch (Exception e) {
      LLog.d("laClick", "hide view error");
      e.printStackTrace();
    }
  }

  @Override
  public void handleEvent(View view, Object data) {
    LLog.d("laClick", "handleEvent: data: " + data);
    dealWithPrompt(view);
    if (data instanceof ArrayList) {
      ArrayList<String> trackInfoList = (ArrayList<String>)data;
      if (trackInfoList.size() == 0) return;
      try {
        // layout: url, spm, click track info, scm, then optional key=value pairs
        String url = trackInfoList.get(0);
        if (TextUtils.isEmpty(url)) return;
        String spm = trackInfoList.get(1);
        String clickTrackInfo = trackInfoList.get(2);
        String scm = trackInfoList.get(3);
        // Navigation and next-page properties happen once the first four entries are present;
        // the key=value pairs after them are optional.
        if (trackInfoList.size() >= 4) {
          HashMap<String, String> userTrackMap = new HashMap<>();
          // Each extra entry must split on "=" into exactly two parts. "from=home" stores
          // from→home, but "a=b=c" (three parts) is skipped, and so is "a=" (one part, because
          // split drops trailing empty strings).
          for (int i = 4; i < trackInfoList.size(); i++) {
            String item = trackInfoList.get(i);
            LLog.d("laClick", "item content: " + item);
            if (!TextUtils.isEmpty(item)) {
              String[] keyValueArr = item.split("=");
              if (keyValueArr.length == 2) {
                userTrackMap.put(keyValueArr[0], keyValueArr[1]);
                LLog.d("ClickTrackDebug", "item key: " + keyValueArr[0] + ", item value: " + keyValueArr[1]);
              }
            }
          }
          // These are put after the loop, so when non-empty they overwrite any pair that was keyed
          // clickTrackInfo or scm.
          if (!TextUtils.isEmpty(clickTrackInfo)) {
            userTrackMap.put("clickTrackInfo", clickTrackInfo);
          }
          if (!TextUtils.isEmpty(scm)) {
            userTrackMap.put("scm", scm);
          }
          NavRouter.navigate(LazGlobal.sApplication, url)
            .appendQueryParameter("spm", spm)
            .start();
          // Properties reach the tracker only on the list path, and only after navigation has been
          // started.
          UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(userTrackMap);
        }
      } catch (Exception e) {
        LLog.e("laClick", "handleEvent: " + e);
      }
    }
    if (data instanceof String) {
      String url = (String)data;
      if (!TextUtils.isEmpty(url)) {
        // Unlike the list path, this uses the clicked view's context and adds no query parameter
        // or tracker properties.
        NavRouter.navigate(view.getContext(), url)
          .start();
      }
    }
  }
}
