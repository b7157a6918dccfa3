// Stand-in for the storage SDK (no registry serves it): the registry of things that can give memory back.
package com.taobao.alivfssdk.fresco.common.memory;

public interface MemoryTrimmableRegistry {
    void registerMemoryTrimmable(MemoryTrimmable trimmable);

    void unregisterMemoryTrimmable(MemoryTrimmable trimmable);
}
