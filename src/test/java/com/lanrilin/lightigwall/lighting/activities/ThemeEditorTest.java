/*
 * Robolectric tests for the theme editor screen and its settings fragment. Each test opens the
 * editor with a serialized theme and an update or create mode, works its views, then checks where
 * the editor writes: the DimensionUtil settings, private fields of the preview renderer read by
 * reflection, and the broadcasts, started activities, services, toasts and database rows the app
 * produces. A ThemeDatabaseHelper kept in a field lets tests insert and query theme rows directly.
 */
package com.lanrilin.lightigwall.lighting.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import data.ThemeData;
import db.ThemeDatabaseHelper;
import jalnetor.settings.JalneTorSettingsFragment;
import util.DimensionUtil;
import util.WallpaperBroadcasts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2000dp")
public class ThemeEditorTest {
    /**
     * Seven colours whose last entry repeats the first; tests compare the renderer's colour array
     * with this and expect colour 1 stored as "#EB1111", the first entry without its alpha byte.
     */
    private static final int[] COLORS = {0xFFEB1111, 0xFF1A11EB, 0xFFEB11DA, 0xFF11D6EB, 0xFFEBDA11, 0xFF11EB37, 0xFFEB1111};
    private Application app;
    private ThemeDatabaseHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The themes screen creates and seeds the table, as on a real first start.
        Robolectric.buildActivity(ThemesActivityJalneTor.class).create();
        // Gives tests direct SQL access to the ThemeDataBase database for inserts and queries.
        db = new ThemeDatabaseHelper(app, "ThemeDataBase", null, 1);
    }

    /**
     * Builds a theme with the given id and title and fixed values; a clone of COLORS is passed so
     * no test can alter the shared array through the editor.
     */
    private static ThemeData theme(int id, String title) {
        return new ThemeData(id, title, 6, 30, 20, 10, COLORS.clone(), "line", 0, "#112233", "", 200, 150, 120, 40, 60,
                false, 300, 100, 60, 50, 20, "No", 100, 50, 30, 20, "No");
    }

    /**
     * Packs the theme in the shape the editor accepts: serialized under "theme" inside a Bundle
     * extra named "bundle", with the "update" extra holding the mode, "update" or "create".
     */
    private Intent editorIntent(ThemeData theme, String mode) {
        Intent intent = new Intent(app, MainSettingActivityJalneTor.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        intent.putExtra("bundle", bundle);
        intent.putExtra("update", mode);
        return intent;
    }

    /**
     * Runs the full lifecycle, then idles the main looper so work the editor posts during startup
     * has run before any check.
     */
    private ActivityController<MainSettingActivityJalneTor> open(ThemeData theme, String mode) {
        ActivityController<MainSettingActivityJalneTor> controller = Robolectric.buildActivity(MainSettingActivityJalneTor.class, editorIntent(theme, mode)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * not its superclasses, and throws if the name is absent.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Only sets progress, with no touch calls: the editor is expected to act on each progress
     * change.
     */
    private static void slide(Activity activity, int seekId, int progress) {
        SeekBar seek = activity.findViewById(seekId);
        seek.setProgress(progress);
    }

    /**
     * Makes the ActivityManager report the overlay window service as running, for code that checks
     * running services.
     */
    private void overlayRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Wallpaper_Window_Service.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /**
     * Scans every broadcast sent so far and returns the ControlWindow extra of the last
     * control-window broadcast, or null if none was sent.
     */
    private String lastControlWindow() {
        String last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (WallpaperBroadcasts.ACTION_CONTROL_WINDOW.equals(intent.getAction())) last = intent.getStringExtra("ControlWindow");
        }
        return last;
    }

    /**
     * Takes the next started activity and expects the live wallpaper chooser preselecting
     * MyWallpaperService.
     */
    private static void assertChooserFor(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void openingLoadsTheThemeIntoTheControlsPreviewAndWorkingKeys() throws Exception {
        MainSettingActivityJalneTor editor = open(theme(3, "Bob's"), "update").get();

        assertEquals("Update", ((TextView) editor.findViewById(R.id.txtApply)).getText().toString());
        // Update mode keeps the theme's title; create mode below leaves the name empty although
        // that theme is titled New.
        assertEquals("Bob's", editor.themeName);
        assertEquals(30, ((SeekBar) editor.findViewById(R.id.sbSize)).getProgress());
        assertEquals(12, ((SeekBar) editor.findViewById(R.id.sbSpeed)).getProgress());
        assertEquals(200, ((SeekBar) editor.findViewById(R.id.sbWidthTop)).getProgress());
        assertFalse(((ToggleButton) editor.findViewById(R.id.swNotch)).isChecked());
        // Opening copies the theme into DimensionUtil keys as well as the controls, so the preview
        // and other readers of those keys see the same values.
        assertEquals("#EB1111", DimensionUtil.getString(DimensionUtil.COLOR_1, app));
        assertEquals(30, DimensionUtil.getInt(DimensionUtil.SIZE, app));
        assertEquals("#112233", DimensionUtil.getString(DimensionUtil.BACKGROUND_COLOR, app));
        // The renderer receives the full seven-entry colour array and size 30 as its stroke width.
        assertArrayEquals(COLORS, (int[]) field(editor.jalneTorView.renderer, "colors"));
        assertEquals(30f, (float) field(editor.jalneTorView.renderer, "strokeWidth"), 0f);

        MainSettingActivityJalneTor create = open(theme(0, "New"), "create").get();
        assertEquals("Create", ((TextView) create.findViewById(R.id.txtApply)).getText().toString());
        assertEquals("", create.themeName);
    }

    @Test
    public void aSwatchOpensThePickerAndChoosingSetsThatColour() {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        editor.findViewById(R.id.imgColor1).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // Choosing colour 1 also rewrites the last array slot, which duplicates the first, and
        // stores the colour as a hex string.
        int chosen = editor.colors[0];
        assertEquals(chosen, editor.colors[6]);
        assertEquals(chosen, Color.parseColor(DimensionUtil.getString(DimensionUtil.COLOR_1, app)));
        assertEquals(chosen, ((ColorDrawable) editor.findViewById(R.id.imgColor1).getBackground()).getColor());

        // A background type of 2 is set first to show that choosing a plain background colour
        // switches the type to 0.
        DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 2, app);
        editor.findViewById(R.id.imgColorBg).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, DimensionUtil.getInt(DimensionUtil.BACKGROUND_TYPE, app));
        assertEquals(editor.backgroundColor, DimensionUtil.getString(DimensionUtil.BACKGROUND_COLOR, app));
    }

    @Test
    public void shapesAndTheEmojiGridInTheBottomSheet() throws Exception {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        // Picking a shape stores it and switches the renderer to that draw mode, which also
        // prepares a dot bitmap.
        editor.findViewById(R.id.imgTypeHeart).performClick();
        assertEquals("heart", DimensionUtil.getString(DimensionUtil.SHAPE, app));
        assertEquals("heart", field(editor.jalneTorView.renderer, "drawMode"));
        assertNotNull(field(editor.jalneTorView.renderer, "dotBitmap"));

        editor.findViewById(R.id.txtMoreType).performClick();
        assertTrue(editor.bottomSheet.isShowing());
        RecyclerView grid = editor.bottomSheet.findViewById(R.id.rclEmoji);
        // The grid is laid out by hand at 600 by 600 px so its cells exist and have sizes.
        layOut(grid);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Six columns in 600 px: each square cell is 100 px.
        View cell = grid.getLayoutManager().findViewByPosition(2);
        assertEquals(100, cell.getWidth());
        assertEquals(100, cell.getHeight());
        // The measured state carries no too-small flag, so it equals the plain width.
        assertEquals(100, cell.getMeasuredWidthAndState());
        cell.findViewById(R.id.imgEmoji).performClick();
        assertEquals("emoji2", DimensionUtil.getString(DimensionUtil.SHAPE, app));

        // Only the emoji tapped last stays tinted.
        layOut(grid);
        ((ImageView) grid.getLayoutManager().findViewByPosition(1)).performClick();
        // Laid out again after each tap so the rebound cells show the current tint.
        layOut(grid);
        assertNotNull(((ImageView) grid.getLayoutManager().findViewByPosition(1)).getColorFilter());
        assertNull(((ImageView) grid.getLayoutManager().findViewByPosition(2)).getColorFilter());
    }

    /**
     * Measures with EXACTLY specs and lays out at the same 600 px square, so width and height are
     * fixed regardless of content.
     */
    private static void layOut(View grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
    }

    @Test
    public void borderSlidersStoreAndPreviewAndTellARunningOverlay() throws Exception {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        // Marking the overlay as running makes slider changes also send a control-window
        // broadcast, here with the value Border.
        DimensionUtil.putBoolean(DimensionUtil.OVERLAY_RUNNING, true, app);
        // Progress 9 is stored as 4 and given to the renderer as rotation speed 4, so the slider
        // and the stored speed use different scales.
        slide(editor, R.id.sbSpeed, 9);
        assertEquals(4, DimensionUtil.getInt(DimensionUtil.SPEED, app));
        assertEquals(4f, (float) field(editor.jalneTorView.renderer, "rotationSpeed"), 0f);
        slide(editor, R.id.sbSize, 44);
        assertEquals(44, DimensionUtil.getInt(DimensionUtil.SIZE, app));
        assertEquals(44f, (float) field(editor.jalneTorView.renderer, "strokeWidth"), 0f);
        slide(editor, R.id.sbRadiusTop, 33);
        // The bottom radius reaches the renderer as its end offset.
        slide(editor, R.id.sbRadiusBottom, 22);
        assertEquals(33, DimensionUtil.getInt(DimensionUtil.CORNER_TOP, app));
        assertEquals(22, (int) field(editor.jalneTorView.renderer, "endOffset"));
        assertEquals("Border", lastControlWindow());
    }

    @Test
    public void notchHoleAndInfilityExcludeEachOtherAndFollowTheSliderRules() {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        ToggleButton notch = editor.findViewById(R.id.swNotch);
        ToggleButton hole = editor.findViewById(R.id.swHole);
        ToggleButton infility = editor.findViewById(R.id.swInfility);
        // Overlay flag set so hole changes are broadcast; for them the expected control-window
        // value is Notch.
        DimensionUtil.putBoolean(DimensionUtil.OVERLAY_RUNNING, true, app);

        // Turning the hole on first stores circle; the round check box then changes it.
        hole.setChecked(true);
        assertEquals("circle", DimensionUtil.getString(DimensionUtil.HOLE_SHAPE, app));
        editor.findViewById(R.id.checkRound).performClick();
        assertEquals("round", DimensionUtil.getString(DimensionUtil.HOLE_SHAPE, app));
        assertEquals("Notch", lastControlWindow());
        // Notch, hole and infility exclude each other: turning one on turns the other off and
        // stores No as its shape.
        infility.setChecked(true);
        assertFalse(hole.isChecked());
        assertEquals("No", DimensionUtil.getString(DimensionUtil.HOLE_SHAPE, app));
        assertEquals("infilityU", DimensionUtil.getString(DimensionUtil.INFILITY_SHAPE, app));
        editor.findViewById(R.id.checkInfilityV).performClick();
        assertEquals("infilityV", DimensionUtil.getString(DimensionUtil.INFILITY_SHAPE, app));
        notch.setChecked(true);
        assertFalse(infility.isChecked());
        assertEquals("No", DimensionUtil.getString(DimensionUtil.INFILITY_SHAPE, app));
        assertTrue(DimensionUtil.getBoolean(DimensionUtil.NOTCH_CHECK, app));

        // Top widths under 55 are ignored.
        slide(editor, R.id.sbWidthTop, 50);
        // 200 is the top width the theme opened with.
        assertEquals(200, DimensionUtil.getInt(DimensionUtil.NOTCH_TOP, app));
        // A top below the bottom pulls the bottom down to it.
        slide(editor, R.id.sbWidthTop, 120);
        assertEquals(120, DimensionUtil.getInt(DimensionUtil.NOTCH_TOP, app));
        assertEquals(120, DimensionUtil.getInt(DimensionUtil.NOTCH_BOTTOM, app));
        // The bottom radius slider is inverted: bottom width minus progress.
        slide(editor, R.id.sbNotchRadiusBottom, 30);
        assertEquals(90, DimensionUtil.getInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, app));
        // Moved by the top, the bottom slider waits until it reaches the stored bottom; it then
        // stays between 50 and the top.
        slide(editor, R.id.sbWidthBottom, 100);
        assertEquals(120, DimensionUtil.getInt(DimensionUtil.NOTCH_BOTTOM, app));
        slide(editor, R.id.sbWidthBottom, 120);
        slide(editor, R.id.sbWidthBottom, 100);
        // Once the slider has reached the stored 120 it follows again, so 100 is stored; 40 is
        // below the floor of 50 and is ignored.
        assertEquals(100, DimensionUtil.getInt(DimensionUtil.NOTCH_BOTTOM, app));
        slide(editor, R.id.sbWidthBottom, 40);
        assertEquals(100, DimensionUtil.getInt(DimensionUtil.NOTCH_BOTTOM, app));
        // The top width itself is untouched by the bottom slider.
        assertEquals(120, editor.notchTop);
    }

    @Test
    public void holeHeightSliderStoresAndPreviews() throws Exception {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        ((ToggleButton) editor.findViewById(R.id.swHole)).setChecked(true);
        // With the hole on, its height slider stores the value and sets the renderer's half
        // height.
        slide(editor, R.id.sbHoleRadiusY, 77);
        assertEquals(77, DimensionUtil.getInt(DimensionUtil.HOLE_RADIUS_Y, app));
        assertEquals(77, (int) field(editor.jalneTorView.renderer, "halfHeight"));

        // The editor fragment's hole height slider previews too.
        JalneTorSettingsFragment fragment = new JalneTorSettingsFragment();
        // The fragment is hosted by a plain activity carrying the editor intent, so the theme
        // comes from its host's intent; commitNow creates its view at once.
        Robolectric.buildActivity(AppCompatActivity.class, editorIntent(theme(3, "T"), "update")).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((SeekBar) fragment.getView().findViewById(R.id.sbHoleRadiusY)).setProgress(66);
        // The fragment's preview view is private, so both it and its renderer are reached by
        // reflection.
        assertEquals(66, (int) field(((Edge_Light_View) field(fragment, "jalneTorView")).renderer, "halfHeight"));
    }

    @Test
    public void withoutAThemeTheEditorCloses() {
        Intent none = new Intent(app, MainSettingActivityJalneTor.class);
        // Only create is run, which is enough for the editor to see the missing theme and finish.
        assertTrue(Robolectric.buildActivity(MainSettingActivityJalneTor.class, none).create().get().isFinishing());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, none).setup().get();
        // The fragment likewise finishes its host when the intent has no theme.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JalneTorSettingsFragment()).commitNow();
        assertTrue(host.isFinishing());
    }

    @Test
    public void photoBackgroundAsksPermissionPicksCropsAndStoresTheJpeg() throws Exception {
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        // Without the permission granted, the photo button first requests it; granting it through
        // the result callback then starts the picker with request code 1234.
        editor.findViewById(R.id.imgPhotoBg).performClick();
        assertEquals(2, DimensionUtil.getInt(DimensionUtil.BACKGROUND_TYPE, app));
        assertEquals(56789, shadowOf(editor).getLastRequestedPermission().requestCode);

        editor.onRequestPermissionsResult(56789, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1234, pick.requestCode);

        // The crop frame follows the stored view size: 100 by 200 is 1:2, so the 300 px tall
        // bitmap below is cropped to 150 by 300.
        DimensionUtil.putInt(DimensionUtil.VIEW_WIDTH, 100, app);
        DimensionUtil.putInt(DimensionUtil.VIEW_HEIGHT, 200, app);
        // The picked image's uri points at no file; the crop panel is expected to show anyway, and
        // a bitmap is then set on the crop view directly.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnCrop).getVisibility());

        editor.cropView.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.txtYesCrop).performClick();
        String path = DimensionUtil.getString(DimensionUtil.BACKGROUND_LINK, app);
        // The crop is saved as a .jpg inside the app's cache directory and its path stored as the
        // background link; only the bounds are decoded to check its size.
        assertTrue(path.startsWith(app.getCacheDir().getAbsolutePath()) && path.endsWith(".jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(150, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        assertEquals(View.GONE, editor.findViewById(R.id.lnCrop).getVisibility());
    }

    @Test
    public void wallpaperBackgroundWithPermissionSaysAddWallpaper() {
        // Granting the permission up front lets the wallpaper background skip the request and show
        // its toast at once.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        editor.findViewById(R.id.imgWallpaperBG).performClick();
        assertEquals(1, DimensionUtil.getInt(DimensionUtil.BACKGROUND_TYPE, app));
        assertEquals("Add wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateSavesTheRowKeepingAnApostropheTitleThenOpensTheChooser() {
        // Inserts a row straight into the seeded table; the title's quote is doubled as SQL
        // requires. After the nine seeded rows this row is expected to get Id 10, the id the
        // opened theme carries.
        db.executeSql("INSERT INTO Themes VALUES(null,'Bob''s','7','40','50','50','EB1111','1A11EB','EB11DA','11D6EB','EBDA11','11EB37','line','0','000000','link','340','340','150','50','50','0','540','100','60','60','50','No','100','50','30','30','No')");
        MainSettingActivityJalneTor editor = open(theme(10, "Bob's"), "update").get();
        slide(editor, R.id.sbSize, 55);
        // Apply shows a confirmation dialog; its update button saves the row, copies the theme
        // into the wallpaper keys and starts the chooser.
        editor.findViewById(R.id.lnApply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtUpdate).performClick();

        Cursor row = db.getReadableDatabase().rawQuery("SELECT title, size FROM Themes WHERE Id = 10", null);
        assertTrue(row.moveToFirst());
        assertEquals("Bob's", row.getString(0));
        // The size from the slider reaches both the row and the wallpaper size key, and the
        // apostrophe title survives the update.
        assertEquals(55, row.getInt(1));
        assertEquals(55, DimensionUtil.getInt(DimensionUtil.WALLPAPER_SIZE, app));
        assertEquals("#EB1111", DimensionUtil.getString(DimensionUtil.WALLPAPER_COLOR_1, app));
        assertChooserFor(editor);
    }

    @Test
    public void createAsksANameRefusesAnEmptyOneAndInsertsTheTheme() {
        // Set before opening so the editor sees the running overlay service.
        overlayRunning();
        MainSettingActivityJalneTor editor = open(theme(0, "Custom"), "create").get();
        editor.findViewById(R.id.lnApply).performClick();
        // Confirming in the first dialog opens a second one asking for the theme name.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUpdate).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertTrue(nameDialog.isShowing());

        nameDialog.findViewById(R.id.txtYes).performClick();
        assertEquals("Enter theme name!", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast and no row is added: the table still holds only
        // its nine seeded themes.
        assertEquals(9, db.getAllThemes().getCount());

        ((EditText) nameDialog.findViewById(R.id.edtFeedback)).setText("Sunset");
        nameDialog.findViewById(R.id.txtYes).performClick();
        Cursor row = db.getReadableDatabase().rawQuery("SELECT title FROM Themes WHERE Id = 10", null);
        assertTrue(row.moveToFirst());
        assertEquals("Sunset", row.getString(0));
        // With the overlay running the screen closes instead of opening the chooser.
        assertEquals("Create finish", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void wallpaperSwitchStopsTheOverlayAndOpensTheChooser() {
        overlayRunning();
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        // Discards one started activity, if any, so the chooser checked below is the one started
        // by the switch.
        shadowOf(editor).getNextStartedActivity();
        ((ToggleButton) editor.findViewById(R.id.swEnableWallpaper)).setChecked(true);

        // Turning on the wallpaper switch must stop the overlay service, clear the running flag
        // and copy colour 1 into the wallpaper keys.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(Wallpaper_Window_Service.class.getName(), stopped.getComponent().getClassName());
        assertFalse(DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, app));
        assertChooserFor(editor);
        assertEquals("#EB1111", DimensionUtil.getString(DimensionUtil.WALLPAPER_COLOR_1, app));
    }

    @Test
    public void overlaySwitchAsksThePermissionOrStartsTheWindow() {
        // Overlay permission is denied first, so the switch must ask for it through the settings
        // screen with request code 5469 and start no service.
        ShadowSettings.setCanDrawOverlays(false);
        MainSettingActivityJalneTor editor = open(theme(3, "T"), "update").get();
        ((ToggleButton) editor.findViewById(R.id.swEnableOverlayApp)).setChecked(true);
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(5469, ask.requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        // After granting, the switch is turned off and then on: a CompoundButton calls its
        // listener only when the state changes, so this makes the second call a real change.
        ShadowSettings.setCanDrawOverlays(true);
        ((ToggleButton) editor.findViewById(R.id.swEnableOverlayApp)).setChecked(false);
        ((ToggleButton) editor.findViewById(R.id.swEnableOverlayApp)).setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("test.action.start", start.getAction());
        assertEquals(-1, start.getIntExtra("width", 0));
        assertTrue(DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, app));
    }

    @Test
    public void previewSlidesThePanelsAndBackAsksBeforeLeaving() {
        ActivityController<MainSettingActivityJalneTor> controller = open(theme(3, "T"), "update");
        MainSettingActivityJalneTor editor = controller.get();
        // The preview check box hides the vB panel and shows it again on a second tap.
        editor.findViewById(R.id.checkPreview).performClick();
        assertTrue(editor.showPreview);
        assertEquals(View.GONE, editor.findViewById(R.id.vB).getVisibility());
        editor.findViewById(R.id.checkPreview).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.vB).getVisibility());

        editor.findViewById(R.id.lnBack).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you Sure you want to leave?", shadowOf(leave).getTitle().toString());
        assertTrue(leave.isShowing());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(leave.isShowing());
        assertTrue(editor.isBack);

        // After leaving through the dialog, stopping the screen must send no broadcast with state
        // run.
        int runs = 0;
        controller.pause().stop();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("run".equals(intent.getStringExtra(WallpaperBroadcasts.EXTRA_STATE))) runs++;
        }
        assertEquals(0, runs);
    }

    @Test
    public void stopSendsRunWhenNotLeftThroughTheDialog() {
        // Stopped without going through the leave dialog, the editor's last broadcast must be the
        // wallpaper state broadcast with state run.
        open(theme(3, "T"), "update").pause().stop();
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(WallpaperBroadcasts.ACTION_WALLPAPER_STATE, last.getAction());
        assertEquals("run", last.getStringExtra(WallpaperBroadcasts.EXTRA_STATE));
    }
}
