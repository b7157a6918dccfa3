/*
 * Turns Android touch input on a canvas view into web-style events and passes each one to a
 * WebEventHandler, with an event name such as onTouchStart and a JSON payload. bindTouchEvent
 * chooses how input arrives: either a listener set directly on the view, or one registered with
 * TallaVexViewTouchManager on the view's grandparent, which first converts container coordinates
 * into positions within the view's parent. dispatchEvent maps the action to a touch event, and
 * buildEventData fills touches and changedTouches per pointer. The same MotionEvent then goes to a
 * GestureDetector that emits tap and long tap. Offsets, the last move's pointers and the payload
 * objects are instance state shared across events.
 */
package com.alibaba.garbero.flutter.canvas.view;


import com.alibaba.triver.flutter.canvas.view.IWebEventProducer;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import canvas.util.CanvasUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MultiTouchSupportWebEventProducer implements IWebEventProducer {
    private View targetView;
    private Context mContext;
    private WebEventHandler handler;
    private View.OnTouchListener touchListener;
    /**
     * Pointers seen at the previous move, compared through TouchPoint.equals to find which ones
     * changed; cleared on up and cancel.
     */
    private List<TouchPoint> lastTouchList;
    /**
     * Set by bindTouchEvent; it also picks the unbind path and decides whether touchListener
     * consumes events.
     */
    private boolean disableScroll;
    private float curOffsetX, curOffsetY; //用于获取相对于view左上角相对于屏幕坐标转为相对于view坐标
    /**
     * One tap object and one touch object are reused for every event, so each dispatch overwrites
     * the data passed with the previous one.
     */
    private JSONObject tapData, touchData;
    private TapDetail tapDetail;
    private List<String> bindEvents;
    private GestureDetector gestureDetector;
    private View.OnTouchListener enableScrollTouchListener;

    /**
     * Scratch objects refilled for every event instead of allocated.
     */
    private MotionEvent.PointerCoords tempPointerCoords = new MotionEvent.PointerCoords();
    private Rect tempViewHitRect = new Rect();


    public MultiTouchSupportWebEventProducer(Context context, WebEventHandler webEventHandler) {
        this.mContext = context;
        this.handler = webEventHandler;
        this.lastTouchList = new ArrayList<TouchPoint>();
        this.tapData = new JSONObject();
        this.touchData = new JSONObject();
        this.tapDetail = new TapDetail(0, 0);
        this.bindEvents = new ArrayList<String>();
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the down as consumed;
                // in the disableScroll path that result is what lets the view keep receiving the
                // rest of the gesture.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap events use the offsets stored in curOffsetX and curOffsetY rather than ones
                // passed in.
                dispatchWebEvent("onTap", "tap", e);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatchWebEvent("onLongTap", "longTap", e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (disableScroll) {
                    // Touch events here use offset 0,0; zeroing the stored offsets makes tap and
                    // long tap, which read them, agree.
                    curOffsetX = 0;
                    curOffsetY = 0;
                    return dispatchEvent(event, 0, 0);
                } else {
                    // Events are still reported, but returning false leaves the touch unconsumed
                    // for the view hierarchy.
                    dispatchEvent(event, 0, 0);
                    return false;
                }
            }
        };

        enableScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View scrollView, MotionEvent event) {
                // scrollView is the container the touch manager bound this listener to; viewRoot
                // is the target view's direct parent.
                View viewRoot = MultiTouchSupportWebEventProducer.this.findCanvasViewContainer();
                if (viewRoot == null) {
                    return false;
                }
                //touchMove可能跑到别的ViewGroup上,targetView需要是targetWebView
                viewRoot.getHitRect(tempViewHitRect);

                int scrollX = scrollView.getScrollX();
                int scrollY = scrollView.getScrollY();

                // The hit rect is in container coordinates, and the event x and y are in its
                // visible area. Example: rect.left 100, scrollX 30 and event x 150 give eventX 180
                // for the containment test and an offset of 70, so realPos later yields 150 minus
                // 70 = 80, the point's x inside the wrapper.
                curOffsetX = tempViewHitRect.left - scrollX;
                curOffsetY = tempViewHitRect.top - scrollY;
                int eventX = (int) event.getX() + scrollX;
                int eventY = (int) event.getY() + scrollY;

                //目标View在WebView范围内时才执行事件
                if (tempViewHitRect.contains(eventX, eventY)) {
                    dispatchEvent(event, curOffsetX, curOffsetY);
                    // Returning true stops the touch manager from offering the event to lower
                    // entries.
                    return true;
                }
                return false;
            }
        };
    }

    private TouchPoint cloneTouch(TouchPoint touch) {
        return touch.clone();
    }

    private JSONObject setTapData(String eventType, float eventX, float eventY) {
        tapDetail.setPosition(eventX, eventY);
        tapData.put("eventType", eventType);
        tapData.put("detail", tapDetail);
        return tapData;
    }

    private JSONObject setTouchData(String eventType, List<TouchPoint> touches, List<TouchPoint> changedTouches) {
        touchData.put("eventType", eventType);
        touchData.put("touches", touches);
        touchData.put("changedTouches", changedTouches);
        return touchData;
    }

    private JSONObject buildEventData(String eventType, MotionEvent event, float touchOffsetX, float touchOffsetY) {
        if (TextUtils.equals(eventType, "longTap") || TextUtils.equals(eventType, "tap")) {
            // Tap data carries only the first pointer's position, from getX and getY.
            return setTapData(eventType, CanvasUtils.dpToPx(mContext, realPos(event.getX(), touchOffsetX)),
                    CanvasUtils.dpToPx(mContext, realPos(event.getY(), touchOffsetY)));
        } else {
            List<TouchPoint> touches = new ArrayList<TouchPoint>(2);
            List<TouchPoint> changedTouches = new ArrayList<TouchPoint>(2);
            // touches starts as every pointer in the event; changedTouches is filled per action
            // below.
            int count = event.getPointerCount();
            for (int i = 0; i < count; i++) {
                TouchPoint point = new TouchPoint();
                point.pointerId = event.getPointerId(i);
                event.getPointerCoords(i, tempPointerCoords);
                point.x = CanvasUtils.dpToPx(mContext, realPos(tempPointerCoords.x, touchOffsetX));
                point.y = CanvasUtils.dpToPx(mContext, realPos(tempPointerCoords.y, touchOffsetY));
                touches.add(point);
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    //将第一个手指的touch添加到changetouch中
                    cloneTouchList(changedTouches, touches);
                    break;
                //多个手指按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // getActionIndex picks the pointer that just went down, and touches was built
                    // in the same pointer order, so the index matches.
                    TouchPoint pointDown = touches.get(event.getActionIndex());
                    if (pointDown != null) {
                        //将新按下的手指添加到changetouch中
                        changedTouches.add(cloneTouch(pointDown));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (TouchPoint touch : touches) {
                        // A pointer counts as changed when no earlier point has the same id and
                        // exactly the same x and y. Example: finger 0 still at (10,20) and finger
                        // 1 moved gives changedTouches with finger 1 only.
                        if (!lastTouchList.contains(touch)) {
                            changedTouches.add(cloneTouch(touch));
                        }
                    }
                    // lastTouchList keeps the same objects as touches, not clones, and only moves
                    // update it.
                    lastTouchList.clear();
                    lastTouchList.addAll(touches);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int index = event.getActionIndex();
                    // The lifted pointer leaves touches and becomes the only changed touch, as the
                    // object itself rather than a clone.
                    TouchPoint removed = touches.remove(index);
                    if (removed != null) {
                        changedTouches.add(removed);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    cloneTouchList(changedTouches, touches);
                    // After up or cancel no touches remain and the move history is reset for the
                    // next gesture.
                    touches.clear();
                    lastTouchList.clear();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cloneTouchList(changedTouches, touches);
                    touches.clear();
                    lastTouchList.clear();
                    break;
            }
            return setTouchData(eventType, touches, changedTouches);
        }
    }

    private void cloneTouchList(List<TouchPoint> target, List<TouchPoint> from) {
        // A null or empty source adds nothing.
        if (from != null && !from.isEmpty()) {
            for (TouchPoint touch : from) {
                target.add(cloneTouch(touch));
            }
        }
    }

    private boolean dispatchEvent(MotionEvent event, float offsetX, float offsetY) {

        // POINTER_DOWN and POINTER_UP map to the same start and end events as the first and last
        // finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatchWebEvent("onTouchStart", "touchStart", event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchWebEvent("onTouchMove", "touchMove", event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                dispatchWebEvent("onTouchEnd", "touchEnd", event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchWebEvent("onTouchCancel", "touchCancel", event, offsetX, offsetY);
                break;
        }

        //发送tap或者longtap事件
        return gestureDetector.onTouchEvent(event);
    }

    private void dispatchWebEvent(String eventName, String eventType, MotionEvent event) {
        dispatchWebEvent(eventName, eventType, event, curOffsetX, curOffsetY);
    }


    private void dispatchWebEvent(String eventName, String eventType, MotionEvent event, float offsetX, float offsetY) {
        // With no handler nothing is built or sent.
        if (this.handler == null) {
            return;
        }
        JSONObject params = buildEventData(eventType, event, offsetX, offsetY);
        this.handler.dispatchWebEvent(eventName, event, params);
    }

    private float realPos(float originCoord, float offset) {
        // Example: a raw 150 with offset 70 gives 80.
        return originCoord - offset;
    }

    /**
     * @return viewgroup wrap current view
     */
    private View findCanvasViewContainer() {
        // Null until bindTouchEvent stores a target, in which case enableScrollTouchListener
        // ignores events.
        if (targetView != null) {
            return CanvasUtils.getParentView(targetView);
        } else {
            return null;
        }
    }

    /**
     * Uses a direct listener when the view sits in a FrameLayout or scroll is disabled. Otherwise
     * it shares the grandparent's dispatcher through TallaVexViewTouchManager.
     */
    @Override
    public boolean bindTouchEvent(View targetView, boolean disableScroll) {
        this.targetView = targetView;
        this.disableScroll = disableScroll;
        if (CanvasUtils.isInFrameLayout(targetView)) {
            //frameLayout以下由于没有粘性事件机制，也没有滚动，所以不需要FCanvasViewTouchManager处理
            targetView.setOnTouchListener(this.touchListener);
            return true;
        }
        if (disableScroll) {
            targetView.setOnTouchListener(this.touchListener);
            return true;
        } else {
            // The result comes from the touch manager, which gives false when the view has no
            // grandparent.
            return TallaVexViewTouchManager.getInstance().bindTouchEvent(this.targetView, enableScrollTouchListener);
        }

    }

    /**
     * The path is chosen by the stored disableScroll flag and whether the view sits in a FrameLayout.
     */
    @Override
    public void unbindTouchEvent(View view) {
        if (this.disableScroll || CanvasUtils.isInFrameLayout(view)) {
            view.setOnTouchListener(null);
        } else {
            // The manager finds the dispatcher through the view's current grandparent.
            TallaVexViewTouchManager.getInstance().unbindTouchEvent(view);
        }
    }

    /**
     * Serialized by fastjson as the x and y fields in the detail of tap events.
     */
    public final class TapDetail {
        @JSONField(name = "x")
        public float x;
        @JSONField(name = "y")
        public float y;

        public TapDetail(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Serialized with the pointer id under the name identifier, next to x and y.
     */
    public final class TouchPoint {
        @JSONField(name = "identifier")
        public int pointerId;
        @JSONField(name = "x")
        public float x;
        @JSONField(name = "y")
        public float y;

        public TouchPoint() {
        }

        /**
         * Copies keep changedTouches entries separate from the objects in touches.
         */
        @Override
        public TouchPoint clone() {
            return new TouchPoint(this.pointerId, this.x, this.y);
        }

        public TouchPoint(int pointerId, float x, float y) {
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            TouchPoint otherTouch = (TouchPoint) o;
            return this.pointerId == otherTouch.pointerId
                    && this.x == otherTouch.x
                    && this.y == otherTouch.y;
        }
    }
}
