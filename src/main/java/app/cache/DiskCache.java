/*
 * Stores Serializable values on disk under string keys through an LruDiskStore kept in a
 * subdirectory of the app's cache directory. Every operation first calls ensureOpened, which
 * creates the store once using double-checked locking on a volatile field. If opening fails, the
 * field stays null, and each operation then does nothing or returns null or an empty set. clear
 * deletes the store and nulls the field, so the next operation opens a fresh one. I/O failures are
 * printed and swallowed rather than thrown.
 */
package app.cache;

import android.os.SystemClock;

import app.cache2.BaseCache;
import app.context.AppContext2;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public class DiskCache<DATA> extends BaseCache<String, DATA> {
    
    public File cacheDir;
    public int appVersion;
    /**
     * Null until first use and again after clear; volatile so the unsynchronized null check in
     * ensureOpened sees a store published by another thread.
     */
    public volatile LruDiskStore diskLruCache;
    
    public DiskCache(int capacity) {
        this(capacity, "diskcache");
    }
    public DiskCache(int capacity, String dir) {
        this(capacity, dir, false);
    }
    
    public DiskCache(int capacity, String dir, boolean isCache) {
        this(capacity, dir, isCache, 0);
    }
    
    public DiskCache(int capacity, String dir, boolean isCache, int version) {
        super(capacity);
        // isCache chooses the base directory through AppInfoHelper.getCacheDir, and dir names the
        // subdirectory, "diskcache" by default.
        File cacheDir = AppInfoHelper.getCacheDir(AppContext2.getContext(), isCache);
        this.cacheDir = new File(cacheDir, dir);
        this.appVersion = version;
    }
    
    public final void ensureOpened() {
        if(diskLruCache == null) {
            synchronized(this) {
                if(diskLruCache == null) {
                    try {
                        long start = SystemClock.elapsedRealtime();

                        // A version of 0 or less, the default from the shorter constructors, is
                        // replaced by the installed app version and kept in the field, so later
                        // opens reuse it.
                        if (appVersion <= 0) {
                            appVersion = AppInfoHelper.getAppVersion(AppContext2.getContext());
                        }

                        // Opens with one value per entry and the BaseCache capacity as the size
                        // limit; an IOException leaves the field null, so the next call tries to
                        // open again.
                        diskLruCache = LruDiskStore.open(cacheDir, appVersion, 1, capacity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    private LruDiskStore openedStore() {
        ensureOpened();
        return diskLruCache;
    }
    
    @Override
    public void putWithExpire(String key, DATA value, long expiry) {
        // A null value deletes the key instead of storing null.
        if(value == null) {
            remove(key);
            return;
        }
        LruDiskStore store = openedStore();
        if(store == null) {
            return;
        }
        try{
            // Values that are not Serializable are not written, and the call returns without
            // error.
            if(value instanceof Serializable) {
                LruDiskStore.Editor editor = store.edit(key);
                if(editor != null) {
                    // Slot 0 is the only slot, matching the value count of 1 passed to open; the
                    // expiry is handed to the store with the value.
                    editor.set(0, value, expiry);
                    editor.commit();
                }
            }
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void put(String key, DATA value) {
        // Plain puts pass an expiry of 0 to the store.
        putWithExpire(key, value, 0);
    }
    
    @Override
    public DATA get(String key) {
        LruDiskStore store = openedStore();
        if(store == null) {
            return null;
        }
        try{
            LruDiskStore.Snapshot snapShot = store.get(key);
            if(snapShot != null) {
                // The cast is unchecked, so a stored object of a different type surfaces only
                // where the caller uses it as DATA.
                DATA data = (DATA)snapShot.getObject(0);
                return data;
            }
        }catch(IOException e) {
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public Set<String> keySet() {
        LruDiskStore store = openedStore();
        if(store == null) {
            return Collections.emptySet();
        }
        return store.keySet();
    }
    
    @Override
    public DATA remove(String key) {
        LruDiskStore store = openedStore();
        if(store == null) {
            return null;
        }
        try{
            // flush right after remove writes the removal to disk; the method returns null whether
            // or not the key existed.
            store.remove(key);
            store.flush();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public synchronized void clear() {
        // With no store open, the directory contents are deleted directly, so clearing does not
        // require opening the store first.
        if(diskLruCache == null) {
            try {
                AppInfoHelper.deleteContents(cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            try {
                // Runs under the same monitor as ensureOpened; nulling the field after delete
                // makes the next operation reopen an empty store.
                diskLruCache.delete();
                diskLruCache = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
