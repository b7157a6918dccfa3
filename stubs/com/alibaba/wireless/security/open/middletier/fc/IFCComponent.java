// Stand-in for the Security Guard SDK (outside code that no registry serves): flow control of
// requests the server throttles.
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;
import java.util.HashMap;

public interface IFCComponent {
    void setUp(Context p0, HashMap p1);
    enum ResponseHeaderType {
        KVO, KVL
    }

    boolean needFCProcessOrNot(int p0, java.util.HashMap p1, ResponseHeaderType p2);
    void processFCContent(int p0, java.util.HashMap p1, IFCActionCallback p2, ResponseHeaderType p3);
}
