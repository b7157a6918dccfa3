package app.exposure;

import android.view.View;

import app.view.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Runs the same sweep as SweepCalculator, but each child rectangle grows by its own priority
 * values instead of one shared margin.
 */
public class PerItemSweepCalculator {

    public static final boolean addEdge = true;
    public static final boolean removeEdge = false;

    /**
     * Share of the view's on-screen area covered by the given views, computed with a sweep line.
     */
    public float calculateVisibleRatio(View original, List<ViewInfo> childrenEdgeInfos, View top) {
        if (childrenEdgeInfos == null || childrenEdgeInfos.size() == 0) {
            return 0;
        }
        float value = 0;

        // clip the view to the screen
        int[] screen = ViewUtils.getRelativeLocation(original, top);
        int minY = Math.max(0, screen[1]);
        int maxY = Math.min(ViewUtils.screenHeight, screen[1] + original.getHeight());
        int minX = Math.max(0, screen[0]);
        int maxX = Math.min(ViewUtils.screenWidth, screen[0] + original.getWidth());
        int visibleX = maxX - minX;
        if (visibleX <= 0) {
            visibleX = 0;
        }
        int visibleY = maxY - minY;
        if (visibleY <= 0) {
            visibleY = 0;
        }
        int totalSize = visibleX * visibleY;
        // A view fully off screen has zero area and returns 0 before dividing.
        if (totalSize == 0) {
            return 0f;
        }

        // The vertical bounds are passed first, and they clip each edge's y span. The horizontal
        // bounds clip the edge x positions.
        List<Edge> edges = buildEdges(minY, maxY, minX, maxX, childrenEdgeInfos);
        if (edges.size() == 0) {
            return 0;
        }
        Collections.sort(edges, new EdgeComparator());
        int sub = sweepCoveredArea(minY, maxY, edges);
        float cover = sub * 1.0f;
        value = cover / totalSize;

        // Edges are recycled only after the sweep. They go to this class's own pool, which is
        // separate from SweepCalculator's.
        for (Edge e : edges) {
            if (e != null)
                Edge.recycle(e);
        }
        return value;
    }

    /**
     * Splits each view rectangle, widened by its own priority margins and clipped to the given bounds,
     * into a left and a right edge.
     */
    public final List<Edge> buildEdges(int minX, int maxX, int minY, int maxY, List<ViewInfo> childrenEdgeInfos) {
        // The y span grows by priorityBottom above and by priorityRight below. The x range grows
        // by priorityTop on the left and by priorityLeft on the right. For example, top 100,
        // bottom 300, priorityBottom 10 and priorityRight 20 give y rows 90..319. A child whose
        // widened span misses the bounds is skipped.
        List<Edge> edges = new ArrayList<>();
        for (ViewInfo vf : childrenEdgeInfos) {
            int viewMinX = Math.max(minX, vf.top - vf.priorityBottom);
            int viewMaxX = Math.min(maxX, vf.bottom + vf.priorityRight);
            if (viewMinX >= viewMaxX){
                continue;
            }

            int left = vf.left-vf.priorityTop >= minY ? vf.left -vf.priorityTop : minY;
            Edge left_e = Edge.create(left, viewMinX, viewMaxX - 1);
            left_e.side = 0;

            int t = vf.right + vf.priorityLeft > maxY ? maxY : vf.right + vf.priorityLeft;
            Edge right_e = Edge.create(t, viewMinX, viewMaxX - 1);
            right_e.side = 1;
            edges.add(left_e);
            edges.add(right_e);
        }

        return edges;
    }

