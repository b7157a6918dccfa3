/*
 * Static helpers that hand face-point buffers to native conversion routines. Each ByteBuffer is
 * passed together with its current position as a separate offset, so native code starts there, and
 * the Java side never moves those positions. createFaceRig checks the count and the input size
 * before its native call. readPoints reads results back as floats at a 64-byte stride per index.
 */
package com.taobao.taopai.stage.content;

import shared.media.capture.vision.face.FrameData;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SkeletonInterop {
	static public final int ALIGNMENT_16 = 16;
	static public final int POINT_STRIDE_BYTES = 64;
	static public final int BUFFER_PADDING_BYTES = 1024;

	static public final int INDEX_0 = 0;
	static public final int INDEX_1 = 1;
	static public final int INDEX_2 = 2;
	static public final int INDEX_3 = 3;
	static public final int INDEX_4 = 4;
	static public final int INDEX_5 = 5;
	static public final int INDEX_6 = 6;

	static public final int BU114_POINT_COUNT = 114;
	static public final int ST106_POINT_COUNT = 106;
	static public final int ST106_FLOAT_COUNT = ST106_POINT_COUNT * 2;
	/**
	 * Two floats per point at four bytes each: 106 * 2 * 4 = 848 bytes.
	 */
	static public final int ST106_BYTE_COUNT = ST106_FLOAT_COUNT * 4;

	public static void createFaceRig(final FrameData frameData, final ByteBuffer frameBuffer, int frameBufferStride, boolean mirror, final ByteBuffer byteBuffer) {
		createFaceRig(frameData.getBuffer(), frameBuffer, frameBufferStride, frameData.getCount(), mirror, byteBuffer);
	}

	/**
	 * 将st106脸部数据转换成bu114脸部模型数据.
	 * 
	 * @param frameBuffer      帧数据
	 * @param st106            st106点数值
	 * @param st106Stride      每组st106数据的步长
	 * @param count            数据组数
	 * @param isFrameMirrored  输入是否镜像
	 * @param bu114            转换后的bu114点数值
	 */
	public static void createFaceRig(final ByteBuffer frameBuffer, final ByteBuffer st106, int st106Stride,
			int count, boolean isFrameMirrored, final ByteBuffer bu114) {
		if (count <= 0) {
			throw new IllegalArgumentException();
		}
		// Needs one full stride for every group but the last, plus 1024 padding bytes, counted
		// from st106's position. For example, count 3 at stride 1312 needs 2 * 1312 + 1024 = 3648
		// bytes.
		if (st106.remaining() < (count - 1) * st106Stride + BUFFER_PADDING_BYTES) {
			throw new BufferOverflowException();
		}
		nCreateFaceRig1(frameBuffer, frameBuffer.position(), st106, st106.position(), st106Stride, count,
				isFrameMirrored, bu114, bu114.position());
	}

	/**
	 * 将st106脸部数据转换成标准数据. Converts st106 to standard BU114.
	 * 
	 * @param data 需要转换的脸部数据
	 */
	public static void convertSt106ToBu114(final ByteBuffer data, int count) {
		nST106ToBU114(data, count);
	}

	public static void readPoints(final ByteBuffer data, int index, float[] array) {
		// The float view starts at data's current position and uses data's byte order.
		FloatBuffer src = data.asFloatBuffer();
		((Buffer) src).position((POINT_STRIDE_BYTES / 4 * index));
		// Fills the whole array and throws BufferUnderflowException if fewer than array.length
		// floats remain.
		src.get(array);
	}

	/**
	 * 根据状态重置点数据
	 */
	public static void transformFace(FrameData frameData, boolean isFrameMirrored, ByteBuffer data) {
		ByteBuffer inputBuffer = frameData.getBuffer();
		nTransformFace(inputBuffer, inputBuffer.position(), frameData.getCount(), isFrameMirrored, data, data.position());
	}

	private static native void nCreateFaceRig1(ByteBuffer frameBuffer, int frameBufferOffset, ByteBuffer input1, int input1Offset,
			int stride, int count, boolean isFaceMirrored, ByteBuffer output1, int output1Offset);

	private static native void nST106ToBU114(final ByteBuffer data, int count);

	private static native void nTransformFace(ByteBuffer input1, int input1Offset, int count, boolean isMirrored,
			ByteBuffer output1, int output1Offset);
}
