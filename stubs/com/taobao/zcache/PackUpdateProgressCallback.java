// Stand-in for the offline resource cache SDK (no registry serves it): hears a package download's progress.
package com.taobao.zcache;

public interface PackUpdateProgressCallback {
    void progress(long progress, long total);
}
