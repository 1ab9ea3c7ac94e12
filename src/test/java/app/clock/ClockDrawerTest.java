/*
 * Sets every optional clock part off (seconds, date, weekday, battery, neon, shadow) and puts both
 * position sliders at their middles. It then draws the clock onto a 720×1280 bitmap and finds the
 * box around all pixels that are not opaque black, to check where the time lands. The same canvas
 * is redrawn with the background tint on, to see the corner change.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockDrawerTest {

    @Test
    public void withTheSpaceSlidersAtTheirMiddlesTheTimeSitsAtTheCentre() {
        Application app = RuntimeEnvironment.getApplication();
        ClockPrefs.setFormatHour(app, 1);
        ClockPrefs.setSecondShow(app, 0);
        ClockPrefs.setDateShow(app, 0);
        ClockPrefs.setDayOfWeek(app, 0);
        ClockPrefs.setBattery(app, 0);
        ClockPrefs.setNeon(app, 0);
        ClockPrefs.setClockShadow(app, 0);
        // The middles of the sliders' ranges, as the settings screen sets them up: (720/4*2)/2 and
        // (1280/3.2*2)/2.
        ClockPrefs.setHorizontal(app, 180);
        ClockPrefs.setVertical(app, 400);

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        new ClockDrawer(app).draw(new Canvas(bitmap), 720, 1280, System.currentTimeMillis());

        // left starts at the far right, and right and bottom start at 0, so the first drawn pixel
        // replaces each of them. If nothing were drawn, (720 + 0) / 2 = 360 would still pass the
        // horizontal check, but bottom 0 fails the vertical one.
        int left = 720, right = 0, bottom = 0;
        for (int y = 0; y < 1280; y++) {
            for (int x = 0; x < 720; x++) {
                // Every pixel other than opaque black counts as drawn, so the untinted background
                // has to come out opaque black for the box to fit the digits.
                if (bitmap.getPixel(x, y) != Color.BLACK) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The horizontal middle of the drawn pixels must lie within 12 of 360, half of 720.
        assertEquals(360, (left + right) / 2, 12);
        // It is the lowest drawn row, not the middle of the box, that must land within 6 of 640,
        // half of 1280.
        assertEquals(640, bottom, 6);

        // The background tint takes the clock colour at the stored opacity.
        ClockPrefs.setBackgroundShadowColor(app, 1);
        new ClockDrawer(app).draw(new Canvas(bitmap), 720, 1280, System.currentTimeMillis());
        // Pixel (0, 0) is a corner far from the centred digits, so any change there comes from the
        // background.
        assertNotEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }
}
