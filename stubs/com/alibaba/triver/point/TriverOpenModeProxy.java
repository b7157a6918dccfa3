package com.alibaba.triver.point;

import android.net.Uri;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: TriverOpenModeProxy, with what the app calls. */
public interface TriverOpenModeProxy {
    int getMaxInstanceCount(String string, Uri uri);
    com.alibaba.triver.point.TriverOpenModeProxy.OpenMode getOpenMode(String string, Uri uri, List<RVAppRecord> list);
    default com.alibaba.triver.point.TriverOpenModeProxy.SingleMode getSingleMode(String string, Uri uri) {
        return null;
    }

    enum OpenMode {
        SINGLE_INSTANCE, MULTI_INSTANCE
    }

    enum SingleMode {
        NEW_INSTANCE, CLEAR_TOP
    }
}
