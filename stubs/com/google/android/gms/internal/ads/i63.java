/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

import java.util.AbstractList;

/** An immutable list. */
public final class i63<E> extends AbstractList<E> {
    private final Object[] items;

    private i63(Object... items) {
        this.items = items;
    }

    public static <E> i63<E> w() {
        return new i63<>();
    }

    public static <E> i63<E> x(E element) {
        return new i63<>(element);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
