// Stand-in for the messaging SDK (outside code that no registry serves): SaveDraftData, with only what the app calls.
package com.taobao.message.platform.task.action.data;

public class SaveDraftData {
    public SaveDraftData(String p0) { }
}
