/*
 * Names every preference key the edge-light code shares and wraps the one SharedPreferences file
 * that holds them. Base keys are listed once, and the WALLPAPER_ constants are built from them by
 * string concatenation. The SLOT and size constants are further names for those same strings, so a
 * value written under one alias is read under any other. The static getters return fixed defaults
 * (0, null, false) for missing keys, and the putters save through apply.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The edge-light settings, kept in one SharedPreferences file. Each working key (what the overlay
 * and the editor read) has a WALLPAPER_ twin: the same name behind WALLPAPER_PREFIX, which the live
 * wallpaper reads.
 */
public class DimensionUtil {
    /**
     * Prepending this to a base key gives its twin, the same way LightController joins config and
     * key: "wallpaper_" plus "size" is "wallpaper_size", equal to WALLPAPER_SIZE.
     */
    public static final String WALLPAPER_PREFIX = "wallpaper_";

    /**
     * The base key strings match ThemeData's field names. Renaming one here leaves any value
     * stored under the old name unread.
     */
    public static final String SIZE = "size";
    public static final String SPEED = "speed";
    public static final String CORNER_TOP = "cornerTop";
    public static final String CORNER_BOTTOM = "cornerBottom";
    /**
     * Each colour key holds a colour string for Color.parseColor; LightController uses its own
     * colour when a key is missing.
     */
    public static final String COLOR_1 = "color1";
    public static final String COLOR_2 = "color2";
    public static final String COLOR_3 = "color3";
    public static final String COLOR_4 = "color4";
    public static final String COLOR_5 = "color5";
    public static final String COLOR_6 = "color6";
    /**
     * Holds "line", one of the drawable names, or "emoji" plus an asset index, as LightController
     * reads it.
     */
    public static final String SHAPE = "shape";
    /**
     * Read with getBoolean, unlike the other notch keys, which are read as ints.
     */
    public static final String NOTCH_CHECK = "notchCheck";
    public static final String NOTCH_TOP = "notchTop";
    public static final String NOTCH_BOTTOM = "notchBottom";
    public static final String NOTCH_HEIGHT = "notchHeight";
    public static final String NOTCH_RADIUS_TOP = "notchRadiusTop";
    public static final String NOTCH_RADIUS_BOTTOM = "notchRadiusBottom";
    /**
     * LightController uses "No" when no hole shape is stored.
     */
    public static final String HOLE_SHAPE = "holeShape";
    public static final String HOLE_X = "holeX";
    public static final String HOLE_Y = "holeY";
    public static final String HOLE_RADIUS_X = "holeRadiusX";
    public static final String HOLE_RADIUS_Y = "holeRadiusY";
    public static final String HOLE_CORNER = "holeCorner";
    /**
     * Same pattern as the hole: a shape string that defaults to "No", then four int sizes.
     */
    public static final String INFILITY_SHAPE = "infilityShape";
    public static final String INFILITY_WIDTH = "infilityWidth";
    public static final String INFILITY_HEIGHT = "infilityHeight";
    public static final String INFILITY_RADIUS_TOP = "infilityRadiusTop";
    public static final String INFILITY_RADIUS_BOTTOM = "infilityRadiusBottom";
    /**
     * The stored string is "checkBackground", not the constant's name. Its int selects 0 for a
     * colour, 1 for the system wallpaper or 2 for an image file, and any other value acts as 0.
     */
    public static final String BACKGROUND_TYPE = "checkBackground";
    public static final String BACKGROUND_COLOR = "colorBg";
    /**
     * A file path that is passed to BitmapFactory.decodeFile.
     */
    public static final String BACKGROUND_LINK = "linkBg";

