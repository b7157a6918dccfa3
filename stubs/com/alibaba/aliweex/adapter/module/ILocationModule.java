// Stand-in for the AliWeex engine SDK (outside code that no registry serves): ILocationModule, with only what the app calls.
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    void reload(Boolean p0);
    void replace(String p0);
}
