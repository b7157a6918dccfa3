/*
 * Carries the outcome of one visibility pass in mutable fields with plain getters and setters.
 * CanvasCalculator.calculate fills percent with the root's visible ratio, focused with its
 * focusable flag, firstView with its blocking view and secondView with the page-root view found in
 * that pass, or null if none was found.
 */
package app.exposure;

import android.view.View;

public class CalculateResult {
    /**
     * CanvasCalculator sets this to CanvasCalculator.class.
     */
    public Class calculatorClass;

    public float percent = 0.0f;
    public boolean focused = false;
    public View firstView;
    public View secondView;

    public CalculateResult(Class calculatorClass, float percent, boolean focused, View firstView, View secondView) {
        this.calculatorClass = calculatorClass;
        this.percent = percent;
        this.focused = focused;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public Class getCalculatorClass() {
        return calculatorClass;
    }

    public View getSecondView() {
        return secondView;
    }

    public View getFirstView() {
        return firstView;
    }

    public float getPercent() {
        return percent;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setCalculatorClass(Class calculatorClass) {
        this.calculatorClass = calculatorClass;
    }

    public void setSecondView(View secondView) {
        this.secondView = secondView;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setFirstView(View firstView) {
        this.firstView = firstView;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
