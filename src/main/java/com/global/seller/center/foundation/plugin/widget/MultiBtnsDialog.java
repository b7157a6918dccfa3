/*
 * Shows a full-screen PopupWindow with a back view that fades and a column of text buttons built
 * from string resource ids. setButtons or setButtonIds fills the container and stores the click
 * callback; show() opens the popup, and animateShow fades the back view in, then slides each
 * button up from below with a 40 ms stagger. A button click, a touch outside or the back key each
 * lead to animateDismiss, which slides the buttons down, fades the back view out and only then
 * dismisses the popup and calls the click and dismiss callbacks. The showing flag lets that
 * closing sequence start once per show().
 */
package com.global.seller.center.foundation.plugin.widget;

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

import sdk.platform.core.base.framework.res.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.AppLogger;

import java.lang.reflect.Field;
import java.util.List;

public class MultiBtnsDialog {

    private Activity activity;
    /**
     * Base slide duration of each button, in milliseconds.
     */
    private static final int animDuration = 300;
    /**
     * Gap in milliseconds between the start of one button's slide and the next.
     */
    private static final int staggerDelay = 40;

    private PopupWindow popupWindow;
    private View backView;
    private LinearLayout container;
    private OnClickListener itemClickListener;
    private OnDismissListener dismissListener;
    /**
     * Shared by the buttons; it reads the position addButton stored with setTag, so the tag must
     * stay an Integer.
     */
    private final View.OnClickListener defaultButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            onButtonClicked(v, index);
        }

    };

    /**
     * Set to null on each dismissal; addButton restores the default before attaching it.
     */
    private View.OnClickListener buttonClickListener = defaultButtonClickListener;

    /**
     * True from show() until a dismissal starts; stops the dismiss animation from running twice.
     */
    private boolean showing;


    public MultiBtnsDialog(Activity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.widget_multi_btns_dialog, null);
        // Match-parent size makes the popup cover the content area, so the outside view can catch
        // touches around the buttons.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // setAttachedInDecor exists only from API 22, hence the version check.
        if (Build.VERSION.SDK_INT >= 22) {
            popupWindow.setAttachedInDecor(true);
        }

        View outside = contentView.findViewById(R.id.outside);
        backView = contentView.findViewById(R.id.back);
        container = (LinearLayout) contentView.findViewById(R.id.container_linear);

        // Consumes every touch on the outside area but starts the animated dismissal only on
        // ACTION_DOWN.
        outside.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss2();
                }
                return true;
            }
        });

        // Focus on the content view lets its key listener get key events; that listener consumes
        // every key and turns only the back key into an animated dismissal.
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss2();
                }
                return true;
            }
        });

        // On one specific device brand and model the buttons get a 52 dp bottom margin; the cast
        // requires the container to sit in a RelativeLayout.
        if ("oppo".equalsIgnoreCase(Build.BRAND) && "r7plus".equalsIgnoreCase(Build.DEVICE)) {
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            linearLayoutParams.bottomMargin = DisplayUtils.dpToPx(52);
            container.setLayoutParams(linearLayoutParams);
        }
        // Wrapping happens here, before show() makes the popup call addView.
        hookWindowManager(this.popupWindow);
    }

    /**
     * Adds one centred, single-line TextView showing a string resource, tagged with its position.
     * The first child gets no top margin, later ones the spacing dimension, doubled when
     * hideBorder is set: with 8 px spacing and the last flagged, four buttons get 0, 8, 8 and 16.
     */
    private void addButton(int id, int index, boolean hideBorder) {
        int btnHeight = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height);
        int marginTopPx = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing);
        TextView btn = new TextView(activity);

        btn.setBackgroundColor(Color.WHITE);
        btn.setText(id);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_content));
        btn.setSingleLine();
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.BLACK);
        if (buttonClickListener == null) {
            buttonClickListener = defaultButtonClickListener;
        }
        btn.setOnClickListener(buttonClickListener);
        btn.setBackgroundResource(R.drawable.multi_btns_selector);
        btn.setTag(index);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
        marginTopPx = container.getChildCount() == 0 ? 0 : (hideBorder ? marginTopPx * 2 : marginTopPx);
        params.topMargin = marginTopPx;
        container.addView(btn, params);


    }

    /**
     * Height of count items plus count-1 gaps: three 48 px items with 8 px spacing give 3*48 + 2*8
     * = 160; used as the y the buttons slide from and to.
     */
    private int totalHeight(int count) {
        int totalHeight = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height) * count
                + (count - 1) * activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing);
        return totalHeight;
    }


    /**
     * Ignores clicks once a dismissal has begun, so a second tap during the animation does
     * nothing.
     */
    private void onButtonClicked(View v, int position) {
        if (!showing) {
            return;
        }
        showing = false;
        animateDismiss(v, position);
    }

    /**
     * index -1 means no button was clicked; otherwise the clicked child stays in place while the
     * others slide down. Delays shrink and durations grow by staggerDelay per child, so all slides
     * end together: with three children and index -1, delays 120, 80, 40 ms and durations 300,
     * 340, 380 ms all end at 420 ms.
     */
    private void animateDismiss(final View clickedChild, final int index) {
        container.setVisibility(View.VISIBLE);
        final int count = container.getChildCount();
        backView.clearAnimation();
        ObjectAnimator backHide = ObjectAnimator.ofFloat(backView, "alpha", 1.0f, 0f);
        backHide.setDuration(150);
        // The fade starts after count*40+300 ms, 420 ms for three buttons, so it waits for the
        // slides to finish.
        backHide.setStartDelay(count * staggerDelay + animDuration);
        backHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The popup closes only after the fade; then the click callback gets the clicked
                // view and index, the dismiss callback runs last, and each listener is cleared so
                // a later dismissal cannot call it again.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (clickedChild != null && itemClickListener != null) {
                    itemClickListener.onClick(clickedChild, index);
                }
                itemClickListener = null;
                buttonClickListener = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissListener = null;
            }
        });
        backHide.start();

        final int containerHeight = totalHeight(count);
        int delayStamp = 0;
        // With a clicked child one fewer slide runs, so delays start one stagger lower: for index
        // 1 of 3 the other two both end at 380 ms.
        int delayCount = -1 == index ? count : count - 1;
        for (int i = 0; i < count; i++) {
            final View child = container.getChildAt(i);
            child.clearAnimation();
            if (-1 != index && index == i) {
                continue;
            }
            ObjectAnimator hide = ObjectAnimator.ofFloat(child, "y", child.getTop(), containerHeight);
            hide.setStartDelay(delayCount * staggerDelay - delayStamp);
            hide.setDuration(animDuration + delayStamp);
            delayStamp += staggerDelay;
            hide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    child.setVisibility(View.INVISIBLE);
                }
            });
            hide.start();
        }

    }

    /**
     * The back view fades in over 150 ms; when it ends, each child is placed at the container
     * height and slid to its layout top, child i starting i*40 ms later.
     */
    private void animateShow() {
        backView.clearAnimation();
        ObjectAnimator show = ObjectAnimator.ofFloat(backView, "alpha", 0f, 1.0f);
        show.setDuration(150);
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.VISIBLE);
                int count = container.getChildCount();
                int containerHeight = totalHeight(count);
                for (int i = 0; i < count; i++) {
                    final View child = container.getChildAt(i);
                    child.setY(containerHeight);
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator translate = ObjectAnimator.ofFloat(child, "y", containerHeight, child.getTop());
                    translate.setStartDelay(i * staggerDelay);
                    translate.setDuration(animDuration);
                    translate.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Pins the translation to exactly zero once the slide reaches the
                            // layout top.
                            child.setTranslationY(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    translate.start();
                }
            }
        });
        // Hidden here so the buttons don't show in their final place before their slide starts.
        container.setVisibility(View.INVISIBLE);
        show.start();
    }


    // Replaces the popup's WindowManager with a wrapper that adds a window flag on addView.
    private void hookWindowManager(PopupWindow popupWindow) {
        try {
            // Reads PopupWindow's private mWindowManager by reflection; if it is absent, null or
            // inaccessible, the popup keeps its own manager and any exception is swallowed.
            Field field = PopupWindow.class.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            WindowManager windowManager = (WindowManager) field.get(popupWindow);
            if (windowManager == null) {
                return;
            }
            FlagWindowManager flagWindowManager = new FlagWindowManager();
            flagWindowManager.target = windowManager;
            field.set(popupWindow, flagWindowManager);
        } catch (Exception e) {
        }
    }

    /**
     * 添加按钮名
     */
    public void setButtons(List<Integer> btnNames, OnClickListener itemClickListener) {
        // Empty input or a finishing activity leaves the current buttons and listener unchanged.
        if (btnNames == null || btnNames.size() == 0) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.itemClickListener = itemClickListener;
        // Old buttons are removed, so calling this again replaces them.
        container.removeAllViewsInLayout();
        int index = 0;
        for (int name : btnNames) {
            // The doubled margin goes to every button whose id equals the last one's, compared by
            // value after unboxing.
            addButton(name, index, name == btnNames.get(btnNames.size() - 1));
            index++;
        }
    }

    /**
     * 设置ids
     */
    public void setButtonIds(int[] btnNames, OnClickListener itemClickListener) {
        if (btnNames == null || btnNames.length == 0) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.itemClickListener = itemClickListener;
        container.removeAllViewsInLayout();
        int index = 0;
        for (int name : btnNames) {
            // Same value comparison against the last id as in setButtons.
            addButton(name, index, name == btnNames[btnNames.length - 1]);
            index++;
        }
    }

    /**
     * Dismisses as if nothing was clicked: the click callback is cleared first, so only the
     * dismiss callback runs when the animation ends.
     */
    public void dismiss2() {
        if (!showing) {
            return;
        }
        showing = false;
        itemClickListener = null;
        buttonClickListener = null;
        animateDismiss(null, -1);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * showing is set before the popup opens; if showAtLocation throws, the error is only logged.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showing = true;
        try {
            View parent = activity.findViewById(android.R.id.content);
            // Anchored to the activity's content view, centred, with no offset.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            animateShow();
        } catch (Exception e) {
            AppLogger.logError("MultiBtnsDialog", "show failed." + e.getMessage());
        }
    }

    public static interface OnClickListener {
        public void onClick(View view, int index);
    }

    public static interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Each method it defines forwards to target, the popup's original WindowManager; only addView
     * changes anything, adding a flag to WindowManager.LayoutParams first. Its private constructor
     * means only MultiBtnsDialog can create one.
     */
    public static class FlagWindowManager implements WindowManager {

        private WindowManager target;

        private FlagWindowManager() {
        }

        @Override
        public Display getDefaultDisplay() {
            return target.getDefaultDisplay();
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            target.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        /** Hidden in the public SDK but abstract in the platform class this build compiles against. */
        public android.graphics.Region getCurrentImeTouchRegion() {
            return target.getCurrentImeTouchRegion();
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams viewGroupParams) {
            // Other LayoutParams types pass through unchanged.
            if (viewGroupParams instanceof LayoutParams) {
                // FLAG_HARDWARE_ACCELERATED
                ((LayoutParams) viewGroupParams).flags |= 0x1000000;
            }
            target.addView(view, viewGroupParams);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams viewGroupParams) {
            target.updateViewLayout(view, viewGroupParams);
        }

        @Override
        public void removeViewImmediate(View view) {
            target.removeViewImmediate(view);
        }

        @Override
        public void removeView(View view) {
            target.removeView(view);
        }
    }
}
