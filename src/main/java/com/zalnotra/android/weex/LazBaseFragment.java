/*
 * A deprecated fragment base that forwards toolbar menu, navigation and view clicks to a default
 * listener, and detects returns to a page by watching the activity intent's data URI. The listener
 * only exists after initAppBarDefault runs. Until then, clicks do nothing and menu clicks return
 * false. onPause captures the intent's data URI once. On a later onResume, if the intent's data
 * has changed, onResume writes the captured URI back onto the intent and sets the page property
 * _isbk to 1 on the analytics tracker. SPM strings are built from h5SpmCnt or, failing that, from
 * the tracker's current page name.
 */
package com.zalnotra.android.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.LazToolbarDefaultListener;
import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LazBaseFragment extends LazBaseMonitorFragment implements ILazNoActionBar, LazToolbar.OnLazToolbarAction {

  private static final String TAG = "LazBaseFragment";

  /**
   * Dot-separated value whose first two segments become the prefix returned by getSpmAB.
   */
  private String h5SpmCnt;
  /**
   * Captured intent data, or a value supplied through setSpmUri. Once it is non-null, onPause no
   * longer overwrites it.
   */
  private Uri spmUri;
  private LazToolbar toolbar;
  /**
   * Stays null until initAppBarDefault runs, and every toolbar callback checks it before
   * forwarding.
   */
  private LazToolbar.OnLazToolbarAction toolbarDefaultListener;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LLog.i(TAG, "onCreate");
  }

  @Override
  public void onDestroy() {
    // The toolbar is only assigned in initAppBarDefault, so a fragment that never called it skips
    // the toolbar teardown.
    if (toolbar != null) {
      toolbar.onDestroy();
    }
    super.onDestroy();
    LLog.i(TAG, "onDestroy");
  }

  /**
   * Every item id ends in the same forwarding call, and the cart branch also computes the cart SPM
   * string first. With no default listener the click is reported as not handled.
   */
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    getActivity();
    final int itemId = item.getItemId();
    boolean ret;
    if (toolbarDefaultListener != null) {
      if (itemId == com.zalnotra.android.widgets.R.id.laz_ui_item_search) {
        ret = toolbarDefaultListener.onMenuItemClick(item);
      } else if (itemId == com.zalnotra.android.widgets.R.id.laz_ui_item_cart) {
        getSpmUrlForCart();
        ret = toolbarDefaultListener.onMenuItemClick(item);
      } else {
        ret = toolbarDefaultListener.onMenuItemClick(item);
      }
    } else {
      ret = false;
    }
    return ret;
  }

  @Override
  public void onNavigationClick(View v) {
    if (toolbarDefaultListener != null) {
      toolbarDefaultListener.onNavigationClick(v);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    Intent intent = getActivity().getIntent();
    // The null check keeps the first URI seen, so pauses after the intent's data changes do not
    // replace it.
    if (intent != null && spmUri == null) {
      spmUri = intent.getData();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs only when the intent's current data differs from the captured URI. It restores the
    // captured URI onto the intent and tags the current activity's page properties with _isbk set
    // to 1.
    if (isBack()) {
      getActivity().getIntent().setData(spmUri);
      Map<String, String> properties = new HashMap<>();
      properties.put("_isbk", "1");
      UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);

    }
  }

  public void onViewClick(View view) {
    if (toolbarDefaultListener != null) {
      toolbarDefaultListener.onViewClick(view);
    }
  }

  /**
   * For example, h5SpmCnt "x.y.z" gives "x.y". A single segment such as "x", or an empty value,
   * falls back to the tracker's current page name, and then to "unknown".
   */
  private String getSpmAB() {
    if (!TextUtils.isEmpty(h5SpmCnt)) {
      // split takes a regular expression, so the dot must be escaped to split on literal dots.
      String[] segmentList = h5SpmCnt.split("\\.");
      if (segmentList.length > 1) {
        return segmentList[0] + "." + segmentList[1];
      }
    }

    UTPageHitHelper utPageHitHelper = UTPageHitHelper.getInstance();
    if (utPageHitHelper != null) {
      String pageName = utPageHitHelper.getCurrentPageName();

      if (!TextUtils.isEmpty(pageName)) {
        return "a211g0" + '.' + pageName;
      }
    }
    return "a211g0" + '.' + "unknown";
  }

  private String getSpmUrlForCart() {
    return getSpmAB() + '.' + "searchbar.2";
  }

  private String getSpmUrlForSearch() {
    return getSpmAB() + '.' + "searchbar.1";
  }

  /**
   * False when nothing was captured or the intent is null. True whenever the intent's data
   * differs, including when that data is now null, because equals(null) is false.
   */
  private boolean isBack() {
    if (this.spmUri == null) {
      return false;
    }

    Intent intent = getActivity().getIntent();
    if (intent != null) {
      Uri second = intent.getData();
      if (this.spmUri != null && !this.spmUri.equals(second)) {
        return true;
      }
    }

    return false;
  }

  public Uri getSpmUri() {
    return spmUri;
  }

  public void initAppBarDefault(LazToolbar tb) {
    initAppBarDefault(tb, LazToolbar.DEFAULT_MENU_RES);
  }

  /**
   * Each call replaces the toolbar and creates a fresh default listener. It also passes this
   * fragment to initToolbar along with the menu resource.
   */
  public void initAppBarDefault(LazToolbar tb, int menuRes) {
    toolbar = tb;
    toolbarDefaultListener = new LazToolbarDefaultListener(getContext());
    toolbar.initToolbar(this, menuRes);
  }

  public void setH5SpmCnt(String h5SpmCnt) {
    this.h5SpmCnt = h5SpmCnt;
  }

  /**
   * Setting a non-null URI here stops onPause from capturing the intent's data.
   */
  public void setSpmUri(Uri uri) {
    this.spmUri = uri;
  }
}
