package com.sc.lazada.notice.revamp.page;

/**
 * Something whose data can be loaded again from the start.
 */
public interface RefreshDataAdapter {

    void refreshData();
}
