/*
 * Shows a non-negative integer as a row of per-digit TextSwitchers that count up one step at a
 * time toward the target passed to setValue. Both setValue and attaching go through animateTo,
 * which spreads DURATION over the remaining steps and starts a message loop on the main looper.
 * Each message calls next, which adds one to the shown number and updates only the digits whose
 * tag differs. The loop stops once the shown number reaches the target, and detaching drops
 * pending frames so the count resumes on the next attach.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.zalnotra.core.view.FontTextView;

import shared.live.resources.R;

public class CountableSwitcherFontTextView extends LinearLayout {

    /**
     * Total time for a full count-up, split evenly across the steps in animateTo.
     */
    public static final long DURATION = 1200L;
    private static final int WHAT_NEXT_FRAME = 1202;
    /**
     * Target number; it is -1 until setValue is called, so nothing is drawn before that.
     */
    private int value = -1;
    /**
     * Number currently on screen; it starts at -1 so the first frame shows 0.
     */
    private int currentShowValue = -1;
    private long animFrameTime = 100L;
    /**
     * Runs on the main looper because each frame touches child views; a frame is rescheduled only
     * while the shown number is still below the target.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case WHAT_NEXT_FRAME:
                    next();
                    if (currentShowValue < value) {
                        eventHandler.sendEmptyMessageDelayed(WHAT_NEXT_FRAME, animFrameTime);
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
            }

        }
    };

    private LinearLayout.LayoutParams bitLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public CountableSwitcherFontTextView(Context context) {
        this(context, null);
    }

    public CountableSwitcherFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountableSwitcherFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void animateTo() {
        // Drops any pending frame so a restart never runs two frame loops at once.
        eventHandler.removeMessages(WHAT_NEXT_FRAME);
        // Equal values would divide by zero, so the full duration is used, and the single frame
        // sent below does nothing in next.
        if (value == currentShowValue) {
            animFrameTime = DURATION;
        } else {
            // For example, going from -1 to 9 takes 10 steps, so each frame lasts 1200 / 10 = 120
            // ms.
            animFrameTime = DURATION / (value - currentShowValue);
        }
        eventHandler.sendEmptyMessage(WHAT_NEXT_FRAME);
    }

    private TextSwitcher newTextSwitcher(final Context context) {
        TextSwitcher ts = new TextSwitcher(context);
        ts.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new FontTextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setTextColor(Color.WHITE);
                return tv;
            }
        });

        ts.setInAnimation(context, R.anim.countable_switcher_in);
        ts.setOutAnimation(context, R.anim.countable_switcher_out);

        // Lets the first text set on a new switcher slide in as well.
        ts.setAnimateFirstView(true);
        return ts;
    }

    /**
     * Adds one to the shown number; a target at or below the shown number leaves the display as it
     * is, so the widget never counts down.
     */
    private void next() {
        if (currentShowValue >= value) {
            return;
        }
        int va = ++currentShowValue;

        // Zero has no digits for the loop below, so it is written straight into the rightmost
        // switcher; getChildAt returns null while there are no children yet.
        if (va == 0) {
            TextSwitcher lastOne = (TextSwitcher) getChildAt(getChildCount() - 1);
            if (lastOne == null) {
                lastOne = newTextSwitcher(getContext());
                addView(lastOne, 0, bitLayoutParams);
            }
            lastOne.getInAnimation().setDuration(animFrameTime);
            lastOne.getOutAnimation().setDuration(animFrameTime);
            lastOne.setTag(va);
            lastOne.setText(String.valueOf(va));
            return;
        }

        // digit counts positions from the right: 1 is the last child (units), 2 the one before it.
        // Going from 9 to 10, the units switcher changes from 9 to 0; then getChildAt(count - 2)
        // is null with one child, so a new switcher is inserted at index 0 to show 1.
        int digit = 1;
        while (va > 0) {
            int current = va % 10;
            va = va / 10;
            TextSwitcher lastOne = (TextSwitcher) getChildAt(getChildCount() - digit);
            if (lastOne == null) {
                lastOne = newTextSwitcher(getContext());
                addView(lastOne, 0, bitLayoutParams);
            }
            // The tag holds the digit already shown, so unchanged digits do not replay their
            // animation.
            if (!Integer.valueOf(current).equals(lastOne.getTag())) {
                lastOne.getInAnimation().setDuration((long) (animFrameTime * 1.2));
                lastOne.getOutAnimation().setDuration((long) (animFrameTime * 1.2));
                lastOne.setTag(current);
                lastOne.setText(String.valueOf(current));
            }
            digit += 1;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the count from the currently shown number after the view is attached again.
        animateTo();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventHandler.removeMessages(WHAT_NEXT_FRAME);
    }

    public void setValue(int value) {
        this.value = value;
        animateTo();
    }
}
