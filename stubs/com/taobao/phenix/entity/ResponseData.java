// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image's data from a cache.
package com.taobao.phenix.entity;

import java.io.InputStream;

public class ResponseData {
    public InputStream inputStream;
    public int length;

    public ResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.length = length;
    }
}
