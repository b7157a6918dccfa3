// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): keeps files a plugin hands to
// pages, each under an id and a virtual path.
package android.taobao.windvane.jsbridge.utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class WVUtils {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, File> FILES = new ConcurrentHashMap<>();

    public static long saveBitmapToCache(File file) {
        long id = NEXT_ID.getAndIncrement();
        FILES.put(id, file);
        return id;
    }

    public static String getVirtualPath(long id) {
        return FILES.containsKey(id) ? "wvfile://" + id : null;
    }

    public static File getFile(long id) {
        return FILES.get(id);
    }
}
