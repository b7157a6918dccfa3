/*
 * Stores each value as a Java-serialized file in the storage's root folder, one file per key, and
 * reads it back on lookup. A file's name is the key's URL-safe Base64 with ".cache" appended, and
 * keySet decodes those names back into keys. Reads, writes and listing are synchronized on the
 * instance, so calls on one DiskCache do not interleave.
 */
package avfs.cache;

import android.util.Base64;

import cacheutil.AvfsUtils;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.alivfssdk.fresco.cache.disk.DefaultDiskStorage;
import com.taobao.alivfssdk.fresco.cache.disk.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Keyed object cache: each value is serialized into its own file in the storage's folder.
 */
public class DiskCache implements IAVFSCache {
    private final AvfsCache owner;
    private final String type;
    private final DefaultDiskStorage storage;
    private final b_2.c_2 params;
    private final int memMaxSize;

    public DiskCache(AvfsCache owner, String type, DefaultDiskStorage storage, b_2.c_2 params, int memMaxSize) {
        this.owner = owner;
        this.type = type;
        this.storage = storage;
        this.params = params;
        this.memMaxSize = memMaxSize;
    }

    private File fileOf(String key) {
        // URL-safe, unwrapped, unpadded Base64 keeps the name a single path segment without '/',
        // '+' or '='; key "a" becomes "YQ.cache".
        String name = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new File(storage.getRootDirectory(), name + ".cache");
    }

    @Override
    public synchronized Object objectForKey(String key) {
        // A null key, a missing file or any read error gives null; errors are logged, so a caller
        // can't tell a broken entry from an absent one.
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AvfsUtils.logError("DiskCache", e);
            return null;
        }
    }

    @Override
    public <T> T objectForKey(String key, Class<T> type) {
        Object value = objectForKey(key);
        // A stored value of another type yields null instead of a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public synchronized boolean setObjectForKey(String key, Object value) {
        if (key == null) {
            return false;
        }
        File file = fileOf(key);
        // A null value removes the entry; the result is true when no file was there or the delete
        // succeeded.
        if (value == null) {
            return !file.exists() || file.delete();
        }
        // Values that are not Serializable are refused with false and nothing is written.
        if (!(value instanceof Serializable)) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // FileOutputStream replaces any earlier content of the file; an exception is logged and
        // reported as false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            AvfsUtils.logError("DiskCache", e);
            return false;
        }
    }

    @Override
    public synchronized Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        File[] files = storage.getRootDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.endsWith(".cache")) {
                    try {
                        // The last 6 characters are the ".cache" suffix; names that are not valid
                        // Base64 are skipped.
                        keys.add(new String(Base64.decode(name.substring(0, name.length() - 6),
                                Base64.URL_SAFE), StandardCharsets.UTF_8));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return keys;
    }

    /**
     * Nothing to release: each read and write opens and closes its own stream.
     */
    @Override
    public void close() {
    }
}
