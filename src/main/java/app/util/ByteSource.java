/*
 * Abstract readable byte range whose openStream opens the full span, from offset 0 to size(),
 * while holding the instance lock.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ByteSource implements Closeable {

  public abstract long size();

  protected abstract InputStream openRange(long offset, long length) throws IOException;

  public final synchronized InputStream openStream() throws IOException {
    return openRange(0, size());
  }
}
