// Stand-in for the storage SDK (no registry serves it): a view that can give memory back.
package com.taobao.alivfssdk.fresco.common.memory;

public interface MemoryUiTrimmable {
}
