/*
 * Adds itself as a full-size layer to the activity's content frame. On the first show it builds
 * its content through createContent, placeContent and onCreate, in that order. The showing flag
 * guards show and dismiss: dismiss clears it at once, animates out, and only then removes the
 * layer and fires callbacks, unless a new show arrived meanwhile. Settings come from popupInfo,
 * where a null flag means the default. Tapping the layer outside the content, or pressing back,
 * dismisses the popup when it is cancelable.
 */
package com.global.seller.center.globalui.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.enums.PopupAnimation;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;

import ej.PopupInfo;

/**
 * A popup drawn over its activity's content: a full-size layer (the shadow) that holds the
 * popup's content, placed by each kind of popup. Tapping the shadow or pressing back dismisses
 * it unless the popup is set not cancelable.
 */
public abstract class BasePopupView extends FrameLayout {

    /**
     * Length in milliseconds of the built-in enter and exit animations.
     */
    public static final int ANIMATION_DURATION = 350;
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    protected View contentView;
    /**
     * Set on the first show, so the content is built, placed and bound only once; later shows
     * reuse it exactly as placed.
     */
    private boolean created;
    private boolean showing;
    private Runnable dismissAction;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // Lets requestFocus in show succeed in touch mode, so back key events reach
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable()) {
                    dismiss();
                }
            }
        });
    }

    /** The layout of the popup's content; subclasses that build it in code override {@link #createContent}. */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Inflates with this layer as parent only to get layout params, without attaching; show adds
     * the view with its own params.
     */
    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Called once, after the content is built, to bind its views. */
    protected void onCreate() {
    }

    /** Places the content inside this full-size layer. */
    protected abstract void placeContent(FrameLayout.LayoutParams params);

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected boolean hasShadowBg() {
        return popupInfo.hasShadowBg == null || popupInfo.hasShadowBg;
    }

    private boolean isCancelable() {
        // A missing popupInfo and a null flag both count as cancelable.
        return popupInfo == null || popupInfo.cancelable == null || popupInfo.cancelable;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        // Calling show while already showing, for a finishing activity, or from a context with no
        // activity returns without effect.
        if (activity == null || activity.isFinishing() || showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (!created) {
            created = true;
            contentView = createContent();
            // Taps inside the content stay there instead of reaching the shadow.
            contentView.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            placeContent(params);
            addView(contentView, params);
            onCreate();
        }
        // Re-evaluated on every show, unlike the placement, which was fixed on the first.
        setBackgroundColor(hasShadowBg() ? SHADOW_COLOR : 0);
        // After a dismiss whose exit animation is still running, the layer is still attached, so
        // it must not be added again.
        if (getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        requestFocus();
        animateShow();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared before the animation, so a second dismiss is ignored and a show during the exit
        // can take over.
        showing = false;
        KeyboardUtils.hideSoftInput(this);
        animateDismiss(new Runnable() {
            @Override
            public void run() {
                // A show during the exit animation has set showing again; removing the layer now
                // would hide a showing popup.
                if (showing) {
                    return;
                }
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(BasePopupView.this);
                }
                onDismiss();
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onDismiss(BasePopupView.this);
                }
                if (dismissAction != null) {
                    // Cleared before running, so the action runs once and may itself store a new
                    // one.
                    Runnable action = dismissAction;
                    dismissAction = null;
                    action.run();
                }
            }
        });
    }

    /** Dismisses, then runs the action. */
    public void dismissWith(Runnable action) {
        // If the popup is not showing, dismiss returns at once and the action waits for the next
        // dismissal that completes.
        dismissAction = action;
        dismiss();
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private boolean animated() {
        return popupInfo.hasAnimation == null || popupInfo.hasAnimation;
    }

    private PopupAnimation animation() {
        return popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
    }

    private void animateShow() {
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.targetView = contentView;
            popupInfo.customAnimator.initAnimator();
            popupInfo.customAnimator.animateShow();
            return;
        }
        // A null hasEnterAnim leaves the animation on; only false skips it.
        if (!animated() || popupInfo.hasEnterAnim == Boolean.FALSE) {
            return;
        }
        switch (animation()) {
            case ScaleAlphaFromCenter:
                contentView.setAlpha(0f);
                contentView.setScaleX(0.85f);
                contentView.setScaleY(0.85f);
                contentView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
                break;
            case TranslateFromBottom:
                // Starts one full screen height below its place and slides up into it.
                contentView.setTranslationY(getResources().getDisplayMetrics().heightPixels);
                contentView.animate().translationY(0f).setDuration(ANIMATION_DURATION).start();
                break;
            default:
                break;
        }
    }

    private void animateDismiss(Runnable end) {
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.animateDismiss();
            // The custom animator gives no end callback here, so removal is scheduled after its
            // duration.
            postDelayed(end, popupInfo.customAnimator.getDuration());
            return;
        }
        if (!animated() || popupInfo.hasExitAnim == Boolean.FALSE) {
            end.run();
            return;
        }
        switch (animation()) {
            case ScaleAlphaFromCenter:
                contentView.animate().alpha(0f).scaleX(0.85f).scaleY(0.85f).setDuration(ANIMATION_DURATION)
                        .withEndAction(end).start();
                break;
            case TranslateFromBottom:
                // Slides down by the content's own height rather than the screen's.
                contentView.animate().translationY(contentView.getHeight()).setDuration(ANIMATION_DURATION)
                        .withEndAction(end).start();
                break;
            default:
                end.run();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While showing, both the down and up of back are consumed, so the activity does not also
        // act on them. Dismissal happens on up only, and a popup that is not cancelable just
        // swallows the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && isCancelable()) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected static Activity findActivity(Context context) {
        // Unwraps wrappers until an Activity is found; any other context ends the loop and yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
