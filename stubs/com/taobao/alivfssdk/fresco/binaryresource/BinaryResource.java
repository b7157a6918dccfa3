// Stand-in for the storage SDK (no registry serves it): bytes in a store.
package com.taobao.alivfssdk.fresco.binaryresource;

import java.io.IOException;
import java.io.InputStream;

public interface BinaryResource {
    InputStream openStream() throws IOException;

    byte[] read() throws IOException;

    long size();
}
