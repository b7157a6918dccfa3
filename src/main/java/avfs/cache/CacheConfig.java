/*
 * Holds three size settings for the cache, using -1 to mean unset. defaults gives a 10 MiB limit
 * and zero memory thresholds. merge overlays another config, copying only its non-negative values.
 * The nested builder collects values, and build passes them through the builder constructor.
 */
package avfs.cache;

import com.global.seller.center.middleware.kit.utils.FileHelper;

public class CacheConfig {
    /**
     * This is a boxed Long, and merge unboxes the argument's copy, so that copy must be non-null.
     */
    public Long limitSize = -1L;
    //文件存储缓存内存占用阈值
    public long fileMemMaxSize = -1L;
    //sqlite存储缓存内存占用阈值
    public long sqliteMemMaxSize = -1L;

    public CacheConfig() {

    }

    public static CacheConfigBuilder builder() {
        return new CacheConfigBuilder();
    }

    public static CacheConfig defaults() {
        CacheConfig config = new CacheConfig();
        // 10 * 1024 * 1024 = 10485760 bytes.
        config.limitSize = 10 * 1024 * 1024L;
        config.fileMemMaxSize = 0;
        config.sqliteMemMaxSize = 0;
        return config;
    }

    public void merge(CacheConfig config) {
        // Example: merging a built config that only set withLimitSize(5) changes limitSize to 5
        // and keeps both memory thresholds, since their -1 fails the check. The argument itself
        // must be non-null.
        if (config.limitSize >= 0) {
            limitSize = config.limitSize;
        }
        if (config.fileMemMaxSize >= 0) {
            this.fileMemMaxSize = config.fileMemMaxSize;
        }

        if (config.sqliteMemMaxSize >= 0) {
            this.sqliteMemMaxSize = config.sqliteMemMaxSize;
        }

    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AVFSCacheConfig{");
        sb.append("limitSize=").append(FileHelper.formatSize(limitSize));
        sb.append(", fileMemMaxSize=").append(FileHelper.formatSize(fileMemMaxSize));
        sb.append(", sqliteMemMaxSize=").append(FileHelper.formatSize(sqliteMemMaxSize));
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each value is copied as is, so any field never set on the builder stays -1.
     */
    public CacheConfig(CacheConfigBuilder builder) {
        this.limitSize = CacheConfigBuilder.getLimitSize(builder);
        this.fileMemMaxSize = CacheConfigBuilder.getFileMemMaxSize(builder);
        this.sqliteMemMaxSize = CacheConfigBuilder.getSqliteMemMaxSize(builder);
    }

    public static final class CacheConfigBuilder {
        /**
         * Builder fields start at -1, so anything left unset stays unset and merge ignores it.
         */
        public long limitSize = -1;
        public long fileMemMaxSize = -1;
        public long sqliteMemMaxSize = -1;

        public CacheConfigBuilder() {
        }

        public static long getLimitSize(CacheConfigBuilder instance) {
            return instance.limitSize;
        }

        public static long getFileMemMaxSize(CacheConfigBuilder instance) {
            return instance.fileMemMaxSize;
        }

        public static long getSqliteMemMaxSize(CacheConfigBuilder instance) {
            return instance.sqliteMemMaxSize;
        }

        public CacheConfigBuilder withLimitSize(long val) {
            limitSize = val;
            return this;
        }

        public CacheConfigBuilder withFileMemMaxSize(long val) {
            fileMemMaxSize = val;
            return this;
        }

        public CacheConfigBuilder withSqliteMemMaxSize(long val) {
            sqliteMemMaxSize = val;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }


    }
}
