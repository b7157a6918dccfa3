// Stand-in for the Phenix image loading SDK (outside code that no registry serves): a part of the loader's set-up
// that the app may tune; this loader has nothing to tune there.
package com.taobao.phenix.builder;

public class MemCacheBuilder {
    public void maxSize(int p0) { }
}
