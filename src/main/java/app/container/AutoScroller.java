/*
 * Scrolls a RecyclerView frame by frame until a target adapter position sits at a given offset
 * below the top, then hands the target view to a finish listener. Each run either steps half the
 * view's height toward the target or, once the target is on screen, scrolls by the remaining
 * distance. It then reposts itself for the next animation frame through schedule. This repeats
 * until the target's top is the same on two runs in a row. cancel drops the listener and removes
 * any pending run.
 */
package app.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.DXContainerScrollFinishedListener;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;

public class AutoScroller implements Runnable {

  /**
   * -1 scrolls toward earlier positions and 1 toward later ones; it is chosen once, in the
   * constructor.
   */
  public int direction;
  public VirtualLayoutManager layoutManager;
  public int lastTop;
  public int offset;
  public RecyclerView recyclerView;
  public DXContainerScrollFinishedListener scrollListener;
  public int targetPosition;
  public int stepSize;

  public AutoScroller(RecyclerView recyclerView, int targetPosition, int offset, DXContainerScrollFinishedListener scrollFinishedListener) {
    this.direction = 1;
    // No top has been seen yet, so the first visible frame is never taken as settled.
    this.lastTop = Integer.MIN_VALUE;
    this.recyclerView = recyclerView;
    this.targetPosition = targetPosition;
    this.offset = offset;
    this.scrollListener = scrollFinishedListener;
    RecyclerView recyclerView2 = this.recyclerView;
    if (recyclerView2 != null) {
      // The cast requires a VirtualLayoutManager. With a null RecyclerView the layout manager
      // stays null, but run returns before touching it.
      this.layoutManager = (VirtualLayoutManager) recyclerView2.getLayoutManager();
      // Example: first visible 10 and target 4 gives -1, an upward scroll. If the first visible
      // position equals the target, run takes the visible branch instead.
      this.direction = this.layoutManager.findFirstVisibleItemPosition() >= targetPosition ? -1 : 1;
      this.stepSize = this.recyclerView.getMeasuredHeight() / 2;
    }
  }

  public void schedule() {
    RecyclerView recyclerView = this.recyclerView;
    if (recyclerView == null) {
      return;
    }
    // postOnAnimation runs this on the next animation frame, so each run does one step per frame.
    ViewCompat.postOnAnimation(recyclerView, this);
  }

  public void cancel() {
    // Clearing the listener first means a run that is already underway cannot report completion
    // after cancel.
    this.scrollListener = null;
    ViewGroup viewGroup = this.recyclerView;
    if (viewGroup == null) {
      return;
    }
    viewGroup.removeCallbacks(this);
  }

  @Override
  public void run() {
    if (this.recyclerView == null) {
      return;
    }
    int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
    boolean targetVisible = false;
    if (this.targetPosition >= firstVisibleItemPosition && this.targetPosition <= lastVisibleItemPosition) {
      targetVisible = true;
    }
    if (targetVisible) {
      View findViewByPosition = this.recyclerView.getLayoutManager().findViewByPosition(this.targetPosition);
      if (findViewByPosition == null) {
        // The target is in the visible range but has no view yet; the loop ends here without
        // rescheduling or calling the listener.
        return;
      }
      int top = findViewByPosition.getTop();
      // Example: top 300 and offset 100 scrolls by 200, which moves the target's top to 100.
      this.recyclerView.smoothScrollBy(0, top - this.offset);
      // The target has stopped moving, so scrolling is finished.
      if (this.lastTop == top) {
        DXContainerScrollFinishedListener scrollFinishedListener = this.scrollListener;
        if (scrollFinishedListener != null) {
          scrollFinishedListener.onPostExecute(findViewByPosition);
          cancel();
          return;
        }
        // With no listener left, nothing is reposted and the loop simply stops.
        return;
      }
      this.lastTop = top;
      schedule();
      return;
    }
    // While the target is off screen, step half a view height in the chosen direction and try
    // again next frame.
    this.recyclerView.smoothScrollBy(0, this.stepSize * this.direction);
    schedule();
  }
}
