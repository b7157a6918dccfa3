/*
 * Wraps a native audio resampler handle. configure sets the input and output channel layout,
 * sample format and sample rate. convert, getOutSampleCount and getDelay then pass through to
 * native code, with sample counts and native return codes passed unchanged. Each of these calls
 * ensureOpen first, so after close they throw IllegalStateException. close disposes the handle
 * once and zeroes it.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public final
class ResampleContext
  implements Closeable
{
  private static native long nInitialize();

  private static native void nDispose(long context);

  private static native int nGetOutSampleCount(long context, int nInput);

  private static native long nGetDelay(long context, long base);

  private static native
  int nConfigure(
    long context,
    long inChannelLayout,
    int inSampleFormat,
    int inSampleRate,
    long outChannelLayout,
    int outSampleFormat,
    int outSampleRate);

  private static native
  int nConvert(
    long object,
    ByteBuffer inputBuffer,
    int inputSampleCount,
    ByteBuffer outputBuffer,
    int outputSampleCount);

  /* pointer */ private long nativeContext;

  /**
   * The handle from nInitialize is not checked; a zero handle makes every later call throw.
   */
  public
  ResampleContext()
  {
    this.nativeContext = nInitialize();
  }

  public int
  configure(
    long inChannelLayout,
    int inSampleFormat,
    int inSampleRate,
    long outChannelLayout,
    int outSampleFormat,
    int outSampleRate)
  {
    this.ensureOpen();

    return this.nConfigure(
      this.nativeContext,
      inChannelLayout,
      inSampleFormat,
      inSampleRate,
      outChannelLayout,
      outSampleFormat,
      outSampleRate);
  }

  /**
   * Both counts are given in samples; the int result is the native return code.
   */
  public int
  convert(ByteBuffer inputBuffer, int inputSampleCount, ByteBuffer outputBuffer, int outputSampleCount)
  {
    this.ensureOpen();

    return this.nConvert(this.nativeContext, inputBuffer, inputSampleCount, outputBuffer, outputSampleCount);
  }

  /**
   * The base argument is passed through to native code unchanged, and the returned delay is
   * expressed against it.
   */
  public long
  getDelay(long base)
  {
    this.ensureOpen();

    return this.nGetDelay(this.nativeContext, base);
  }

  @Override
  public void
  close()
  {
    if (0 != this.nativeContext)
    {
      this.nDispose(this.nativeContext);
      this.nativeContext = 0;
    }
  }

  /**
   * Asks native code how many output samples the given number of input samples produces under the
   * current configuration.
   */
  public int
  getOutSampleCount(int sampleCount)
  {
    this.ensureOpen();

    return this.nGetOutSampleCount(this.nativeContext, sampleCount);
  }

  public final
  void ensureOpen()
  {
    if (0 == this.nativeContext) {
      throw new IllegalStateException();
    }
  }

  @Override
  public
  void finalize()
  {
    this.close();
  }


}
