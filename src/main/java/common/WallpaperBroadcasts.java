package common;

import util.DimensionUtil;

/**
 * The live wallpaper's own channel: the wallpaper-state broadcast and its WALLPAPER_ key set.
 */
public class WallpaperBroadcasts {
    public static final String ACTION = util.WallpaperBroadcasts.ACTION_WALLPAPER_STATE;
    public static final String EXTRA_COMMAND = util.WallpaperBroadcasts.EXTRA_STATE;
    /**
     * This is the "wallpaper_" prefix, so config + key names the WALLPAPER_ twin of a working key.
     */
    public static final String config = DimensionUtil.WALLPAPER_PREFIX;
}
