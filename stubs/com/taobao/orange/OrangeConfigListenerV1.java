// Stand-in for the remote config SDK (no registry serves it): hears that a namespace changed.
package com.taobao.orange;

public interface OrangeConfigListenerV1 extends OBaseListener {
    void onConfigUpdate(String namespace, boolean fromCache);
}
