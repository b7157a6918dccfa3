// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the message types a room leaves out.
package com.taobao.taolive.sdk.model.message;

import java.util.HashSet;
import java.util.Set;

public class MessageTypeFilter {
    private final Set<Integer> types = new HashSet<>();

    public MessageTypeFilter(int... types) {
        for (int type : types) {
            this.types.add(type);
        }
    }

    /** Whether messages of this type are left out. */
    public boolean filter(int type) {
        return types.contains(type);
    }
}
