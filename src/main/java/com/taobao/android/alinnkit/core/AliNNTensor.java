/*
 * Deprecated wrapper around a native tensor handle with six recorded dimensions. Static native
 * factories build instances from RGBA, ARGB, YUV420SP or float data, and inferenceFromIntData runs
 * a net on string-encoded input through the net's handle. readRegion validates a box over the
 * first three dimensions, resolves negative sizes, checks that the result array is large enough,
 * and only then lets native code copy the floats. release frees the handle once, and any later
 * handle-based call throws.
 */
package com.taobao.android.alinnkit.core;

@Deprecated
public class AliNNTensor {
    /**
     * Set to 0 by release; checkHandle then makes readRegion and release throw.
     */
    private long nativeHandle;

    /**
     * Fixed by the constructor; readRegion checks only dim0 to dim2.
     */
    private int dim0;
    private int dim1;
    private int dim2;
    private int dim3;
    private int dim4;
    private int dim5;

    public AliNNTensor(long handle, int size0, int size1, int size2, int size3, int size4, int size5) {
        nativeHandle = handle;

        dim0 = size0;
        dim1 = size1;
        dim2 = size2;
        dim3 = size3;
        dim4 = size4;
        dim5 = size5;
    }

    /**
     * Guards the calls that would pass the handle to native code.
     */
    private void checkHandle() {
        if (nativeHandle == 0) {
            throw new RuntimeException("AlinnTensor native pointer is null");
        }
    }

    @Deprecated
    public static String inferenceFromIntData(AliNNNet net, String[] inputDataNames, String[] outputDataNames, String inputData) {
        return nativeInferenceFromIntData(net.getNativeHandle(), inputDataNames, outputDataNames, inputData);
    }

    @Deprecated
    private static native String nativeInferenceFromIntData(long netHandle, String[] inputDataNames, String[] outputDataNames, String inputData);

    @Deprecated
    public static native AliNNTensor nativeCreateFromRGBAWithChannelOrder(int[] buffer, int width, int height, int channelOrder);

    @Deprecated
    public static native AliNNTensor nativeCreateFromARGB(int[] buffer, int width, int height);

    @Deprecated
    public static native AliNNTensor nativeCreateFromRGBA(int[] buffer, int width, int height);

    @Deprecated
    public static native AliNNTensor nativeCreate1DWithData(int length, float[] buffer);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SP(byte[] yuv, int width, int height, int stride,
                                                              int channelOrder);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SP(int format, byte[] yuv, int width, int height, int stride,
                                                              int channelOrder);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngle(int format, byte[] yuv, int width, int height,
                                                                                int clip_x, int clip_y, int clip_width, int clip_height, int angle);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngleNew(int format, byte[] yuv, int width,
                                                                                   int height, int clip_x, int clip_y, int clip_width, int clip_height, int angle, int maxBoardLen);
    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngleNewWithFilterMode(int format, byte[] yuv, int width,
                                                                                                 int height, int clip_x, int clip_y, int clip_width, int clip_height, int angle, int maxBoardLen, int filterMode);

    @Deprecated
    public static native void nativeGetRegionData(long pointer, int[] start, int[] size, float[] result);

    @Deprecated
    public int getDim0() {
        return dim0;
    }

    @Deprecated
    public int getDim1() {
        return dim1;
    }

    @Deprecated
    public int getDim2() {
        return dim2;
    }

    @Deprecated
    public int getDim3() {
        return dim3;
    }

    @Deprecated
    public int getDim4() {
        return dim4;
    }

    @Deprecated
    public int getDim5() {
        return dim5;
    }

    @Deprecated
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Deprecated
    public static native void nativeRelease(long handle);

    @Deprecated
    public void release() {
        // A second release throws here because the handle is already 0.
        checkHandle();
        nativeRelease(nativeHandle);
        nativeHandle = 0;
    }

    @Deprecated
    public void readRegion(int[] start, int[] size, float[] result) {

        checkHandle();


        // Each of the first three start values must lie in [0, dim), for example 0 to 9 when dim0
        // is 10; indices 3 and up are not checked.
        if (start[0] < 0 || start[0] >= dim0 || start[1] < 0 || start[1] >= dim1 || start[2] < 0
                || start[2] >= dim2) {
            throw new RuntimeException("dim start param invalid");
        }

        // A size of 0 is rejected and a positive size must end within the dimension; a negative
        // size passes this check because start plus a negative value never exceeds dim.
        if (size[0] == 0 || start[0] + size[0] > dim0 || size[1] == 0 || start[1] + size[1] > dim1
                || size[2] == 0 || start[2] + size[2] > dim2) {
            throw new RuntimeException("dim size param invalid");
        }

        // a negative size means "up to the end of the dimension"
        if (size[0] < 0) {
            // Example: with dim0 = 10 and start[0] = 3, a size[0] of -1 becomes 7; the caller's
            // size array is changed in place.
            size[0] = dim0 - start[0];
        }

        if (size[1] < 0) {
            size[1] = dim1 - start[1];
        }

        if (size[2] < 0) {
            size[2] = dim2 - start[2];
        }

        // Example: sizes 2, 3 and 4 need a result array of at least 24 floats.
        if (size[0] * size[1] * size[2] > result.length) {
            throw new RuntimeException("result array space not enough");
        }

        // Runs only after every bound check, with the resolved sizes, and fills result from the
        // native tensor.
        nativeGetRegionData(nativeHandle, start, size, result);
    }

}
