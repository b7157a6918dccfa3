package com.taobao.message.sync.network.uploadlog;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the sync ids a sync brought, one {@link UploadLogData} each, to the kit's log.
 */
public class LogServiceUploadLogManager {
    public static void uploadSync(List<String> syncIds, String ext) {
        if (syncIds == null || syncIds.isEmpty()) {
            return;
        }
        List<UploadLogData> list = new ArrayList<>();
        for (String id : syncIds) {
            UploadLogData data = new UploadLogData();
            data.syncId = id;
            data.type = "sync";
            data.ext = ext;
            list.add(data);
        }
        MessageLog.i("LogServiceUploadLog", JSON.toJSONString(list));
    }
}
