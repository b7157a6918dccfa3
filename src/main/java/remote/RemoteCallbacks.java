/*
 * Process-wide holder for pending remote callbacks in a concurrent map, keyed by the token that
 * ClientMsgHandler reads from each reply, plus an atomic counter and an atomic flag.
 */
package remote;

import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RemoteCallbacks {

    public static final RemoteCallbacks instance = new RemoteCallbacks();

    public final AtomicBoolean initialized = new AtomicBoolean();
    public final Map<Long, RemoteCallback> callbacks = new ConcurrentHashMap<>();
    public final AtomicLong tokenGenerator = new AtomicLong();
}
