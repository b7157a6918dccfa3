/*
 * Outgoing message carrying the connection id, the current app id and a JSON payload, reused
 * through a static free list. obtain pops a pooled instance and refills every field from
 * DorlaTraManager, or constructs a new one when the list is empty. recycle nulls the fields and
 * pushes the instance back. Both methods touch the shared list only while holding poolLock.
 */
package app.dorlatra.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.DorlaTraManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;

public class PooledMessage extends BaseMessage {
    public String deviceId;
    public String appId;
    public JSONObject data;

    // pooled 机制
    public static final Object poolLock = new Object();
    public static PooledMessage pool;
    public static int poolSize;
    /**
     * Links the free list; it is reset to null when an instance is handed out, so an in-use
     * message holds no pool chain.
     */
    public PooledMessage next;

    public PooledMessage(MessageType messageType, JSONObject data) {
        super(messageType);
        DorlaTraManager dorlaTraManager = RVProxy.get(DorlaTraManager.class);
        deviceId = dorlaTraManager.getContext().getConnectionId();
        appId = dorlaTraManager.getCurrentAppId();
        this.data = data;
    }

    public static PooledMessage obtain(MessageType messageType, JSONObject data) {
        synchronized (poolLock) {
            if (pool != null) {
                DorlaTraManager dorlaTraManager = RVProxy.get(DorlaTraManager.class);
                PooledMessage message = pool;
                pool = message.next;
                message.next = null;
                message.messageType = messageType;
                message.deviceId = dorlaTraManager.getContext().getConnectionId();
                message.appId = dorlaTraManager.getCurrentAppId();
                message.data = data;
                poolSize--;
                return message;
            }
        }
        return new PooledMessage(messageType, data);
    }

    /**
     * After this call the fields are null and obtain may hand the same object to another caller,
     * so the caller must drop its reference. At most 25 instances are kept: with 25 already
     * pooled, this one is left for garbage collection and poolSize stays 25.
     */
    public void recycle() {
        messageType = null;
        deviceId = null;
        appId = null;
        data = null;
        synchronized (poolLock) {
            if (poolSize < 25) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }

    public JSONObject toJsonObject() {
        JSONObject root = new JSONObject();
        root.put("messageType", getType());
        root.put("deviceId", deviceId);
        root.put("appId", appId);
        root.put("data", data);
        return root;
    }

    public String toJsonString() {
        return toJsonObject().toJSONString();
    }

}
