// Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack, which this build cannot reach):
// the progress of a chart's animation; nothing is drawn, so an animation ends at once.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mPhaseX = 1f;
        mPhaseY = 1f;
    }
}
