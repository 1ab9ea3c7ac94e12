package app.util;

public final class SettableSupplier implements Supplier {
  private Supplier delegate;

  /**
   * The delegate can be set only once; a second call throws. Other Supplier types fail the
   * cast.
   */
  public static void setDelegate(Supplier settable, Supplier delegate) {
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
