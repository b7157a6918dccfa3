/*
 * Shows a full-screen popup over the activity's content with a vertical stack of text buttons that
 * slide up over a fading backdrop, and reports which button was tapped. Callers add buttons with
 * addButtons or addButtonsArray, then call show, which fades the backdrop in and then runs
 * animateShow to slide each button up from below the stack. A tap, an outside touch or the back
 * key leads to animateDismiss, which slides buttons down, fades the backdrop, dismisses the popup
 * and then fires the click and dismiss callbacks. The isShowing flag lets dismissal run once per
 * show, and the constructor swaps the popup's window manager for a wrapper that adds hardware
 * acceleration.
 */
package com.global.seller.center.image.preview.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.lang.reflect.Field;
import java.util.List;

public class MultiBtnsDialog {

    public PopupWindow popupWindow;
    public Activity activity;
    public LinearLayout container;
    public View backView;
    /**
     * Set by show and cleared by either dismiss path; both dismiss methods return early when it is
     * false, so a second tap or touch during the exit animation does nothing.
     */
    public boolean isShowing;
    /**
     * Receives the tapped button's index after the exit animation; dismiss2 and the end of
     * animateDismiss clear it, so addButtons must set it again before each use.
     */
    public OnClickListener clickListener;
    public OnDismissListener dismissListener;

