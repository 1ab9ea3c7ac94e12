/*
 * Shows the stored lighting themes in two horizontal lists and applies a tapped theme to this
 * app's live wallpaper or to its overlay window service. At creation the screen width is measured,
 * a Themes table is created if missing, and nine default rows are inserted unless a preference
 * flag says they already were. Each resume reloads every row on a background task and splits them
 * into the first nine and the rest. It then highlights the theme whose colors and shape match the
 * values saved in the second preference slot. Applying a theme writes its fields into preference
 * slots through DimensionUtil, then either broadcasts a redraw to the running window service or
 * opens the system live-wallpaper picker. A "stop" state broadcast is sent on resume when this
 * app's wallpaper is current, and a "run" broadcast on stop unless a skip flag is set.
 */
package com.lanrilin.lightigwall.lighting.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import app.themes.ui.DeletableThemeAdapter;
import app.themes.ui.ThemeAdapter;
import db.ThemeDatabaseHelper;
import data.ThemeData;
import s3.ThemeUtils;
import util.DimensionUtil;
import util.WallpaperBroadcasts;

public class ThemesActivityJalneTor extends BaseActivity {

    Button addThemeButton;
    /**
     * Holds the SKIP_RUN_BROADCAST value last read in onStop, and is only used there.
     */
    boolean runningFlag = false;
    /**
     * Set to false by updateWallpaperState when this package supplies the current live wallpaper,
     * and to true otherwise.
     */
    public boolean wallpaperActive = true;
    /**
     * Index into themes of the theme matching slot 2, or -1 for no match. updateSelectedTheme
     * resets it to -1 before each scan.
     */
    int matchedIndex = -1;
    public ThemeDatabaseHelper themeDatabase;

    /**
     * Static, so it can be reached without an instance. It is null until the first load finishes,
     * and is then the same list object as themes.
     */
    public static List<Object> allThemes;
    /**
     * Every row from the last load, in cursor order. Positions 0 to 8 feed the primary list and
     * positions 9 onward feed the deletable list.
     */
    List<Object> themes;
    RecyclerView primaryThemesList;
    RecyclerView secondaryThemesList;

    DeletableThemeAdapter secondaryAdapter;
    ThemeAdapter primaryAdapter;
    ProgressDialog loadingDialog;

    /**
     * Built as a field while the activity is constructed, so it posts to the main thread. It
     * carries only the delayed load from onResume.
     */
    Handler handler = new Handler();
    /**
     * Pixel width measured in readScreenWidth. It is 0 until then, and the default notch and hole
     * positions are computed from it.
     */
    int screenWidth = 0;
    public static int themeIndex;
    private com.facebook.ads.AdView adView;

