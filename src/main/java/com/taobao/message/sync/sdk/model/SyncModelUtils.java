/*
 * Maps sync models to one long sync id each. getSyncModelSyncId picks the id by the body's runtime
 * type, and getSyncModelSyncIds applies it to each SyncInfo's model in list order. -1 stands for
 * "no id", so the result has one entry per input element, null elements included.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;
import com.taobao.message.sync.sdk.pushandpullv2.SyncInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sync ids of sync models: a command's "im" entry, a data record's own id; -1 where there is none.
 */
public class SyncModelUtils {
    public static long getSyncModelSyncId(BaseSyncModel model) {
        // A null model yields a null body, which matches neither branch below and ends as -1.
        Object body = model == null ? null : model.getSyncBody();
        Long id = null;
        if (body instanceof CommandSyncMsgBody) {
            Map<String, Long> map = ((CommandSyncMsgBody) body).getTypeAndIdMap();
            // Only the "im" entry of a command body counts. A null map or a missing key leaves id
            // null.
            id = map == null ? null : map.get("im");
        } else if (body instanceof DataSyncMsgBody) {
            id = ((DataSyncMsgBody) body).getSyncId();
        }
        // Unboxing is guarded here: a body of any other type, or a missing id, gives -1L rather
        // than a NullPointerException.
        return id == null ? -1L : id;
    }

    public static List<Long> getSyncModelSyncIds(List<SyncInfo> list) {
        List<Long> ids = new ArrayList<>();
        if (list != null) {
            for (SyncInfo info : list) {
                ids.add(getSyncModelSyncId(info == null ? null : info.getSyncModel()));
            }
        }
        return ids;
    }
}