    /**
     * Each WALLPAPER_ key must equal WALLPAPER_PREFIX plus its base key. LightController does not
     * read these constants; it rebuilds the same strings, so a different spelling here would split
     * the two.
     */
    public static final String WALLPAPER_SIZE = WALLPAPER_PREFIX + SIZE;
    public static final String WALLPAPER_SPEED = WALLPAPER_PREFIX + SPEED;
    public static final String WALLPAPER_CORNER_TOP = WALLPAPER_PREFIX + CORNER_TOP;
    public static final String WALLPAPER_CORNER_BOTTOM = WALLPAPER_PREFIX + CORNER_BOTTOM;
    public static final String WALLPAPER_COLOR_1 = WALLPAPER_PREFIX + COLOR_1;
    public static final String WALLPAPER_COLOR_2 = WALLPAPER_PREFIX + COLOR_2;
    public static final String WALLPAPER_COLOR_3 = WALLPAPER_PREFIX + COLOR_3;
    public static final String WALLPAPER_COLOR_4 = WALLPAPER_PREFIX + COLOR_4;
    public static final String WALLPAPER_COLOR_5 = WALLPAPER_PREFIX + COLOR_5;
    public static final String WALLPAPER_COLOR_6 = WALLPAPER_PREFIX + COLOR_6;
    public static final String WALLPAPER_SHAPE = WALLPAPER_PREFIX + SHAPE;
    public static final String WALLPAPER_NOTCH_CHECK = WALLPAPER_PREFIX + NOTCH_CHECK;
    public static final String WALLPAPER_NOTCH_TOP = WALLPAPER_PREFIX + NOTCH_TOP;
    public static final String WALLPAPER_NOTCH_BOTTOM = WALLPAPER_PREFIX + NOTCH_BOTTOM;
    public static final String WALLPAPER_NOTCH_HEIGHT = WALLPAPER_PREFIX + NOTCH_HEIGHT;
    public static final String WALLPAPER_NOTCH_RADIUS_TOP = WALLPAPER_PREFIX + NOTCH_RADIUS_TOP;
    public static final String WALLPAPER_NOTCH_RADIUS_BOTTOM = WALLPAPER_PREFIX + NOTCH_RADIUS_BOTTOM;
    public static final String WALLPAPER_HOLE_SHAPE = WALLPAPER_PREFIX + HOLE_SHAPE;
    public static final String WALLPAPER_HOLE_X = WALLPAPER_PREFIX + HOLE_X;
    public static final String WALLPAPER_HOLE_Y = WALLPAPER_PREFIX + HOLE_Y;
    public static final String WALLPAPER_HOLE_RADIUS_X = WALLPAPER_PREFIX + HOLE_RADIUS_X;
    public static final String WALLPAPER_HOLE_RADIUS_Y = WALLPAPER_PREFIX + HOLE_RADIUS_Y;
    public static final String WALLPAPER_HOLE_CORNER = WALLPAPER_PREFIX + HOLE_CORNER;
    public static final String WALLPAPER_INFILITY_SHAPE = WALLPAPER_PREFIX + INFILITY_SHAPE;
    public static final String WALLPAPER_INFILITY_WIDTH = WALLPAPER_PREFIX + INFILITY_WIDTH;
    public static final String WALLPAPER_INFILITY_HEIGHT = WALLPAPER_PREFIX + INFILITY_HEIGHT;
    public static final String WALLPAPER_INFILITY_RADIUS_TOP = WALLPAPER_PREFIX + INFILITY_RADIUS_TOP;
    public static final String WALLPAPER_INFILITY_RADIUS_BOTTOM = WALLPAPER_PREFIX + INFILITY_RADIUS_BOTTOM;
    public static final String WALLPAPER_BACKGROUND_TYPE = WALLPAPER_PREFIX + BACKGROUND_TYPE;
    public static final String WALLPAPER_BACKGROUND_COLOR = WALLPAPER_PREFIX + BACKGROUND_COLOR;
    public static final String WALLPAPER_BACKGROUND_LINK = WALLPAPER_PREFIX + BACKGROUND_LINK;

