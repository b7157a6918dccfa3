/*
 * Owns up to three lazily built caches under one root directory: a file cache in a "files"
 * subfolder, plus a lenient and a strict sql cache built on the root itself. Each getter builds
 * its cache on first use from the shared config. With no root directory, every cache is the
 * NullCache instance instead. close releases all three, and clearAll closes them and then deletes
 * the whole root directory.
 */
package avfs.cache;

import androidx.annotation.Nullable;

import cacheutil.AvfsUtils;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.alivfssdk.fresco.cache.disk.DefaultDiskStorage;
import fileutil.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 缓存系统
 */

public class AvfsCache implements Closeable {
    public final String name;
    public final File rootDir;

    public IAVFSCache fileCache;
    public IAVFSCache sqlCache;
    public IAVFSCache sqlCacheStrict;
    public ClassLoader classLoader;

    public final CacheConfig config = CacheConfig.defaults();

    public AvfsCache(@Nullable File rootDir) {
        // The directory's own name becomes the cache name; a null directory gives a null name.
        this(rootDir == null ? null : rootDir.getName(), rootDir);
    }

    public AvfsCache(@Nullable String name, @Nullable File rootDir) {
        this.name = name;
        this.rootDir = rootDir;
        if (rootDir == null) {
            // All three fields share one NullCache, so the getters never try to build storage
            // under a null directory.
            sqlCache = sqlCacheStrict = fileCache = NullCache.getInstance();
        }
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public File getRootDir() {
        return rootDir;
    }

    public void clearAll() {
        try {
            // Closing comes first so the caches are released before their files are deleted; a
            // close failure is only logged and deletion still goes ahead.
            close();
        } catch (IOException e) {
            AvfsUtils.logError("AVFSCache", e);
        }
        File rootDir = this.rootDir;
        if (null != rootDir) {
            FileUtils.delete(rootDir);
        }
    }

    /**
     * Each field is nulled after closing, so a later getter builds a new cache and a second close
     * does nothing; without a rootDir each field is reset to the null cache instead. If one close
     * throws, the caches after it stay open.
     */
    @Override
    public void close() throws IOException {
        if (fileCache != null) {
            fileCache.close();
            fileCache = rootDir == null ? NullCache.getInstance() : null;
        }
        if (sqlCache != null) {
            sqlCache.close();
            sqlCache = rootDir == null ? NullCache.getInstance() : null;
        }
        if (sqlCacheStrict != null) {
            sqlCacheStrict.close();
            sqlCacheStrict = rootDir == null ? NullCache.getInstance() : null;
        }
    }

    public IAVFSCache getFileCache() {
        if (fileCache == null) {
            // The limit is 10 * 1024 * 1024 = 10485760 bytes unless withConfig changed it; the
            // memory threshold is cast to int, so the default 0 passes as 0.
            Long limitSize = config.limitSize;
            com.taobao.alivfssdk.fresco.cache.disk.b_2.c_2
                    params = new com.taobao.alivfssdk.fresco.cache.disk.b_2.c_2(0, 0, limitSize);
            DefaultDiskStorage storage = new DefaultDiskStorage(new File(rootDir, "files"), 1,
                    com.taobao.alivfssdk.fresco.cache.common.a_2.a());
            fileCache = new DiskCache(this, "file", storage, params, (int) config.fileMemMaxSize);
        }
        return fileCache;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same instance as the sql cache with the same strict flag.
     */
    public IAVFSCache getObjectCache(boolean strict) {
        return getSqlCache(strict);
    }

    public IAVFSCache getDefaultSqlCache() {
        return getSqlCache(false);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public AvfsCache withClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
        return this;
    }

    public IAVFSCache getSqlCache(boolean strict) {
        // Strict and lenient caches are kept apart; each is built once and reused until close
        // nulls it.
        if (strict) {
            if (sqlCacheStrict == null) {
                sqlCacheStrict = createSqlCache(strict);
            }
            return sqlCacheStrict;
        } else {
            if (sqlCache == null) {
                sqlCache = createSqlCache(strict);
            }
            return sqlCache;
        }
    }

    public final IAVFSCache createSqlCache(boolean strict) {
        Long limitSize = config.limitSize;
        com.taobao.alivfssdk.fresco.cache.disk.b_2.c_2 params = new com.taobao.alivfssdk.fresco.cache.disk.b_2.c_2(0, 0, limitSize);
        // Unlike the file cache, sql storage sits directly in rootDir, and the strict flag goes to
        // the storage.
        FileStorage storage = new FileStorage(rootDir, 1, strict, com.taobao.alivfssdk.fresco.cache.common.a_2.a());
        return new DiskCache(this, "sql", storage, params, (int) config.sqliteMemMaxSize);
    }

    public AvfsCache withConfig(CacheConfig config) {
        // Merges into the existing config rather than replacing it, so only non-negative values in
        // the argument take effect; caches already built keep the settings they were made with.
        this.config.merge(config);
        return this;
    }
}
