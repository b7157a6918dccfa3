/*
 * Wraps a native decoder object whose methods are declared native and must come from the loaded
 * libraries. The constructor loads those libraries and stores the handle returned by
 * createNativeHandle. finalize passes that handle to releaseNativeHanle. DecodeState lists integer
 * state codes, and a static flag records whether the MediaEncode library failed to load.
 */
package com.taobao.media;

import android.os.Build;
import android.util.Log;

/**
 * 解码器类
 *
 */
public class MediaDecoder {
	/**
	 * 解码状态列表
	 *
	 */
	public static class DecodeState {
		public static int none = 0;
		public static int init = 1;
		public static int running = 2;
		public static int paused = 3;
		public static int stopped = 4;
		public static int finished = 5;
		public static int failed = 6;
	}

	/**
	 * 日志Tag
	 */
	private static final String logTag = "MediaDecoder";
	/**
	 * 指示MediaEncode库是否加载失败
	 */
	private static boolean encodeLibUnavailable = false;

	/**
	 * native对象指针
	 */

	private long nativeHandle;

	/**
	 * 构造函数
	 */
	public MediaDecoder() {
		// The load result is ignored, so construction continues after a failed load. A native call
		// whose implementation is absent then throws UnsatisfiedLinkError.
		MediaDecoder.loadLibraries();
		nativeHandle = createNativeHandle();
	}

	/**
	 * 加载Library
	 *
	 * @return 两个库都加载成功时为true
	 */
	public static boolean loadLibraries() {
		// Outcomes: both libraries load gives true; tpffmpeg failing gives false; MediaEncode
		// failing gives false and also sets the flag.
		boolean result = false;
		try {
			System.loadLibrary("tpffmpeg");

			result = true;

		} catch (UnsatisfiedLinkError err) {
			err.printStackTrace();
			Log.e(logTag, "pay attention don't forget add tpffmpeg.so!", err);
		}

		try {
			System.loadLibrary("MediaEncode");

		} catch (UnsatisfiedLinkError err) {
			err.printStackTrace();
			// Loading only ever sets this flag; it is cleared only through
			// setEncodeLibUnavailable.
			encodeLibUnavailable = true;
			result = false;
			Log.e(logTag, "no MediaEncode.so on this cpu strucature@"
					+ android.os.Build.CPU_ABI, err);
		}

		return result;
	}

	public static boolean isEncodeLibUnavailable() {
		return encodeLibUnavailable;
	}

	public static void setEncodeLibUnavailable(boolean encodeLibUnavailable) {
		MediaDecoder.encodeLibUnavailable = encodeLibUnavailable;
	}

	@Override
	public void finalize() {
		// The native object is freed only when the garbage collector finalizes this wrapper.
		releaseNativeHanle(nativeHandle);
	}

	/**
	 * 初始化逻辑
	 */
	public native int Initialize(String fileName, int flags);

	/**
	 *
	 * 获取当前解码视频的宽度
	 *
	 * @return
	 */
	public native int GetVideoWidth();

	/**
	 *
	 * 获取当前解码视频的帧率
	 *
	 * @return
	 */
	public native float GetRealFrameRate();

	/**
	 *
	 * 获取当前解码视频的高度
	 *
	 * @return
	 */
	public native int GetVideoHeight();

	/**
	 *
	 * 获取当前解码视频的总时长
	 *
	 * @return
	 */
	public native long GetVideoTotalTimeUs();

	/**
	 * 获取视频帧大小
	 */
	public native int GetVideoFrameSize();

	/**
	 * 解码视频帧
	 *
	 * @param buffer
	 * @return
	 */
	public native long DecodeVideoFrame(byte[] buffer);

	/**
	 * 解码音频帧
	 *
	 * @param buffer
	 * @return
	 */
	public native int DecodeAudioFrame(byte[] buffer);

	/**
	 * 解码是否完成
	 * @return
	 */
	public native int IsAudioDecodeStop();

	/**
	 * 解码是否完成
	 * @return
	 */
	public native int IsVideoDecodeStop();

	/**
	 * 获取当前解码位置
	 *
	 * @return
	 */
	public native int GetProgress();

	/**
	 * seek到指定帧
	 *
	 * @param dest
	 * @return
	 */
	public native int SetVideoSeekFrameIndex(int dest);

	/**
	 * 获取seek后的帧位置
	 *
	 * @return
	 */
	public native int GetRealVideoSeekIndex();

	/**
	 *
	 * 设置目标音频播放格式
	 *
	 * @param sampleFormat
	 *            采样精度
	 * @param sampleRate
	 *            采样率
	 * @param channels
	 *            声道数
	 *
	 * @return
	 */
	public native int SetTargetAudioFormat(int sampleFormat, int sampleRate,
			int channels);
	
	public native int Finish();

	/**
	 * 创建native对象
	 *
	 * @return
	 */
	private native long createNativeHandle();

	/**
	 * 释放native对象
	 *
	 * @param temp
	 */
	private native void releaseNativeHanle(long temp);
}
