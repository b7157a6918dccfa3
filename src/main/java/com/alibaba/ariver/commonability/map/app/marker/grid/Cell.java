/*
 * Groups grid cells into clusters around an anchor cell. Each Cell holds a CellTarget that reports
 * a screen Point, an optional parent and a list of children. clusterAtPoint and clusterAtCenter
 * collect the candidates that fall inside a square around the anchor's point. When two or more
 * match, they return a new Cell whose SimpleCellTarget holds the cluster position and whose
 * children are those candidates; otherwise they return the anchor itself.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in the clustering tree; the two-argument constructor is how a cluster records the cell it
 * was built from, while the one-argument form leaves parent null.
 */
public class Cell<T extends CellTarget> {
    public final T target;
    public final Cell<? extends CellTarget> parent;
    /**
     * Filled only by the clustering methods, which copy the matched candidates in; a plain cell
     * keeps it empty.
     */
    public final Children children = new Children();

    public Cell(T target) {
        this.target = target;
        this.parent = null;
    }

    public Cell(T target, Cell<? extends CellTarget> parent) {
        this.target = target;
        this.parent = parent;
    }

    public static class Children extends ArrayList<Cell<? extends CellTarget>> {

    }

    /**
     * Collects the cells lying within {@code radius} of this cell's point into a cluster
     * placed at this cell's point, with this cell as parent.
     */
    public Cell<? extends CellTarget> clusterAtPoint(List<Cell<T>> list, int radius) {
        Point point = this.target.toPoint();
        if (point == null) {
            return this;
        }
        int x = point.x;
        // The window is a square, not a circle, and both edges are inclusive: with point (100,100)
        // and radius 20 a candidate at (120,80) matches, while one at (121,100) does not.
        int minX = x - radius;
        int maxX = radius + x;
        int y = point.y;
        int minY = y - radius;
        int maxY = radius + y;
        ArrayList members = new ArrayList();
        for (Cell<T> next : list) {
            T nextTarget = next.target;
            // Candidates with no target or no point are skipped rather than failing, and the
            // anchor itself is counted if it appears in the list.
            if (nextTarget != null) {
                Point nextPoint = nextTarget.toPoint();
                if (nextPoint == null) {
                    continue;
                }
                int nextX = nextPoint.x;
                if (nextX >= minX && nextX <= maxX) {
                    int nextY = nextPoint.y;
                    if (nextY >= minY && nextY <= maxY) {
                        members.add(next);
                    }
                }
            }
        }
        // A single match or none forms no cluster; returning the anchor lets the caller check by
        // identity whether any grouping happened.
        if (members.size() <= 1) {
            return this;
        }
        Cell<SimpleCellTarget> cell = new Cell<>(new SimpleCellTarget(point.x, point.y), this);
        cell.children.addAll(members);
        return cell;
    }

    /**
     * Collects the cells lying within {@code radius} of this cell's point into a cluster
     * placed at their average point, with the member nearest to that point as parent.
     */
    public Cell<? extends CellTarget> clusterAtCenter(List<Cell<T>> list, int radius) {
        Point point = this.target.toPoint();
        if (point == null) {
            return this;
        }
        int x = point.x;
        int minX = x - radius;
        int maxX = radius + x;
        int y = point.y;
        int minY = y - radius;
        int maxY = radius + y;
        ArrayList members = new ArrayList();
        int sumX = 0;
        int sumY = 0;
        for (Cell<T> next : list) {
            T nextTarget = next.target;
            if (nextTarget != null) {
                Point nextPoint = nextTarget.toPoint();
                if (nextPoint == null) {
                    continue;
                }
                int nextX = nextPoint.x;
                if (nextX >= minX && nextX <= maxX) {
                    int nextY = nextPoint.y;
                    if (nextY >= minY && nextY <= maxY) {
                        members.add(next);
                        sumX += nextPoint.x;
                        sumY += nextPoint.y;
                    }
                }
            }
        }
        int size = members.size();
        if (size <= 1) {
            return this;
        }
        // Integer division truncates toward zero: members at (101,10) and (104,13) give sums 205
        // and 23 and a center of (102,11).
        int centerX = sumX / size;
        int centerY = sumY / size;
        // -1 marks that no distance has been recorded yet; because the test uses a strict
        // greater-than, the first member at the minimum distance wins ties.
        double nearestDistance = -1.0d;
        Cell nearest = null;
        for (Cell member : (List<Cell>) members) {
            Point memberPoint = member.target.toPoint();
            int dx = memberPoint.x - centerX;
            int dy = memberPoint.y - centerY;
            double distance = Math.sqrt((double) ((dx * dx) + (dy * dy)));
            if (nearestDistance > distance || nearestDistance == -1.0d) {
                nearest = member;
                nearestDistance = distance;
            }
        }
        Cell<SimpleCellTarget> cluster = new Cell<>(new SimpleCellTarget(centerX, centerY), nearest);
        cluster.children.addAll(members);
        return cluster;
    }
}
