/*
 * Robolectric tests for the digital clock feature: the settings screen's toggles, sliders, colour
 * picker and buttons, the date format and font lists, and the live wallpaper engine. Each test
 * drives a screen through its views and then reads the result back through ClockPrefs or the app's
 * shared preferences, so what the screen shows and what is stored are checked against each other.
 */
package com.lanrilin.lightigwall.digital_clockk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.lanrilin.lightingwall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.ToIntFunction;

import app.clock.ClockPrefs;
import testing.BitmapSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fresh settings screen through create, start, resume and visible, so its views
     * already hold the stored values.
     */
    private Digital_CLock_Wallpaper_Settings settings() {
        return Robolectric.buildActivity(Digital_CLock_Wallpaper_Settings.class).setup().get();
    }

    /**
     * Checks one toggle against its stored 0 or 1 value: stored 1 must show as checked, and a
     * click must store the other value and flip the check. Example: stored 1 and checked becomes
     * stored 0 and unchecked. The stored value must be 0 or 1, as 1 - before assumes.
     */
    private void assertToggleFlips(Digital_CLock_Wallpaper_Settings screen, int id, ToIntFunction<Application> stored) {
        ToggleButton toggle = screen.findViewById(id);
        int before = stored.applyAsInt(app);
        assertEquals(before == 1, toggle.isChecked());
        toggle.performClick();
        assertEquals(1 - before, stored.applyAsInt(app));
        assertEquals(before != 1, toggle.isChecked());
    }

    /**
     * Fakes a user drag by calling the bar's own listener around setProgress, because the screen
     * stores slider values only when tracking stops.
     */
    private static void drag(SeekBar seek, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        listener.onStopTrackingTouch(seek);
    }

    @Test
    public void settingsShowTheStoredValuesAndEachToggleFlipsItsValue() {
        // Set before the screen is built so it opens with a known hour format and neon switch.
        ClockPrefs.setFormatHour(app, 1);
        ClockPrefs.setNeon(app, 0);
        Digital_CLock_Wallpaper_Settings screen = settings();
        assertEquals("Digital Clock", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(400, ((SeekBar) screen.findViewById(R.id.Seek_Clock_Size)).getMax());
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.Seek_Clock_Size)).getProgress());
        assertEquals(ClockPrefs.getClockColor(app), ((ColorDrawable) screen.findViewById(R.id.Selected_Color).getBackground()).getColor());

        assertToggleFlips(screen, R.id.Switch_Time_Formate, ClockPrefs::getFormatHour);
        assertToggleFlips(screen, R.id.Switch_Battery, ClockPrefs::getBattery);
        assertToggleFlips(screen, R.id.Switch_Day_Of_Week, ClockPrefs::getDayOfWeek);
        assertToggleFlips(screen, R.id.Switch_Second_Show, ClockPrefs::getSecondShow);
        assertToggleFlips(screen, R.id.Switch_Date_Show_Or_No, ClockPrefs::getDateShow);
        assertToggleFlips(screen, R.id.Switch_Style_Stroke, ClockPrefs::getStyleStroke);
        assertToggleFlips(screen, R.id.Switch_Neon, ClockPrefs::getNeon);
        assertToggleFlips(screen, R.id.Switch_Clock_Shadow, ClockPrefs::getClockShadow);
        assertToggleFlips(screen, R.id.Switch_Back_Shadow_Color, ClockPrefs::getBackgroundShadowColor);
    }

    @Test
    public void slidersStoreTheirValueWhenTheTouchEnds() {
        Digital_CLock_Wallpaper_Settings screen = settings();
        SeekBar neon = screen.findViewById(R.id.Seek_Neon_Speed);
        assertEquals(900, neon.getMax());
        // A plain setProgress with no touch events leaves the stored neon speed at 400; only the
        // drag below stores 250.
        neon.setProgress(250);
        assertEquals(400, ClockPrefs.getNeonSpeed(app));
        drag(neon, 250);
        assertEquals(250, ClockPrefs.getNeonSpeed(app));

        SeekBar opacity = screen.findViewById(R.id.Seek_Back_Color_Oppacity);
        assertEquals(150, opacity.getMax());
        drag(opacity, 120);
        assertEquals(120, ClockPrefs.getBackgroundShadowOpacity(app));
        drag(screen.findViewById(R.id.Seek_Clock_Size), 300);
        assertEquals(300, ClockPrefs.getClockSize(app));

        // Horizontal and vertical positions are read back as floats and compared with zero
        // tolerance.
        SeekBar horizontal = screen.findViewById(R.id.Seek_Horizontal_Space);
        assertEquals(360, horizontal.getMax());
        drag(horizontal, 180);
        assertEquals(180f, ClockPrefs.getHorizontal(app), 0f);
        SeekBar vertical = screen.findViewById(R.id.Seek_Vertical_Space);
        assertEquals(800, vertical.getMax());
        drag(vertical, 400);
        assertEquals(400f, ClockPrefs.getVertical(app), 0f);
    }

    @Test
    public void theColourPickerStoresOnOkAndNothingOnCancel() {
        Digital_CLock_Wallpaper_Settings screen = settings();
        // Cancelling the picker shows a toast and must not create the clockcolor key in the
        // preferences file named after the package.
        screen.findViewById(R.id.Txt_Clock_Color).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Action canceled!", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).contains("clockcolor"));

        screen.findViewById(R.id.Selected_Color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK without changing the colour still writes the key, and the swatch then shows
        // the stored colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).contains("clockcolor"));
        assertEquals(ClockPrefs.getClockColor(app), ((ColorDrawable) screen.findViewById(R.id.Selected_Color).getBackground()).getColor());
    }

    @Test
    public void applyOpensTheChooserForTheClockWallpaperAndTheNativeAdIsShown() {
        Digital_CLock_Wallpaper_Settings screen = settings();
        // The native ad view is inflated into the container, with its call-to-action button kept
        // invisible.
        ViewGroup adContainer = screen.findViewById(R.id.native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertNotNull(adContainer.findViewById(R.id.native_ad_title));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.native_ad_call_to_action).getVisibility());

        screen.findViewById(R.id.apply_wallpaper).performClick();
        // Apply is expected to start the live wallpaper chooser preselecting the clock service;
        // the two strings are the framework's action and extra names for that chooser.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(screen, Digital_Clock_Wallpaper_Service.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));

        // The date format and font rows each open their own list screen, checked by the started
        // activity's class name.
        screen.findViewById(R.id.Txt_Date_Formate).performClick();
        assertEquals(Digital_Clock_Date_Formate.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.Txt_Font).performClick();
        assertEquals(Digital_Clock_Fonts.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the row view straight from the adapter with no recycled view, so the list needs no
     * layout before its text is read.
     */
    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void theDateFormatListShowsEachFormatAppliedToNowAndATapStoresIt() {
        Digital_Clock_Date_Formate screen = Robolectric.buildActivity(Digital_Clock_Date_Formate.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(13, list.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            // Each row must show its pattern from ClockPrefs.DATE_FORMATS formatted with the
            // current date, in the order of that array.
            assertEquals(new SimpleDateFormat(ClockPrefs.DATE_FORMATS[i]).format(new Date()), rowText(list, i));
        }
        // The stored value is the row position, not the pattern.
        shadowOf(list).performItemClick(5);
        assertEquals(5, ClockPrefs.getDateFormat(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFontListShowsElevenClockStylesInTheirFontsAndATapStoresIt() {
        Digital_Clock_Fonts screen = Robolectric.buildActivity(Digital_Clock_Fonts.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(11, list.getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.textView);
            // Labels are numbered from 1 while positions start at 0, so the row tapped at position
            // 7 reads Clock Style 8 but stores 7.
            assertTrue(row.getText().toString().startsWith("Clock Style " + (i + 1) + " :-  "));
            assertNotNull(row.getTypeface());
        }
        shadowOf(list).performItemClick(7);
        assertEquals(7, ClockPrefs.getFont(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClockWallpaperDrawsWhileVisibleAndStopsWhenHidden() throws Exception {
        // Native graphics mode lets the engine's drawing reach real pixels in the holder's 720 by
        // 1280 bitmap.
        WallpaperService.Engine engine = Robolectric.setupService(Digital_Clock_Wallpaper_Service.class).onCreateEngine();
        BitmapSurfaceHolder holder = BitmapSurfaceHolder.installOn(engine, 720, 1280);
        // Neon speed is set before the surface and visibility calls so the engine's redraw delay
        // can be checked against 700 ms.
        ClockPrefs.setNeonSpeed(app, 700);
        engine.onSurfaceChanged(holder, 0, 720, 1280);
        engine.onVisibilityChanged(true);

        int clock = ClockPrefs.getClockColor(app);
        boolean drawn = false;
        // Samples every second pixel in both directions until one equals the clock colour; a
        // quarter of the pixels is enough to find the drawn clock.
        for (int x = 0; x < 720 && !drawn; x += 2) {
            for (int y = 0; y < 1280 && !drawn; y += 2) {
                drawn = holder.bitmap.getPixel(x, y) == clock;
            }
        }
        assertTrue(drawn);
        assertEquals(Color.BLACK, holder.bitmap.getPixel(0, 0));
        // The next redraw must be queued on the main looper 700 ms ahead, matching the neon speed
        // set above, within 5 ms.
        assertEquals(700, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis(), 5);

        // Hiding the engine must remove the queued redraw, leaving no scheduled task (reported as
        // 0); destroying it while visible must do the same.
        engine.onVisibilityChanged(false);
        assertEquals(0, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertEquals(0, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
