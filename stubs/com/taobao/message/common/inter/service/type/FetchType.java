// Stand-in for the messaging SDK (outside code that no registry serves): FetchType, whether a list fetch
// reads newer or older items.
package com.taobao.message.common.inter.service.type;

public enum FetchType {
    FetchTypeNew, FetchTypeOld
}
