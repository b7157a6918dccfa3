// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image's encoded bytes, as
// read or downloaded (type 1: bytes, 3: a stream, as the callers read them).
package com.taobao.phenix.entity;

import java.io.InputStream;

public class EncodedData {
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_STREAM = 3;

    public int type;
    public byte[] bytes;
    public int offset;
    public int length;
    public InputStream inputStream;

    public EncodedData(byte[] bytes, int offset, int length) {
        this.type = TYPE_BYTES;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public EncodedData(InputStream inputStream, int length) {
        this.type = TYPE_STREAM;
        this.inputStream = inputStream;
        this.length = length;
    }
}