    /**
     * Adds or removes an edge in the segment tree and updates the covered lengths.
     *
     * @param add true for a left edge, false for a right edge
     */
    public final void updateSegment(SegmentNode trunk, Edge edge, boolean add) {
        // count is the number of edges spanning this whole node. coveredLength counts its covered
        // integer y positions, with both ends included.
        int treeMin = trunk.start;
        int treeMax = trunk.end;

        // the edge spans the whole node
        if (edge.from <= treeMin && edge.to >= treeMax) {
            if (add) {
                trunk.count = trunk.count + 1;
            } else {
                trunk.count = trunk.count - 1;
            }

            // Existing children get the same change, so their counts stay consistent with this
            // node.
            if (trunk.left != null) {
                updateSegment(trunk.left, edge, add);
            }
            if (trunk.right != null) {
                updateSegment(trunk.right, edge, add);
            }
            if (trunk.count > 0) {
                trunk.coveredLength = trunk.end - trunk.start + 1;
            } else {
                trunk.coveredLength = 0;
                if (trunk.left != null) {
                    trunk.coveredLength += trunk.left.coveredLength;
                }
                if (trunk.right != null) {
                    trunk.coveredLength += trunk.right.coveredLength;
                }
            }
            return;
        }

        int mid = (treeMin + treeMax) / 2;
        if (mid >= edge.from) {
            if (trunk.left == null) {
                // A new child starts with the parent's count, since every edge spanning the parent
                // spans it as well.
                trunk.left = new SegmentNode(trunk.count, treeMin, mid);
            }
            updateSegment(trunk.left, edge, add);
        }
        if (mid < edge.to) {
            if (trunk.right == null) {
                trunk.right = new SegmentNode(trunk.count, mid + 1, treeMax);
            }
            updateSegment(trunk.right, edge, add);
        }

        // the node is fully covered only as far as both children are
        trunk.count = minCount(trunk);
        if (trunk.count > 0) {
            trunk.coveredLength = trunk.end - trunk.start + 1;
        } else {
            trunk.coveredLength = 0;

            if (trunk.left != null) {
                trunk.coveredLength += trunk.left.coveredLength;
            }

            if (trunk.right != null) {
                trunk.coveredLength += trunk.right.coveredLength;
            }
        }
    }

    /**
     * A missing child uses the node's own count. For root 0..100 with edge 0..50 added, the left
     * child has count 1 and there is no right child, so root count stays 0 and coveredLength is
     * 51.
     */
    public final int minCount(SegmentNode n) {
        SegmentNode left = n.left;
        SegmentNode right = n.right;
        return Math.min(left == null ? n.count : left.count, right == null ? n.count : right.count);
    }

    /**
     * Sweeps the sorted edges and sums the covered area.
     *
     * @param minX start of the tree range
     * @param maxX end of the tree range
     * @param edges sorted edges
     * @return int
     */
    public final int sweepCoveredArea(int minX, int maxX, List<Edge> edges) {
        int maxLength = 0;

        SegmentNode root = new SegmentNode(0, minX, maxX);
        Iterator<Edge> it = edges.iterator();
        // The first edge adds no area even though lastY starts at 0, because nothing is covered
        // yet.
        int lastY = 0;
        while (it.hasNext()) {
            Edge e = it.next();
            if (e.pos > lastY) {
                if (root.coveredLength > 0) {
                    // coveredLength counts covered pixel rows, which is the covered length. y
                    // rows 100..299 give 200 positions and 200 px.
                    int coveredDx = root.coveredLength;
                    maxLength += (e.pos - lastY)*(coveredDx);
                }
                lastY = e.pos;
            }
            updateSegment(root, e, e.side == 0 ? addEdge : removeEdge);
        }
        return maxLength;
    }

    public static class SegmentNode {
        public int coveredLength;

        public int count;
        public SegmentNode left = null;
        public SegmentNode right = null;

        public int start;
        public int end;

        public SegmentNode(int count, int start, int end) {
            if (count > 0) {
                this.coveredLength = end - start + 1;
            }
            this.count = count;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * At equal positions left edges come first, so an edge is added before any removal at that x.
     */
    public static class EdgeComparator implements Comparator<Edge> {
        public EdgeComparator() {}

        @Override
        public int compare(Edge o1, Edge o2) {
            if (o1.pos < o2.pos) {
                return -1;
            } else if (o1.pos == o2.pos) {
                return (o1.side == o2.side) ? 0 : (o1.side == 0 ? -1 : 1);
            } else {
                return 1;
            }
        }
    }

    // edges are reused through a small object pool
    public static class Edge {
        /**
         * Static and shared by all instances of this class. It keeps at most 100 idle edges, and
         * extra ones are left to the garbage collector.
         */
        public static Queue<Edge> pool = new LinkedList<Edge>();

        public int pos; // x position of this edge
        public int from; // lowest y position
        public int to; // highest y position
        public int side;

        public static void recycle(Edge e) {
            e.returnToPool();
        }

        public static Edge create(int pos, int from, int to) {
            return obtain(pos, from, to);
        }

        /**
         * side is left unchanged, so callers must set it after obtaining an edge.
         */
        public static Edge obtain(int pos, int from, int to) {
            Edge res = pool.poll();
            if (res == null) {
                res = new Edge();
            }
            res.pos = pos;
            res.from = from;
            res.to = to;
            return res;
        }

        public final void returnToPool() {
            if (pool.size() < 100) {
                pool.add(this);
            }
        }
    }
}
