/*
 * Wraps a native key/value dictionary whose handle is created when the object is constructed.
 * Setters and parsing pass straight through to native code and return its result code unchanged.
 * Each of them first calls ensureOpen, so a zero handle, whether from a failed nInitialize or
 * after close, makes them throw IllegalStateException.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.util.Objects;

public final
class Dictionary
  implements Closeable
{
  private static native int nSet(long object, String key, String value);
  private static native int nSetI(long object, String key, long value);
  private static native int nSetRational(long object, String key, int num, int den);
  private static native int nSetSize(long object, String key, int width, int height);
  private static native int nParseString(long object, String pairs, String keySeparatorTokens, String pairSeparatorTokens);

  private static native long nInitialize();

  private static native
  void nDispose(long object);

  /**
   * Default separators for parseString, so "g=30:bf=0" gives two pairs.
   */
  public static final String KEY_VALUE_SEPARATOR= "=";

  public static final String PAIR_SEPARATOR= ":";

  /* pointer */ public long nativeDictionary= nInitialize();

  private
  void ensureOpen()
  {
    if (0 == this.nativeDictionary) {
      throw new IllegalStateException();
    }
  }

  /**
   * Parses pairs using '=' between key and value and ':' between pairs.
   */
  public int
  parseString(String pairs)
  {
    return this.parseWithSeparators(pairs, KEY_VALUE_SEPARATOR, PAIR_SEPARATOR);
  }

  /**
   * All three arguments are checked for null before native code is called, so a null fails with
   * NullPointerException.
   */
  public int
  parseWithSeparators(String pairs, String keySeparatorTokens, String pairSeparatorTokens)
  {
    this.ensureOpen();
    Objects.requireNonNull(pairs);
    Objects.requireNonNull(keySeparatorTokens);
    Objects.requireNonNull(pairSeparatorTokens);

    return this.nParseString(this.nativeDictionary, pairs, keySeparatorTokens, pairSeparatorTokens);
  }

  /**
   * After disposing, the handle is zeroed so that a repeated close or finalize is a no-op.
   */
  @Override
  public void
  close()
  {
    if (0 != this.nativeDictionary) {
      this.nDispose(this.nativeDictionary);
      this.nativeDictionary = 0;
    }
  }

  public int
  setLong(String key, long value)
  {
    this.ensureOpen();
    return this.nSetI(this.nativeDictionary, key, value);
  }

  public int
  setString(String key, String value)
  {
    this.ensureOpen();
    return this.nSet(this.nativeDictionary, key, value);
  }

  public int
  setRational(String key, int num, int den)
  {
    this.ensureOpen();
    return this.nSetRational(this.nativeDictionary, key, num, den);
  }

  @Override
  public void
  finalize()
  {
    this.close();
  }

  /**
   * Stores a width and height pair under one key.
   */
  public int
  setSize(String key, int w, int h)
  {
    this.ensureOpen();
    return this.nSetSize(this.nativeDictionary, key, w, h);
  }
}
