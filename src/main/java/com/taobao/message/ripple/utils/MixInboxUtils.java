/*
 * Both conversions return a new list even for null input and leave out entries they cannot
 * convert, so the output may be shorter than the input.
 */
package com.taobao.message.ripple.utils;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.segment.MixInbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Between mix inboxes and their database rows: a row holds the inbox's key and its JSON.
 */
public class MixInboxUtils {
    public static List<MixInbox> listParseMixInboxModelToMixInboxDo(List<MixInboxModel> models) {
        List<MixInbox> list = new ArrayList<>();
        if (models != null) {
            for (MixInboxModel model : models) {
                // Rows with no data, and data that createWithJSON turns into null, are dropped
                // rather than added as null.
                MixInbox inbox = model == null || model.getData() == null ? null : MixInbox.createWithJSON(model.getData());
                if (inbox != null) {
                    list.add(inbox);
                }
            }
        }
        return list;
    }

    public static List<MixInboxModel> listParseMixInboxDoToMixInboxModel(List<MixInbox> inboxes) {
        List<MixInboxModel> list = new ArrayList<>();
        if (inboxes != null) {
            // Read once before the loop, so every row of one batch gets the same create and modify
            // time.
            long now = TimeStamp.getCurrentTimeStamp();
            for (MixInbox inbox : inboxes) {
                if (inbox != null) {
                    MixInboxModel model = new MixInboxModel();
                    model.setKey(inbox.getKey());
                    model.setData(inbox.toJSONString());
                    model.setCreateTime(now);
                    model.setModifyTime(now);
                    list.add(model);
                }
            }
        }
        return list;
    }
}
