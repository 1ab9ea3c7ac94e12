/*
 * Reads one theme from the edge_light preferences through DimensionUtil and pushes it into a
 * GradientPathView one part at a time. Each apply method builds its keys as config plus a base key
 * name, reads them with fallbacks and makes one renderer call. The methods are therefore
 * independent and can run alone or in any order. Only applyBackground uses the width and height
 * fixed in the constructor, to scale or fill a bitmap to that size.
 */
package light;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lanrilin.lightingwall.R;

import java.io.IOException;
import java.io.InputStream;

import app.draw.GradientPathView;
import util.DimensionUtil;

/**
 * Applies a stored theme to a renderer. Each apply method reads the key set that its config names:
 * "" for the working keys, DimensionUtil.WALLPAPER_PREFIX for the live wallpaper's.
 */
public class LightController {
    private final GradientPathView renderer;
    private final Context context;
    private final int width;
    private final int height;

    public LightController(GradientPathView renderer, Context context, int width, int height) {
        this.renderer = renderer;
        this.context = context;
        // Without a stored size the background fills the display.
        this.width = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
        this.height = height > 0 ? height : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The key is the prefix joined to the name, so "wallpaper_" plus "speed" gives
     * "wallpaper_speed". A missing key reads as 0.
     */
    private int getInt(String config, String key) {
        return DimensionUtil.getInt(config + key, context);
    }

    /**
     * Turns a missing entry into the given fallback. This keeps null out of the switch in
     * shapeBitmap and out of Color.parseColor, unless the caller passes null as the fallback, as
     * applyBackground does for the link.
     */
    private String getString(String config, String key, String missing) {
        String value = DimensionUtil.getString(config + key, context);
        return value == null ? missing : value;
    }

    /** The dot bitmap for the stored shape, the same mapping as Edge_Light_View. */
    public void applyShape(String config) {
        String shape = getString(config, DimensionUtil.SHAPE, "line");
        renderer.setDotBitmap(shape, shapeBitmap(shape));
    }

    private Bitmap shapeBitmap(String shape) {
        switch (shape) {
            case "line": return null;
            case "heart": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_love);
            case "dot": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dot);
            case "sun": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sun);
            case "moon": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_moon);
            case "snow": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_snowflake);
            case "pine": return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pine);
            default:
                // "emojiN" is the N-th file of assets/emoji.
                try {
                    String[] emojis = context.getAssets().list("emoji");
                    // Example: "emoji3" minus its first five characters is "3", so the fourth name
                    // in the listing is opened. An unknown name that is not five characters plus a
                    // number, an empty listing or an index past the end all throw, and the catch
                    // turns each into a logged null.
                    try (InputStream in = context.getAssets().open("emoji/" + emojis[Integer.parseInt(shape.substring(5))])) {
                        return BitmapFactory.decodeStream(in);
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e("LightController", "no emoji for " + shape, e);
                    return null;
                }
        }
    }

    /** The six colours, the first repeated as the seventh. */
    public void applyColors(String config) {
        // The same fallbacks as the editor's copy to the wallpaper keys.
        int first = Color.parseColor(getString(config, DimensionUtil.COLOR_1, "#EB1111"));
        // A malformed stored colour makes Color.parseColor throw IllegalArgumentException, which
        // is not caught here.
        renderer.setColors(new int[]{
                first,
                Color.parseColor(getString(config, DimensionUtil.COLOR_2, "#1A11EB")),
                Color.parseColor(getString(config, DimensionUtil.COLOR_3, "#EB11DA")),
                Color.parseColor(getString(config, DimensionUtil.COLOR_4, "#11D6EB")),
                Color.parseColor(getString(config, DimensionUtil.COLOR_5, "#EBDA11")),
                Color.parseColor(getString(config, DimensionUtil.COLOR_6, "#11EB37")),
                first});
    }

    /** The border: speed, size and corners. */
    public void applyBorder(String config) {
        // Each of these four reads 0 when its key is missing.
        renderer.setRotationSpeed(getInt(config, DimensionUtil.SPEED));
        renderer.setStrokeWidth2(getInt(config, DimensionUtil.SIZE));
        renderer.setOffsets(getInt(config, DimensionUtil.CORNER_TOP), getInt(config, DimensionUtil.CORNER_BOTTOM));
    }

    /** The notch. */
    public void applyNotch(String config) {
        // The renderer takes the top radius before the bottom one, the reverse of ThemeData's
        // constructor order.
        renderer.setTailParams(DimensionUtil.getBoolean(config + DimensionUtil.NOTCH_CHECK, context),
                getInt(config, DimensionUtil.NOTCH_TOP), getInt(config, DimensionUtil.NOTCH_BOTTOM),
                getInt(config, DimensionUtil.NOTCH_HEIGHT), getInt(config, DimensionUtil.NOTCH_RADIUS_TOP),
                getInt(config, DimensionUtil.NOTCH_RADIUS_BOTTOM));
    }

    /** The hole: a circle or a round rectangle. */
    public void applyHole(String config) {
        // "No" is passed when no hole shape is stored; the position, radii and corner default to
        // 0.
        renderer.setShape(getString(config, DimensionUtil.HOLE_SHAPE, "No"),
                getInt(config, DimensionUtil.HOLE_X), getInt(config, DimensionUtil.HOLE_Y),
                getInt(config, DimensionUtil.HOLE_RADIUS_X), getInt(config, DimensionUtil.HOLE_RADIUS_Y),
                getInt(config, DimensionUtil.HOLE_CORNER));
    }

    /** The infility: a U or V dip in the top edge. */
    public void applyInfility(String config) {
        renderer.setInfinityParams(getString(config, DimensionUtil.INFILITY_SHAPE, "No"),
                getInt(config, DimensionUtil.INFILITY_WIDTH), getInt(config, DimensionUtil.INFILITY_HEIGHT),
                getInt(config, DimensionUtil.INFILITY_RADIUS_TOP), getInt(config, DimensionUtil.INFILITY_RADIUS_BOTTOM));
    }

    /** The background: 0 a colour, 1 the system wallpaper, 2 the image file at the link. */
    public void applyBackground(String config) {
        // A missing type reads as 0, and any value other than 1 or 2 also falls through to the
        // colour branch.
        int type = getInt(config, DimensionUtil.BACKGROUND_TYPE);
        Bitmap source = null;
        if (type == 1) {
            source = drawableToBitmap(WallpaperManager.getInstance(context).getDrawable());
        } else if (type == 2) {
            String link = getString(config, DimensionUtil.BACKGROUND_LINK, null);
            // decodeFile returns null for a path that cannot be read or decoded, which also sends
            // it to the colour branch.
            source = link == null ? null : BitmapFactory.decodeFile(link);
        }
        Bitmap background;
        if (source != null) {
            // Stretches to the stored size without keeping the aspect ratio: a 1000 by 1000 image
            // becomes 1080 by 2340 when that is the size.
            background = Bitmap.createScaledBitmap(source, width, height, true);
        } else {
            // A colour, or the colour in place of a wallpaper or file that cannot be read.
            background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(background).drawColor(Color.parseColor(getString(config, DimensionUtil.BACKGROUND_COLOR, "#000000")));
        }
        renderer.setBackgroundBitmap(background);
    }

    /**
     * Returns a BitmapDrawable's own bitmap as is. Any other drawable is painted into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The intrinsic size is -1 for a drawable without one, such as a plain colour; clamping to
        // 1 keeps Bitmap.createBitmap from rejecting it.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