    // ThemesActivity's slot 1 is the live wallpaper's key set, slot 2 the working one.
    public static final String SLOT1_SIZE = WALLPAPER_SIZE;
    /**
     * These resolve through the WALLPAPER_ constants to the prefixed strings; for example,
     * SLOT1_SIZE is "wallpaper_size".
     */
    public static final String SLOT1_SPEED = WALLPAPER_SPEED;
    public static final String SLOT1_CORNER_TOP = WALLPAPER_CORNER_TOP;
    public static final String SLOT1_CORNER_BOTTOM = WALLPAPER_CORNER_BOTTOM;
    public static final String SLOT1_COLOR_1 = WALLPAPER_COLOR_1;
    public static final String SLOT1_COLOR_2 = WALLPAPER_COLOR_2;
    public static final String SLOT1_COLOR_3 = WALLPAPER_COLOR_3;
    public static final String SLOT1_COLOR_4 = WALLPAPER_COLOR_4;
    public static final String SLOT1_COLOR_5 = WALLPAPER_COLOR_5;
    public static final String SLOT1_COLOR_6 = WALLPAPER_COLOR_6;
    public static final String SLOT1_SHAPE = WALLPAPER_SHAPE;
    public static final String SLOT1_NOTCH_CHECK = WALLPAPER_NOTCH_CHECK;
    public static final String SLOT1_NOTCH_TOP = WALLPAPER_NOTCH_TOP;
    public static final String SLOT1_NOTCH_BOTTOM = WALLPAPER_NOTCH_BOTTOM;
    public static final String SLOT1_NOTCH_HEIGHT = WALLPAPER_NOTCH_HEIGHT;
    public static final String SLOT1_NOTCH_RADIUS_TOP = WALLPAPER_NOTCH_RADIUS_TOP;
    public static final String SLOT1_NOTCH_RADIUS_BOTTOM = WALLPAPER_NOTCH_RADIUS_BOTTOM;
    public static final String SLOT1_HOLE_SHAPE = WALLPAPER_HOLE_SHAPE;
    public static final String SLOT1_HOLE_X = WALLPAPER_HOLE_X;
    public static final String SLOT1_HOLE_Y = WALLPAPER_HOLE_Y;
    public static final String SLOT1_HOLE_RADIUS_X = WALLPAPER_HOLE_RADIUS_X;
    public static final String SLOT1_HOLE_RADIUS_Y = WALLPAPER_HOLE_RADIUS_Y;
    public static final String SLOT1_HOLE_CORNER = WALLPAPER_HOLE_CORNER;
    public static final String SLOT1_INFILITY_SHAPE = WALLPAPER_INFILITY_SHAPE;
    public static final String SLOT1_INFILITY_WIDTH = WALLPAPER_INFILITY_WIDTH;
    public static final String SLOT1_INFILITY_HEIGHT = WALLPAPER_INFILITY_HEIGHT;
    public static final String SLOT1_INFILITY_RADIUS_TOP = WALLPAPER_INFILITY_RADIUS_TOP;
    public static final String SLOT1_INFILITY_RADIUS_BOTTOM = WALLPAPER_INFILITY_RADIUS_BOTTOM;
    /**
     * CHECK_BACKGROUND maps to BACKGROUND_TYPE, which is the key "checkBackground".
     */
    public static final String SLOT1_CHECK_BACKGROUND = WALLPAPER_BACKGROUND_TYPE;
    public static final String SLOT1_COLOR_BG = WALLPAPER_BACKGROUND_COLOR;
    public static final String SLOT1_LINK_BG = WALLPAPER_BACKGROUND_LINK;

