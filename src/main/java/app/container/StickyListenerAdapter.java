/*
 * Forwards sticky-layout stick and unstick callbacks to an optional container sticky listener. On
 * unstick it first resets the optional view pager's state. A null target is skipped.
 */
package app.container;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.DXContainerViewPager;
import com.taobao.android.dxcontainer.vlayout.layout.StickyLayoutHelper;

public class StickyListenerAdapter implements StickyLayoutHelper.StickyListener {

  public DXContainerStickyListener stickyListener;
  public DXContainerViewPager viewPager;

  public void setStickyListener(DXContainerStickyListener soltaTraStickyListener) {
    this.stickyListener = soltaTraStickyListener;
  }

  public void setViewPager(DXContainerViewPager soltaTraViewPager) {
    this.viewPager = soltaTraViewPager;
  }

  @Override
  public void onSticky(int i, View view) {
    DXContainerStickyListener soltaTraStickyListener = this.stickyListener;
    if (soltaTraStickyListener != null) {
      soltaTraStickyListener.onSticky(i, view);
    }
  }

  @Override
  public void onUnSticky(int i, View view) {
    DXContainerViewPager soltaTraViewPager = this.viewPager;
    if (soltaTraViewPager != null) {
      // The pager is reset before the listener is told, so the listener sees it already in its
      // reset state.
      soltaTraViewPager.resetState();
    }
    DXContainerStickyListener soltaTraStickyListener = this.stickyListener;
    if (soltaTraStickyListener != null) {
      soltaTraStickyListener.onUnSticky(i, view);
    }
  }
}
