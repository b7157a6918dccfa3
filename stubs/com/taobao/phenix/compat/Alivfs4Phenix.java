// Stand-in for the Phenix image loading SDK (outside code that no registry serves): sets up the loader's disk
// cache; this loader keeps none.
package com.taobao.phenix.compat;

public class Alivfs4Phenix {
    public static void setupDiskCache() {
    }
}
