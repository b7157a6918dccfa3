// Stand-in for the high-priority config SDK (no registry serves it): hears a namespace's new config.
package com.taobao.highConfig;

import org.json.JSONObject;

public interface HighConfigListener {
    void onConfigUpdate(String namespace, JSONObject config);
}
