/*
 * Keeps a static registry of UI trimmables in a set backed by a WeakHashMap, so registering an
 * object does not keep it alive. Callers walk the remaining entries through getTrimmables.
 */
package memory.trim;

import com.taobao.alivfssdk.fresco.common.memory.MemoryUiTrimmable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class UiTrimmableRegistry {

    /**
     * An entry disappears once its object is garbage-collected. Registering the same object twice
     * leaves one entry.
     */
    public static final Set<MemoryUiTrimmable> trimmables = Collections.newSetFromMap(
            new WeakHashMap<MemoryUiTrimmable, Boolean>());

    public static Iterable<MemoryUiTrimmable> getTrimmables() {
        return trimmables;
    }

    public static void register(MemoryUiTrimmable memoryUiTrimmable) {

        trimmables.add(memoryUiTrimmable);
    }
}
