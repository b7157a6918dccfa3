/*
 * A base view holder for rows that expand and collapse. Each time onUpdateViews binds a model, it
 * records the adapter position and, when the model is an ExpandableListItem, that item.
 * doExpandOrUnexpand acts only once an item with a non-empty child list has been bound, and it
 * picks collapse or expand from the item's isExpanded flag. Both paths first let the subclass
 * redraw through onExpansionToggled and then report the stored index to the listener set from
 * outside. With no listener set, neither step runs.
 */
package com.global.seller.center.business.wallet.expandablerecycleradapter.viewholder;

import androidx.annotation.CallSuper;

import com.global.seller.center.business.wallet.adapter.base.AbstractAdapterItem;
import com.global.seller.center.business.wallet.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem {
    /**
     * Stays -1 until onUpdateViews first runs, so calling expandView or collapseView before
     * binding reports -1 to the listener.
     */
    private int itemIndex = -1;
    private ExpandableListItem mExpandableListItem;
    private ParentListItemExpandCollapseListener mParentListItemExpandCollapseListener;

    public void collapseView() {
        if (this.mParentListItemExpandCollapseListener != null) {
            onExpansionToggled(false);
            this.mParentListItemExpandCollapseListener.onParentListItemCollapsed(this.itemIndex);
        }
    }

    public void doExpandOrUnexpand() {
        if (this.mExpandableListItem != null && this.mExpandableListItem.getChildItemList() != null && !this.mExpandableListItem.getChildItemList().isEmpty()) {
            if (getExpandableListItem().isExpanded()) {
                collapseView();
            } else {
                expandView();
            }
        }
    }

    public void expandView() {
        if (this.mParentListItemExpandCollapseListener != null) {
            onExpansionToggled(true);
            this.mParentListItemExpandCollapseListener.onParentListItemExpanded(this.itemIndex);
        }
    }

    public ExpandableListItem getExpandableListItem() {
        return this.mExpandableListItem;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    public ParentListItemExpandCollapseListener getParentListItemExpandCollapseListener() {
        return this.mParentListItemExpandCollapseListener;
    }

    /**
     * Subclasses that override this must call super, or the index and item used by the toggle
     * methods go stale.
     */
    @Override
    @CallSuper
    public void onUpdateViews(Object model, int position) {
        // The index is updated even when the model is not an ExpandableListItem; in that case the
        // previously bound item is kept.
        this.itemIndex = position;
        if (model instanceof ExpandableListItem) {
            this.mExpandableListItem = (ExpandableListItem) model;
        }
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener parentListItemExpandCollapseListener) {
        this.mParentListItemExpandCollapseListener = parentListItemExpandCollapseListener;
    }

    public abstract void onExpansionToggled(boolean expanded);

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemCollapsed(int position);

        void onParentListItemExpanded(int position);
    }
}
