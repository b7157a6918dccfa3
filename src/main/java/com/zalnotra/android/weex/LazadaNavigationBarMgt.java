/*
 * A lazily created singleton that holds the toolbar, the search view container and a weak
 * reference to the LazadaToolbar passed in by the most recent onResume. onPause clears the toolbar
 * and search view but leaves the weak reference. setActionBarEvent forwards a handler to that
 * LazadaToolbar while it is still reachable.
 */
package com.zalnotra.android.weex;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.weex.ui.SearchViewContainer;

import java.lang.ref.WeakReference;

public class LazadaNavigationBarMgt {

  private volatile static LazadaNavigationBarMgt mSingleton = null;

  private LazadaNavigationBarMgt() {
  }

  /**
   * Double-checked creation on the volatile field, so only one instance is built even under
   * concurrent first calls.
   */
  public static LazadaNavigationBarMgt getInstance() {
    if (null == mSingleton) {
      synchronized (I18NMgt.class) {
        if (null == mSingleton) {
          mSingleton = new LazadaNavigationBarMgt();
        }
      }
    }
    return mSingleton;
  }

  private volatile LazToolbar mToolbar;
  /**
   * Held weakly so this singleton does not keep the toolbar alive. Only onResume replaces or
   * clears it.
   */
  private volatile WeakReference<LazadaToolbar> mLazadaToolbar;
  private volatile SearchViewContainer mSearchView;

  public SearchViewContainer getSearchView() {
    return mSearchView;
  }

  public LazToolbar getToolbar() {
    return mToolbar;
  }

  public void onPause() {
    if (null != mToolbar) {
      LazadaNavigationBarMgt.getInstance().mToolbar = null;
    }
    if (null != mSearchView) {
      LazadaNavigationBarMgt.getInstance().mSearchView = null;
    }
  }

  /**
   * Each call replaces all three references, and a null LazadaToolbar clears the weak reference.
   */
  public void onResume(LazToolbar lazToolbar, LazadaToolbar lazadaToolbar, SearchViewContainer searchViewContainer) {
    LazadaNavigationBarMgt.getInstance().mToolbar = lazToolbar;
    if (null != lazadaToolbar) {
      LazadaNavigationBarMgt.getInstance().mLazadaToolbar = new WeakReference<>(lazadaToolbar);
    } else {
      LazadaNavigationBarMgt.getInstance().mLazadaToolbar = null;
    }
    LazadaNavigationBarMgt.getInstance().mSearchView = searchViewContainer;
  }

  public void setActionBarEvent(LazadaNavigationHandler lazadaNavigationHandler) {
    // Reading the field once into a local means a concurrent onResume cannot swap it between the
    // null check and get. The call does nothing if no toolbar is set or it has been collected.
    WeakReference<LazadaToolbar> lazadaToolbarWR = mLazadaToolbar;
    if (null != lazadaToolbarWR) {
      LazadaToolbar lazadaToolbar = lazadaToolbarWR.get();
      if (null != lazadaToolbar) {
        lazadaToolbar.setActionBarEvent(lazadaNavigationHandler);
      }
    }
  }
}
