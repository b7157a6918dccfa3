// Stand-in for the remote config SDK (no registry serves it): hears a namespace's new values.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener extends OBaseListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
