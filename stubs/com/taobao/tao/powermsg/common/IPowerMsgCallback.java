// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): IPowerMsgCallback, with only what the app calls.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {
    void onResult(int i, Map<String, Object> map, Object[] objects);
}
