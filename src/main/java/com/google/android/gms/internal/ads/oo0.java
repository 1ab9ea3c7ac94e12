/*
 * Holds a set of settings in fields, and its setters return this so calls can be chained. The
 * no-argument constructor starts a and b at Integer.MAX_VALUE, c at true, h at 0 and every
 * collection empty. The protected constructor instead copies every value from an rr0.
 * Package-level static accessors let other classes read each field directly. d can replace h and g
 * from the system captioning settings, and e overwrites a, b and c.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;
import android.view.accessibility.CaptioningManager;

import java.util.Locale;

public class oo0 {
    private int a;
    private int b;
    private boolean c;
    private final i63<String> d;
    private final i63<String> e;
    private final i63<String> f;
    private i63<String> g;
    private int h;
    private final m63<sj0, qq0> i;
    private final t63<Integer> j;

    @Deprecated
    public oo0() {
        this.a = Integer.MAX_VALUE;
        this.b = Integer.MAX_VALUE;
        this.c = true;
        // d, e and f are final, so these empty values stay for this builder's lifetime; only g can
        // later be replaced, by d.
        this.d = i63.w();
        this.e = i63.w();
        this.f = i63.w();
        this.g = i63.w();
        this.h = 0;
        this.i = m63.d();
        this.j = t63.t();
    }

    protected oo0(rr0 source) {
        this.a = source.i;
        this.b = source.j;
        this.c = source.k;
        // Collections are assigned by reference from source, so this builder and source hold the
        // same objects.
        this.d = source.l;
        this.e = source.m;
        this.f = source.q;
        this.g = source.r;
        this.h = source.s;
        this.i = source.w;
        this.j = source.x;
    }

    static int a(oo0 builder) {
        return builder.h;
    }

    static int b(oo0 builder) {
        return builder.b;
    }

    static int c(oo0 builder) {
        return builder.a;
    }

    static i63 f(oo0 builder) {
        return builder.e;
    }

    static i63 g(oo0 builder) {
        return builder.f;
    }

    static i63 h(oo0 builder) {
        return builder.g;
    }

    static i63 i(oo0 builder) {
        return builder.d;
    }

    static m63 j(oo0 builder) {
        return builder.i;
    }

    static t63 k(oo0 builder) {
        return builder.j;
    }

    static boolean l(oo0 builder) {
        return builder.c;
    }

    // Adopts the system caption settings when captioning is enabled.
    public final oo0 d(Context context) {
        CaptioningManager captioningManager;
        int sdkInt = r03.a;
        // Every check must pass: r03.a at least 19, then either at least 23 or a Looper on the
        // calling thread, then a non-null, enabled CaptioningManager. Because of short-circuiting,
        // the service is only looked up once the version checks pass. For example, r03.a of 21 on
        // a thread without a Looper skips the block and leaves h and g unchanged.
        if (sdkInt >= 19 && (sdkInt >= 23 || Looper.myLooper() != null) && (captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE)) != null && captioningManager.isEnabled()) {
            this.h = 1088;
            Locale locale = captioningManager.getLocale();
            // With a null locale, h is still set to 1088 but g keeps its previous value.
            if (locale != null) {
                this.g = i63.x(r03.i(locale));
            }
        }
        return this;
    }

    /**
     * Sets a, b and c.
     */
    public oo0 e(int width, int height, boolean mayChange) {
        // No range check is done: any ints, negative ones included, are stored as given.
        this.a = width;
        this.b = height;
        this.c = mayChange;
        return this;
    }
}
