/*
 * Extends DimensionUtil only to add alias constants. Each alias holds the same string as the
 * constant it names; for example, COLOR_BG is "colorBg", so both names reach one preference.
 */
package utils;

/**
 * The fragment's names for DimensionUtil's keys, where they differ.
 */
public class PrefsUtil extends util.DimensionUtil {
    public static final String WINDOW_ENABLED = OVERLAY_RUNNING;
    public static final String COLOR_BG = BACKGROUND_COLOR;
    public static final String CHECK_BACKGROUND = BACKGROUND_TYPE;
    public static final String LINK_BG = BACKGROUND_LINK;
    public static final String WALLPAPER_COLOR_BG = WALLPAPER_BACKGROUND_COLOR;
    public static final String WALLPAPER_CHECK_BACKGROUND = WALLPAPER_BACKGROUND_TYPE;
    public static final String WALLPAPER_LINK_BG = WALLPAPER_BACKGROUND_LINK;
}
