/*
 * Wraps a native face-action tracker held through a long handle: the constructor creates it,
 * update feeds it frame data, getFaceState reads results back, and close frees it. update and
 * getFaceState throw IllegalStateException once the handle is zero, which happens after close or
 * when nInitialize returned 0.
 */
package com.taobao.taopai.stage.content;

import shared.media.capture.vision.face.FrameData;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FaceActionDetector implements Closeable {
	private long handle;

	public FaceActionDetector() {
		handle = nInitialize();
	}

	private void ensureOpen() {
		if (0 == handle) {
			throw new IllegalStateException();
		}
	}

	/**
	 * 获取脸部行为状态
	 * 
	 * @param index 状态索引
	 */
	public int getFaceState(int index) {
		ensureOpen();
		return nGetFaceState(handle, index);
	}

	@Override
	public void close() {
		if (0 != handle) {
			nClose(handle);
			// Zeroing the handle makes a second close do nothing.
			handle = 0;
		}
	}

	/**
	 * 使用脸部信息更新
	 * 
	 * @param frame 脸部帧数据
	 */
	public void update(FrameData frame) {
		ensureOpen();
		nUpdate(handle, frame.getBuffer(), frame.getCount());
	}

	private static native long nInitialize();
	private static native void nUpdate(long handle, ByteBuffer buffer, int count);
	private static native int nGetFaceState(long handle, int index);
	private static native int nClose(long handle);

	static public boolean isBitSet(int actions, int index) {
		// Tests a single bit: actions 5 (binary 101) with index 2 gives 5 & 4 = 4, so the result
		// is true.
		return (actions & (0x1 << index)) > 0;
	}

}
