/*
 * Stores and reads the clock's settings in a private SharedPreferences file named after the app
 * package, fetched through the Context on every static getter and setter. ClockDrawer reads these
 * values on every draw call, so a saved change shows on the next draw. Most settings are ints,
 * with 1 and 0 as on and off for flags; the horizontal and vertical offsets are floats.
 * DATE_FORMATS and FONT_FILES are lookup tables indexed by the stored date format and font
 * numbers.
 */
package app.clock;

import android.content.Context;
import android.graphics.Color;

public class ClockPrefs {

    /**
     * Key strings name the stored entries; changing one's text leaves values saved under the old
     * key unread, so the getter falls back to its default.
     */
    private static String neonKey = "neon";
    private static String clockColorKey = "clockcolor";
    private static String clockSizeKey = "clock_size";
    private static String backgroundShadowColorKey = "background_shadow_color";
    private static String backgroundShadowOpacityKey = "background_shadow_color_oppacity";
    private static String clockSizeMaxKey = "clock_size_max";
    private static String clockShadowKey = "clock_shadow";
    private static String dateFormatKey = "date_formate";
    private static String dateShowKey = "date_show_or_no";
    private static String dayOfWeekKey = "day_of_week";
    /**
     * Thirteen SimpleDateFormat patterns, indices 0 to 12, chosen by getDateFormat (default 0, "d
     * MMM yyyy"); a stored index outside that range makes the lookup in ClockDrawer throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] DATE_FORMATS = new String[]{
            "d MMM yyyy",
            "dd MMMM, yyyy",
            "dd MMM yyyy",
            "d MMMM yyyy",

                    "MMM d yyyy",
            "dd-MM-yyyy",
            "dd-MMM-yyyy",

                    "MM/dd/yyyy",
            "yyyy-MM-dd",
            "d.MMM.yyyy",

            "MMM.d.yyyy",
            "yyyyy.MMMMM.dd",
            "yyyy-MM-dd"};
    private static String fontKey = "font";
    private static String formatHourKey = "formate_hr";
    /**
     * Eleven font asset names, indices 0 to 10, chosen by getFont (default 0, font_one.ttf) and
     * loaded with Typeface.createFromAsset on each draw.
     */
    public static String[] FONT_FILES = new String[]{
            "font_one.ttf",
            "font_three.ttf",

            "font_four.ttf",
            "font_five.ttf",
            "font_six.ttf",

            "font_seven.ttf",
            "font_eight.ttf",
            "font_nine.ttf",

            "font_ten.ttf",
            "font_eleven.ttf",
            "font_twelve.ttf"};
    private static String heightKey = "height";
    private static String horizontalKey = "horizontal";
    private static String neonSpeedKey = "neon_speed";
    private static String secondShowKey = "second_show";
    private static String styleStrokeKey = "style_stroke";
    private static String tempKey = "temp";
    private static String verticalKey = "vertical";
    private static String widthKey = "width";
    private static String batteryKey = "battery";

    /**
     * Setters use commit, which writes synchronously and returns only after the write, so each
     * setter blocks its caller for a disk write.
     */
    public static void setDateFormat(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(dateFormatKey, i).commit();
    }

    public static void setDateShow(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(dateShowKey, i).commit();
    }

    public static void setDayOfWeek(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(dayOfWeekKey, i).commit();
    }

    public static void setNeonSpeed(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(neonSpeedKey, i).commit();
    }

    public static void setFont(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(fontKey, i).commit();
    }

    public static void setFormatHour(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(formatHourKey, i).commit();
    }

    /**
     * Horizontal is written with putFloat and read with getFloat; SharedPreferences throws
     * ClassCastException when a key is read as a different type than it was stored with, so setter
     * and getter types must match.
     */
    public static void setHorizontal(Context context, float f) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putFloat(horizontalKey, f).commit();
    }

    public static void setNeon(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(neonKey, i).commit();
    }

    public static void setSecondShow(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(secondShowKey, i).commit();
    }

    public static void setStyleStroke(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(styleStrokeKey, i).commit();
    }

    public static void setVertical(Context context, float f) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putFloat(verticalKey, f).commit();
    }

    /**
     * Default 0 keeps the background overlay off; ClockDrawer compares this value only against 0.
     */
    public static int getBackgroundShadowColor(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(backgroundShadowColorKey, 0);
    }

    /**
     * Used as the overlay's alpha, so values run 0 to 255; the default 35 gives a faint tint.
     */
    public static int getBackgroundShadowOpacity(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(backgroundShadowOpacityKey, 35);
    }

    /**
     * Flag: 1 shows the battery percentage; 0 or any other value hides it.
     */
    public static int getBattery(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(batteryKey, 1);
    }

    /**
     * Default 1; ClockDrawer applies this shadow only when neon is off.
     */
    public static int getClockShadow(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(clockShadowKey, 1);
    }

    /**
     * Added to width/10 to give the clock text size; default 100 with width 720 gives 172.
     */
    public static int getClockSize(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(clockSizeKey, 100);
    }

    public static int getClockSizeMax(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(clockSizeMaxKey, 400);
    }

    /**
     * The default is parsed from a hex color string with Color.parseColor; the result colors the
     * text, the glow and the background overlay.
     */
    public static int getClockColor(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(clockColorKey, Color.parseColor("#FF006A"));
    }

    public static int getDateFormat(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(dateFormatKey, 0);
    }

    /**
     * Date, day of week and seconds all default to 1, so all three show when nothing is stored.
     */
    public static int getDateShow(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(dateShowKey, 1);
    }

    public static int getDayOfWeek(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(dayOfWeekKey, 1);
    }

    public static int getFont(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(fontKey, 0);
    }

    /**
     * 0, the default, selects 12-hour "hh:mm" with an AM/PM marker; any other value selects
     * 24-hour "HH:mm".
     */
    public static int getFormatHour(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(formatHourKey, 0);
    }

    /**
     * Default 1280; ClockDrawer divides it by 3.2 for the vertical shift, 400 by default.
     */
    public static int getClockHeight(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(heightKey, 1280);
    }

    public static float getHorizontal(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getFloat(horizontalKey, 0.0f);
    }

    /**
     * Default 1 turns neon on, which sets the glow on alternate draws and overrides the clock
     * shadow.
     */
    public static int getNeon(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(neonKey, 1);
    }

    public static int getNeonSpeed(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(neonSpeedKey, 400);
    }

    public static int getSecondShow(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(secondShowKey, 1);
    }

    /**
     * 1 draws outlined text; the default 0 draws filled text.
     */
    public static int getStyleStroke(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(styleStrokeKey, 0);
    }

    public static float getVertical(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getFloat(verticalKey, 0);
    }

    /**
     * Default 720; ClockDrawer uses width/10 for the size and width/4 for the horizontal shift,
     * both with integer division.
     */
    public static int getWidth(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(widthKey, 720);
    }

    public static void setBackgroundShadowColor(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(backgroundShadowColorKey, i).commit();
    }

    public static void setBackgroundShadowOpacity(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(backgroundShadowOpacityKey, i).commit();
    }

    public static void setBattery(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(batteryKey, i).commit();
    }

    public static void setClockShadow(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(clockShadowKey, i).commit();
    }

    public static void setClockSize(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(clockSizeKey, i).commit();
    }

    public static void setClockColor(Context context, int i) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(clockColorKey, i).commit();
    }
}
