// Stand-in for the storage SDK (no registry serves it): something that can give memory back.
package com.taobao.alivfssdk.fresco.common.memory;

public interface MemoryTrimmable {
}
