/*
 * A plain holder of popup settings with no logic of its own: most primitive fields start at zero,
 * false or null, while auto dismiss, shadow background, navigation bar, drag, animation, status
 * bar padding, auto focus and cancelable start on and scale starts at 1, until the builder
 * overwrites them.
 */
package ej;

import android.graphics.PointF;
import android.view.View;

import com.global.seller.center.globalui.xpopup.enums.PopupAnimation;
import com.global.seller.center.globalui.xpopup.enums.PopupPosition;
import com.global.seller.center.globalui.xpopup.enums.PopupType;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupCallback;

import dj.PopupAnimator;

/**
 * The settings of one popup, filled by the popup builder. Boxed values left null take the
 * popup's own default.
 */
public class PopupInfo {
    public PopupType popupType;
    public int maxWidth;
    public int maxHeight;
    public boolean darkTheme;
    public boolean autoDismiss = true;
    /**
     * Boxed but starts at true, so it is null only when a caller sets it to null.
     */
    public Boolean hasShadowBg = true;
    public View attachView;
    public PointF touchPoint;
    public View anchorView;
    public boolean hasBlur;
    public boolean lightStatusBar;
    public boolean hasStatusBarShadow;
    public boolean hideStatusBar;
    public boolean hasNavigationBar = true;
    public boolean destroyOnDismiss;
    public XPopupCallback xPopupCallback;
    public int margin;
    public int offsetX;
    public int offsetY;
    public int offsetZ;
    public boolean enableDrag = true;
    /**
     * Null unless the builder gives one; it is the only field typed to the popup's animator.
     */
    public PopupAnimator customAnimator;
    public Boolean hasAnimation = true;
    public int statusBarOffset;
    public boolean hasStatusBarPadding = true;
    /**
     * These two and hasShadow start null, unlike hasAnimation, which starts true, so a reader must
     * check them for null.
     */
    public Boolean hasEnterAnim;
    public Boolean hasExitAnim;
    public boolean autoFocus = true;
    public boolean asyncShow;
    public Boolean cancelable = true;
    public Boolean hasShadow;
    /**
     * Starts at 1 rather than the float default of 0.
     */
    public float scale = 1f;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public boolean autoSize;
    public boolean showPlaceholder;
}
