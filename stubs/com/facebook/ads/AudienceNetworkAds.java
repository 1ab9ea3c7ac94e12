/* Stand-in for the Audience Network ad SDK (not rebuilt here): shows no ads. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /** Nothing to start: no ad is ever fetched. */
    public static void initialize(Context context) {
    }
}
