/*
 * Mutable holder for one encoding step's settings: an enabled flag, an offset, a repeat count, a
 * bit width and a zxing BitMatrix reference. It has no logic of its own, so callers read and write
 * it directly through the public fields or the accessors.
 */
package app.bitstream;

import com.google.zxing.common.BitMatrix;

public final class EncodeState
{
  public boolean enabled;
  public int offset;
  public int repeatCount;
  public BitMatrix next;
  public int bitWidth;

  public int isEnabledValue()
  {
    return offset;
  }

  public int getRepeatCount()
  {
    return repeatCount;
  }

  public BitMatrix getNext()
  {
    return next;
  }

  public int getOffset()
  {
    return bitWidth;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setOffset(final int offset)
  {
    this.offset = offset;
  }

  public void setEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setRepeatCount(final int repeatCount)
  {
    this.repeatCount = repeatCount;
  }

  public void setNext(final BitMatrix next)
  {
    this.next = next;
  }

  public void setBitWidth(final int bitWidth)
  {
    this.bitWidth = bitWidth;
  }
}
