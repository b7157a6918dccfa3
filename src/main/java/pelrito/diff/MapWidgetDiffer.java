/*
 * Reconciles old and new widget trees by matching children on getAutoId, handing each matched old
 * child's view to its new counterpart and recursing into matched pairs. Unmatched old children,
 * the earlier of two old children sharing an id, and type changes needing a rebuild have their
 * views detached; unmatched new children get no view here.
 */
package pelrito.diff;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import render.DxRenderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapWidgetDiffer extends AbstractWidgetDiffer {
    @Override
    public void diff(DXWidgetNode newNode, DXWidgetNode oldNode) {
        if (newNode == oldNode) {
            return;
        }

        // 如果新节点为空而旧节点存在，需要detach旧的节点。
        if (oldNode == null) {
            // With no old tree there is nothing to reuse or detach.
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

        // New children under a childless old node have nothing to inherit; when the new node is
        // childless, the old view drops all its children.
        if (oldChildrenCount == 0 && childrenCount > 0) {
            return;
        }
        if (oldChildrenCount > 0 && childrenCount == 0) {
            clearChildViews(oldNode.getWRView());
            return;
        }

        // Maps each new child's autoId to its index; for repeated autoIds the last index wins.
        Map<Integer, Integer> newAutoIds = new HashMap<Integer, Integer>(childrenCount);
        for (int i = 0; i < newNode.getChildrenCount(); ++i) {
            DXWidgetNode child = newNode.getChildAt(i);
            newAutoIds.put(child.getAutoId(), i);
        }

        // rels[i] holds the old index whose view goes to new child i, or -1; k always equals i.
        List<Integer> rels = new ArrayList<Integer>(childrenCount);
        for (int i = 0; i < childrenCount; i++) {
            rels.add(-1);
        }
        int k = 0;
        for (int i = 0; i < oldNode.getChildrenCount(); ++i) {
            DXWidgetNode oldChild = oldNode.getChildAt(i);
            int autoId = oldChild.getAutoId();
            if (!newAutoIds.containsKey(autoId)) {
                detachView(oldChild.getWRView());
            } else {
                Integer index = newAutoIds.get(autoId);
                // When two old children share an autoId the earlier is detached and the later
                // takes the slot. Example: new ids [7,9], old ids [9,5,9] detach old 1 and old 0
                // and leave rels [-1,2].
                if (rels.get(index) != -1) {
                    detachView(oldNode.getChildAt(rels.get(index)).getWRView());
                }
                rels.set(index, k);
            }
            ++k;
        }

        for (int i = 0; i < childrenCount; i++) {
            int oldIndex = rels.get(i);
            DXWidgetNode newChild = newNode.getChildAt(i);

            if (oldIndex == -1) {
                // 旧树中没有对应的节点
                continue;
            } else {
                DXWidgetNode oldChild = oldNode.getChildAt(oldIndex);

                // A class change discards the old view only when the new child's runtime context
                // needs a rebuild; otherwise the view is reused even across classes.
                boolean needRebuild = newChild != null && DxRenderUtils.needsRebuild(newChild.getDXRuntimeContext());
                if (needRebuild && oldChild.getClass() != newChild.getClass()) {
                    // 如果节点类型不同，先移除旧节点
                    detachView(oldChild.getWRView());
                    continue;
                }
                // The view reference and the view's widget-node tag move to the new node so
                // lookups from the view reach the new tree.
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
