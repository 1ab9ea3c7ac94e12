/* Stand-in for the Audience Network ad SDK (not rebuilt here): shows no ads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that shows nothing. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        // Nothing to show, so it takes no room.
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
