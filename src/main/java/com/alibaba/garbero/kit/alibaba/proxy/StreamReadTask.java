/*
 * Drains the response stream into a fresh ByteArrayOutputStream on the callback, which FinishTask
 * later turns into the body. A null stream leaves buffer untouched. Any failure while reading
 * discards the buffer, and the stream is closed on every path.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import anetwork.channel.aidl.ParcelableInputStream;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayOutputStream;

public class StreamReadTask implements Runnable {
    public final ResponseCallback callback;
    public final ParcelableInputStream input;

    public StreamReadTask(ResponseCallback callback, ParcelableInputStream input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void run() {
        if (input != null) {
            try {
                int initialSize = 1024 * 20;
                // The reported length sizes the buffer, so 50000 gives 50000 bytes, while zero or
                // an unknown length uses 20480. Reads then go in 4096-byte chunks until read
                // returns -1.
                if (input.length() > 0) {
                    initialSize = (int) input.length();
                }
                callback.buffer = new ByteArrayOutputStream(initialSize);
                int bufferSize = 4096;
                byte[] tmp = new byte[bufferSize];
                int len;
                while ((len = input.read(tmp)) != -1) {
                    callback.buffer.write(tmp, 0, len);
                }
            } catch (Throwable e) {
                callback.buffer = null;
                RVLogger.e("Garbero:Request", "asyncHttpRequest error", e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable e) {
                        RVLogger.e("Garbero:Request", "asyncHttpRequest error", e);
                    } finally {
                        // Closing a ByteArrayOutputStream leaves its bytes intact, so FinishTask
                        // can still call toByteArray afterward.
                        if (callback.buffer != null) {
                            try {
                                callback.buffer.close();
                            } catch (Exception e) {
                                RVLogger.e("Garbero:Request", "asyncHttpRequest error", e);
                            }
                        }
                    }
                }
            }

        }
    }
}
