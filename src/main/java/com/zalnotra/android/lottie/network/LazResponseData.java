/*
 * Carries an HTTP response body either as a byte slice (type 1, read from bytes at offset for
 * length) or as an open stream (type 2, offset 0). release closes the stream when there is one,
 * ignores a close failure and does nothing for byte data.
 */
package com.zalnotra.android.lottie.network;

import java.io.IOException;
import java.io.InputStream;

public class LazResponseData {

  public final int type; // 1: bytes, 2: stream
  public final byte[] bytes;
  public final int offset;
  public final InputStream inputStream;
  /**
   * When built by LazDefaultHttpLoader this is getContentLength, which is -1 if the length is
   * unknown.
   */
  public final int length;

  public LazResponseData(byte[] bytes, int offset, int length) {
    this(1, bytes, offset, null, length);
  }

  public LazResponseData(InputStream inputStream, int length) {
    this(2, null, 0, inputStream, length);
  }

  public LazResponseData(int type, byte[] bytes, int offset, InputStream inputStream, int length) {
    this.type = type;
    this.bytes = bytes;
    this.offset = offset;
    this.inputStream = inputStream;
    this.length = length;
  }


  public void release() {
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException ignored) {
      }
    }
  }
}
