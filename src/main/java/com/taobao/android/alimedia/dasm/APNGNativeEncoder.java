/*
 * Java wrapper over a native APNG encoder held as a raw pointer. create validates the settings,
 * obtains an instance from native code, then applies the settings through setEncodingParams.
 * Callers then add raw NV12, NV21 or RGBA frames, call encode to write the file, and call release.
 * Every instance method is synchronized and first checks the pointer, turning into a no-op, or
 * returning -1 from encode, once the encoder has been released. finalize calls release as a last
 * resort.
 */
package com.taobao.android.alimedia.dasm;

import android.text.TextUtils;

import java.nio.ByteBuffer;

public class APNGNativeEncoder {
    static {
        // Runs at class initialization, so the native library is loaded before any native method
        // below can be called.
        System.loadLibrary("dasm");
    }

    /**
     * Raw帧编码参数
     */
    public enum DeflateAccelerateType {
        TOP_SPEED(0),
        SPEED_BALANCE_1(1),
        SPEED_BALANCE_2(18),
        SPEED_BALANCE_3(19),
        SPEED_BALANCE_4(22),
        SPEED_BALANCE_5(55),
        SPEED_BALANCE_6(104),
        SPEED_BALANCE_7(153),
        BEST_BALANCE(6),
        BEST_BALANCE_1(7),
        BEST_BALANCE_2(8),
        BEST_BALANCE_3(9),
        SIZE_BALANCE_1(2049),
        SIZE_BALANCE_2(3090),
        SIZE_BALANCE_3(3587),
        SIZE_BALANCE_4(3892),
        SIZE_BALANCE_5(3862),
        SIZE_BALANCE_6(3895),
        SIZE_BALANCE_7(3944),
        TOP_SIZE(3993);

        /**
         * Value handed to nativeSetEncodingParams as the speed type.
         */
        public int type;

        DeflateAccelerateType(int t) {
            type = t;
        }
    }

    //帧格式
    public enum BufferFormat {
        NV12(0),
        NV21(1),
        RGBA(2);

        /**
         * Value handed to nativeAddRawFrameInfo as the frame format.
         */
        public int type;

        BufferFormat(int t) {
            type = t;
        }
    }

    /**
     * Zero means the native encoder has been released; each instance method checks this before
     * doing anything.
     */
    private long encoderPointer;
    /**
     * Delay substituted for frames added with a delay of 0; it stays 0 until setEncodingParams
     * stores commonDelayMs.
     */
    private int defaultDelayMs;

    public APNGNativeEncoder(long pointer) {
        encoderPointer = pointer;
        defaultDelayMs = 0;
    }

    /**
     * Shared rules for create and setEncodingParams: speedType must be non-null, iterations must
     * be at least 1, and loop and delay must be 0 or more.
     */
    private static void checkParams(DeflateAccelerateType speedType, int iterations, int loop, int delayMs) {
        if (speedType == null) {
            throw new IllegalArgumentException("parameter of deflateType cannot be null!");
        }

        if (iterations <= 0 || loop < 0 || delayMs < 0) {
            throw new IllegalArgumentException("parameter of iterations or loops or commonDelayMs is invalid!");
        }
    }

    /**
     * 创建编码器
     *
     * @param speedType      Deflate加速类型
     * @param iterations     压缩算法迭代次数
     * @param loop           APNG循环次数，0代表无限循环
     * @param delayMs        APNG默认帧延迟时间(ms)
     * @param firstFrameHide APNG首帧是否隐藏
     * @return Encoder实例
     * @throws IllegalArgumentException 如果deflateType为null，或者iterations小于等于0，或者loops小于0，或者commonDelayMs小于0，则抛出此异常
     */
    public static APNGNativeEncoder create(DeflateAccelerateType speedType, int iterations, int loop,
                                           int delayMs, boolean firstFrameHide) {
        checkParams(speedType, iterations, loop, delayMs);

        // setEncodingParams repeats the validation and stores the default delay on the new
        // instance.
        APNGNativeEncoder encoder = nativeCreateEncoder();
        encoder.setEncodingParams(speedType, iterations, loop, delayMs, firstFrameHide);
        return encoder;
    }

