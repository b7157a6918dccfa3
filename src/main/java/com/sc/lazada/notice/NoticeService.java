package com.sc.lazada.notice;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a notice's open action into the address it opens.
 */
public class NoticeService {

    /**
     * The action's "url" (or the text itself when it is no JSON), with the notice id and create
     * time added as the "msgId" and "gmtCreate" parameters. Null for an empty action.
     */
    public static String buildProtocolUrl(String protocolJson, String noticeId, String gmtCreate) {
        if (TextUtils.isEmpty(protocolJson)) {
            return null;
        }
        String url = protocolJson;
        try {
            JSONObject action = JSON.parseObject(protocolJson);
            if (action != null && !TextUtils.isEmpty(action.getString("url"))) {
                url = action.getString("url");
            }
        } catch (Exception e) {
            // not JSON: the text is the address
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("msgId", noticeId)
                .appendQueryParameter("gmtCreate", gmtCreate).build().toString();
    }
}
