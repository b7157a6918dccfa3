// Stand-in for the AliWeex engine SDK (outside code that no registry serves): a screen that can reload or replace its page.
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    void reload(Boolean p0);
    void replace(String p0);
}
