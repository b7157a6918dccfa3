/*
 * A LineChart that pins markers on the entries with the smallest and largest x, and adds the
 * user's touch point beside them. highlightFirstAndLast stores the two pinned highlights. The
 * highlightValue override appends a touch-flagged copy of each valid touch after them. drawMarkers
 * tells a ChartMarkView whether each marker is the touch point before drawing it. ChartHighlight
 * holds the touch and latest flags that this chart and CustomCombinedChart use.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import com.github.mikephil.charting.utils.EntryXComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomLineChart extends LineChart {

    /**
     * Both stay null until highlightFirstAndLast runs; after that they stay set and are placed
     * first in every touch array.
     */
    private Highlight firstPoint, lastPoint;

    public CustomLineChart(Context context) {
        this(context, null);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }

    /**
     * Needs at least two entries. A copy is sorted with EntryXComparator, so the caller's list
     * order is untouched.
     */
    public void highlightFirstAndLast(List<Entry> data) {
        if (data == null || data.size() <= 1) return;
        List<Entry> list = new ArrayList<>(data);
        Collections.sort(list, new EntryXComparator());

        // Example: entries with x 3, 1 and 2 sort to 1, 2 and 3, so firstEntry has x 1 and last
        // has x 3.
        Entry firstEntry = list.get(0);
        Entry last = list.get(list.size() - 1);
        firstPoint = new ChartHighlight(firstEntry.getX(), firstEntry.getY(), 0);
        // Each single-argument call goes through the override below, so the intermediate arrays
        // briefly contain touch-flagged copies. The final highlightValues replaces them with
        // exactly the two pinned, unflagged points.
        highlightValue(firstPoint);
        lastPoint = new ChartHighlight(last.getX(), last.getY(), 0);
        highlightValue(lastPoint);

        // call onDraw()
        highlightValues(new Highlight[]{firstPoint, lastPoint});
    }

    // 重写Marker绘制方式
    @Override
    public void drawMarkers(Canvas canvas) {
        // if there is no marker view or drawing marker is disabled
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];

            // Unlike the combined chart, line data has one level, so the data set is found by data
            // set index alone.
            IDataSet dataSet = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = dataSet.getEntryIndex(e);

            // make sure entry not null
            if (e == null || entryIndex > dataSet.getEntryCount() * mAnimator.getPhaseX())
                continue;

            float[] pos = getMarkerPosition(highlight);
            int[] location = new int[2];
            getLocationOnScreen(location);
            int[] markViewLocation = new int[2];
            ((MarkerView) mMarker).getLocationOnScreen(markViewLocation);
            // Only ChartHighlight instances on a ChartMarkView get the touch flag; any other
            // highlight or marker is drawn without it.
            if (highlight instanceof ChartHighlight) {
                if (mMarker instanceof ChartMarkView) {
                    ChartHighlight ch = (ChartHighlight) highlight;
                    ((ChartMarkView) mMarker).setCurrentIsTouchPoint(ChartHighlight.isTouchPointOf(ch));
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
     * The touched point is added after firstPoint and lastPoint, which are null until
     * highlightFirstAndLast runs and are left out while null. Listeners get the original highlight.
     */
    @Override
    public void highlightValue(Highlight newHighlight, boolean callListener) {
        Entry e = null;

        if (newHighlight == null)
            mIndicesToHighlight = null;
        else {
            if (mLogEnabled)
                Log.i(LOG_TAG, "Highlighted: " + newHighlight.toString());

            e = mData.getEntryForHighlight(newHighlight);

            // An unmatched highlight clears every marker, pinned ones included; the fields
            // survive, so the next valid touch restores them.
            if (e == null) {
                mIndicesToHighlight = null;
                newHighlight = null;
            } else {
                // Only x, y and the data set index are carried into the copy, which is then
                // flagged as the touch point.
                ChartHighlight customHighlight = new ChartHighlight(newHighlight.getX(), newHighlight.getY(), newHighlight.getDataSetIndex());
                ChartHighlight.setTouchPointOf(customHighlight, true);
                List<Highlight> highlights = new ArrayList<>();
                if (firstPoint != null) highlights.add(firstPoint);
                if (lastPoint != null) highlights.add(lastPoint);
                highlights.add(customHighlight);
                // With both pins set, the array is [firstPoint, lastPoint, touch], and drawMarkers
                // draws in that order, so the touch marker is drawn last.
                mIndicesToHighlight = highlights.toArray(new Highlight[0]);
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

    /**
     * Both flags start false. The static helpers and the instance accessors read and write the
     * same touchPoint field.
     */
    public static class ChartHighlight extends Highlight {
        private boolean touchPoint = false;
        private boolean latestPoint = false;

        public ChartHighlight(float x, float y, int dataSetIndex) {
            super(x, y, dataSetIndex);
        }

        public static boolean isTouchPointOf(ChartHighlight h) {
            return h.touchPoint;
        }

        /**
         * Returns the value it has just assigned.
         */
        public static boolean setTouchPointOf(ChartHighlight h, boolean b) {
            return h.touchPoint = b;
        }

        public boolean isLatestPoint() {
            return latestPoint;
        }

        public boolean isTouchPoint() {
            return touchPoint;
        }

        public void setLatestPoint(boolean latest) {
            this.latestPoint = latest;
        }

        public void setTouchPoint(boolean touch) {
            this.touchPoint = touch;
        }
    }

}
