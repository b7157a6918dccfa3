package com.global.seller.center.products;

/**
 * Lets fragments read, then clear, the tab requested at launch.
 */
public interface SelectedTabProvider {

    /**
     * @return the tab name to pick when the tabs init, or null.
     */
    String getSelectedTabName();

    /**
     * do not init tab by getSelectedTabName() from now on.
     */
    void clearSelectedTabName();

}
