/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** An immutable set; t() is the empty one. */
public final class t63<E> extends AbstractSet<E> {
    public static <E> t63<E> t() {
        return new t63<>();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
