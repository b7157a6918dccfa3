/*
 * Forwards pointer count, ids and per-index coordinates straight to the wrapped MotionEvent,
 * without the checkPointerIndex check the base class applies.
 */
package app.touch;

import android.view.MotionEvent;

public class PointerMotionEvent extends MotionEventWrapper {
  public PointerMotionEvent(MotionEvent event) {
    super(event);
  }

  @Override
  public int getPointerCount() {
    return event.getPointerCount();
  }

  @Override
  public int getPointerId(int pointerIndex) {
    return event.getPointerId(pointerIndex);
  }

  @Override
  public float getX(int pointerIndex) {
    return event.getX(pointerIndex);
  }

  @Override
  public float getY(int pointerIndex) {
    return event.getY(pointerIndex);
  }
}
