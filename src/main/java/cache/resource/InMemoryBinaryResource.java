/*
 * Holds its content in a byte array and serves that array as a stream, as the array itself, or as
 * its length.
 */
package cache.resource;

import com.taobao.alivfssdk.fresco.binaryresource.BinaryResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import vfsutil.Checks;

/**
 * InMemoryBinaryResource
 * 以字节数组保存内容的BinaryResource
 */
public class InMemoryBinaryResource implements BinaryResource {

    public byte[] bytes;

    /**
     * Leaves bytes null, so setBytes must be given an array before openStream or size is called.
     */
    public InMemoryBinaryResource() {
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public byte[] read() {
        // Returns the held array itself, so a caller that changes it also changes what later reads
        // see.
        return bytes;
    }

    @Override
    public long size() {
        return bytes.length;
    }

    public InMemoryBinaryResource(byte[] bytes){
        this.bytes = Checks.checkNotNull(bytes);
    }
}
