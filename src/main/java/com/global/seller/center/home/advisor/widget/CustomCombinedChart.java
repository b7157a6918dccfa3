/*
 * A CombinedChart that keeps a stored "latest point" highlight on screen together with whatever
 * point the user touches. highlightLatest saves a ChartHighlight flagged as latest for the last
 * entry of a list and shows it. The highlightValue override then pairs each valid touch with that
 * stored highlight. drawMarkers resolves an entry for each highlight, taking data index 1 from the
 * first line data set at the same x. It tells a RealtimeChartMarkView whether the marker is the
 * latest point and draws it. init replaces the renderer with CustomCombinedChartRenderer.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import base.seller.lib.core.home.advisor.view.chart.CustomCombinedChartRenderer;

import java.util.List;

public class CustomCombinedChart extends CombinedChart {

    /**
     * Stays null until highlightLatest runs; once set, it is placed first in every touch highlight
     * array.
     */
    private CustomLineChart.ChartHighlight highlight;

    public CustomCombinedChart(Context context) {
        this(context, null);
    }

    public CustomCombinedChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCombinedChart(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }

    /**
     * Takes the last element by list order, not the largest x, and pins it to data index 0 and
     * data set index 0. highlightValues sets the array directly, so only this marker shows until a
     * touch goes through highlightValue.
     */
    public void highlightLatest(List<Entry> data) {
        if (data == null || data.isEmpty()) return;
        Entry entry = data.get(data.size() - 1);
        int dataIndex = 0;
        float xValue = entry.getX();
        highlight = new CustomLineChart.ChartHighlight(xValue, entry.getY(), 0);
        highlight.setDataIndex(dataIndex);
        highlight.setLatestPoint(true);
        highlightValues(new Highlight[]{highlight});
    }

    @Override
    public void drawMarkers(Canvas canvas) {
        // if there is no marker view or drawing marker is disabled
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];

            // Combined data is two-level, so the data set is found through the sub-data at the
            // highlight's data index, then by data set index.
            IDataSet dataSet = mData.getDataByIndex(highlight.getDataIndex()).getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = dataSet.getEntryIndex(e);

            // For highlights in data index 1, the marker content is taken from the first entry at
            // the same x in the first data set of data index 0. If no such entry exists, e becomes
            // null and the marker is skipped. entryIndex was computed from the original entry
            // before this swap.
            if (highlight.getDataIndex() == 1) {
                List<Entry> sameX = ((LineDataSet) mData.getDataByIndex(0).getDataSets().get(0)).getEntriesForXValue(e.getX());
                e = sameX.isEmpty() ? null : sameX.get(0);
            }

            // make sure entry not null
            if (e == null || entryIndex > dataSet.getEntryCount() * mAnimator.getPhaseX())
                continue;

            float[] pos = getMarkerPosition(highlight);
            // The latest-point flag is passed on before the bounds check, so the marker view
            // always reflects the highlight currently being drawn.
            if (highlight instanceof CustomLineChart.ChartHighlight) {
                if (mMarker instanceof RealtimeChartMarkView) {
                    CustomLineChart.ChartHighlight ch = (CustomLineChart.ChartHighlight) highlight;
                    ((RealtimeChartMarkView) mMarker).setCurrentIsLatestPoint(ch.isLatestPoint());
                }
            }

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }

            // callbacks to update the content
            mMarker.refreshContent(e, highlight);

            // draw the marker
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /**
     * A touch is replaced by a copy flagged as the touch point and paired with the stored latest
     * highlight. Without a stored latest highlight only the touch copy is kept. Listeners still
     * get the original highlight.
     */
    @Override
    public void highlightValue(Highlight newHighlight, boolean callListener) {
        Entry e = null;
        if (newHighlight == null)
            mIndicesToHighlight = null;
        else {
            if (mLogEnabled)
                Log.i(LOG_TAG, "Highlighted: " + newHighlight.toString());
            // If the touched position resolves to no entry, all highlights are cleared, including
            // the latest one on screen. The stored field is kept, so the next valid touch brings
            // it back.
            e = mData.getEntryForHighlight(newHighlight);

            if (e == null) {
                mIndicesToHighlight = null;
                newHighlight = null;
            } else {
                // The constructor takes only x, y and the data set index, so the data index is
                // copied separately; drawMarkers depends on it to pick the right sub-data.
                CustomLineChart.ChartHighlight customHighlight = new CustomLineChart.ChartHighlight(newHighlight.getX(), newHighlight.getY(), newHighlight.getDataSetIndex());
                customHighlight.setTouchPoint(true);
                customHighlight.setDataIndex(newHighlight.getDataIndex());
                // highlight latest point and current point
                mIndicesToHighlight = highlight == null
                        ? new Highlight[]{customHighlight}
                        : new Highlight[]{highlight, customHighlight};
            }
        }

        setLastHighlighted(mIndicesToHighlight);

        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight())
                mSelectionListener.onNothingSelected();
            else
                mSelectionListener.onValueSelected(e, newHighlight);
        }

        // redraw the chart
        invalidate();
    }

    @Override
    public void init() {
        super.init();

        // Runs after super.init, so the custom renderer replaces the default one that super.init
        // installs.
        mRenderer = new CustomCombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
