package ipc;

import com.taobao.process.interaction.api.IpcMessageHandler;
import com.taobao.process.interaction.data.IpcMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This process's handlers of the messages other processes send, one per action.
 */
public class IpcBus {

    private static final IpcBus INSTANCE = new IpcBus();

    private final Map<String, IpcMessageHandler> handlers = new ConcurrentHashMap<>();

    public static IpcBus getInstance() {
        return INSTANCE;
    }

    /** A later handler for the same action replaces the earlier one. */
    public void registerHandler(String action, IpcMessageHandler handler) {
        handlers.put(action, handler);
    }

    /** Hands the message to the action's handler; a message no handler takes is dropped. */
    public boolean post(String action, IpcMessage message) {
        IpcMessageHandler handler = handlers.get(action);
        if (handler == null) {
            return false;
        }
        handler.handleMessage(message);
        return true;
    }
}
