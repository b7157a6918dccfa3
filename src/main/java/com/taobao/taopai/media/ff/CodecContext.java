/*
 * Wraps a native codec context held as the raw handle nativeContext. Every instance method except
 * close and isOpen calls ensureOpen first, which throws IllegalStateException while the handle is
 * zero. The INFO_ constants are field indices passed to nGetI or nGetBuffer. The string constants
 * are option names and values for callers to use. close disposes the handle once and then zeroes
 * it, so a later close or finalize does nothing.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public
class CodecContext
  implements Closeable
{
  public static native
  long nCreateEncoder(int type, int flags, String codecName);

  public static native
  int nGetI(long object, int field);

  public static native
  int nGetBuffer(long object, int field, ByteBuffer buffer);

  private static native
  int nOpen(long object, long options);

  private static native
  void nDispose(long object);

  public static native
  int nEncodeVideo(long object, long packet);

  public static native
  int nEncodeImage(long object, Image image, long packet);

  private static native
  void nSetTimeBase(long object, int num, int den);

  public static final String TIME_BASE= "time_base";

  public static final String FLAGS= "flags";

  public static final String GOP_SIZE= "g";

  public static final String PIXEL_FORMAT= "pixel_format";

  /* pointer */ public long nativeContext;

  /**
   * Returns the integer stored at native field index INFO_0.
   */
  public int
  getInfoPrimary()
  {
    ensureOpen();
    return this.nGetI(this.nativeContext, INFO_0);
  }

  /**
   * @return null if absent
   */
  public ByteBuffer
  getExtraData()
  {
    ensureOpen();

    // The INFO_2 field gives the extra-data length in bytes; a length of zero returns null rather
    // than an empty buffer.
    final int size = this.nGetI(this.nativeContext, INFO_2);
    if (0 == size) {
      return null;
    }

    // The buffer is direct so native code can write into its memory, and its capacity equals the
    // reported size, for example 40 bytes for a size of 40.
    final ByteBuffer buffer = ByteBuffer.allocateDirect(size);
    buffer.order(ByteOrder.nativeOrder());
    // The buffer field index is INFO_ZERO, which is a separate index space from the integer fields
    // read above.
    this.nGetBuffer(this.nativeContext, INFO_ZERO, buffer);
    return buffer;
  }

  public int
  getInfoSecondary()
  {
    ensureOpen();
    return this.nGetI(this.nativeContext, INFO_1);
  }

  @Override
  public
  void close()
  {
    if (0 != this.nativeContext) {
      this.nDispose(this.nativeContext);
      this.nativeContext = 0;
    }
  }

  public boolean
  isOpen()
  {
    return 0 != this.nativeContext;
  }

  /**
   * Throws if the context was never given a handle or has already been closed.
   */
  public final
  void ensureOpen()
  {
    if (0 == this.nativeContext) {
      throw new IllegalStateException();
    }
  }

  /**
   * options must be non-null, because its native handle is read here; the native result code is
   * returned unchanged.
   */
  public int
  open(Dictionary options)
  {
    this.ensureOpen();
    return this.nOpen(this.nativeContext, options.nativeDictionary);
  }

  @Override
  public
  void finalize()
  {
    this.close();
  }


  public static final String COLOR_RANGE= "color_range";

  public static final String COLOR_PRIMARIES= "color_primaries";

  public static final String COLORSPACE= "colorspace";

  /**
   * Passes the time base as a rational number, so num=1 and den=30 means each tick is one
   * thirtieth of a second.
   */
  public void
  setTimeBase(int num, int den)
  {
    this.ensureOpen();
    this.nSetTimeBase(this.nativeContext, num, den);
  }

  public static final String THREADS= "threads";

  public static final String REFS= "refs";

  public static final int INFO_0= 0;

  public static final int INFO_1= 1;

  public static final int INFO_2= 2;

  public static final int INFO_3= 3;

  public static final int INFO_4= 4;

  public static final int INFO_ZERO= 0;

  public static final String TRELLIS= "trellis";

  public static final String BUFFER_SIZE= "bufsize";

  public static final String MAX_RATE= "maxrate";

  public static final String VIDEO_SIZE= "video_size";

  public static final String B_FRAMES= "bf";

  public static final String GLOBAL_HEADER= "global_header";

  public static final String MPEG_NAME= "mpeg";

  public static final String JPEG_NAME= "jpeg";

  public static final String BT709_PRIMARIES= "bt709";

  public static final String BT470BG_PRIMARIES= "bt470bg";

  public static final String BT709_MATRIX= "bt709";

  public static final String BT2020_NAME= "bt2020";

  public static final String BT470BG_MATRIX= "bt470bg";

}
