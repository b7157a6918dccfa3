/*
 * Wraps a native joiner that writes combined media to a destination path. The constructor creates
 * the handle and close releases it. configure, append and finish forward to native code and throw
 * IllegalStateException once the handle is zero. Each turns a negative native return into an
 * IOException whose message is that code.
 */
package com.taobao.taopai.media;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

public class NativeMediaJoiner implements Closeable {
    private long nativeJoiner;

    private static native int nAppend(long joiner, String path, long startTimestampTo, long durationTo, long offset);

    private static native void nClose(long joiner);

    private static native int nConfigure(long joiner, String config);

    private static native int nFinish(long joiner);

    private static native long nInitialize(String dest);

    public NativeMediaJoiner(String dest) throws IOException {
        Objects.requireNonNull(dest);
        this.nativeJoiner = nInitialize(dest);
        // Zero means native setup failed, and the exception carries no message.
        if (0 == this.nativeJoiner) {
            throw new IOException();
        }
    }

    public void append(String path, long startTimestampTo, long durationTo, long offset) throws IOException {
        if (0 == this.nativeJoiner) {
            throw new IllegalStateException();
        }
        // A null path fails here, before any native call.
        Objects.requireNonNull(path);
        int ret = nAppend(this.nativeJoiner, path, startTimestampTo, durationTo, offset);
        if (ret < 0) {
            // For example, a native return of -1 produces the message "-1".
            throw new IOException("" + ret);
        }
    }

    public void configure(String config) throws IOException {
        if (0 == this.nativeJoiner) {
            throw new IllegalStateException();
        }
        Objects.requireNonNull(config);
        int ret = nConfigure(this.nativeJoiner, config);
        if (ret < 0) {
            throw new IOException("" + ret);
        }
    }

    public void finish() throws IOException {
        if (0 == this.nativeJoiner) {
            throw new IllegalStateException();
        }
        int ret = nFinish(this.nativeJoiner);
        if (ret < 0) {
            throw new IOException("" + ret);
        }
    }

    @Override
    public void close() {
        // Only the first close releases the handle; later calls, including the one from finalize,
        // do nothing.
        if (0 != this.nativeJoiner) {
            nClose(this.nativeJoiner);
            this.nativeJoiner = 0;
        }
    }

    @Override
    public void finalize() {
        close();
    }
}
