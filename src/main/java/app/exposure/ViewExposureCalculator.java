/*
 * Estimates how much of the screen a page covers by projecting view rectangles onto the x and y
 * axes and measuring the covered length on each axis. ViewTreeCollector splits views into valid
 * and invalid rectangles, and fillSegments turns each rectangle into a horizontal and a vertical
 * segment. The invalid segments are merged into disjoint runs, and sumSegmentLength measures the
 * union of the valid segments minus the parts lying under invalid runs. The two axis fractions are
 * capped or halved and then added, so the score is at most 0.8. Segments and ViewInfo objects come
 * from static pools and go back to them before calculate returns.
 */
package app.exposure;

import android.view.View;

import androidx.annotation.NonNull;

import app.trace.TraceContext;

import com.taobao.monitor.impl.data.calculator.ICalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.view.ViewUtils;

/**
 * 统计界面可见面积比例，根据一维线段覆盖面积算法进行计算
 */
public class ViewExposureCalculator implements ICalculator {
    // 有效视图的横向、纵向排序线段
    public final List<Segment2> horizontalValidSegments = new ArrayList<>();
    /**
     * Holds the vertical (top to bottom) segments of the valid views, being the second list that
     * fillSegments fills for them.
     */
    public final List<Segment2> horizontalInvalidSegments = new ArrayList<>();
    // 无效视图的横向、纵向排序线段
    public final List<Segment2> verticalValidSegments = new ArrayList<>();
    /**
     * Holds the vertical segments of the invalid views, while verticalValidSegments holds their
     * horizontal ones; all four lists are fields and are emptied by recycleAll on every calculate.
     */
    public final List<Segment2> verticalInvalidSegments = new ArrayList<>();

    /**
     * When false, overlapLength returns 0, so invalid views are not subtracted on either axis.
     */
    public final boolean includeWebView;
    public final View rootView;
    public final View targetView;
    public final TraceContext monitorConfig;

    public ViewExposureCalculator(TraceContext monitorConfig, View rootView, View targetView, boolean includeWebView) {
        this.rootView = rootView;
        this.targetView = targetView;
        this.includeWebView = includeWebView;
        this.monitorConfig = monitorConfig;
    }

    @Override
    public CalculateResult calculate() {

        ViewTreeCollector viewTreeCollector = new ViewTreeCollector(monitorConfig, rootView, targetView);
        List<ViewInfo> validViewInfos = new ArrayList<>();
        List<ViewInfo> invalidViewInfos = new ArrayList<>();
        viewTreeCollector.collect(validViewInfos, invalidViewInfos);
        // 页面根视图
        View pageRootView = viewTreeCollector.getPageRootView();

        // Horizontal and vertical segments of valid views go into the first two field lists, and
        // those of invalid views into the other two, horizontal first.
        fillSegments(validViewInfos, horizontalValidSegments, horizontalInvalidSegments);
        fillSegments(invalidViewInfos, verticalValidSegments, verticalInvalidSegments);

        // Only the invalid segments are merged. sumSegmentLength does its own run merging on the
        // valid ones, while overlapLength needs disjoint sorted runs so that overlapping invalid
        // views are not subtracted twice.
        List<Segment2> verticalFinalValidSegments = mergeSegments(verticalValidSegments);
        List<Segment2> verticalFinalInvalidSegments = mergeSegments(verticalInvalidSegments);

        float widthPercent;
        float heightPercent;

        // The instanceof test also rules out a null monitorConfig. With the c_2.m0 flag on,
        // isPageTrace true and the page view being rootView itself, lengths are divided by
        // ViewUtils.getWidthScale/getHeightScale of rootView instead of the screen size.
        if (com.taobao.monitor.impl.common.c_2.m0
                && monitorConfig instanceof TraceContext
                && monitorConfig.isPageTrace()
                && monitorConfig.getPageView() != null
                && monitorConfig.getPageView() == rootView) {
            widthPercent = sumSegmentLength(horizontalValidSegments, verticalFinalValidSegments, includeWebView) / ViewUtils.getWidthScale(rootView);
            heightPercent = sumSegmentLength(horizontalInvalidSegments, verticalFinalInvalidSegments, includeWebView) / ViewUtils.getHeightScale(rootView);
        } else {
            widthPercent = sumSegmentLength(horizontalValidSegments, verticalFinalValidSegments, includeWebView) / (float) ViewUtils.screenWidth;
            heightPercent = sumSegmentLength(horizontalInvalidSegments, verticalFinalInvalidSegments, includeWebView) / (float) ViewUtils.screenHeight;
        }

        // 计算完毕回收到池中待下次使用
        recycleAll(validViewInfos, horizontalValidSegments, horizontalInvalidSegments);
        recycleAll(invalidViewInfos, verticalValidSegments, verticalInvalidSegments);
        recycleSegments(verticalFinalValidSegments);
        recycleSegments(verticalFinalInvalidSegments);
        viewTreeCollector.clearDrawables();
        // 计算可视面积占比
        float percent;
        // 如果可视面积已经超过总面积的60%，就按0.4来算
        if (widthPercent > 0.6f) {
            widthPercent = 0.4f;
        } else {
            widthPercent = 0.5f * widthPercent;
        }
        // 如果有效显示面积超过80%，就按0.4算
        if (heightPercent > 0.8f) {
            heightPercent = 0.4f;
        } else {
            heightPercent = 0.5f * heightPercent;
        }
        percent = heightPercent + widthPercent;

        return new CalculateResult(
                ViewExposureCalculator.class,
                percent,
                viewTreeCollector.hasEditFocusValue(),
                viewTreeCollector.getManualView(),
                pageRootView == targetView ? null : pageRootView
        );
    }

