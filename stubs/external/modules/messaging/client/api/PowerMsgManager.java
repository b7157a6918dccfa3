// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): subscriptions, dispatchers and sends of
// a business channel. It keeps the registered dispatchers and roles; with no message server here, nothing arrives,
// and every subscribe, send, pull and query answers RESULT_NO_SERVER (the callers take any code but 1000 as a failure).
package external.modules.messaging.client.api;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;

import java.util.HashMap;
import java.util.Map;

public class PowerMsgManager {
    public static final int RESULT_NO_SERVER = -1;

    private static final Map<Integer, IPowerMsgDispatcher> dispatchers = new HashMap<>();
    private static final Map<String, IPowerMsgDispatcher> channelDispatchers = new HashMap<>();
    private static final Map<String, Integer> roles = new HashMap<>();

    public static synchronized void registerDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
        if (dispatcher == null) {
            dispatchers.remove(bizCode);
        } else {
            dispatchers.put(bizCode, dispatcher);
        }
    }

    public static synchronized void registerChannelDispatcher(int bizCode, String channel, IPowerMsgDispatcher dispatcher) {
        String key = bizCode + "/" + channel;
        if (dispatcher == null) {
            channelDispatchers.remove(key);
        } else {
            channelDispatchers.put(key, dispatcher);
        }
    }

    public static synchronized IPowerMsgDispatcher getDispatcher(int bizCode) {
        return dispatchers.get(bizCode);
    }

    public static synchronized IPowerMsgDispatcher getChannelDispatcher(int bizCode, String channel) {
        return channelDispatchers.get(bizCode + "/" + channel);
    }

    public static synchronized void setRole(int bizCode, String topic, int role) {
        roles.put(bizCode + "/" + topic, role);
    }

    public static void subscribe(int bizCode, String topic, String from, String ext, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void subscribeChannel(int bizCode, String topic, String channel, String from, String ext, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void unsubscribe(int bizCode, String topic, String from, String ext, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void unsubscribeChannel(int bizCode, String topic, String channel, String from, String ext, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void pullMessages(int bizCode, String topic, int type, int offset, int count, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void query(int bizCode, String topic, int type, int pageNo, int pageSize, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void send(int bizCode, String topic, Map<String, Double> counts, boolean fullLink, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void sendText(int bizCode, PowerMessage message, IPowerMsgCallback callback) {
        noServer(callback);
    }

    public static void sendStudio(int bizCode, PowerMessage message, IPowerMsgCallback callback) {
        noServer(callback);
    }

    /** Acknowledges a message to the server; there is none here. */
    public static void ackMessage(int bizCode, PowerMessage message, int code) {
    }

    private static void noServer(IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(RESULT_NO_SERVER, null, new Object[0]);
        }
    }
}