    /**
     * dialog item点击事件
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the button's index set in addButton, unboxed back to an int here.
            int position = (int) v.getTag();
            dismissWithResult(v, position);
        }
    };

    public MultiBtnsDialog(Activity activity) {
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.widget_multi_btns_dialog, null);
        // The popup fills the window so the outside view can catch touches anywhere around the
        // buttons.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // setAttachedInDecor exists from API 22 on.
        if (Build.VERSION.SDK_INT >= 22)
            popupWindow.setAttachedInDecor(true);
        View outside = view.findViewById(R.id.outside);
        backView = view.findViewById(R.id.back);
        container = (LinearLayout) view.findViewById(R.id.container_linear);
        outside.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event dismisses; returning true consumes every touch so nothing
                // reaches views below the popup.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss2();
                }
                return true;
            }
        });

        // Focus is requested so the root view receives key events for the back key handler.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss2();
                }
                // Every key event is consumed, including the up event of a back press; a repeated
                // back event is ignored by dismiss2 because isShowing is already false.
                return true;
            }
        });

        // For one specific device brand and model the button stack is lifted by a 52dp bottom
        // margin.
        if ("oppo".equalsIgnoreCase(android.os.Build.BRAND) && "r7plus".equalsIgnoreCase(Build.DEVICE)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            final int bottom_margin_px = DisplayUtils.dpToPxInt(52);
            layoutParams.bottomMargin = bottom_margin_px;
            container.setLayoutParams(layoutParams);
        }

        // Runs before show, since the wrapper only affects windows added after it is installed.
        installWindowManagerWrapper(popupWindow);
    }

    /**
     * 添加要显示的按钮与其对应的点击事件回调
     *
     * @param names    按钮名称列表
     * @param listener 按钮点击事件回调，此回调把点击按钮在名称列表中的索引下标作为回传值
     */
    public void addButtons(List<Integer> names, OnClickListener listener) {
        if (names == null || names.size() == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        clickListener = listener;
        // Existing buttons are removed so repeated calls replace the stack rather than append to
        // it.
        container.removeAllViewsInLayout();
        int i = 0;
        for (int name : names) {
            // isLast picks the larger top margin in addButton; it compares the resource id by
            // value with the final entry.
            boolean isLast = (name == names.get(names.size() - 1));
            addButton(name, i, isLast);
            i++;
        }
    }

    /**
     * 添加要显示的按钮与其对应的点击事件回调
     *
     * @param names    按钮名称列表
     * @param listener 按钮点击事件回调，此回调把点击按钮在名称列表中的索引下标作为回传值
     */
    public void addButtonsArray(int[] names, OnClickListener listener) {
        if (names == null || names.length == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        clickListener = listener;
        container.removeAllViewsInLayout();
        int i = 0;
        for (int name : names) {
            boolean isLast = (name == names[names.length - 1]);
            addButton(name, i, isLast);
            i++;
        }
    }

    /**
     * 添加一个按钮
     */
    public final void addButton(int name, int tag, boolean isLast) {
        int height = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height);
        int pading_v = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing);

        TextView button = new TextView(activity);
        button.setBackgroundColor(Color.WHITE);
        button.setText(name);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_content));
        button.setSingleLine();
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(itemClickListener);
        button.setBackgroundResource(R.drawable.multi_btns_selector);
        button.setTag(tag);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        // Example: with 10px spacing, three buttons get top margins 0, 10 and 20, so the last
        // button stands further apart.
        if (container.getChildCount() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = isLast ? pading_v * 2 : pading_v;
        }
        container.addView(button, layoutParams);
    }

    /**
     * 计算所有按钮排列在一起的高度
     */
    public final int calcButtonsHeight(int count) {
        // Example: item height 50px, spacing 10px and count 3 give 150 + 20 = 170px, used as the y
        // that buttons slide from and to; the doubled last margin is not included.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height) * count;
        height += (count - 1) * activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing);
        return height;
    }

    /**
     * dialog消失
     */
    public void dismiss2() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        // Clearing the listener means an outside touch or back press dismisses without a click
        // callback.
        clickListener = null;
        animateDismiss(null, -1);
    }

    /**
     * dialog消失，并回调点击事件
     */
    public final void dismissWithResult(View v, int position) {
        if (!isShowing) {
            return;
        }

        isShowing = false;
        animateDismiss(v, position);
    }

    /**
     * 消失动画
     */
    public final void animateDismiss(final View v, final int position) {
        container.setVisibility(View.VISIBLE);
        int count = container.getChildCount();

        backView.clearAnimation();
        ObjectAnimator backAnimation = ObjectAnimator.ofFloat(backView, "alpha", 1f, 0f);
        backAnimation.setDuration(150);
        // The fade waits for the slides: with 3 buttons it starts at 40*3+300 = 420ms, when the
        // latest slide ends, and lasts 150ms.
        backAnimation.setStartDelay(40 * count + 300);
        backAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The popup is dismissed before the click and dismiss callbacks run, and both
                // listeners are then nulled so each fires at most once per dismissal.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (null != v && clickListener != null) {
                    clickListener.onClick(v, position);
                }
                clickListener = null;
                if (dismissListener != null)
                    dismissListener.onDismiss();
                dismissListener = null;
            }
        });
        backAnimation.start();

        int dismissY = calcButtonsHeight(count);
        // Delays and durations are staggered so the slides end together: with 3 buttons and no
        // tap, delays 120, 80, 40 and durations 300, 340, 380 all end at 420ms; with button 1
        // tapped, sumDelay is 80, so buttons 0 and 2 get delays 80 and 40 and durations 300 and
        // 340, both ending at 380ms.
        int sumDelay = -1 == position ? 40 * count : 40 * (count - 1);
        int delayTime = 0;

        for (int i = 0; i < count; i++) {
            final View child = container.getChildAt(i);
            child.clearAnimation();
            // The tapped button stays in place while the others slide away; position -1 slides all
            // of them.
            if (-1 == position || position != i) {
                ObjectAnimator yAnimation = ObjectAnimator.ofFloat(child, "y", child.getTop(), dismissY);
                yAnimation.setStartDelay(sumDelay - 40 * delayTime);
                yAnimation.setDuration(300 + 40 * delayTime);
                delayTime++;
                yAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hidden after sliding so the button is not seen at its lowered y while
                        // the backdrop fades.
                        child.setVisibility(View.INVISIBLE);
                    }
                });
                yAnimation.start();
            }
        }
    }

    /**
     * 展示出来的动画
     */
    public final void animateShow() {
        backView.clearAnimation();
        ObjectAnimator backAnimation = ObjectAnimator.ofFloat(backView, "alpha", 0, 1f);
        backAnimation.setDuration(150);
        backAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Buttons appear only after the 150ms backdrop fade; each starts at the stack
                // height below and slides up to its laid-out top, staggered by 40ms per index.
                container.setVisibility(View.VISIBLE);
                final int count = container.getChildCount();
                final int dismissY = calcButtonsHeight(count);
                for (int i = 0; i < count; i++) {
                    final View child = container.getChildAt(i);
                    child.setY(dismissY);
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator yAnimation = ObjectAnimator.ofFloat(child, "y", dismissY, child.getTop());
                    yAnimation.setStartDelay(40 * i);
                    yAnimation.setDuration(300);
                    yAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At the end y equals the view's top, so resetting translationY to
                            // zero leaves no leftover offset.
                            child.setTranslationY(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    yAnimation.start();
                }
            }
        });
        // Hidden until the backdrop fade ends so the buttons do not flash at their laid-out
        // positions first.
        container.setVisibility(View.INVISIBLE);
        backAnimation.start();
    }

    /**
     * Forwards each call to the wrapped window manager; only addView changes anything, adding the
     * hardware-acceleration flag when the params are window layout params.
     */
    public static class FlagWindowManager25 implements WindowManager {

        public WindowManager mWindowManager;

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            mWindowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return mWindowManager.getCurrentImeTouchRegion();
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            if (layoutParams instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wp = (WindowManager.LayoutParams) layoutParams;
                wp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }

            mWindowManager.addView(view, layoutParams);
        }

        @Override
        public Display getDefaultDisplay() {
            return mWindowManager.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            mWindowManager.removeView(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
            mWindowManager.updateViewLayout(view, layoutParams);
        }

        @Override
        public void removeViewImmediate(View view) {
            mWindowManager.removeViewImmediate(view);
        }
    }

    /**
     * Replaces the popup's window manager with a wrapper that adds a window flag to its views.
     *
     * @param popupWindow
     */
    public final void installWindowManagerWrapper(PopupWindow popupWindow) {
        Field field = null;
        try {
            // Reads the popup's private window manager field by reflection; if the field is
            // absent, inaccessible or null, the method returns and the popup keeps its own
            // manager.
            field = PopupWindow.class.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            WindowManager windowManager = (WindowManager) field.get(popupWindow);
            if (windowManager == null) {
                return;
            }

            FlagWindowManager25 wrapperWindowManager = new FlagWindowManager25();
            wrapperWindowManager.mWindowManager = windowManager;
            field.set(popupWindow, wrapperWindowManager);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * The listener is cleared once the dismissal fires it, so it must be set again before each
     * show.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 展示dialog
     */
    public void show() {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        isShowing = true;
        try {
            View root = activity.findViewById(android.R.id.content);
            // The popup is centered on the content view; any exception from showing or animating
            // is logged rather than thrown.
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
            animateShow();
        } catch (Exception e) {
            LogHelper.info("MultiBtnsDialog", "show failed." + e.getMessage());
        }
    }
}
