package com.global.seller.center.business.wallet.expandablerecycleradapter.model;

import java.util.List;

/**
 * A row of an expandable list that holds child rows and remembers whether it is expanded.
 */
public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
