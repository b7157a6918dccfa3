/*
 * Wraps a native human-action detector held through a long handle, created from a model file in
 * the app's assets. The three detect methods take the image as a Bitmap, a ByteBuffer or a byte
 * array. They pass it with rotateTime and format details to native code, which writes results into
 * the caller's data buffer, and each returns the native int status. DEFAULT_CONFIG describes a
 * result layout built from the size constants. Every method except close throws
 * IllegalStateException once the handle is zero; close is idempotent, and finalize also calls it.
 */
package com.taobao.taopai.vision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import shared.media.capture.vision.face.DetectConfig;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class STMobileHumanAction implements Closeable {
	public static final int DATA_SIZE_16 = 16;
	public static final int DATA_SIZE_20 = 20;
	public static final int DATA_SIZE_64 = 64;
	public static final int DATA_SIZE_128 = 128;
	public static final int DATA_SIZE_256 = 256;
	public static final int DATA_SIZE_512 = 512;
	public static final int DATA_SIZE_868 = 868;
	public static final int DATA_SIZE_1024 = 1024;
	public static final int DATA_SIZE_1292 = 1292;
	/**
	 * 64 + 1228 is 1292, the same value as DATA_SIZE_1292. The five constants below step by 4
	 * bytes, from 1296 up to 1312.
	 */
	public static final int DATA_SIZE_1292B = 64 + 1228;
	public static final int DATA_SIZE_1296 = 64 + 1232;
	public static final int DATA_SIZE_1300 = 64 + 1236;
	public static final int DATA_SIZE_1304 = 64 + 1240;
	public static final int DATA_SIZE_1308 = 64 + 1244;
	public static final int DATA_SIZE_1312 = 64 + 1248;
	public static final int DATA_SIZE_2048 = 2048;
	public static final int DATA_SIZE_4096 = 4096;
	public static final int DATA_SIZE_16384 = 16384;
	public static final int DATA_SIZE_32768 = 32768;
	public static final int DATA_SIZE_131072 = 131072;
	public static final int DATA_SIZE_262144 = 262144;

	public static final long FLAG_BIT_0 = 1L;
	public static final long FLAG_BIT_1 = 2L;
	public static final long FLAG_BIT_2 = 4L;
	public static final long FLAG_BIT_3 = 8L;
	public static final long FLAG_BIT_4 = 16L;
	public static final long FLAG_BIT_5 = 32L;
	public static final long FLAG_BIT_9 = 512L;
	public static final long FLAG_BIT_10 = 1024L;
	public static final long FLAG_BIT_11 = 2048L;
	public static final long FLAG_BIT_12 = 4096L;
	public static final long FLAG_BIT_13 = 8192L;
	public static final long FLAG_BIT_14 = 16384L;
	public static final long FLAG_BIT_15 = 32768L;
	public static final long FLAG_BIT_16 = 65536L;
	public static final long FLAG_BIT_17 = 131072L;
	public static final long FLAG_BIT_18 = 262144L;
	public static final long FLAG_BIT_20 = 1048576L;
	public static final long FLAG_BIT_21 = 2097152L;
	public static final long FLAG_BIT_24 = 16777216L;
	public static final long FLAG_BIT_25 = 33554432L;
	public static final long FLAG_BIT_26 = 67108864L;
	public static final long FLAG_BIT_27 = 134217728L;
	public static final long FLAG_BIT_28 = 1L << 28;
	public static final long FLAG_BIT_29 = 1L << 29;
	/**
	 * Shifts from 32 upward use a long literal. An int 1 << 32 would wrap to 1, because int shifts
	 * use only the low five bits of the count.
	 */
	public static final long FLAG_BIT_32 = 1L << 32;
	public static final long FLAG_BIT_33 = 1L << 33;
	public static final long FLAG_BIT_34 = 1L << 34;
	public static final long FLAG_BIT_35 = 1L << 35;
	public static final long FLAG_BIT_36 = 1L << 36;

	// 低6位,0-63
	public static final long MASK_LOW_6 = 0x3f;
	// 位 8-15 与 17-20
	public static final long MASK_1EFF00 = 0x1EFF00L;
	// 位 27-28
	public static final long MASK_BITS_27_28 = 0x18000000L;

	public static final int ACTION_NONE = 0;
	/**
	 * These are consecutive integers written in binary, so several share bits; for example,
	 * ACTION_3 equals ACTION_1 | ACTION_2.
	 */
	public static final int ACTION_1 =       0b00000001;
	public static final int ACTION_2 =       0b00000010;
	public static final int ACTION_3 =       0b00000011;
	public static final int ACTION_4 =       0b00000100;
	public static final int ACTION_5 =       0b00000101;
	public static final int ACTION_6 =       0b00000110;
	public static final int ACTION_7 =       0b00000111;
	public static final int ACTION_8 =       0b00001000;
	public static final int ACTION_9 =       0b00001001;
	public static final int ACTION_10 =      0b00001010;
	public static final int ACTION_11 =      0b00001011;
	public static final int ACTION_12 =      0b00001100;
	public static final int ACTION_13 =      0b00001101;
	public static final int ACTION_14 =      0b00001110;
	public static final int ACTION_15 =      0b00001111;
	public static final int ACTION_16 =      0b00010000;
	public static final int ACTION_17 =      0b00010001;
	public static final int ACTION_18 =      0b00010010;
	public static final int ACTION_19 =      0b00010011;
	//点的个数
	public static final int POINTS_106=106;

	/**
	 * Built once at class load. The overall size of 1312 is the largest of the sizes passed to the
	 * builder.
	 */
	public static DetectConfig DEFAULT_CONFIG = new DetectConfig.Builder()
			.withBaseInfo(257, 0)
			.withPoints(272, POINTS_106, DATA_SIZE_20)
			.withPointArray(258, DATA_SIZE_1292)
			.withFaceAction(256, DATA_SIZE_1308)
			.withHandAction(259, DATA_SIZE_16)
			.withSize(DATA_SIZE_1312).build();

	private long nativeHandle;

	public STMobileHumanAction(Context context, int mode) throws Exception {
		this(context.getAssets(), STMobile.MODEL_PATH, mode);
	}

	public STMobileHumanAction(AssetManager assets, String modelPath, int mode) throws Exception {
		// Native code returns 0 on failure, which becomes an IOException, so a constructed
		// instance starts with a nonzero handle.
		nativeHandle = nInitializeByAsset(assets, modelPath, mode);
		if (0 == nativeHandle) {
			throw new IOException("failed to initialize");
		}
	}

	public int detectBitmap(Bitmap bitmap, long rotateTime, int format, ByteBuffer data) {
		// These checks run before any native call: a closed instance gives IllegalStateException,
		// and a null data or bitmap gives NullPointerException.
		if (0 == nativeHandle) {
			throw new IllegalStateException();
		}
		Objects.requireNonNull(data);
		Objects.requireNonNull(bitmap);
		return nDetectFaceBitmap(nativeHandle, rotateTime, bitmap, format, data);
	}

	public int detectByteBuffer(ByteBuffer image, long rotateTime, int width, int height, int stride, int format, int orientation, ByteBuffer data) {
		if (0 == nativeHandle) {
			throw new IllegalStateException();
		}
		Objects.requireNonNull(data);
		Objects.requireNonNull(image);
		return nDetectFaceByByteBuffer(nativeHandle, rotateTime, image, width, height, stride, format, orientation, data);
	}

	/**
	 * Applies the same checks as detectByteBuffer to a heap byte array; imageFormat and
	 * orientation go to native code unchanged.
	 */
	public int detectBytes(byte[] image, long rotateTime, int width, int height, int stride, int imageFormat, int orientation, ByteBuffer data) {
		if (0 == nativeHandle) {
			throw new IllegalStateException();
		}
		Objects.requireNonNull(data);
		Objects.requireNonNull(image);
		return nDetectFace(nativeHandle, rotateTime, image, width, height, stride, imageFormat, orientation, data);
	}

	@Override
	public void close() {
		if (0 == nativeHandle) {
			return;
		}
		// The handle is zeroed after release, so repeated close calls, and the later finalize
		// call, do nothing.
		nRelease(nativeHandle);
		nativeHandle = 0;
	}

	public int setParameter(int key, int value) {
		if (0 == nativeHandle) {
			throw new IllegalStateException();
		}
		// Key and value are passed through, and the native status is returned unchanged.
		return nSetParameter(nativeHandle, key, value);
	}

	@Override
	public void finalize() {
		// Releases the native detector if the object is collected without close. When that happens
		// is up to the garbage collector.
		close();
	}

	private static native long nInitializeByFile(String string, int mode);

	private static native long nInitializeByData(byte[] param, int mode);

	private static native long nInitializeByAsset(AssetManager assets, String modelPath, int mode);

	private static native int nDetectFaceBitmap(long nativeHandle, long rotateTime, Bitmap bitmap, int format, ByteBuffer data);

	private static native int nDetectFaceByByteBuffer(long nativeHandle, long rotateTime, ByteBuffer image, int width, int height, int stride, int imageFormat, int orientation, ByteBuffer data);

	private static native int nDetectFace(long nativeHandle, long rotateTime, byte[] image, int width, int height, int stride, int imageFormat, int orientation, ByteBuffer data);

	private static native void nRelease(long nativeHandle);

	private static native int nSetParameter(long nativeHandle, int key, int value);
}
