// Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack, which this build cannot reach):
// a y axis of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** As the base, then widened by the space above and below, in percent of the range (bounds set stay). */
    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (mCustomAxisMin == null) {
            mAxisMinimum -= range / 100f * spaceBottom;
        }
        if (mCustomAxisMax == null) {
            mAxisMaximum += range / 100f * spaceTop;
        }
    }
}
