/*
 * Throws NullPointerException on a null reference and otherwise returns it; throws
 * IllegalStateException on a false condition; each exception carries the given message.
 */
package app.util;

public final class Preconditions {
  public static Object checkNotNull(Object ref, Object errorMessage) {
    if (ref == null) {
      throw new NullPointerException((String) errorMessage);
    }
    return ref;
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}
