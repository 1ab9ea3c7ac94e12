/*
 * Serializable value object for one stored theme: the constructor takes every column, and each
 * getter returns its field unchanged. The field names match DimensionUtil's working keys (size,
 * speed, colorBg, holeShape and so on), so a row maps onto those preferences name for name. Every
 * field is a primitive, a String or an int array, so Java serialization can write the whole
 * object.
 */
package data;

import java.io.Serializable;

/**
 * One row of the Themes table, in its column order. Passed to the editor inside a Bundle.
 */
public class ThemeData implements Serializable {
    private final int id;
    private final String title;
    private final int speed;
    private final int size;
    private final int cornerTop;
    private final int cornerBottom;
    /**
     * The constructor stores the caller's array and getColors returns that same array, so a change
     * made through either reference shows in both; its length is not checked here.
     */
    private final int[] colors;
    /**
     * Dot shape name: "line", a drawable name such as "heart", or "emoji" plus an asset index, as
     * LightController.shapeBitmap maps it.
     */
    private final String shape;
    /**
     * Selects between colorBg and linkBg. LightController reads the matching preference as 0 for a
     * colour, 1 for the system wallpaper and 2 for the image file at the link.
     */
    private final int checkBackground;
    private final String colorBg;
    private final String linkBg;
    private final int notchTop;
    private final int notchBottom;
    private final int notchHeight;
    private final int notchRadiusBottom;
    private final int notchRadiusTop;
    /**
     * The only boolean column; it pairs with the NOTCH_CHECK preference, which is read with
     * getBoolean.
     */
    private final boolean notchCheck;
    private final int holeX;
    private final int holeY;
    private final int holeRadiusX;
    private final int holeRadiusY;
    private final int holeCorner;
    /**
     * holeShape and infilityShape are strings; for the matching preferences, LightController uses
     * "No" when nothing is stored.
     */
    private final String holeShape;
    private final int infilityWidth;
    private final int infilityHeight;
    private final int infilityRadiusTop;
    private final int infilityRadiusBottom;
    private final String infilityShape;

    /**
     * Parameters follow column order, not getter order: notchRadiusBottom comes before
     * notchRadiusTop, but infilityRadiusTop comes before infilityRadiusBottom. With this many
     * adjacent ints, swapping two still compiles, so callers must match positions with care.
     */
    public ThemeData(int id, String title, int speed, int size, int cornerTop, int cornerBottom,
            int[] colors, String shape, int checkBackground, String colorBg, String linkBg,
            int notchTop, int notchBottom, int notchHeight, int notchRadiusBottom,
            int notchRadiusTop, boolean notchCheck, int holeX, int holeY, int holeRadiusX,
            int holeRadiusY, int holeCorner, String holeShape, int infilityWidth,
            int infilityHeight, int infilityRadiusTop, int infilityRadiusBottom,
            String infilityShape) {
        this.id = id;
        this.title = title;
        this.speed = speed;
        this.size = size;
        this.cornerTop = cornerTop;
        this.cornerBottom = cornerBottom;
        this.colors = colors;
        this.shape = shape;
        this.checkBackground = checkBackground;
        this.colorBg = colorBg;
        this.linkBg = linkBg;
        this.notchTop = notchTop;
        this.notchBottom = notchBottom;
        this.notchHeight = notchHeight;
        this.notchRadiusBottom = notchRadiusBottom;
        this.notchRadiusTop = notchRadiusTop;
        this.notchCheck = notchCheck;
        this.holeX = holeX;
        this.holeY = holeY;
        this.holeRadiusX = holeRadiusX;
        this.holeRadiusY = holeRadiusY;
        this.holeCorner = holeCorner;
        this.holeShape = holeShape;
        this.infilityWidth = infilityWidth;
        this.infilityHeight = infilityHeight;
        this.infilityRadiusTop = infilityRadiusTop;
        this.infilityRadiusBottom = infilityRadiusBottom;
        this.infilityShape = infilityShape;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSpeed() {
        return speed;
    }

    public int getSize() {
        return size;
    }

    public int getCornerTop() {
        return cornerTop;
    }

    public int getCornerBottom() {
        return cornerBottom;
    }

    public int[] getColors() {
        return colors;
    }

    public String getShape() {
        return shape;
    }

    public int getCheckBackground() {
        return checkBackground;
    }

    public String getColorBg() {
        return colorBg;
    }

    public String getLinkBg() {
        return linkBg;
    }

    public int getNotchTop() {
        return notchTop;
    }

    public int getNotchBottom() {
        return notchBottom;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public int getNotchRadiusBottom() {
        return notchRadiusBottom;
    }

    public int getNotchRadiusTop() {
        return notchRadiusTop;
    }

    public boolean isNotchCheck() {
        return notchCheck;
    }

    public int getHoleX() {
        return holeX;
    }

    public int getHoleY() {
        return holeY;
    }

    public int getHoleRadiusX() {
        return holeRadiusX;
    }

    public int getHoleRadiusY() {
        return holeRadiusY;
    }

    public int getHoleCorner() {
        return holeCorner;
    }

    public String getHoleShape() {
        return holeShape;
    }

    public int getInfilityWidth() {
        return infilityWidth;
    }

    public int getInfilityHeight() {
        return infilityHeight;
    }

    public int getInfilityRadiusTop() {
        return infilityRadiusTop;
    }

    public int getInfilityRadiusBottom() {
        return infilityRadiusBottom;
    }

    public String getInfilityShape() {
        return infilityShape;
    }
}
