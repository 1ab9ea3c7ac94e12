/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

public interface dx2 {
    Object a(hr2 state, Object request, Object config);
}
