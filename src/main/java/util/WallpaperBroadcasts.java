package util;

/**
 * Broadcasts between the screens, the overlay window and the live wallpaper.
 */
public class WallpaperBroadcasts {
    /** Tells the overlay window which part of the theme to re-apply (extra "ControlWindow"). */
    public static final String ACTION = "com.lanrilin.lightingwall.CONTROL_WINDOW";
    /**
     * One action string under three names, so a receiver registered for any of them gets what is
     * sent through the others.
     */
    public static final String ACTION_CONTROL_WINDOW = ACTION;
    public static final String WINDOW_ACTION = ACTION;

    /** Tells the live wallpaper to "stop" or "run" its draw loop. */
    public static final String ACTION_WALLPAPER_STATE = "com.lanrilin.lightingwall.WALLPAPER_STATE";
    public static final String CONTROL_ACTION = ACTION_WALLPAPER_STATE;
    /**
     * The extra that carries "stop" or "run"; EXTRA_WALLPAPER_STATE and CONTROL_EXTRA are the same
     * key.
     */
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_WALLPAPER_STATE = EXTRA_STATE;
    public static final String CONTROL_EXTRA = EXTRA_STATE;

    /** The overlay reads the working keys, which carry no prefix. */
    public static final String config = "";
}
