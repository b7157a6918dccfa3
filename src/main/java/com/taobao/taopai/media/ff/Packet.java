/*
 * Wraps a native packet handle and exposes its size, stream index, pts and dts through indexed
 * native getters. setContent hands a ByteBuffer to the packet and also keeps it in data. Every
 * accessor except getData calls ensureOpen, so a closed packet throws IllegalStateException.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class Packet
  implements Closeable
{
  /**
   * Bit flags that can be combined, so a corrupt key packet would carry 0x3.
   */
  public static final int PACKET_FLAG_KEY = 0x1;
  public static final int PACKET_FLAG_CORRUPT = 0x2;

  private static native long nInitialize();
  private static native void nClose(long packet);
  private static native void nSetContent(long packet, ByteBuffer buffer);
  private static native int nGetI(long packet, int index);
  private static native long nGetJ(long packet, int index);

  /**
   * The integer field index 0 is the size and index 1 is the stream index; the long field index 0
   * is dts and index 1 is pts.
   */
  private static final int FIELD_INT_INDEX_0 = 0;
  private static final int FIELD_INT_INDEX_1 = 1;

  private static final int FIELD_LONG_INDEX_0 = 0;
  private static final int FIELD_LONG_INDEX_1 = 1;

  /**
   * Holds the buffer last given to setContent, keeping it reachable from Java while the packet
   * refers to it.
   */
  private java.nio.ByteBuffer data;

  public
  Packet()
  {
    // The handle is not checked here; if it is zero, every later accessor throws.
    this.nativePacket = nInitialize();
  }

  public
  ByteBuffer
  getData()
  {
    return this.data;
  }

  public
  void
  setContent(ByteBuffer data)
  {
    this.ensureOpen();
    this.data = data;
    this.nSetContent(this.nativePacket, data);
  }

  public
  int
  getStreamIndex()
  {
    this.ensureOpen();
    return this.nGetI(this.nativePacket, FIELD_INT_INDEX_1);
  }

  public
  long
  getPts()
  {
    this.ensureOpen();
    return this.nGetJ(this.nativePacket, FIELD_LONG_INDEX_1);
  }

  public
  long
  getDts()
  {
    this.ensureOpen();
    return this.nGetJ(this.nativePacket, FIELD_LONG_INDEX_0);
  }

  public
  int
  getSize()
  {
    this.ensureOpen();
    return this.nGetI(this.nativePacket, FIELD_INT_INDEX_0);
  }

  private void
  ensureOpen()
  {
    if (0 == this.nativePacket) {
      throw new IllegalStateException();
    }
  }

  @Override
  public
  void close()
  {
    if (0 != this.nativePacket) {
      this.nClose(this.nativePacket);
      this.nativePacket = 0;
    }
  }

  @Override
  public
  void finalize()
  {
    this.close();
  }

  /* pointer */ public long nativePacket;
}
