/*
 * Maps the type strings used in prefetch configs to prefetcher kinds.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

public enum GarberoPrefetchType {
    CloudFunction,
    CloudApplication,
    TOP,
    MTOP,
    HTTP,
    UNKNOWN;

    /**
     * Expects the "Type"-prefixed names; any other string gives UNKNOWN, for which
     * makeDataPrefetcher returns null.
     */
    public static GarberoPrefetchType from(String value) {
        switch (value) {
            case "TypeTOP":
                return TOP;
            case "TypeCloudFunction":
                return CloudFunction;
            case "TypeCloudApplication":
                return CloudApplication;
            case "TypeMTOP":
                return MTOP;
            case "TypeHTTP":
                return HTTP;
            default:
                return UNKNOWN;
        }
    }
}
