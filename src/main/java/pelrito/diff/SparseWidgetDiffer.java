/*
 * Does the same reconciliation as the map-based differ, but matches children on the autoId of
 * getSourceWidget and keeps per autoId a queue of new indices in child order. Old children sharing
 * an autoId are thus paired in order with new ones rather than replacing each other, and only
 * surplus old children are detached. Children without a source widget never match: old ones are
 * detached and new ones receive no view.
 */
package pelrito.diff;

import android.util.SparseArray;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import render.DxRenderUtils;

import java.util.ArrayList;
import java.util.List;

public class SparseWidgetDiffer extends AbstractWidgetDiffer {
    @Override
    public void diff(DXWidgetNode newNode, DXWidgetNode oldNode) {
        if (newNode == oldNode) {
            return;
        }

        if (oldNode == null) {
            return;
        }
        if (newNode == null) {
            detachView(oldNode.getWRView());
            return;
        }

        int oldChildrenCount = oldNode.getChildrenCount();
        int childrenCount = newNode.getChildrenCount();
        if (oldChildrenCount == 0 && childrenCount == 0) {
            return;
        }

        if (oldChildrenCount == 0 && childrenCount > 0) {
            return;
        }
        if (oldChildrenCount > 0 && childrenCount == 0) {
            clearChildViews(oldNode.getWRView());
            return;
        }

        // Keys are source-widget autoIds; each list holds new indices in ascending order and is
        // consumed from the front below.
        SparseArray<List<Integer>> newAutoIds = new SparseArray<List<Integer>>();
        //将新树节点塞入sparse数组中
        for (int i = 0; i < newNode.getChildrenCount(); ++i) {
            DXWidgetNode child = newNode.getChildAt(i);
            DXWidgetNode sourceWidget = child.getSourceWidget();
            if (sourceWidget == null) continue;
            int autoId = sourceWidget.getAutoId();
            List<Integer> identifiers = newAutoIds.get(autoId);
            if (identifiers == null) {
                identifiers = new ArrayList<Integer>();
                identifiers.add(i);
                newAutoIds.put(autoId, identifiers);
            } else {
                identifiers.add(i);
            }
        }

        // rels[i] is the old index reused by new child i, or -1 when none.
        int[] rels = new int[childrenCount];
        for (int i = 0; i < childrenCount; i++) {
            rels[i] = -1;
        }
        //将旧树节点，根据索引，确定新旧树的位置关系
        for (int i = 0; i < oldNode.getChildrenCount(); ++i) {
            DXWidgetNode oldChild = oldNode.getChildAt(i);
            // size() counts keys and emptied lists keep theirs, so this shortcut fires only when
            // no new child had a source widget.
            if (oldChild.getSourceWidget() == null || newAutoIds.size() == 0) {
                //旧节点无法与新树匹配，移除其View
                detachView(oldChild.getWRView());
                continue;
            }

            int autoId = oldChild.getSourceWidget().getAutoId();
            List<Integer> identifiers = newAutoIds.get(autoId);
            if (identifiers == null || identifiers.isEmpty()) {
                detachView(oldChild.getWRView());
            } else {
                // Taking the head pairs duplicates in order; remove(0) uses the int overload and
                // removes by position. Example: new ids [4,4,6], old ids [4,6,4,4] give rels
                // [0,2,1], and the last old 4 is detached because its list is empty.
                Integer index = identifiers.get(0);
                rels[index] = i;
                identifiers.remove(0);
            }
        }

        for (int i = 0; i < childrenCount; i++) {
            int oldIndex = rels[i];
            DXWidgetNode newChild = newNode.getChildAt(i);
            if (oldIndex == -1) {
                // 旧树中没有对应的节点
                continue;
            } else {
                DXWidgetNode oldChild = oldNode.getChildAt(oldIndex);
                // As in the map differ, a class change discards the old view only when the new
                // child's context needs a rebuild.
                boolean needRebuild = newChild != null && DxRenderUtils.needsRebuild(newChild.getDXRuntimeContext());
                if (needRebuild && oldChild.getClass() != newChild.getClass()) {
                    detachView(oldChild.getWRView());
                    continue;
                }
                // Moving the view reference and retagging the view binds the drawn view to the new
                // node.
                newChild.setWRView(oldChild.getWRView());
                if (newChild.getWRView() != null && newChild.getWRView().get() != null) {
                    newChild.getWRView().get().setTag(DXWidgetNode.TAG_WIDGET_NODE, newChild);
                }
                //有子节点时递归diff
                if (newChild.getChildrenCount() > 0 || oldChild.getChildrenCount() > 0) {
                    diff(newChild, oldChild);

                }
            }

        }
    }

}
