/*
 * Each call to f ignores its event, builds a value with m.a from l, null and k.a, where k is read
 * once from l.b.b in the constructor, and passes that value to n.c.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements ca1 {
    private final hr2 l;
    private final gx2 n;
    private final dx2 m;
    private final yq2 k;

    public l11(hr2 state, gx2 sink, dx2 factory) {
        this.l = state;
        this.n = sink;
        this.m = factory;
        this.k = state.b.b;
    }

    @Override // com.google.android.gms.internal.ads.ca1
    public final void f(wu event) {
        this.n.c(this.m.a(this.l, null, this.k.a));
    }
}
