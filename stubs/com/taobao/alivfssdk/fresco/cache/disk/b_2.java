// Stand-in for the storage SDK (no registry serves it): the settings of a disk cache.
package com.taobao.alivfssdk.fresco.cache.disk;

public class b_2 {

    /** The size limits: low, default and maximum. */
    public static class c_2 {
        public final long lowDiskSpaceCacheSizeLimit;
        public final long defaultCacheSizeLimit;
        public final long cacheSizeLimitMinimum;

        public c_2(long low, long defaultLimit, long minimum) {
            this.lowDiskSpaceCacheSizeLimit = low;
            this.defaultCacheSizeLimit = defaultLimit;
            this.cacheSizeLimitMinimum = minimum;
        }
    }
}
