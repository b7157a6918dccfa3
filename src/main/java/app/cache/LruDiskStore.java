/*
 * Keeps serialized values in one folder, each in a file named by the MD5 hex of its key plus the
 * value index, and tracks each key's bytes on disk in an access-ordered map. open rebuilds that
 * map from the file headers. Editor writes the files and then calls written, which records the new
 * size and evicts the least recently used keys. Snapshot reads a file back and applies its expiry.
 * Every file holds the app version, the key and the expiry time before the object, and readKey and
 * getObject both depend on that order.
 */
package app.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Objects kept on disk by key, one file per key and value index, least recently used dropped first
 * when the folder holds more than {@code maxSize} bytes. Each value may carry an expiry time; an
 * expired value reads as absent. A store of another app version starts empty.
 */
public final class LruDiskStore {

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the recorded byte counts of all entries, file headers included; compared with maxSize
     * after each commit.
     */
    private long size;
    /**
     * Access order (third argument true) makes iteration run from the least to the most recently
     * read or written key. get touches that order too, so reading an entry delays its eviction.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);

    private LruDiskStore(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static LruDiskStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        LruDiskStore store = new LruDiskStore(directory, appVersion, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // A file that cannot be read, or that carries another app version, gives no key
                // and is deleted.
                String key = store.readKey(file);
                if (key == null) {
                    file.delete();
                } else {
                    Long old = store.entries.get(key);
                    // The index files of one key add up: value files of 200 and 300 bytes record
                    // 500.
                    store.entries.put(key, (old == null ? 0 : old) + file.length());
                    store.size += file.length();
                }
            }
        }
        return store;
    }

    private String readKey(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // Reads only the version and the key; the expiry and the object stay unread.
            return in.readInt() == appVersion ? in.readUTF() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String key, int index) {
        try {
            // The same key always gives the same 32 hex digits, so a file is found again without
            // any index kept on disk.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return new File(directory, sb.append('.').append(index).toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /** The entry, or null when there is none. */
    public synchronized Snapshot get(String key) {
        // Only checks that the key is recorded; an expired value still yields a Snapshot, and
        // expiry is applied in getObject.
        return entries.get(key) != null ? new Snapshot(key) : null;
    }

    public synchronized Set<String> keySet() {
        return new HashSet<>(entries.keySet());
    }

    public synchronized boolean remove(String key) throws IOException {
        // The map entry goes first, so if a file then fails to delete, the key is already
        // forgotten and size already lowered.
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        size -= length;
        // Every index up to valueCount is tried, since a commit may have written only some of
        // them.
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            if (f.exists() && !f.delete()) {
                throw new IOException("cannot delete " + f);
            }
        }
        return true;
    }

    public synchronized void flush() throws IOException {
    }

    /** Removes the store and everything in it. */
    public synchronized void delete() throws IOException {
        entries.clear();
        size = 0;
        // Only the folder's contents go; the folder itself stays, so the store can be written
        // again.
        AppInfoHelper.deleteContents(directory);
    }

    /**
     * Re-measures all index files of the key and replaces its recorded length before evicting.
     * With maxSize 100 and a (40, older) and b (50) recorded, writing c of 30 makes size 120;
     * removing a brings it to 80 and the loop stops.
     */
    private synchronized void written(String key) throws IOException {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += file(key, i).length();
        }
        Long old = entries.put(key, length);
        size += length - (old == null ? 0 : old);
        // Iterates a copy, eldest first, because remove changes the map during the loop.
        Iterator<String> eldest = new ArrayList<>(entries.keySet()).iterator();
        while (size > maxSize && eldest.hasNext()) {
            String k = eldest.next();
            // The key just committed is skipped, so one entry larger than maxSize stays and size
            // can end above the limit.
            if (!k.equals(key)) {
                remove(k);
            }
        }
    }

    /** Writes the values of one entry; the entry changes when {@link #commit()} is called. */
    public final class Editor {
        private final String key;
        private final Map<Integer, Object[]> values = new LinkedHashMap<>();

        private Editor(String key) {
            this.key = key;
        }

        /** {@code expiry} in milliseconds from now; 0 or less keeps the value until it is removed. */
        public void set(int index, Object value, long expiry) {
            // The relative expiry becomes an absolute time: 60000 set at time T is stored as T +
            // 60000; 0 or less is stored as 0.
            values.put(index, new Object[]{value, expiry > 0 ? System.currentTimeMillis() + expiry : 0L});
        }

        /**
         * Each set index gets its own file, rewritten whole; indexes that were not set keep their
         * old files.
         */
        public void commit() throws IOException {
            for (Map.Entry<Integer, Object[]> e : values.entrySet()) {
                try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file(key, e.getKey()))))) {
                    out.writeInt(appVersion);
                    out.writeUTF(key);
                    out.writeLong((Long) e.getValue()[1]);
                    out.writeObject(e.getValue()[0]);
                }
            }
            written(key);
        }

        public void abort() {
            values.clear();
        }
    }

    /** The values of one entry as they are on disk. */
    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        /** The value, or null when it has expired or is absent. */
        public Object getObject(int index) throws IOException, ClassNotFoundException {
            File f = file(key, index);
            if (!f.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
                in.readInt();
                in.readUTF();
                long expireAt = in.readLong();
                // 0 means no expiry; a time already past hides the value, though its file stays on
                // disk.
                if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
                    return null;
                }
                // ClassNotFoundException reaches the caller when the stored class cannot be
                // loaded.
                return in.readObject();
            }
        }
    }
}
