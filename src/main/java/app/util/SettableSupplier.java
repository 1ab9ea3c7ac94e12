package app.util;

public final class SettableSupplier implements ValueSupplier {
  private ValueSupplier delegate;

  /**
   * The delegate can be set only once; a second call throws. Other ValueSupplier types fail the
   * cast.
   */
  public static void setDelegate(ValueSupplier settable, ValueSupplier delegate) {
    SettableSupplier supplier = ((SettableSupplier) settable);
    if (supplier.delegate != null) throw new IllegalStateException();
    supplier.delegate = delegate;
  }

  @Override
  public Object get() {
    // Calling get() before setDelegate throws.
    if (delegate == null) throw new IllegalStateException();
    return delegate.get();
  }
}
