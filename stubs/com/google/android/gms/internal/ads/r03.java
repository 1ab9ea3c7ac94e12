/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

import android.os.Build;

import java.util.Locale;

public final class r03 {
    /** The SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    /** The language tag of the locale. */
    public static String i(Locale locale) {
        return locale.toLanguageTag();
    }
}
