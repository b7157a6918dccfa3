/*
 * Lazily creates one shared MemoryTrimmableRegistry that accepts register and unregister calls but
 * stores nothing. Objects passed to it are never tracked and receive no trim calls from it.
 */
package memory.trim;

import com.taobao.alivfssdk.fresco.common.memory.MemoryTrimmable;
import com.taobao.alivfssdk.fresco.common.memory.MemoryTrimmableRegistry;

public class SingletonTrimmableRegistry implements MemoryTrimmableRegistry {

    public static SingletonTrimmableRegistry instance;

    /**
     * The class lock makes concurrent first calls through this method share a single instance.
     */
    public static synchronized SingletonTrimmableRegistry getInstance() {
        if (null == instance) {
            instance = new SingletonTrimmableRegistry();
        }

        return instance;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // do nothing
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // do nothing
    }
}
