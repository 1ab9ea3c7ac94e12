/* Stand-in for the Audience Network ad SDK (not rebuilt here): shows no ads. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
