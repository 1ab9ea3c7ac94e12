/*
 * An IOException subtype that carries only a detail message.
 */
package app.util;

import java.io.IOException;

public final class SplitException extends IOException {
  public SplitException(String detailMessage) {
    super(detailMessage);
  }
}
