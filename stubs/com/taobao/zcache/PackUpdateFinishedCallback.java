// Stand-in for the offline resource cache SDK (no registry serves it): hears a package update end.
package com.taobao.zcache;

public interface PackUpdateFinishedCallback {
    void finish(String packagePath, Error error);
}
