/*
 * Reports exposure of DinamicX root views in a RecyclerView that are at least half visible, once
 * per model. exposeVisible collects the visible roots, unwrapping the first child of a container
 * root. exposeRoots then reads each root's model from a view tag and calls every listener that
 * wants exposure logic. Finally it marks the model so later passes skip it.
 */
package app.container;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dxcontainer.DXContainerRootView;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExposeManager {

  public List<IDXContainerExposeInterface> listeners = new ArrayList<>();
  public WeakReference<ContainerEngine> hostRef;

  public ExposeManager(WeakReference<ContainerEngine> table) {
    this.hostRef = table;
  }

  // True when the view is missing, not shown, or less than half visible in either dimension.
  public static boolean isMostlyHidden(View view) {
    if (view == null || !view.isShown()) {
      return true;
    }

    Rect rect = new Rect();
    // getGlobalVisibleRect returns false when no part of the view is on screen.
    if (!view.getGlobalVisibleRect(rect)) {
      return true;
    }

    // Integer halves: measured width 200 with 99 pixels visible gives 99 < 100, so the view counts
    // as hidden; 100 visible pixels counts as shown.
    return rect.width() < view.getMeasuredWidth() / 2 || rect.height() < view.getMeasuredHeight() / 2;
  }

  public final List<View> collectVisibleRoots(RecyclerView recyclerView) {
    List<View> roots = new ArrayList<>();
    if (recyclerView == null || recyclerView.getLayoutManager() == null) return roots;

    // The cast requires a DXContainerBaseLayoutManager.
    DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) recyclerView.getLayoutManager();
    int start = layoutManager.findFirstVisibleItemPosition();
    int end = layoutManager.findLastVisibleItemPosition();
    for (int i = start; i <= end; i++) {
      View itemView = layoutManager.findViewByPosition(i);
      if (isMostlyHidden(itemView)) continue;

      if (itemView instanceof DXRootView) {
        roots.add(itemView);
      } else if (itemView instanceof DXContainerRootView) {
        DXContainerRootView rootView = (DXContainerRootView) itemView;
        // Only the first child of a container root is checked; other children are never exposed.
        View child = rootView.getChildCount() > 0 ? rootView.getChildAt(0) : null;
        if (child instanceof DXRootView) {
          roots.add(child);
        }
      }
    }
    return roots;
  }

  public final void exposeRoots(List<View> roots) {
    for (View root : roots) {
      if (!(root instanceof DXRootView)) continue;

      Object tag = root.getTag(R.id.dxc_expose_model);
      WidgetNode node = tag instanceof WidgetNode ? (WidgetNode) tag : null;
      // Roots with no WidgetNode tag, or with an already exposed node, are skipped.
      if (node == null || node.isExposed()) continue;

      for (IDXContainerExposeInterface listener : listeners) {
        if (listener.needExposeLogic()) {
          listener.doExpose(root, node);
        }
      }
      // The node is marked even when no listener needed exposure logic, so each node goes through
      // this at most once.
      node.markExposed();
    }
  }

  /**
   * Synchronized, so two passes on this manager cannot interleave and expose the same node twice.
   */
  public synchronized void exposeVisible(RecyclerView recyclerView) {
    if (recyclerView == null || listeners.isEmpty()) return;
    List<View> roots = collectVisibleRoots(recyclerView);
    if (roots.isEmpty()) return;
    exposeRoots(roots);
  }

  public void addListener(IDXContainerExposeInterface listener) {
    // Duplicates are ignored, so a listener is called only once per exposure.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(IDXContainerExposeInterface listener) {
    listeners.remove(listener);
  }
}
