// Stand-in for the messaging SDK (outside code that no registry serves): RemindClearData, with only what the app calls.
package com.taobao.message.platform.task.compute.remind.data;

import java.util.Map;

public class RemindClearData {
    public void setCursorMap(Map p0) { }
}
