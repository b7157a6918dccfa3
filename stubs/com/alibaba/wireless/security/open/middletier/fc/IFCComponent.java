// Stand-in for the Security Guard SDK (outside code that no registry serves): IFCComponent, with only what the app calls.
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;
import java.util.HashMap;

public interface IFCComponent {
    void setUp(Context p0, HashMap p1);
    public static class ResponseHeaderType {
        public static final Object KVO = null;
    }

    boolean needFCProcessOrNot(int p0, java.util.HashMap p1, java.lang.Object p2);
    void processFCContent(int p0, java.util.HashMap p1, Object p2, java.lang.Object p3);
}
