// Stand-in for the messaging SDK (outside code that no registry serves): FetchType, whether a list fetch
// reads newer or older items.
package com.taobao.message.common.inter.service.type;

public enum FetchType {
    FetchTypeNew, FetchTypeOld
// Stand-in for the messaging SDK (outside code that no registry serves): FetchType, with only what the app calls.
package com.taobao.message.common.inter.service.type;

public class FetchType {
    public static Object FetchTypeNew;
    public static Object FetchTypeOld;
    public static class FetchTypeNew {
    }
}