    /**
     * 取线段长度的覆盖部分总和
     * 输入两个按起点值从小到大的排序线段的集合，返回有效线段覆盖的总长度减去与无效线段重合部分的长度（pix）
     */
    public final int sumSegmentLength(List<Segment2> validSegments, List<Segment2> invalidSegments, boolean includeWebView) {
        // Sweeps the start-sorted valid segments, growing the current run while segments overlap
        // it and closing it when a segment starts at or after its end, so touching segments form
        // separate runs. Each closed run adds its length minus its overlap with invalidSegments.
        // Example: valid (0,100),(50,150),(200,300) with invalid (0,0),(120,220) gives
        // (150-30)+(100-20) = 200.
        int currentSelectedSegStart = 0, currentSelectedSegEnd = 0, currentSelectedSegLength = 0, nextPos = 0;
        for (int i = 0; i < validSegments.size(); i++) {
            Segment2 segment = validSegments.get(i);
            // 当前线段与已选区间不重叠
            if (currentSelectedSegEnd <= segment.start) {
                // 当前选中的线段(区间)结束，进行下一个线段(区间)的采样
                nextPos += currentSelectedSegLength - overlapLength(currentSelectedSegStart, currentSelectedSegEnd, invalidSegments, includeWebView);
                // 设置当前采样点的线段长度，开启下一个循环
                currentSelectedSegStart = segment.start;
                currentSelectedSegEnd = segment.end;
                currentSelectedSegLength = currentSelectedSegEnd - currentSelectedSegStart;
                continue;
            }
            // 与选中区间重叠，查看是否会延长区间end值
            if (currentSelectedSegEnd < segment.end) {
                currentSelectedSegLength = segment.end - currentSelectedSegStart;
                currentSelectedSegEnd = segment.end;
            }
        }
        // 遍历完成，取最后一个线段的值
        return nextPos
                + currentSelectedSegLength
                - overlapLength(currentSelectedSegStart, currentSelectedSegEnd, invalidSegments, includeWebView);
    }

    // 计算overlapSegments与查询线段的重合部分
    // startPos,endPos按照从小到大排序
    public final int overlapLength(int startPos, int endPos, List<Segment2> overlapSegments, boolean includeWebView) {
        // Requires overlapSegments to be sorted by start and disjoint, as mergeSegments returns
        // them: the first segment starting past endPos ends the scan, and disjointness keeps each
        // pixel from being counted twice. A segment ending exactly at startPos adds 0.
        if (includeWebView && overlapSegments != null) {
            int overlapLength = 0;
            int actualLeft;
            int actualRight;
            for (Segment2 docTopSegment : overlapSegments) {
                if (docTopSegment.end < startPos) {
                    // docTopSegment在线段左侧，无影响
                    continue;
                }
                if (endPos < docTopSegment.start) {
                    // docTopSegment在线段右侧，无影响
                    return overlapLength;
                }
                // 重叠区域左端点值
                actualLeft = Math.max(docTopSegment.start, startPos);
                // 重叠区域右端点值
                actualRight = Math.min(docTopSegment.end, endPos);
                // 重叠区域左右端点值相减的长度（pix）
                overlapLength += (actualRight - actualLeft);
            }
            return overlapLength;
        }
        return 0;
    }

