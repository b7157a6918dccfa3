/*
 * A DX widget node that subscribes to laz events and re-posts them into the DX event chain. A
 * string attribute supplies a comma-separated list of event ids, and on each render the node
 * registers its view under every id with the event center taken from the runtime context. When an
 * event arrives, handleEvent forwards it only if the runtime context's FrameLayout passes the
 * on-screen checks, wrapping the id and arguments in a CMLLazEvent. Cloning copies the event list,
 * so clones register the same ids.
 */
package com.global.seller.center.chameleon.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.utils.CMLBridgeUtil;
import com.global.seller.center.chameleon.utils.CMLUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.f_2;

public  class DXLazFrameLayoutWidgetNode extends f_2 implements CMLLazEventObserver {

    private static CMLLogger logger = CMLLogger.get("DXLazFrameLayoutWidgetNode");

    /**
     * Raw comma-separated ids, e.g. "a,b" registers "a" and "b"; null or empty means nothing is
     * registered.
     */
    private String observeLazEvents;


    /**
     * Checks in order: non-null, its own visibility VISIBLE, isShown (it and all ancestors visible
     * and attached), and a non-empty visible rectangle on screen; the first failing check is
     * logged and returns false.
     */
    private boolean isViewShownOnScreen() {
        FrameLayout cmlRootView = this.getDXRuntimeContext().D();
        if (cmlRootView == null) {
            logger.d("dxRootView is null");
            return false;
        }

        if (cmlRootView.getVisibility() != View.VISIBLE) {
            logger.d("%s is not visible",this);
            return false;
        }

        if (!cmlRootView.isShown()) {
            logger.d("%s is not shown",this);
            return false;
        }

        Rect rect = new Rect();
        if (!cmlRootView.getGlobalVisibleRect(rect)) {
            logger.d("%s is not global visible, rect: %s",this,rect);
            return false;
        }


        return true;
    }


    /**
     * Runs on every render, so the same view is registered again each time and replaces its entry;
     * ids are not trimmed, so "a, b" registers " b" with a leading space.
     */
    private void registerEvent(View view) {
        logger.d("%s registerEvent ",this.toString());
        CMLLazEventCenter eventCenter = CMLBridgeUtil.getLazEventCenter(getDXRuntimeContext());
        if (eventCenter != null) {
            if (!TextUtils.isEmpty(observeLazEvents)) {
                // multiple events split by comma
                String[] eventIds = observeLazEvents.split(",");
                if (!CMLUtil.isArrayEmpty(eventIds)) {
                    for (String eventId: eventIds) {
                        eventCenter.registerWidgetObserver(eventId,view,this);
                    }
                }

            }
        }

    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXLazFrameLayoutWidgetNode();
    }

    @Override
    public void handleEvent(String eventId, Object[] args) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Events arriving while the view is hidden or off screen are dropped, not queued.
        if (!isViewShownOnScreen()) {
            logger.d("view is not shown on screen, ignore event %s",eventId);
            return;
        }

        logger.d("%s handleEvent ",this.toString());
        // id of the laz event posted to the DX event chain
        CMLLazEvent event = new CMLLazEvent(-4041010974353757936L,eventId,args);
        postEvent(event);
    }


    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Attributes are copied only when the source is this same type; otherwise even
        // super.onClone is skipped.
        if (dxWidgetNode!= null && dxWidgetNode instanceof DXLazFrameLayoutWidgetNode) {
            super.onClone(dxWidgetNode,b);
            observeLazEvents = (( DXLazFrameLayoutWidgetNode)dxWidgetNode).observeLazEvents;
        }
    }

    @Override
    public void onBeforeBindChildData() {
        super.onBeforeBindChildData();

    }

    /**
     * Any key other than the observeLazEvents attribute falls through to the parent.
     */
    @Override
    public void onSetStringAttribute(long key, String value) {
        // attribute key of observeLazEvents
        if (3785905400511142050L  == key) {
            observeLazEvents = value;
        }else{
            super.onSetStringAttribute(key,value);
        }
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }



    @Override
    public void onRenderView(Context context, View view) {
        // Registration runs after the parent has rendered, passing the rendered view as the event
        // center key.
        super.onRenderView(context,view);
        registerEvent(view);

    }


    @Override
    public void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context,view,l);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
    }




    /**
     * Creates a fresh node for every build call and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXLazFrameLayoutWidgetNode();
        }
    }
}
