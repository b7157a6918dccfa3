// Stand-in for the messaging SDK (outside code that no registry serves): SmartHeartRefreshSycnHandler, with only what the app calls.
package com.taobao.message.sync.smartheart;

public class SmartHeartRefreshSycnHandler {
    public void cancelSyncTask() { }
    public void startSyncTask(java.lang.String p0) { }
    public void onlyCancelSyncTask() { }
}
