/*
 * A single-method source of an object, returned by get.
 */
package app.util;

public interface Supplier {
  Object get();
}