    /**
     * 添加一帧图片
     *
     * @param format      输入格式
     * @param buffer      帧buffer
     * @param width       帧宽
     * @param height      帧高
     * @param delayMillis 当前帧延迟时间，如果为0，则使用commonDelayMs
     * @throws IllegalArgumentException 如果yuvFormat或yuvBuffer为null，或者imageWidth或imageHeight小于等于0，或者delayMs小于0，或者buffer容量不足，则抛出此异常
     */
    public synchronized void addFrame(BufferFormat format, ByteBuffer buffer, int width, int height, int delayMillis) {
        // A released encoder silently ignores frames rather than throwing.
        if (encoderPointer == 0) {
            return;
        }

        if (format == null || buffer == null) {
            throw new IllegalArgumentException("parameter of yuvFormat or yuvBuffer cannot be null!");
        }
        if (width <= 0 || height <= 0 || delayMillis < 0) {
            throw new IllegalArgumentException("parameter of imageWidth or imageHeight or delayMs is invalid!");
        }
        // RGBA needs 4 bytes per pixel and the YUV formats need 1.5; for 640x480 that is 1,228,800
        // bytes or 460,800 bytes of capacity, not of remaining space.
        if ((format == BufferFormat.RGBA && buffer.capacity() < width * height * 4) ||
                (format != BufferFormat.RGBA && buffer.capacity() < width * height * 3 / 2)) {
            throw new IllegalArgumentException("image buffer capacity not enough!");
        }

        // Example: with a default of 100 ms, a frame added with delay 0 is stored with 100, while
        // one added with 40 keeps 40.
        nativeAddRawFrameInfo(encoderPointer, format.type, buffer, width, height, delayMillis == 0 ? defaultDelayMs : delayMillis);
    }

    /**
     * 清空所有图片帧
     */
    public synchronized void clearFrames() {
        if (encoderPointer == 0) {
            return;
        }

        nativeClearRawFrames(encoderPointer);
    }

    /**
     * 编码，将Raw帧写出为输出文件
     *
     * @param outputPath 输出目标路径
     * @return native编码结果，编码器已释放时返回-1
     * @throws IllegalArgumentException 如果outputPath为null或空串，则抛出此异常
     */
    public synchronized int encode(String outputPath) {
        if (encoderPointer == 0) {
            // The pointer check comes before the path check, so a released encoder returns -1 even
            // for a null or empty path.
            return -1;
        }

        if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException("parameter of outputPath cannot be empty!");
        }

        return nativeEncode(encoderPointer, outputPath);
    }

    /**
     * 释放此编码器
     */
    public synchronized void release() {
        // Zeroing the pointer after freeing it makes repeated release calls, including the one
        // from finalize, do nothing.
        if (encoderPointer != 0) {
            nativeRelease(encoderPointer);
            encoderPointer = 0;
        }
    }

    /**
     * 析构方法
     */
    @Override
    public void finalize() {
        // Frees the native encoder if the owner never called release; release itself supplies the
        // locking.
        release();
    }

    /**
     * 设置编码器参数
     *
     * @param speedType      Deflate加速类型
     * @param iterations     压缩算法迭代次数
     * @param loop           APNG循环次数，0代表无限循环
     * @param commonDelayMs  APNG默认帧延迟时间(ms)
     * @param firstFrameHide APNG首帧是否隐藏
     * @throws IllegalArgumentException 如果deflateType为null，或者iterations小于等于0，或者loops小于0，或者commonDelayMs小于0，则抛出此异常
     */
    public synchronized void setEncodingParams(DeflateAccelerateType speedType, int iterations, int loop,
                                               int commonDelayMs, boolean firstFrameHide) {
        // On a released encoder this returns before validation, so invalid arguments are not
        // rejected then.
        if (encoderPointer == 0) {
            return;
        }

        checkParams(speedType, iterations, loop, commonDelayMs);

        // The delay is kept on the Java side because the native setter takes no delay; addFrame
        // applies it per frame.
        defaultDelayMs = commonDelayMs;
        nativeSetEncodingParams(encoderPointer, speedType.type, iterations, loop, firstFrameHide);
    }

    /***********************************************************************************************
     *                                      Native Method                                          *
     **********************************************************************************************/

    private static native APNGNativeEncoder nativeCreateEncoder();

    private static native void nativeRelease(long pointer);

    private static native void nativeAddRawFrameInfo(long pointer, int format, ByteBuffer buffer, int imageWidth, int imageHeight, int delayMs);

    private static native void nativeClearRawFrames(long pointer);

    private static native int nativeEncode(long pointer, String outputPath);

    private static native void nativeSetEncodingParams(long pointer, int speedType, int iterations, int loop,
                                                       boolean firstFrameHide);
}
