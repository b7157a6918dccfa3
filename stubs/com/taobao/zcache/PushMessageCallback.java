// Stand-in for the offline resource cache SDK (no registry serves it): hears pushed update notices.
package com.taobao.zcache;

import java.util.List;

public interface PushMessageCallback {
    void onPushMessage(List<String> messages);
}
