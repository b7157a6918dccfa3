/*
 * Serializable carrier for one outgoing message. accessKey and accessToken are read from Env each
 * time an instance is created, while the other fields start unset.
 */
package com.taobao.message.ripple.network.batchsendmessage;

import com.taobao.message.kit.util.Env;

import java.io.Serializable;
import java.util.Map;

public class SendImMessageData implements Serializable {
    public static class Content {
        public String   content;

    }

    public String   bizUnique;
    public String   content;

    public String   sessionId;
    public String   accessKey   = Env.getMtopAccessKey();
    public String   accessToken = Env.getMtopAccessToken();
    public int      templateId;

    public Map<String, String> ext;
    public Map<String, String> extraAttr;
}
