/*
 * Moves a view above the soft keyboard by watching global layout passes and rewriting the view's
 * bottom margin. attach stores the view and the activity's decor view, then registers a listener.
 * On each pass the listener compares the root view height with the bottom of the window's visible
 * frame, and a difference above the threshold counts as a shown keyboard. The margin then becomes
 * the keyboard offset plus a small padding, and goes back to the default margin when the keyboard
 * hides. The view's layout params must be LinearLayout.LayoutParams.
 */
package profile.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.context.AppContext2;
import app.toast.DensityUtil;

public class KeyboardLayoutAdjuster {

    private View decorView;
    private View targetView;
    /**
     * This is the height difference from the previous layout pass. It starts at 0 (keyboard
     * hidden), and the listener acts only when the difference changes.
     */
    private int lastHeightDiff = 0;
    private Rect visibleFrame = new Rect();
    /**
     * Because the field is static, each constructor call overwrites it for all instances with
     * 100dp in pixels. The 300 holds only until the first instance is built.
     */
    private static int keyboardThreshold = 300;
    /**
     * Running keyboard height used as the margin while the keyboard stays open. It is reset on
     * opening and adjusted when the keyboard changes size.
     */
    private int keyboardOffset;
    private int keyboardBottomPadding;
    private int defaultBottomMargin;

    public KeyboardLayoutAdjuster() {
        keyboardThreshold = DensityUtil.dip2px(AppContext2.getContext(), 100);
        keyboardBottomPadding = DensityUtil.dip2px(AppContext2.getContext(), 16);
        defaultBottomMargin = DensityUtil.dip2px(AppContext2.getContext(), 36);
    }

    public void attach(Activity activity, View childView){
        // With a null activity no listener is registered and decorView stays null, so the margin
        // is never changed.
        if( activity == null ) {
            return;
        }
        targetView = childView;
        decorView = activity.getWindow().getDecorView();
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if( decorView == null ) {
                    return;
                }
                try{
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    int screenHeight = targetView.getRootView().getHeight();
                    //not keyboard => r.bottom=screenHeight
                    //keyboard => r.bottom=screenHeight-statusBarHeight-hiddenViewHeight-keyboardHeight
                    //so, r.bottom<screenHeight-statusBarHeight
                    int heightDifference = screenHeight - visibleFrame.bottom;
                    new StringBuilder().append("screenHeight:").append(screenHeight).append(" r.bottom:")
                            .append(visibleFrame.bottom).append(" heightDifference:").append(heightDifference)
                            .append(" preDiff:").append(lastHeightDiff);
                    if (heightDifference > keyboardThreshold) {
                        // keyboard is shown
                        if( lastHeightDiff != heightDifference) {
                            // Example with a threshold of 200 px: the previous difference is 0 and
                            // the new one is 800, so the keyboard has just opened and the offset
                            // becomes 800. If the difference then moves to 900, the previous value
                            // 800 is above the threshold, so the offset grows by 100 to 900.
                            if( lastHeightDiff <= keyboardThreshold) {
                                // keyboard has just been opened
                                keyboardOffset = heightDifference - lastHeightDiff;
                            }else{
                                //keyboard may changed height( mini keyboard<=>large keyboard)
                                keyboardOffset += (heightDifference - lastHeightDiff);
                            }
                            // This runs only when the difference changed, so setLayoutParams,
                            // which requests a new layout, is not called again on every pass.
                            resizeMarginBottom(true, keyboardOffset);
                        }//else keyboard show ok. do nothing.
                    } else {
                        //sometimes, keyboard may change height, but still show.
                        //so, must check keyboard hide status.
                        if(lastHeightDiff != heightDifference ) {
                            // A hide is acted on only when the difference changes, so the default
                            // margin is restored once each time the keyboard closes.
                            resizeMarginBottom(false, 0);
                        }
                    }
                    // Stored after either branch, so the next pass compares against this one.
                    lastHeightDiff = heightDifference;
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    private void resizeMarginBottom(boolean paddingBottom, int paddingBMargin){
        new StringBuilder().append("resizeMarginBottom:").append(paddingBMargin);
        // A negative offset, which can arise if the keyboard shrinks by more than the accumulated
        // offset, leaves the margin unchanged.
        if( paddingBMargin < 0 ) {
            return;
        }
        // If the view's parent layout is not a LinearLayout, this cast throws ClassCastException.
        // Inside the listener, the Throwable handler catches it.
        LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams)targetView.getLayoutParams();
        if(paddingBottom) {
            //we add bottom padding(for keyboard mini)
            margin.bottomMargin = paddingBMargin + keyboardBottomPadding;
        }else{
            margin.bottomMargin = defaultBottomMargin;
        }
        targetView.setLayoutParams(margin);
    }

    //需要外部单独设置
    public void setDefaultBottomMargin( int bMargin ){
        // Replaces the 36dp default set in the constructor. The value is in pixels and takes
        // effect the next time the keyboard hides.
        this.defaultBottomMargin = bMargin;
    }
}
