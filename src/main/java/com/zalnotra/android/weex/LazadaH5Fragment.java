/*
 * An H5 fragment hosting a WVUCWebView, with URL routing and back-stack control. Routed URLs go to
 * NavRouter. A back press is first offered to the navigation handler, which can intercept the
 * physical key, and then to the web view's own history. backToUrl, backUntilCleanUrls and
 * isExistPage each walk a copied back-forward list backwards from the current index, matching
 * either an entry's original URL or its final URL. onAppBarTranslate removes the web view's BELOW
 * layout rule.
 */
package com.zalnotra.android.weex;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.android.weex.navigationbar.BackEventUtils;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;

import com.zalnotra.nav.NavRouter;

import java.util.List;

public final class LazadaH5Fragment extends AbstractLazadaH5Fragment implements LazadaWebBackStackHandler {

  @Override
  public int viewId() {
    return R.layout.lazada_windvane_fragment;
  }

  @Override
  public boolean navigation(WebView view, String url) {
    try {
      NavRouter.navigation(getCurrentActivity(), url).start();
    } catch (Throwable e) {
    }
    return true;
  }

  @Override
  public boolean allowBackPressed() {
    // The handler takes priority: when it intercepts the physical key, a back event is posted to
    // it and the press is consumed.
    if (null != mLazadaNavigationHandler) {
      boolean isInterceptKey = mLazadaNavigationHandler.isInterceptPhysicalKey();
      if (isInterceptKey) {
        BackEventUtils.postBackEvent(mLazadaNavigationHandler);
        return true;
      }
    }
    // Otherwise one web history step is taken if possible. Returning false leaves the back press
    // to the caller.
    WVUCWebView webView = getWvucWebView();
    if (webView != null) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean hideToolar() {
    // Returns the is_downgrade argument, which is false when it is absent or when there are no
    // arguments.
    Bundle bundle = getArguments();
    if (bundle != null) {
      return bundle.getBoolean("is_downgrade");
    }
    return false;
  }

  @Override
  public boolean backToUrl(String url) {
    WebView currentWebView = getWvucWebView();
    if (currentWebView == null) {
      return false;
    }

    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // Items are read from this snapshot, while canGoBackOrForward checks the live view for each
    // step.
    WebBackForwardList webBackForwardList = currentWebView.copyBackForwardList();
    int curIndex = webBackForwardList.getCurrentIndex();
    // Starting at -1 skips the current entry. For example, with current index 3, step -1 checks
    // index 2 and step -2 checks index 1. The closest match wins, so a match at index 1 calls
    // goBackOrForward(-2).
    int step = -1;
    while (currentWebView.canGoBackOrForward(step)) {
      WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(curIndex + step);
      if (webHistoryItem == null) {
        return false;
      }
      String originalHisUrl = webHistoryItem.getOriginalUrl();
      String hisUrl = webHistoryItem.getUrl();
      if (url.equals(originalHisUrl) || url.equals(hisUrl)) {
        currentWebView.goBackOrForward(step);
        return true;
      }
      step -= 1;
    }
    return false;
  }

  @Override
  public int backUntilCleanUrls(List<String> urls) {
    WebView currentWebView = getWvucWebView();
    if (currentWebView == null) {
      return 0;
    }

    if (urls == null) {
      return 0;
    }

    WebBackForwardList webBackForwardList = currentWebView.copyBackForwardList();
    int curIndex = webBackForwardList.getCurrentIndex();
    int step = 0;
    int targetStep = 0;
    while (currentWebView.canGoBackOrForward(step)) {
      WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(curIndex + step);
      if (webHistoryItem == null) {
        break;
      }
      String originalHisUrl = webHistoryItem.getOriginalUrl();
      String hisUrl = webHistoryItem.getUrl();
      if (urls.contains(originalHisUrl) || urls.contains(hisUrl)) {
        targetStep = step - 1;
      }
      step -= 1;
    }

    // A negative target that cannot be reached means the matched entry has nothing behind it, and
    // 1 is returned instead of navigating.
    if (targetStep < 0) {
      if (currentWebView.canGoBackOrForward(targetStep)) {
        currentWebView.goBackOrForward(targetStep);
        return 0;
      } else {
        return 1;
      }
    } else {
      return targetStep;
    }
  }

  @Override
  public boolean isExistPage(String url) {
    WebView currentWebView = getWvucWebView();
    if (currentWebView == null) {
      return false;
    }

    if (TextUtils.isEmpty(url)) {
      return false;
    }
    WebBackForwardList webBackForwardList = currentWebView.copyBackForwardList();
    int curIndex = webBackForwardList.getCurrentIndex();
    // Includes the current entry and walks down to index 0. It returns true on the first entry
    // whose original or final URL equals the given URL.
    int step = 0;
    while (true) {
      int backIndex = curIndex + step;
      // Stops before index -1 once the whole history has been checked.
      if (backIndex < 0) {
        break;
      }
      WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(backIndex);
      if (webHistoryItem == null) {
        return false;
      }
      String originalHisUrl = webHistoryItem.getOriginalUrl();
      String hisUrl = webHistoryItem.getUrl();
      if (url.equals(originalHisUrl) || url.equals(hisUrl)) {
        return true;
      }
      step -= 1;
    }
    return false;
  }

  @Override
  public boolean onAppBarTranslate() {
    super.onAppBarTranslate();

    View rootView = mRootView;
    if (null != rootView) {
      View webView = rootView.findViewById(R.id.lazada_windvane_webview);
      if (null != webView) {
        ViewGroup.LayoutParams vlp = webView.getLayoutParams();
        if (vlp instanceof RelativeLayout.LayoutParams) {
          RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vlp;
          rlp.removeRule(RelativeLayout.BELOW);
          webView.setLayoutParams(rlp);
          return true;
        }
      }
    }

    return false;
  }
}
