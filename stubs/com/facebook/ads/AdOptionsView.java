/* Stand-in for the Audience Network ad SDK (not rebuilt here): shows no ads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
        // Nothing to show, so it takes no room.
        setVisibility(GONE);
    }
}
