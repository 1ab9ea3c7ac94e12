/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

public class hr2 {
    public final Body b;

    public hr2(Body b) {
        this.b = b;
    }

    public static class Body {
        public final yq2 b;

        public Body(yq2 b) {
            this.b = b;
        }
    }
}
