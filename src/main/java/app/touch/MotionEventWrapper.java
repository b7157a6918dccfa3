/*
 * Wraps a MotionEvent behind pointer-indexed accessors. create prefers the multi-pointer subclass
 * and falls back to this class, which reports exactly one pointer with id 0. Here pointer index 0
 * maps to the plain getX and getY.
 */
package app.touch;

import android.view.MotionEvent;

public class MotionEventWrapper {
  public MotionEvent event;

  public static MotionEventWrapper create(MotionEvent event) {
    MotionEventWrapper wrapper = null;
    try {
      wrapper = new PointerMotionEvent(event);
    } catch (VerifyError e) {
      // Fall back to the single-pointer wrapper when multi-touch is unavailable
      wrapper = new MotionEventWrapper(event);
    }
    return wrapper;
  }

  public MotionEventWrapper(MotionEvent event) {
    this.event = event;
  }

  public int getAction() {
    return event.getAction();
  }

  public int getPointerCount() {
    return 1;
  }

  public int getPointerId(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return 0;
  }

  public float getX() {
    return event.getX();
  }

  public float getX(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return getX();
  }

  public float getY() {
    return event.getY();
  }

  public float getY(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return getY();
  }

  /**
   * Index 0 passes, and any positive index throws IllegalArgumentException, since this class
   * models a single pointer.
   */
  public final void checkPointerIndex(int pointerIndex) {
    if (pointerIndex > 0) {
      throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }
  }
}
