/*
 * Declares a single conversion from a message view object, given an Android context, into a
 * fastjson JSONObject.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito.datatransform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.uicommon.model.MessageVO;

public interface IDataTransformer {
    JSONObject transform(Context context, MessageVO messageVO);
}
