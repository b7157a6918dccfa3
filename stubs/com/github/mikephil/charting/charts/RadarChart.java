// Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack, which this build cannot reach):
// a radar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.RadarData;

/**
 * The setters only store values that nothing here reads, while MPAndroidChart's RadarChart draws
 * its web with them.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private int webColor;
    private int webColorInner;
    private int webAlpha = 150;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private boolean drawWeb = true;

    public RadarChart(Context context) {
        super(context);
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setDrawWeb(boolean enabled) {
        drawWeb = enabled;
    }
}
