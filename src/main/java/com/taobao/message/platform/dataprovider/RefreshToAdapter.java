package com.taobao.message.platform.dataprovider;

/**
 * Run on the UI thread once the list changes made before it have reached the adapter's list.
 */
public interface RefreshToAdapter {
    void notifyDataSetChanged();
}
