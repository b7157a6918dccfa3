/*
 * Reads whole files or streams into byte arrays, using temporary copy buffers borrowed from a
 * shared ByteArrayPool. readFile opens the file, passes the stream to readStream and closes it
 * afterwards. readStream copies in 2 KB chunks into a PoolingByteArrayOutputStream and always
 * returns its buffer to the pool. Failures are logged and give null instead of an exception.
 * unmapBuffer frees a mapped buffer through a reflective call.
 */
package app.io;

import com.alibaba.ariver.kernel.common.io.ByteArrayPool;
import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/**
 * A utility class for IO operations.
 *
 */
public class FileBytesReader {
    /**
     * This single pool, built with 4 * 5 * 1024 = 20480, is shared by every borrow and return in
     * this class.
     */
    public static final ByteArrayPool pool = new ByteArrayPool(4 * 5 * 1024);

    public static ByteArrayPool getPool() {
        return pool;
    }

    public static byte[] borrowBuffer(int size) {
        return getPool().getBuf(size);
    }

    public static void returnBuffer(byte[] data) {
        getPool().returnBuf(data);
    }

    public static boolean isEnabled() {
        return false;
    }


    /**
     * A null argument is ignored, and an IOException from close is logged rather than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            RVLogger.e("H5IOUtils", ioe);
        }

    }


    public static byte[] readFile(File file) {
        InputStream fis = null;
        byte[] data = null;
        try {
            fis = new FileInputStream(file);
            // readStream does not close its input, so this method closes the stream itself in the
            // finally block.
            data = readStream(fis);
        } catch (Exception e) {
            RVLogger.e("H5IOUtils", e);
        } finally {
            closeQuietly(fis);
        }
        // The result is null when the file cannot be opened or read.
        return data;
    }

    /**
     * Releases the memory behind a mapped buffer through java.nio.NioUtils.
     */
    public static void unmapBuffer(MappedByteBuffer mappedByteBuffer) {
        if (mappedByteBuffer == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("java.nio.NioUtils");
            // Any failure, such as the class or method being absent at run time, is logged and the
            // method returns normally.
            Method unmap = clazz.getDeclaredMethod("freeDirectBuffer",   new Class[] { ByteBuffer.class });
            unmap.setAccessible(true);
            unmap.invoke(null, new Object[]{mappedByteBuffer});
        } catch (Throwable e) {
            RVLogger.e("H5IOUtils", e);
        }

    }

    public static byte[] readStream(InputStream inputStream) {

        // A null stream gives null without borrowing a buffer.
        if (inputStream == null) {
            returnBuffer(null);
            closeQuietly(null);
            return null;
        }
        PoolingByteArrayOutputStream baos = null;
        byte[] buf = null;

        try {
            buf = borrowBuffer(1024 * 2);
            baos = new PoolingByteArrayOutputStream();
            int temp = 0;
            // read returns how many bytes it actually filled, so only temp bytes are copied; -1
            // marks the end of the stream.
            while ((temp = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, temp);
            }
            byte[] ret = baos.toByteArray();
            return ret;

        } catch (Exception e) {
            RVLogger.e("H5IOUtils", e);
        } finally {
            // The finally block returns the borrowed buffer even after an exception; the input
            // stream is left open for the caller.
            returnBuffer(buf);
            closeQuietly(baos);
        }

        // Reached only after an exception, so failures give null.
        return null;
    }



}
