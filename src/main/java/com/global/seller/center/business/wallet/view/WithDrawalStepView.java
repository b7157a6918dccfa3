/*
 * Draws its marks by discarding and rebuilding every child in render(), which the constructor and
 * each setter call. So stepCount, currentStep and failed are the whole state, and the marks always
 * match them. The marks are numbered from 1.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The step indicator of the wallet's multi-step flows: one numbered mark per step, steps up to the
 * current one highlighted; the current step shows as failed when asked.
 */
public class WithDrawalStepView extends LinearLayout {

    static final int COLOR_DONE = Color.parseColor("#1E88E5");
    static final int COLOR_TODO = Color.parseColor("#9E9E9E");
    static final int COLOR_FAILED = Color.parseColor("#E53935");

    /**
     * The defaults show three steps with the first one current; a count of 0 or less leaves the
     * view empty.
     */
    private int stepCount = 3;
    private int currentStep = 1;
    private boolean failed;

    public WithDrawalStepView(Context context) {
        this(context, null);
    }

    public WithDrawalStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        render();
    }

    public void setStepCounts(int count) {
        stepCount = count;
        render();
    }

    public void setCurrentStep(int step) {
        setCurrentStep(step, false);
    }

    public void setCurrentStep(int step, boolean failed) {
        currentStep = step;
        this.failed = failed;
        render();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getStepCount() {
        return stepCount;
    }

    private void render() {
        removeAllViews();
        for (int i = 1; i <= stepCount; i++) {
            TextView mark = new TextView(getContext());
            mark.setText(String.valueOf(i));
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(i == currentStep && failed ? COLOR_FAILED
                    : i <= currentStep ? COLOR_DONE : COLOR_TODO);
            // Width 0 with weight 1 splits the row evenly among the marks.
            addView(mark, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