    /**
     * Appends one horizontal (left,right) and one vertical (top,bottom) segment per ViewInfo, then
     * sorts each list by start; Collections.sort is stable, so equal starts keep insertion order.
     * A null viewInfos list adds nothing and leaves the lists unsorted.
     */
    public final void fillSegments(List<ViewInfo> viewInfos,
                                   List<Segment2> horizontalSortSegment,
                                   List<Segment2> verticalSortSegment) {
        if (viewInfos == null) {
            return;
        }
        for (ViewInfo viewInfo : viewInfos) {
            Segment2 horizontalSegment = Segment2.obtain(viewInfo.left, viewInfo.right);
            Segment2 verticalSegment = Segment2.obtain(viewInfo.top, viewInfo.bottom);
            horizontalSortSegment.add(horizontalSegment);
            verticalSortSegment.add(verticalSegment);
        }
        Collections.sort(horizontalSortSegment);
        Collections.sort(verticalSortSegment);
    }

    /**
     * Merges start-sorted segments into disjoint runs with the same sweep as sumSegmentLength,
     * emitting a run when a later segment starts at or after its end. Because the sweep starts
     * from (0,0), the first entry emitted is (0,0), which adds nothing in overlapLength. Example:
     * (10,30),(20,50),(60,80) gives (0,0),(10,50),(60,80); an empty input gives an empty list.
     */
    public final List<Segment2> mergeSegments(List<Segment2> sortSegments) {
        List<Segment2> result = new ArrayList<>();
        int start = 0;
        int end = 0;
        for (int i = 0; i < sortSegments.size(); i++) {
            Segment2 segment = sortSegments.get(i);
            if (end <= segment.start) {
                result.add(Segment2.obtain(start, end));
                start = segment.start;
                end = segment.end;
                continue;
            }
            if (end < segment.end) {
                end = segment.end;
            }
        }
        // An empty final run is skipped, so an input made only of (0,0) segments yields just one
        // (0,0) entry.
        if (start == end) {
            return result;
        }
        result.add(Segment2.obtain(start, end));

        return result;
    }

    /**
     * Pools every segment and empties the list so it can be refilled on the next calculate.
     */
    public final void recycleSegments(List<Segment2> segments) {
        if (segments != null) {
            for (Segment2 segment : segments) {
                segment.recycle();
            }
            segments.clear();
        }
    }

    public final void recycleAll(List<ViewInfo> viewInfos,
                                 List<Segment2> horizontalSortSegment,
                                 List<Segment2> verticalSortSegment) {
        // The list is cleared after recycling so that pooled objects are no longer reachable
        // through it.
        if (viewInfos != null) {
            for (ViewInfo viewInfo : viewInfos) {
                viewInfo.recycle();
            }
            viewInfos.clear();
        }
        recycleSegments(horizontalSortSegment);
        recycleSegments(verticalSortSegment);
    }

    /**
     * An interval on one axis whose length is end minus start, reused through the static pool.
     */
    public static class Segment2 implements Comparable<Segment2> {
        // 回收复用的线段池，最多缓存100个
        public static Queue<Segment2> pool = new LinkedList<>();

        public int start;
        public int end;

        public static Segment2 obtain(int start, int end) {
            // Reuses a pooled instance when one is available; in both cases start and end are
            // overwritten.
            Segment2 segment = pool.poll();
            if (segment == null) {
                segment = new Segment2();
            }
            segment.start = start;
            segment.end = end;
            return segment;
        }

        @Override
        public int compareTo(@NonNull Segment2 o) {
            if (this.start > o.start) {
                return 1;
            } else if (this.start == o.start) {
                return 0;
            } else {
                return -1;
            }
        }

        public void recycle() {
            // The fields are zeroed even when the pool is full and the instance is not kept.
            if (pool.size() < 100) {
                pool.add(this);
            }
            start = 0;
            end = 0;
        }
    }
}
