/*
 * Robolectric tests that launch the themes activity and check how it seeds and lists nine default
 * themes, how "Use now" applies a theme, how the editor is opened, how a user theme is deleted,
 * and which wallpaper state broadcasts go out on resume and stop. Every test works through the
 * launch helper, reads rows through row, and reads the app's database and DimensionUtil
 * preferences directly. Those stores outlive an activity within one test, so a second launch sees
 * what the first one wrote. overlayRunning and ownWallpaperCurrent must run before launch, because
 * the activity reads that state as it starts.
 */
package com.lanrilin.lightigwall.lighting.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.ThemeData;
import db.ThemeDatabaseHelper;
import util.DimensionUtil;
import util.WallpaperBroadcasts;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    /**
     * Column values for one user theme: the first column is given null and the title is 'Mine'.
     * Its first colour 'EB1111' later reads back as "#EB1111" from COLOR_1, and its shape is
     * 'line'.
     */
    private static final String USER_THEME = "INSERT INTO Themes VALUES(null,'Mine','7','40','50','50','EB1111','1A11EB','EB11DA','11D6EB','EBDA11','11EB37','line','0','000000','link','340','340','150','50','50','0','540','100','60','60','50','No','100','50','30','30','No')";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs any AsyncTask's background work inline on the calling thread, so loading that the
        // activity does through AsyncTask has finished before the asserts run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController<ThemesActivityJalneTor> launch() {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<ThemesActivityJalneTor> controller = Robolectric.buildActivity(ThemesActivityJalneTor.class).setup();
        // The main looper is paused, so posted or delayed work only runs when idled; advancing its
        // clock by 300 ms runs whatever falls within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller;
    }

    private static View row(ThemesActivityJalneTor activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView lays out no rows until it is measured and laid out. findViewByPosition
        // only returns attached rows, so without these two calls it would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int themeCount() {
        // Opens the database under the name and version 1 used here, and counts the rows of the
        // cursor from getAllThemes.
        return new ThemeDatabaseHelper(app, "ThemeDataBase", null, 1).getAllThemes().getCount();
    }

    private void overlayRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Wallpaper_Window_Service.class);
        // Replaces the shadow's list of running services with this one entry, so a running-service
        // query through ActivityManager finds the overlay window service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void ownWallpaperCurrent() throws Exception {
        // setWallpaperComponent needs this permission, so it is granted first; this makes
        // MyWallpaperService the current live wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, MyWallpaperService.class));
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Keeps the intents in the order they were sent, so the last match is the most recent;
        // gives an empty list if none match.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void firstStartSeedsNineDefaultThemesOnceAndListsThem() {
        ThemesActivityJalneTor activity = launch().get();

        assertEquals(9, themeCount());
        assertTrue(DimensionUtil.getBoolean(DimensionUtil.DEFAULT_THEMES_INSERTED, app));
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.rclTheme)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rclTheme1)).getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View item = row(activity, R.id.rclTheme, i);
            assertEquals("Default " + (i + 1), text(item, R.id.tvName));
            assertEquals("Use now", text(item, R.id.txtItemUse));
            assertNotNull(((ImageView) item.findViewById(R.id.imgBackground)).getDrawable());
        }
        // The banner goes through the ad stand-in.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());

        // A second launch must not seed again: the DEFAULT_THEMES_INSERTED flag is already set, so
        // the count stays 9.
        launch();
        assertEquals(9, themeCount());
    }

    @Test
    public void userThemesFollowTheDefaultsByTitle() {
        launch();
        // The first launch seeds the defaults, and this row is added afterwards; the next launch
        // then loads both.
        new ThemeDatabaseHelper(app, "ThemeDataBase", null, 1).executeSql(USER_THEME);
        ThemesActivityJalneTor activity = launch().get();
        // User themes go to the second list, rclTheme1, not after the defaults in rclTheme.
        assertEquals("Mine", text(row(activity, R.id.rclTheme1, 0), R.id.tvName));
    }

    @Test
    public void useNowWritesBothSlotsAndOpensTheWallpaperChooser() {
        ThemesActivityJalneTor activity = launch().get();
        // Position 1 is "Default 2", whose first colour is #FF1926.
        row(activity, R.id.rclTheme, 1).findViewById(R.id.txtItemUse).performClick();

        // Without the overlay, the working key COLOR_1 and the wallpaper key WALLPAPER_COLOR_1
        // both get the colour, and the live wallpaper chooser is opened for MyWallpaperService.
        assertEquals("#FF1926", DimensionUtil.getString(DimensionUtil.COLOR_1, app));
        assertEquals("#FF1926", DimensionUtil.getString(DimensionUtil.WALLPAPER_COLOR_1, app));
        assertEquals("#FF28AF", DimensionUtil.getString(DimensionUtil.WALLPAPER_COLOR_6, app));
        assertEquals("dot", DimensionUtil.getString(DimensionUtil.WALLPAPER_SHAPE, app));
        assertEquals(40, DimensionUtil.getInt(DimensionUtil.WALLPAPER_SIZE, app));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void useNowWhileTheOverlayRunsWritesOnlyTheWorkingKeysAndTellsTheWindow() {
        overlayRunning();
        ThemesActivityJalneTor activity = launch().get();
        row(activity, R.id.rclTheme, 1).findViewById(R.id.txtItemUse).performClick();

        assertEquals("#FF1926", DimensionUtil.getString(DimensionUtil.COLOR_1, app));
        // While the overlay runs, the WALLPAPER_ keys stay unset. The window is told to reload
        // through a broadcast whose ControlWindow extra is "All", no chooser opens, and the row
        // turns to "Using".
        assertNull(DimensionUtil.getString(DimensionUtil.WALLPAPER_COLOR_1, app));
        assertEquals("All", broadcasts(WallpaperBroadcasts.ACTION_CONTROL_WINDOW).get(0).getStringExtra("ControlWindow"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Using", text(row(activity, R.id.rclTheme, 1), R.id.txtItemUse));
    }

    @Test
    public void useNowOnAUserThemeMarksNoDefaultTheme() {
        overlayRunning();
        launch();
        new ThemeDatabaseHelper(app, "ThemeDataBase", null, 1).executeSql(USER_THEME);
        ThemesActivityJalneTor activity = launch().get();
        row(activity, R.id.rclTheme1, 0).findViewById(R.id.txtItemUse).performClick();

        // The user theme's colour is stored, yet none of the nine defaults may show "Using".
        assertEquals("#EB1111", DimensionUtil.getString(DimensionUtil.COLOR_1, app));
        for (int i = 0; i < 9; i++) {
            assertEquals("Use now", text(row(activity, R.id.rclTheme, i), R.id.txtItemUse));
        }
    }

    @Test
    public void theThemeEqualToTheStoredOneIsMarkedUsingDefaultOneIncluded() {
        overlayRunning();
        ThemesActivityJalneTor activity = launch().get();
        row(activity, R.id.rclTheme, 0).findViewById(R.id.txtItemUse).performClick();

        // On relaunch, the stored theme is compared with each default. Position 0 must match too,
        // and the other eight must not.
        ThemesActivityJalneTor again = launch().get();
        assertEquals("Using", text(row(again, R.id.rclTheme, 0), R.id.txtItemUse));
        for (int i = 1; i < 9; i++) {
            assertEquals("Use now", text(row(again, R.id.rclTheme, i), R.id.txtItemUse));
        }
    }

    @Test
    public void noThemeIsMarkedWhileNeitherWallpaperNorOverlayIsOurs() {
        ThemesActivityJalneTor activity = launch().get();
        // With neither the overlay running nor MyWallpaperService current, no row is marked, even
        // after "Use now".
        row(activity, R.id.rclTheme, 0).findViewById(R.id.txtItemUse).performClick();
        ThemesActivityJalneTor again = launch().get();
        assertEquals("Use now", text(row(again, R.id.rclTheme, 0), R.id.txtItemUse));
    }

    @Test
    public void addAndEditOpenTheEditorInTheirModes() {
        ThemesActivityJalneTor activity = launch().get();
        activity.findViewById(R.id.addThemeg).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSettingActivityJalneTor.class.getName(), create.getComponent().getClassName());
        // The new theme has id 0, so it is not yet a stored row, and its shape is "line".
        assertEquals("create", create.getStringExtra("update"));
        ThemeData custom = (ThemeData) create.getBundleExtra("bundle").getSerializable("theme");
        assertEquals("line", custom.getShape());
        assertEquals(0, custom.getId());

        row(activity, R.id.rclTheme, 2).findViewById(R.id.imgEditTheme).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("update", edit.getStringExtra("update"));
        // Position 2 has id 3: the defaults take ids 1 to 9 in seeding order.
        assertEquals(3, ((ThemeData) edit.getBundleExtra("bundle").getSerializable("theme")).getId());
    }

    @Test
    public void longPressOnAUserThemeAsksAndYesDeletesIt() {
        launch();
        new ThemeDatabaseHelper(app, "ThemeDataBase", null, 1).executeSql(USER_THEME);
        ThemesActivityJalneTor activity = launch().get();

        row(activity, R.id.rclTheme1, 0).findViewById(R.id.itemThemeEdlighting).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this theme?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // "No" leaves all 10 rows (9 defaults plus the user theme).
        assertEquals(10, themeCount());

        row(activity, R.id.rclTheme1, 0).findViewById(R.id.itemThemeEdlighting).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete and the list refresh finish only when the main looper is idled, so the count,
        // the toast and the emptied list are read after that.
        shadowOf(getMainLooper()).idle();
        assertEquals(9, themeCount());
        assertEquals("Theme is Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rclTheme1)).getAdapter().getItemCount());
    }

    @Test
    public void resumeStopsOurWallpaperAndStopRunsItUnlessSkipped() throws Exception {
        // Must come before launch, so the activity sees its own wallpaper as current when it
        // resumes.
        ownWallpaperCurrent();
        ActivityController<ThemesActivityJalneTor> controller = launch();
        List<Intent> sent = broadcasts(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
        assertEquals("stop", sent.get(sent.size() - 1).getStringExtra(WallpaperBroadcasts.EXTRA_STATE));

        // Stopping sends "run" as the latest state.
        controller.pause().stop();
        sent = broadcasts(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
        assertEquals("run", sent.get(sent.size() - 1).getStringExtra(WallpaperBroadcasts.EXTRA_STATE));

        controller.restart().resume();
        // With the skip flag set, the stop sends no "run", so the latest state is still the "stop"
        // sent by resume(). The flag is then cleared to false.
        DimensionUtil.putBoolean(DimensionUtil.SKIP_RUN_BROADCAST, true, app);
        controller.pause().stop();
        sent = broadcasts(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
        assertEquals("stop", sent.get(sent.size() - 1).getStringExtra(WallpaperBroadcasts.EXTRA_STATE));
        assertFalse(DimensionUtil.getBoolean(DimensionUtil.SKIP_RUN_BROADCAST, app));
    }
}
