/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** An immutable map; d() is the empty one. */
public final class m63<K, V> extends AbstractMap<K, V> {
    public static <K, V> m63<K, V> d() {
        return new m63<>();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.emptySet();
    }
}