    /**
     * Copies every field of the theme into the slot-1 preference keys. Colors are stored as
     * "#RRGGBB" strings via toHexColor. Only the first six entries of the color array are written,
     * so the array must hold at least six.
     */
    private void saveThemeToFirstSlot(ThemeData themeData) {
        DimensionUtil.putInt(DimensionUtil.SLOT1_SIZE, themeData.getSize(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_CORNER_TOP, themeData.getCornerTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_CORNER_BOTTOM, themeData.getCornerBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_NOTCH_TOP, themeData.getNotchTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_NOTCH_RADIUS_TOP, themeData.getNotchRadiusTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_NOTCH_RADIUS_BOTTOM, themeData.getNotchRadiusBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_NOTCH_BOTTOM, themeData.getNotchBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_NOTCH_HEIGHT, themeData.getNotchHeight(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_HOLE_X, themeData.getHoleX(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_HOLE_Y, themeData.getHoleY(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_HOLE_RADIUS_X, themeData.getHoleRadiusX(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_HOLE_RADIUS_Y, themeData.getHoleRadiusY(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_HOLE_CORNER, themeData.getHoleCorner(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_INFILITY_WIDTH, themeData.getInfilityWidth(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_INFILITY_HEIGHT, themeData.getInfilityHeight(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_INFILITY_RADIUS_TOP, themeData.getInfilityRadiusTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT1_INFILITY_RADIUS_BOTTOM, themeData.getInfilityRadiusBottom(), this);
        int[] colors = themeData.getColors();
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_1, toHexColor(colors[0]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_2, toHexColor(colors[1]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_3, toHexColor(colors[2]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_4, toHexColor(colors[3]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_5, toHexColor(colors[4]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_6, toHexColor(colors[5]));
        DimensionUtil.putString(this, DimensionUtil.SLOT1_HOLE_SHAPE, themeData.getHoleShape());
        DimensionUtil.putString(this, DimensionUtil.SLOT1_INFILITY_SHAPE, themeData.getInfilityShape());
        DimensionUtil.putInt(DimensionUtil.SLOT1_SPEED, themeData.getSpeed(), this);
        DimensionUtil.putBoolean(DimensionUtil.SLOT1_NOTCH_CHECK, themeData.isNotchCheck(), this);
        DimensionUtil.putString(this, DimensionUtil.SLOT1_SHAPE, themeData.getShape());
        DimensionUtil.putInt(DimensionUtil.SLOT1_CHECK_BACKGROUND, themeData.getCheckBackground(), this);
        DimensionUtil.putString(this, DimensionUtil.SLOT1_COLOR_BG, themeData.getColorBg());
        DimensionUtil.putString(this, DimensionUtil.SLOT1_LINK_BG, themeData.getLinkBg());
    }

    /**
     * Writes the same fields under the slot-2 keys. Slot 2 is what updateSelectedTheme reads back
     * to decide which theme is current, and it is the only slot written while the window service
     * runs.
     */
    private void saveThemeToSecondSlot(ThemeData themeData) {
        DimensionUtil.putInt(DimensionUtil.SLOT2_SIZE, themeData.getSize(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_CORNER_TOP, themeData.getCornerTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_CORNER_BOTTOM, themeData.getCornerBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_NOTCH_TOP, themeData.getNotchTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_NOTCH_RADIUS_TOP, themeData.getNotchRadiusTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_NOTCH_RADIUS_BOTTOM, themeData.getNotchRadiusBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_NOTCH_BOTTOM, themeData.getNotchBottom(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_NOTCH_HEIGHT, themeData.getNotchHeight(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_HOLE_X, themeData.getHoleX(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_HOLE_Y, themeData.getHoleY(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_HOLE_RADIUS_X, themeData.getHoleRadiusX(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_HOLE_RADIUS_Y, themeData.getHoleRadiusY(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_HOLE_CORNER, themeData.getHoleCorner(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_INFILITY_WIDTH, themeData.getInfilityWidth(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_INFILITY_HEIGHT, themeData.getInfilityHeight(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_INFILITY_RADIUS_TOP, themeData.getInfilityRadiusTop(), this);
        DimensionUtil.putInt(DimensionUtil.SLOT2_INFILITY_RADIUS_BOTTOM, themeData.getInfilityRadiusBottom(), this);
        int[] colors = themeData.getColors();
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_1, toHexColor(colors[0]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_2, toHexColor(colors[1]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_3, toHexColor(colors[2]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_4, toHexColor(colors[3]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_5, toHexColor(colors[4]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_6, toHexColor(colors[5]));
        DimensionUtil.putString(this, DimensionUtil.SLOT2_HOLE_SHAPE, themeData.getHoleShape());
        DimensionUtil.putString(this, DimensionUtil.SLOT2_INFILITY_SHAPE, themeData.getInfilityShape());
        DimensionUtil.putInt(DimensionUtil.SLOT2_SPEED, themeData.getSpeed(), this);
        DimensionUtil.putBoolean(DimensionUtil.SLOT2_NOTCH_CHECK, themeData.isNotchCheck(), this);
        DimensionUtil.putString(this, DimensionUtil.SLOT2_SHAPE, themeData.getShape());
        DimensionUtil.putInt(DimensionUtil.SLOT2_CHECK_BACKGROUND, themeData.getCheckBackground(), this);
        DimensionUtil.putString(this, DimensionUtil.SLOT2_COLOR_BG, themeData.getColorBg());
        DimensionUtil.putString(this, DimensionUtil.SLOT2_LINK_BG, themeData.getLinkBg());
    }

    /**
     * Checks whether this package supplies the current live wallpaper. If so, it clears
     * wallpaperActive and broadcasts state "stop"; otherwise wallpaperActive is set to true.
     */
    private void updateWallpaperState() {
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (info != null && info.getPackageName().equals(getPackageName())) {
            wallpaperActive = false;
            Intent broadcastIntent = new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
            broadcastIntent.putExtra(WallpaperBroadcasts.EXTRA_STATE, "stop");
            sendBroadcast(broadcastIntent);
            return;
        }
        wallpaperActive = true;
    }

    /**
     * A static wallpaper gives null info, so this is true only for a live wallpaper from this
     * package.
     */
    private boolean isOwnWallpaperActive() {
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        return info != null && info.getPackageName().equals(getPackageName());
    }

    // Returns index when all seven colors and the shape match, otherwise the previous match.
    private int findMatchingTheme(int[] currentColors, int[] candidateColors, String currentShape, String candidateShape, int index) {
        boolean isMatch = true;
        // The shape is rechecked on every pass, so a shape mismatch fails on the first pass. Both
        // arrays need seven entries; the callers build them by repeating the first color as the
        // seventh.
        for (int i = 0; i < 7; i++) {
            if (currentColors[i] == candidateColors[i] && currentShape.equals(candidateShape)) {
                continue;
            }
            isMatch = false;
            break;
        }
        return isMatch ? index : matchedIndex;
    }

    private String toHexColor(int colorValue) {
        // Masking drops alpha and %06X pads to six digits. For example, 0xFFEB1111 becomes
        // "#EB1111" and 0xFF0000FF becomes "#0000FF".
        return "#" + String.format("%06X", colorValue & 0xFFFFFF);
    }

    private void initDatabase() {
        themeDatabase = new ThemeDatabaseHelper(this, "ThemeDataBase", null, 1);
        // IF NOT EXISTS keeps existing rows across launches. ThemeLoadTask reads this column order
        // by position, from 0 for Id to 32 for infilityShape, so adding or moving a column shifts
        // every index there.
        themeDatabase.executeSql("CREATE TABLE IF NOT EXISTS Themes(Id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, speed INTEGER, size INTEGER,cornerTop INTEGER, cornerBottom INTEGER, color1 TEXT, color2 TEXT, color3 TEXT, color4 TEXT, color5 TEXT, color6 TEXT, shape TEXT, checkBackground INTEGER, colorBg TEXT, linkBg TEXT, notchTop INTEGER, notchBottom INTEGER, notchHeight INTEGER, notchRadiusBottom INTEGER, notchRadiusTop INTEGER, notchCheck INTEGER, holeX INTEGER, holeY INTEGER, holeRadiusX INTEGER, holeRadiusY INTEGER, holeCorner INTEGER, holeShape TEXT, infilityWidth INTEGER, infilityHeight INTEGER, infilityRadiusTop INTEGER, infilityRadiusBottom INTEGER, infilityShape TEXT)");
        // Must run after the width is known, because the default rows embed values derived from
        // screenWidth.
        insertDefaultThemes();
    }

    private void setupAddThemeButton() {
        addThemeButton.setOnClickListener(v -> {
            // Uses the same placement formula as the seeded rows. On a 1080-pixel screen, topPos
            // is 340 and the hole's x is 540. screenWidth is read at click time, after onCreate
            // has measured it.
            int topPos = (screenWidth / 2) - 200;
            // Seven colors with the last equal to the first, following the same pattern as the
            // arrays built by the loader.
            int[] randomColors = new int[]{Color.parseColor("#EB1111"), Color.parseColor("#1A11EB"), Color.parseColor("#EB11DA"), Color.parseColor("#11D6EB"), Color.parseColor("#EBDA11"), Color.parseColor("#11EB37"), Color.parseColor("#EB1111")};

            // Arguments follow the table's column order as ThemeLoadTask passes it: id 0, title,
            // speed 5, size 20, two corners, colors, shape, background fields, then the notch,
            // hole and infility fields.
            ThemeData customTheme = new ThemeData(0, "Custem color  ", 5, 20, 0, 0, randomColors, "line", 0, "#000000", "", topPos, topPos, 150, 50, 50, false, screenWidth / 2, 100, 60, 60, 50, "No", 100, 50, 30, 30, "No");
            Intent intent = new Intent(ThemesActivityJalneTor.this, MainSettingActivityJalneTor.class);
            Bundle bundle = new Bundle();
            // The theme travels serialized in a nested Bundle under "theme", alongside the extra
            // "update" set to "create".
            bundle.putSerializable("theme", customTheme);
            intent.putExtra("bundle", bundle);
            intent.putExtra("update", "create");
            startActivity(intent);
        });
    }

    private void insertDefaultThemes() {
        // The flag is set only after the last insert, so the block runs until one full pass has
        // completed.
        if (!DimensionUtil.getBoolean(DimensionUtil.DEFAULT_THEMES_INSERTED, this)) {
            // For a width of 1080, notchX is 340, and the hole's x (screenWidth / 2) is 540 in
            // every row.
            int notchX = (screenWidth / 2) - 200;
            // Values are written as quoted literals in column order. Colors are stored without
            // "#", which ThemeLoadTask adds back before parsing. notchCheck is stored as "0", so
            // it loads as false.
            String query = "INSERT INTO Themes VALUES(null,'Default 0','7','40','50','50','" 
                + "EB1111','1A11EB','EB11DA','11D6EB','EBDA11','11EB37','line','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')";
            themeDatabase.executeSql(query);
            // Titles are not inserted in numeric order; insertion order, not the title, decides
            // each row's Id.
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 2','7','40','50','50','ff1926','ff1926','ff1926','ff28af','ff28af','ff28af','dot','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 1','7','40','50','50','ee0979','ff6a00','ee0979','ff6a00','ee0979','ff6a00','heart','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 3','7','40','50','50','00fdff','00fdff','00fdff','b7f348','00fdff','00fdff','sun','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 4','7','40','50','50','f9b642','f9b642','f9b642','9c5c04','f9b642','f9b642','moon','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 5','7','40','50','50','7303c0','ec38bc','fdeff9','7303c0','ec38bc','fdeff9','snow','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");
            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 7','7','40','50','50','40E0D0','FF8C00','FF0080','40E0D0','FF8C00','FF0080','heart','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");

            String query2 = "INSERT INTO Themes VALUES(null,'Default 8','7','40','50','50','" 
                + "1E9600','FFF200','FF0080','1E9600','FFF200','FF0080','sun','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')";
            themeDatabase.executeSql(query2);

            themeDatabase.executeSql("INSERT INTO Themes VALUES(null,'Default 9','7','40','50','50','12c2e9','c471ed','f64f59','12c2e9','c471ed','f64f59','snow','0','000000','link','" + notchX + "','" + notchX + "','150','50','50','0','" + (screenWidth / 2) + "','100','60','60','50','No','100','50','30','30','No')");

            // With the flag set, later starts skip the seeding, so user-added rows and these nine
            // stay as they are.
            DimensionUtil.putBoolean(DimensionUtil.DEFAULT_THEMES_INSERTED, true, this);
        }
    }

    /**
     * Measures the width and then creates and seeds the database itself, because the seed rows
     * depend on the width.
     */
    private void readScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        initDatabase();
    }

    /**
     * Searches only when this app's live wallpaper is current or the window service is running;
     * otherwise matchedIndex stays -1 and no theme is highlighted. It needs themes and
     * primaryAdapter, which is why onPostExecute calls it last.
     */
    public void updateSelectedTheme() {
        matchedIndex = -1;
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        boolean isServiceActive = isServiceRunning(Wallpaper_Window_Service.class);

        if ((info != null && info.getPackageName().equals(getPackageName())) || isServiceActive) {
            String color1 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_1, this);
            String color2 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_2, this);
            String color3 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_3, this);
            String color4 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_4, this);
            String color5 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_5, this);
            String color6 = DimensionUtil.getString(DimensionUtil.SLOT2_COLOR_6, this);
            String shape = DimensionUtil.getString(DimensionUtil.SLOT2_SHAPE, this);
            try {
                // Slot-2 colors were saved as "#RRGGBB", so they parse back directly. The seventh
                // entry repeats color1, as the loader does. If any string fails to parse, the
                // catch skips the scan and matchedIndex stays -1.
                int[] currentColors = new int[]{Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3), Color.parseColor(color4), Color.parseColor(color5), Color.parseColor(color6), Color.parseColor(color1)};
                // Every theme is scanned, from index 0. A later match overwrites an earlier one,
                // so the last matching theme wins.
                for (int i = 0; i < themes.size(); i++) {
                    ThemeData themeData = (ThemeData) themes.get(i);
                    matchedIndex = findMatchingTheme(currentColors, themeData.getColors(), shape, themeData.getShape(), i);
                }
            } catch (Exception e) {
                Log.e("dd", "");
            }
        }
        // The index follows themes numbering, the same numbering applyTheme passes, including the
        // +9 offset used for the deletable list.
        primaryAdapter.setSelectedIndex(matchedIndex);
    }

    /**
     * Matches by fully qualified class name against the running-service list; the large limit asks
     * for every entry.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(999999999)) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A new task is built on each call, because an AsyncTask instance can execute only once.
     */
    public void loadThemes() {
        new ThemeLoadTask().execute("");
    }

    /**
     * Reads the whole table off the main thread, then rebuilds both lists and the highlight in
     * onPostExecute, which runs on the main thread together with onPreExecute.
     */
    public class ThemeLoadTask extends AsyncTask<String, Void, List<Object>> {
        public ThemeLoadTask() {
            Log.e("sss", "");
        }

        @Override
        public List<Object> doInBackground(String... strings) {
            // getAllThemes must return every column of Themes in table order, because the loop
            // below reads by position.
            Cursor cursor = themeDatabase.getAllThemes();
            ArrayList<Object> allThemesLocal = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Columns 6 to 11 hold colors without "#", which is added before parsing. Column 6
                // is reused as the seventh color.
                int[] colors = new int[]{Color.parseColor("#" + cursor.getString(6)), Color.parseColor("#" + cursor.getString(7)), Color.parseColor("#" + cursor.getString(8)), Color.parseColor("#" + cursor.getString(9)), Color.parseColor("#" + cursor.getString(10)), Color.parseColor("#" + cursor.getString(11)), Color.parseColor("#" + cursor.getString(6))};

                // Only the stored value 1 counts as true.
                boolean notchCheck = cursor.getInt(21) == 1;

                // Arguments follow columns 0 to 32 in order. colorBg in column 14 gets the same
                // "#" prefix as the colors.
                allThemesLocal.add(new ThemeData(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), colors, cursor.getString(12), cursor.getInt(13), "#" + cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17), cursor.getInt(18), cursor.getInt(19), cursor.getInt(20), notchCheck, cursor.getInt(22), cursor.getInt(23), cursor.getInt(24), cursor.getInt(25), cursor.getInt(26), cursor.getString(27), cursor.getInt(28), cursor.getInt(29), cursor.getInt(30), cursor.getInt(31), cursor.getString(32)));
            }
            cursor.close();
            return allThemesLocal;
        }

        @Override
        public void onPostExecute(List<Object> objects) {
            super.onPostExecute(objects);
            // Fresh lists on every load, so a reload never appends to the rows from the previous
            // load.
            themes = new ArrayList<>();
            allThemes = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                themes.add(i, objects.get(i));
            }
            ArrayList themesList = new ArrayList();
            // Expects at least nine rows, which the default seed supplies. These first nine go to
            // the list without delete controls.
            for (int i = 0; i <= 8; i++) {
                themesList.add(themes.get(i));
            }

            // Positions in this list equal indexes in themes, so the tapped position is passed
            // unchanged.
            primaryAdapter = new ThemeAdapter(themesList, ThemesActivityJalneTor.this, position -> applyTheme((ThemeData) themesList.get(position), position));
            primaryThemesList.setLayoutManager(new LinearLayoutManager(ThemesActivityJalneTor.this, LinearLayoutManager.HORIZONTAL, false));
            primaryThemesList.setAdapter(primaryAdapter);

            ArrayList deletableList = new ArrayList();
            // Every row from index 9 onward counts as user-added and goes to the deletable list,
            // which is empty when only the seed exists.
            for (int i = 9; i < themes.size(); i++) {
                deletableList.add(themes.get(i));
            }
            // Position 0 here is themes index 9, so 9 is added to keep applyTheme and the
            // highlight on one numbering. For example, a tap at position 2 applies index 11.
            secondaryAdapter = new DeletableThemeAdapter(deletableList, ThemesActivityJalneTor.this, position -> applyTheme((ThemeData) deletableList.get(position), position + 9));
            secondaryThemesList.setLayoutManager(new LinearLayoutManager(ThemesActivityJalneTor.this, LinearLayoutManager.HORIZONTAL, false));
            secondaryThemesList.setAdapter(secondaryAdapter);

            ViewCompat.setNestedScrollingEnabled(secondaryThemesList, true);
            allThemes = themes;
            // Runs only after primaryAdapter exists, because it sets the adapter's selection.
            updateSelectedTheme();

            // Checked before dismissing, because a later load may already have replaced or closed
            // the dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the main thread before the query runs and is dismissed in
            // onPostExecute only if it is still showing. An earlier load's dialog goes first.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Built with the activity as context, so it is shown over this screen until
            // onPostExecute dismisses it.
            loadingDialog = new ProgressDialog(ThemesActivityJalneTor.this);
            loadingDialog.setMessage("Loading data ...");
            loadingDialog.show();
        }
    }

    /**
     * The index follows themes numbering and is used only for the highlight.
     */
    public void applyTheme(ThemeData themeData, int index) {
        try {
            // Resets the static wallpaper first. An IOException is only logged, and applying
            // continues.
            WallpaperManager.getInstance(this).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // While the overlay window service runs, only slot 2 is written and an "All" control
        // broadcast is sent. The method returns before the wallpaper branch below.
        if (isServiceRunning(Wallpaper_Window_Service.class)) {
            saveThemeToSecondSlot(themeData);
            Intent wallpaperIntent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
            wallpaperIntent.putExtra("ControlWindow", "All");
            sendBroadcast(wallpaperIntent);
            primaryAdapter.setSelectedIndex(index);
            return;
        }
        // Without the service, both slots receive the theme before the live-wallpaper state is
        // checked.
        saveThemeToFirstSlot(themeData);
        saveThemeToSecondSlot(themeData);
        // If this app's wallpaper is already live, only the highlight moves to the tapped theme.
        if (isOwnWallpaperActive()) {
            primaryAdapter.setSelectedIndex(index);
        } else {
            // Opens the system live-wallpaper picker preselected on MyWallpaperService. No
            // highlight is set here; the reload on the next resume finds the theme through slot 2.
            Intent wallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
            startActivity(wallpaperIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5469 && Build.VERSION.SDK_INT >= 23) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        // Initializes the ad SDK before the banner is created, added to its container and loaded.
        AudienceNetworkAds.initialize(this);
        adView = new com.facebook.ads.AdView(this, getString(R.string.fbbtheme), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Themes");

        // The toolbar arrow calls the superclass back handling directly.
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());

        primaryThemesList = findViewById(R.id.rclTheme);
        secondaryThemesList = findViewById(R.id.rclTheme1);
        addThemeButton = findViewById(R.id.addThemeg);
        readScreenWidth();
        setupAddThemeButton();
    }

    @Override
    public void onResume() {
        // Each resume refreshes the wallpaper state, schedules a full reload, and reapplies the
        // saved theme number.
        super.onResume();
        updateWallpaperState();
        // The load starts 300 ms after resume, and onPause removes it if the screen is left first.
        handler.postDelayed(new Runnable() { 
            @Override
            public void run() {
                new ThemeLoadTask().execute("");
            }
        }, 300L);
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        // Sends state "stop" under the same condition as updateWallpaperState, which has already
        // run above.
        if (info != null && info.getPackageName().equals(getPackageName())) {
            Intent broadcastIntent = new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
            broadcastIntent.putExtra(WallpaperBroadcasts.EXTRA_STATE, "stop");
            sendBroadcast(broadcastIntent);
        }

        getSharedPreferences("spAW", MODE_PRIVATE).getBoolean("spAWId", false);
        // Reads the saved theme number, falling back to the currentTheme from the base class, and
        // maps it to a style resource through ThemeUtils.
        themeIndex = getSharedPreferences("spAT", MODE_PRIVATE).getInt("spATId", currentTheme);
        currentTheme = themeIndex;
        int themeId = ThemeUtils.getThemeResId(themeIndex);
        setTheme(themeId);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner with the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load not yet started waits for the next resume, which posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        runningFlag = DimensionUtil.getBoolean(DimensionUtil.SKIP_RUN_BROADCAST, this);
        if (!runningFlag) {
            Intent broadcastIntent = new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
            broadcastIntent.putExtra(WallpaperBroadcasts.EXTRA_STATE, "run");
            sendBroadcast(broadcastIntent);
        }
        // The flag is cleared on every stop, so setting it suppresses the "run" broadcast for one
        // stop only.
        DimensionUtil.putBoolean(DimensionUtil.SKIP_RUN_BROADCAST, false, this);
    }
}