    /**
     * The SLOT2 names are the bare working keys, so they read and write the same entries as SIZE,
     * SPEED and the rest.
     */
    public static final String SLOT2_SIZE = SIZE;
    public static final String SLOT2_SPEED = SPEED;
    public static final String SLOT2_CORNER_TOP = CORNER_TOP;
    public static final String SLOT2_CORNER_BOTTOM = CORNER_BOTTOM;
    public static final String SLOT2_COLOR_1 = COLOR_1;
    public static final String SLOT2_COLOR_2 = COLOR_2;
    public static final String SLOT2_COLOR_3 = COLOR_3;
    public static final String SLOT2_COLOR_4 = COLOR_4;
    public static final String SLOT2_COLOR_5 = COLOR_5;
    public static final String SLOT2_COLOR_6 = COLOR_6;
    public static final String SLOT2_SHAPE = SHAPE;
    public static final String SLOT2_NOTCH_CHECK = NOTCH_CHECK;
    public static final String SLOT2_NOTCH_TOP = NOTCH_TOP;
    public static final String SLOT2_NOTCH_BOTTOM = NOTCH_BOTTOM;
    public static final String SLOT2_NOTCH_HEIGHT = NOTCH_HEIGHT;
    public static final String SLOT2_NOTCH_RADIUS_TOP = NOTCH_RADIUS_TOP;
    public static final String SLOT2_NOTCH_RADIUS_BOTTOM = NOTCH_RADIUS_BOTTOM;
    public static final String SLOT2_HOLE_SHAPE = HOLE_SHAPE;
    public static final String SLOT2_HOLE_X = HOLE_X;
    public static final String SLOT2_HOLE_Y = HOLE_Y;
    public static final String SLOT2_HOLE_RADIUS_X = HOLE_RADIUS_X;
    public static final String SLOT2_HOLE_RADIUS_Y = HOLE_RADIUS_Y;
    public static final String SLOT2_HOLE_CORNER = HOLE_CORNER;
    public static final String SLOT2_INFILITY_SHAPE = INFILITY_SHAPE;
    public static final String SLOT2_INFILITY_WIDTH = INFILITY_WIDTH;
    public static final String SLOT2_INFILITY_HEIGHT = INFILITY_HEIGHT;
    public static final String SLOT2_INFILITY_RADIUS_TOP = INFILITY_RADIUS_TOP;
    public static final String SLOT2_INFILITY_RADIUS_BOTTOM = INFILITY_RADIUS_BOTTOM;
    public static final String SLOT2_CHECK_BACKGROUND = BACKGROUND_TYPE;
    public static final String SLOT2_COLOR_BG = BACKGROUND_COLOR;
    public static final String SLOT2_LINK_BG = BACKGROUND_LINK;

    // The editor stores its preview's size; the renderer and the live wallpaper read it.
    public static final String VIEW_WIDTH = "viewWidth";
    /**
     * BACKGROUND_ and KEY_ width and height below are these same two strings, so all three names
     * share one stored size.
     */
    public static final String VIEW_HEIGHT = "viewHeight";
    public static final String BACKGROUND_WIDTH = VIEW_WIDTH;
    public static final String BACKGROUND_HEIGHT = VIEW_HEIGHT;
    public static final String KEY_WIDTH = VIEW_WIDTH;
    public static final String KEY_HEIGHT = VIEW_HEIGHT;

    /**
     * These keys have no WALLPAPER_ twin.
     */
    public static final String OVERLAY_RUNNING = "overlayRunning";
    public static final String DEFAULT_THEMES_INSERTED = "defaultThemesInserted";
    public static final String SKIP_RUN_BROADCAST = "skipRunBroadcast";
    public static final String OPEN_COUNT = "openCount";
    public static final String KEY_UPDATE = "keyUpdate";
    public static final String LIGHT_COLOR_KEY = "lightColor";
    public static final String BORDER_WIDTH_KEY = "borderWidth";

    /**
     * Every getter and putter opens the same "edge_light" file in private mode, so all keys here
     * share one namespace; the framework caches the instance per file name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("edge_light", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent value look the same. A key that holds
     * a non-int value makes SharedPreferences throw ClassCastException.
     */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * A missing key gives null; LightController replaces it with its own fallbacks.
     */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    /**
     * A missing key gives false.
     */
    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background. A getter
     * called right after sees the new value, but a process crash before the write can lose it.
     */
    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Unlike putInt and putBoolean, this takes the context first, then key and value. Key and
     * value are both Strings, so swapping them still compiles.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
