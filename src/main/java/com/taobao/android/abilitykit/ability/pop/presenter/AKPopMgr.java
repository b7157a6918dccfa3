/*
 * Shows a popup inside a full-screen PopupWindow whose content view is built by a container that
 * is handed the render, and tracks live popups in a static map keyed by popId. show closes any
 * popup already registered under the same id, records the id as the last shown and registers this
 * manager. dismiss either closes the window directly or goes through the container's animation,
 * whose end callback closes it. The window's dismiss callback unregisters this manager only if it
 * is still the one mapped, then notifies the listener with the params saved by dismiss.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.render.AKPopContainer;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopContainer;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;

import ability.AbilityRuntimeContext;
import ability.PrivacyPolicyWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AKPopMgr<PARAMS extends AKPopParams, CONTEXT extends PrivacyPolicyWindow>
        implements IAKPopMgr<PARAMS, CONTEXT>, IAKPopContainer.Callback {

    /**
     * Maps each showing popId to its manager; show adds entries, while dismissPop, dismissAll and
     * onPopDismissed remove them.
     */
    public static Map<String, AKPopMgr> popMgrMap = new HashMap<>();
    /**
     * Id of the latest show call with a non-empty popId; dismissPop falls back to it for an empty
     * id, and dismissal does not clear it.
     */
    public static String lastPopId = null;

    public IAKPopRender render;
    public IAKPopContainer container;
    public PopupWindow popupWindow;
    public PARAMS popParams;
    public String popId;
    /**
     * Saved by dismiss and handed to the listener when the window's dismiss callback fires.
     */
    public JSONObject dismissParams;
    public IAkPopDismissListener dismissListener;


    public AKPopMgr() {

    }

    /**
     * The builder's type parameters only type-check setRender and setContainer; the manager it
     * builds is a raw type.
     */
    public static class Builder<BUILDER_PARAMS extends AKPopParams, BUILDER_CONTEXT extends AbilityRuntimeContext> {
        public AKPopMgr popMgr;
        public Context context;

        public Builder(Context context) {
            this.context = context;
            popMgr = new AKPopMgr();
        }

        /**
         * A missing container defaults to AKPopContainer, but a missing render throws, so
         * setRender must be called before build.
         */
        public AKPopMgr build() {
            if (popMgr.container == null) {
                popMgr.container = new AKPopContainer(context);
            }
            if (popMgr.render == null) {
                throw new RuntimeException("pop no render");
            }
            return popMgr;
        }

        public Builder setPopParams(BUILDER_PARAMS params) {
            popMgr.popParams = params;
            return this;
        }

        public Builder setRender(IAKPopRender<BUILDER_PARAMS, BUILDER_CONTEXT> render) {
            popMgr.render = render;
            return this;
        }

        public Builder setContainer(IAKPopContainer<BUILDER_PARAMS, BUILDER_CONTEXT> container) {
            popMgr.container = container;
            return this;
        }

        public Builder setDismissListener(@Nullable IAkPopDismissListener dismissListener) {
            popMgr.dismissListener = dismissListener;
            return this;
        }
    }

    @Override
    public void show(@NonNull CONTEXT context, @NonNull PARAMS popParams, @Nullable View relatedView, int bottomOffset) {
        // popId is stored before the empty check, so an empty id returns early, leaving this
        // manager unregistered and nothing shown.
        this.popId = popParams.popId;
        if (TextUtils.isEmpty(popId)) {
            return;
        }
        // A manager already showing under this id is closed without animation; it leaves the map
        // first, so its own dismiss callback cannot unregister this one.
        AKPopMgr kitPopMgr = popMgrMap.remove(popId);
        if (kitPopMgr != null) {
            kitPopMgr.dismiss(null, false);
        }
        popMgrMap.put(popId, this);

        lastPopId = popId;

        Context ownerContext = context.getContext();
        // Without an owner context no window is created and the method returns early.
        if (ownerContext == null) {
            return;
        }
        popupWindow = new PopupWindow(ownerContext);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside touch lets a tap outside the window dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        FrameLayout.LayoutParams fLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A positive offset turns clipping off and lifts the content by that many pixels through
        // the bottom margin: an offset of 120 leaves a 120-pixel gap under the content.
        if (bottomOffset > 0) {
            popupWindow.setClippingEnabled(false);
            fLP.bottomMargin = bottomOffset;
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The container gets its own callback that routes the end of the dismiss animation to
        // dismissPopupWindow, not to this object's onDismissAnimationEnd.
        ViewGroup rootView = container.onCreateView(context, popParams, relatedView, new IAKPopContainer.Callback() {
            @Override
            public void onDismissAnimationEnd() {
                dismissPopupWindow();
            }

        }, render);

        // wrap the root view so the bottom margin is applied inside the popup
        FrameLayout frameLayout = new FrameLayout(ownerContext);
        frameLayout.addView(rootView, fLP);
        popupWindow.setContentView(frameLayout);

        // Every close of the window, whatever starts it, goes through onPopDismissed for map
        // cleanup and listener notification.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopDismissed();
            }
        });

        try {
            // An anchor view places the window below it; otherwise the window is shown at the
            // top-left of the context's root view.
            if (relatedView != null) {
                popupWindow.showAsDropDown(relatedView);
            } else {
                popupWindow.showAtLocation(context.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (Exception e) {
            // On a failed show the window reference is cleared first so dismiss has nothing to
            // close, then cleanup and the listener run directly because no window dismiss callback
            // will come.
            popupWindow = null;
            dismiss(null, false);
            onPopDismissed();
        }

    }

    @Override
    public void dismiss(@Nullable JSONObject params, boolean animated) {
        this.dismissParams = params;
        // Animated dismissal hands closing to the container, and the window closes when its
        // animation-end callback fires.
        if (animated) {
            container.doDismissAnimation();
        } else {
            dismissPopupWindow();
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null) {
            // A window that is not showing yet is dismissed later through a post to the main
            // looper rather than right away.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void changeSize(float originHeight, float maxHeight) {
        // Forwarded to the container, which owns the content view; the window itself stays full
        // size.
        container.changeSize(originHeight, maxHeight);
    }

    /**
     * Runs from the window's dismiss callback, or directly when the window fails to show.
     */
    public void onPopDismissed() {
        // The identity check stops an older window's close from removing a newer manager
        // registered under the same id.
        if (popId != null && popMgrMap.get(popId) == this) {
            popMgrMap.remove(popId);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dismissParams);
        }
    }

    public static void dismissAll() {
        // iterate over a copy: the map is modified while dismissing
        for (String key : new ArrayList<>(popMgrMap.keySet())) {
            // Each manager leaves the map before its dismissal, so its later onPopDismissed finds
            // no entry of its own to remove.
            AKPopMgr kitPopMgr = popMgrMap.remove(key);
            if (kitPopMgr != null) {
                kitPopMgr.dismiss(null, false);
            }
        }
    }

    public static boolean dismissPop(String popId, JSONObject params) {
        // An empty or null id targets the popup shown last.
        if (TextUtils.isEmpty(popId)) {
            popId = lastPopId;
        }
        // Returns true only when a registered manager is found, removed and dismissed without
        // animation.
        if (popId != null && popMgrMap.containsKey(popId)) {
            final AKPopMgr popMgr = popMgrMap.remove(popId);
            popMgr.dismiss(params, false);
            return true;
        }
        return false;
    }

    public static AKPopMgr getPopMgr(String popId) {
        if (popId == null) {
            return null;
        }

        return popMgrMap.get(popId);
    }

    @Override
    public void onDismissAnimationEnd() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void setOnDismissListener(@Nullable IAkPopDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
