package app.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A byteSource which doesn't own the underlying source stream and therefore doesn't need to be
 * closed.
 */
public final class SlicedByteSource extends ByteSource {

  private final ByteSource source;

  private final long offset;
  private final long end;

  public SlicedByteSource(ByteSource source, long sliceOffset, long sliceLength) {
    this.source = source;
    this.offset = clamp(sliceOffset);
    // end is clamped from the already clamped offset, so size() is never negative. Source size
    // 100, offset 90 and length 50 give size 10.
    this.end = clamp(offset + sliceLength);
  }

  /**
   * Clamp a provided {@code position} in the {@code byteSource} to the bounds of that byteSource.
   */
  private long clamp(long position) {
    if (position < 0) {
      position = 0;
    } else if (position > source.size()) {
      position = source.size();
    }
    return position;
  }

  @Override
  public void close() {}

  @Override
  public long size() {
    return end - offset;
  }

  @Override
  protected InputStream openRange(long start, long length) throws IOException {
    // The range begins start bytes into the slice.
    long newOffset = clamp(offset + start);
    long newEnd = clamp(newOffset + length);
    return source.openRange(newOffset, newEnd - newOffset);
  }
}
