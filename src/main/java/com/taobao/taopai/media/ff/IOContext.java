/*
 * Opens a native I/O context from either a file path or a ParcelFileDescriptor. One owner at a
 * time may take the raw handle through claim. close releases the native context first and then
 * closes the descriptor, if one was given.
 */
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;

public
class IOContext
  implements Closeable
{
  private static native long nInitializePath(String path, boolean write);

  private static native long nInitializeFileDescriptor(int fd, boolean write);

  private static native void nClose(long context);

  private final ParcelFileDescriptor fileDescriptor;

  private long nativeContext;

  /**
   * Set by claim and never cleared, so a context can be claimed only once.
   */
  private Object owner;

  /**
   * @param fd non-null
   */
  public IOContext(ParcelFileDescriptor fd, boolean writable) throws OutOfMemoryError
  {
    // A zero handle is reported as OutOfMemoryError, whereas the path constructor reports it as
    // IOException.
    this.nativeContext = this.nInitializeFileDescriptor(fd.getFd(), writable);
    if (0 == this.nativeContext) {
      throw new OutOfMemoryError();
    }

    this.fileDescriptor = fd;
  }

  public IOContext(String path, boolean writable) throws IOException
  {
    this.nativeContext = this.nInitializePath(path, writable);
    if (0 == this.nativeContext) {
      throw new IOException("failed to open " + path);
    }

    this.fileDescriptor = null;
  }

  /**
   * Records the owner and hands out the native handle; a second call throws and names the first
   * owner.
   */
  public long
  claim(Object owner)
  {
    if (null != this.owner) {
      throw new IllegalStateException("already owned by " + this.owner);
    }
    this.owner = owner;
    return this.nativeContext;
  }

  @Override
  public void
  close()
  {
    if (0 != this.nativeContext) {
      this.nClose(this.nativeContext);
      this.nativeContext = 0;
    }

    // Closing the descriptor ignores any IOException.
    if (null != this.fileDescriptor) {
      try {
        this.fileDescriptor.close();
      }
      catch (final IOException ignore) {

      }
    }
  }

  @Override
  public void
  finalize()
  {
    this.close();
  }
}
