/*
 * Edits one edge-lighting theme. loadTheme takes a ThemeData from the activity intent's "bundle"
 * extra and copies its values into fields, the PrefsUtil store and the Edge_Light_View preview;
 * the bound listeners then change those values. Most control handlers repeat one step: write the
 * new value to PrefsUtil, update the field, push it to the preview, and, when WINDOW_ENABLED is
 * true, broadcast WINDOW_ACTION with a "ControlWindow" part such as "Notch", "Border" or "Color".
 * Turning on the notch, hole or infility toggle turns the other two off. Saving copies the working
 * prefs into WALLPAPER_* keys, then writes an INSERT or UPDATE into the Themes table chosen by the
 * "update" extra, and then finishes or opens the live-wallpaper chooser.
 */
package jalnetor.settings;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.themes.ui.EmojiAdapter;
import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.views.Custom_Image;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Square_Image_View;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import listener.EmojiSelectListener;
import db.ThemeDatabaseHelper;
import data.ThemeData;
import utils.PrefsUtil;
import util.WallpaperBroadcasts;

/**
 * insertTheme and updateTheme read the fields, while saveAllPrefs and saveBackgroundPrefs read
 * PrefsUtil. A handler that changes a value therefore writes both. A change made in only one of
 * the two places reaches only the outputs that read that place: the database row or the
 * WALLPAPER_* keys.
 */
public class JalneTorSettingsFragment extends Fragment {
    CheckBox circleCheck;
    EmojiAdapter emojiAdapter;
    ArrayList<String> emojiNames;
    RecyclerView emojiList;
    /**
     * Bottom radius of the infility cutout, stored under INFILITY_RADIUS_BOTTOM and passed as the
     * last setInfility argument. It is kept and passed for the "infilityU" shape too, even though
     * that shape hides the slider that edits it.
     */
    int infilityRadiusB;
    AlertDialog.Builder leaveDialogBuilder;
    Square_Image_View color1View;
    Square_Image_View color2View;
    Square_Image_View color3View;
    Square_Image_View color4View;
    Square_Image_View color5View;
    Square_Image_View color6View;
    int screenWidth = 0;
    Dialog updateThemeDialog;
    SeekBar widthTopSeek;
    int cornerTop;
    /**
     * Mirrors the notch toggle and NOTCH_CHECK. The hole and infility handlers clear it when they
     * switch the notch off. The SQL writers store it in the notchCheck column as 1 or 0.
     */
    boolean notchEnabled = false;
    com.skydoves.colorpickerview.ColorPickerDialog.Builder colorPicker;
    LinearLayout infilityLayout;
    LinearLayout roundLayout;
    TextView moreTypeText;
    ImageView wallpaperBgView;
    ProgressDialog progressDialog;
    LinearLayout moreIconsLayout;
    SeekBar notchHeightSeek;
    LinearLayout previewLayout;
    int notchBottom;
    /**
     * Background image path. It comes from the loaded theme or, after a confirmed crop, from the
     * absolute path that saveCroppedBitmap returns, which is null when writing the JPEG failed. It
     * goes to applyBackground, LINK_BG and the linkBg column.
     */
    String linkBg;
    Button noButton;
    ToggleButton overlayToggle;
    ImageView colorBgButton;
    NestedScrollView scrollView;
    CheckBox infilityVCheck;
    TextView cornerText;
    LinearLayout backLayout;
    LinearLayout holeControls;
    int holeCorner;
    /**
     * Theme name. It stays empty unless loadTheme runs in update mode, and in create mode the name
     * dialog fills it. The SQL writers double each single quote, so a name typed as It's is
     * written into the statement as It''s.
     */
    String themeTitle = "";
    TextView dismissUpdateText;
    ImageView typeDot;
    SeekBar infilityHeightSeek;
    Handler handler;
    int size;
    ImageView typeLine;
    TextView previewUpdateText;
    /**
     * Stored speed, written to SPEED, to the preview, to the speed column and, through
     * saveAllPrefs, to WALLPAPER_SPEED.
     */
    int speed;
    TextView updateText;
    SeekBar holeCornerSeek;
    int holeRadiusX;
    int holeRadiusY;
    SeekBar infilityWidthSeek;
    LinearLayout holeLayout;
    LinearLayout notchControls;
    int holeY;
    LinearLayout controlLayout;
    int statusBarHeight = 0;
    LinearLayout infilityControls;
    int navigationBarHeight = 0;
    SeekBar sizeSeek;
    EditText themeNameInput;
    boolean radiusChanged = false;
    ImageView typeSnow;
    String holeShape;
    ImageView typeHeart;
    Custom_Image backgroundImage;
    Dialog createThemeDialog;
    TextView titleUpdateText;
    /**
     * Background source. The handlers set it to 0 for a picked color, 1 for the wallpaper option,
     * and 2 for the photo option or a confirmed crop. applyBackground receives it together with
     * bgColor and linkBg.
     */
    int checkBackground;
    CropImageView cropImage;
    LinearLayout notchLayout;
    CheckBox roundCheck;
    /**
     * Holds the intent's "update" extra. Only the exact string "update" selects the update path in
     * loadTheme, createUpdateDialog and saveTheme. Any other string creates a new row.
     */
    String mode = "";
    SeekBar radiusBottomSeek;
    Button yesButton;
    /**
     * Background color as "#"-prefixed hex text. The SQL writers drop its first character with
     * substring(1), so "#1A2B3C" is stored as "1A2B3C". The color picker sets it as "#" followed
     * by the picker's hex code.
     */
    String bgColor;
    int holeX;
    /**
     * True while the extra shape grid is hidden. The See More text flips it on every tap.
     */
    boolean moreCollapsed = true;
    SeekBar speedSeek;
    TextView noCropText;
    LinearLayout applyLayout;
    ToggleButton holeToggle;
    SeekBar notchRadiusTopSeek;
    CheckBox infilityUCheck;
    TextView applyText;
    /**
     * Current light shape. It is "line", "heart", "dot", "sun", "moon" or "snow" from the fixed
     * buttons, or "emoji" followed by the tapped grid position, for example "emoji3". applyShape
     * sends it to the preview and to SHAPE, and the SQL writers store it as text.
     */
    String shape;
    /**
     * Names the swatch that the open color picker writes: "color1" to "color6", or "colorBG". It
     * is set just before showColorPicker and read when Choose is pressed. A value that matches no
     * branch still refreshes the preview colors and broadcasts "Color", but it stores nothing.
     */
    String colorTarget = "";
    boolean previewVisible = false;
    /**
     * Light colors loaded from the theme. Entries 0 to 5 back the six swatches, the COLOR_1 to
     * COLOR_6 prefs and the six color columns.
     */
    int[] colors;
    /**
     * Chooses what happens once storage permission is available. True applies the current
     * background, as the wallpaper option does. False opens the image picker, as the photo option
     * does. It is read both in requestStoragePermission and in onRequestPermissionsResult.
     */
    boolean useWallpaperImage = false;
    SeekBar notchRadiusBottomSeek;
    ToggleButton notchToggle;
    ToggleButton wallpaperToggle;
    String infilityShape;
    ImageView photoBgButton;
    LinearLayout bottomLayout;
    int notchRadiusBottom;
    Edge_Light_View jalneTorView;
    int notchHeight;
    TextView radiusBText;
    SeekBar holeRadiusYSeek;
    SeekBar holeRadiusSeek;
    SeekBar centerYSeek;
    TextView radiusXText;
    SeekBar infilityRadiusSeek;
    SeekBar widthBottomSeek;
    View rootView;
    SeekBar infilityRadiusBSeek;
    LinearLayout cropLayout;
    int infilityWidth;
    TextView yesCropText;
    ToggleButton infilityToggle;
    /**
     * Set when a save or the leave dialog's Yes button decides the screen should close.
     * finishOrBack then finishes instead of showing the leave dialog again.
     */
    boolean finishRequested = false;
    int notchRadiusTop;
    /**
     * Top width of the notch in slider units. The top slider acts only from 55 upward, and the
     * bottom slider only accepts values up to this width.
     */
    int notchTop;
    ImageView typeMoon;
    SeekBar centerXSeek;
    int cornerBottom;
    /**
     * Set when moving the top width drags the bottom width with it. While it is set, the
     * bottom-width slider is ignored until its progress reaches or passes the current notchBottom,
     * which clears the flag.
     */
    boolean notchLocked = false;
    ProgressBar adsProgress;
    CheckBox previewCheck;
    /**
     * While true, every onStop sends "run" on the control action. That includes stops caused by
     * opening the image picker, the live-wallpaper chooser or the overlay settings page.
     */
    boolean runOnStop = true;
    ThemeDatabaseHelper themeDb;
    /**
     * Row id from the loaded theme; the WHERE clause in updateTheme matches on it.
     */
    int themeId;
    int screenHeight = 0;
    int infilityHeight;
    int infilityRadiusTop;
    SeekBar radiusTopSeek;
    ImageView typeSun;
    /**
     * False only after syncWallpaperState has found this package's live wallpaper active. The
     * wallpaper toggle opens the chooser only while this is true, and it resets the flag to true
     * after every change.
     */
    boolean wallpaperOff = true;

    /**
     * Appends a new Themes row built from the current fields. The statement has no column list, so
     * the values must follow the table's column order, with null first for the id. Each value,
     * numbers included, is written as a quoted string. colorHex gives "#RRGGBB" and substring(1)
     * drops the "#", which leaves six hex digits per color.
     */
    private void insertTheme() {
        int notchFlag = this.notchEnabled ? 1 : 0;
        this.themeDb.executeSql("INSERT INTO Themes VALUES(null,'" + this.themeTitle.replace("'", "''") + "','" + this.speed + "','" + this.size + "','" + this.cornerTop + "','" + this.cornerBottom + "','" + colorHex(this.colors[0]).substring(1) + "','" + colorHex(this.colors[1]).substring(1) + "','" + colorHex(this.colors[2]).substring(1) + "','" + colorHex(this.colors[3]).substring(1) + "','" + colorHex(this.colors[4]).substring(1) + "','" + colorHex(this.colors[5]).substring(1) + "','" + this.shape + "','" + this.checkBackground + "','" + this.bgColor.substring(1) + "','" + this.linkBg + "','" + this.notchTop + "','" + this.notchBottom + "','" + this.notchHeight + "','" + this.notchRadiusBottom + "','" + this.notchRadiusTop + "','" + notchFlag + "','" + this.holeX + "','" + this.holeY + "','" + this.holeRadiusX + "','" + this.holeRadiusY + "','" + this.holeCorner + "','" + this.holeShape + "','" + this.infilityWidth + "','" + this.infilityHeight + "','" + this.infilityRadiusTop + "','" + this.infilityRadiusB + "','" + this.infilityShape + "')");
    }

    private void syncWallpaperState() {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(getActivity()).getWallpaperInfo();
        if (wallpaperInfo == null || !wallpaperInfo.getPackageName().equals(getActivity().getPackageName())) {
            this.wallpaperOff = true;
            this.wallpaperToggle.setChecked(false);
        } else {
            // Here this package's live wallpaper is active. setChecked runs a toggle's listener
            // only when the state actually changes, so checking the toggle here runs the wallpaper
            // handler. That handler sees wallpaperOff already false, skips the chooser and then
            // sets wallpaperOff back to true.
            this.wallpaperOff = false;
            this.wallpaperToggle.setChecked(true);
            // While this package's live wallpaper is active, a "stop" is sent on the control
            // action. onStop sends "run" on the same action unless runOnStop was cleared.
            Intent intent = new Intent(WallpaperBroadcasts.CONTROL_ACTION);
            intent.putExtra(WallpaperBroadcasts.CONTROL_EXTRA, "stop");
            getActivity().sendBroadcast(intent);
        }

        // The overlay toggle is only ever unchecked here, when the window service is missing from
        // the running list. Its listener acts only on checking, so this line starts or stops
        // nothing.
        if (!isServiceRunning(Wallpaper_Window_Service.class)) {
            this.overlayToggle.setChecked(false);
        }
    }

    /**
     * 1234 is the code onActivityResult matches, together with RESULT_OK, to open the crop view.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1234);
    }

    private void onShapeSelected(String str) {
    }

    /**
     * Drops the alpha byte and formats the remaining 24 bits as six upper-case hex digits after a
     * "#". For example, 0x80123456 gives "#123456" and 0xFF0000FF gives "#0000FF". The result
     * always has seven characters, which is what the substring(1) calls in the SQL writers rely
     * on.
     */
    private String colorHex(int i) {
        return "#" + String.format("%06X", i & 0xFFFFFF);
    }

    /**
     * Wires the three background sources. The color button only records its target, and
     * checkBackground becomes 0 later, when a color is chosen in the picker. The wallpaper and
     * photo buttons store 1 or 2 right away and then go through the storage permission check.
     */
    private void bindBackgroundListeners() {
        this.colorBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "colorBG";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.wallpaperBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.checkBackground = 1;
                PrefsUtil.putInt(PrefsUtil.CHECK_BACKGROUND, 1, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.useWallpaperImage = true;
                JalneTorSettingsFragment.this.requestStoragePermission();
            }
        });
        this.photoBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo option stores 2 before any image has been chosen. If the user then
                // backs out of the picker or taps the crop view's No, CHECK_BACKGROUND stays at 2
                // while linkBg keeps its previous path.
                JalneTorSettingsFragment.this.checkBackground = 2;
                PrefsUtil.putInt(PrefsUtil.CHECK_BACKGROUND, 2, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.useWallpaperImage = false;
                JalneTorSettingsFragment.this.requestStoragePermission();
            }
        });
    }

    /**
     * Each fixed shape button sets its name and calls applyShape. applyShape loads the shape into
     * the preview, stores SHAPE and, when the window is on, broadcasts "Border".
     */
    private void bindShapeListeners() {
        this.typeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "line";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.typeHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "heart";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.typeDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "dot";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.typeSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "sun";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.typeMoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "moon";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.typeSnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.shape = "snow";
                JalneTorSettingsFragment.this.applyShape();
            }
        });
    }

    /**
     * Binds the two output toggles, the preview switch, the back and crop buttons, the apply
     * button and the See More text.
     */
    private void bindToggleListeners() {
        this.overlayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking the overlay toggle does nothing here. In this class, the window
                // service is stopped only by the wallpaper toggle's handler.
                if (isChecked) {
                    JalneTorSettingsFragment.this.requestOverlayPermission();
                }
            }
        });
        this.wallpaperToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Turning the wallpaper on first stops the overlay window service and clears
                    // WINDOW_ENABLED, so the two outputs are never active together.
                    // requestOverlayPermission and onActivityResult do the reverse by calling
                    // stopWallpaper.
                    if (JalneTorSettingsFragment.this.isServiceRunning(Wallpaper_Window_Service.class)) {
                        JalneTorSettingsFragment.this.overlayToggle.setChecked(false);
                        Intent intent = new Intent(JalneTorSettingsFragment.this.getActivity(), Wallpaper_Window_Service.class);
                        intent.setAction("test.action.stop");
                        JalneTorSettingsFragment.this.getActivity().stopService(intent);
                        PrefsUtil.putBoolean(PrefsUtil.WINDOW_ENABLED, false, JalneTorSettingsFragment.this.getActivity());
                    }
                    // The chooser is started with startActivity and returns no result here. The
                    // WALLPAPER_* keys are therefore refreshed from the working prefs in the same
                    // step, so the live wallpaper can read the current settings.
                    if (JalneTorSettingsFragment.this.wallpaperOff) {
                        Intent intent2 = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent2.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(JalneTorSettingsFragment.this.getActivity(), MyWallpaperService.class));
                        JalneTorSettingsFragment.this.startActivity(intent2);
                        JalneTorSettingsFragment.this.saveBackgroundPrefs();
                        JalneTorSettingsFragment.this.saveAllPrefs();
                    }
                } else {
                    JalneTorSettingsFragment.this.stopWallpaper();
                }
                // Runs on both branches. Because of it, the next check opens the chooser unless
                // syncWallpaperState has set the flag to false in the meantime.
                JalneTorSettingsFragment.this.wallpaperOff = true;
            }
        });
        this.previewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Heights are read when the switch changes, so the offsets fit the current
                    // layout. With controlHeight 800, previewHeight 100 and bottomHeight 120, the
                    // preview bar moves from 0 to 400 - 100 = 300 and the bottom bar from 0 to
                    // -400 + 120 = -280, both over 500 ms.
                    int previewHeight = JalneTorSettingsFragment.this.previewLayout.getHeight();
                    int bottomHeight = JalneTorSettingsFragment.this.bottomLayout.getHeight();
                    int controlHeight = JalneTorSettingsFragment.this.controlLayout.getHeight();
                    JalneTorSettingsFragment.this.previewVisible = true;
                    JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.previewLayout, 0.0f, (float) ((controlHeight / 2) - previewHeight), 500);
                    JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.bottomLayout, 0.0f, (float) ((-controlHeight) / 2 + bottomHeight), 500);
                    // The fade ends with INVISIBLE rather than GONE. controlLayout keeps its
                    // height, so the reverse branch computes the same offsets it is undoing.
                    JalneTorSettingsFragment.this.controlLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            JalneTorSettingsFragment.this.controlLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    // The view with id vB is looked up from rootView on every change and is hidden
                    // only while the preview is shown.
                    JalneTorSettingsFragment.this.rootView.findViewById(R.id.vB).setVisibility(View.GONE);
                    return;
                }
                // Reverse of the branch above: the same two offsets run back to 0. controlLayout
                // is still INVISIBLE, not GONE, so controlHeight matches the value the forward
                // animation used.
                int previewHeight = JalneTorSettingsFragment.this.previewLayout.getHeight();
                int bottomHeight = JalneTorSettingsFragment.this.bottomLayout.getHeight();
                int controlHeight = JalneTorSettingsFragment.this.controlLayout.getHeight();
                JalneTorSettingsFragment.this.previewVisible = false;
                JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.previewLayout, (float) ((controlHeight / 2) - previewHeight), 0.0f, 500);
                JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.bottomLayout, (float) ((-controlHeight) / 2 + bottomHeight), 0.0f, 500);
                JalneTorSettingsFragment.this.controlLayout.setVisibility(View.VISIBLE);
                // setListener(null) removes the end listener that the fade-out attached. The
                // view's property animator keeps its listener between runs, so leaving it in place
                // would set the layout INVISIBLE again when this fade-in ends.
                JalneTorSettingsFragment.this.controlLayout.animate().alpha(1.0f).setDuration(500).setListener(null);
                JalneTorSettingsFragment.this.rootView.findViewById(R.id.vB).setVisibility(View.VISIBLE);
            }
        });
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.finishOrBack();
            }
        });
        this.noCropText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the crop view without saving anything. checkBackground and linkBg keep
                // whatever values they already had.
                JalneTorSettingsFragment.this.cropLayout.setVisibility(View.GONE);
            }
        });
        this.yesCropText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming a crop does the following in order: store background type 2, write
                // the cropped bitmap to the cache directory, make its path both LINK_BG and
                // linkBg, redraw the preview background, and hide the crop view. If saving fails,
                // the path is null, and null is both stored and applied.
                PrefsUtil.putInt(PrefsUtil.CHECK_BACKGROUND, 2, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.checkBackground = 2;
                Bitmap croppedImage = JalneTorSettingsFragment.this.cropImage.getCroppedImage();
                String saveCroppedBitmap = JalneTorSettingsFragment.this.saveCroppedBitmap(croppedImage, JalneTorSettingsFragment.this.getActivity());
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.LINK_BG, saveCroppedBitmap);
                JalneTorSettingsFragment.this.linkBg = saveCroppedBitmap;
                JalneTorSettingsFragment.this.backgroundImage.applyBackground(2, JalneTorSettingsFragment.this.bgColor, saveCroppedBitmap);
                JalneTorSettingsFragment.this.cropLayout.setVisibility(View.GONE);
            }
        });
        this.applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the dialog that createUpdateDialog built. In update mode that dialog saves
                // at once; in create mode it opens the name dialog first.
                JalneTorSettingsFragment.this.updateThemeDialog.show();
            }
        });
        this.moreTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each expand calls setupEmojiGrid again, which builds a new adapter and reads the
                // asset list again. Collapsing only hides the grid and changes the label.
                if (JalneTorSettingsFragment.this.moreCollapsed) {
                    JalneTorSettingsFragment.this.moreCollapsed = false;
                    JalneTorSettingsFragment.this.moreIconsLayout.setVisibility(View.VISIBLE);
                    JalneTorSettingsFragment.this.setupEmojiGrid();
                    JalneTorSettingsFragment.this.moreTypeText.setText("See Less");
                    return;
                }
                JalneTorSettingsFragment.this.moreCollapsed = true;
                JalneTorSettingsFragment.this.moreIconsLayout.setVisibility(View.GONE);
                JalneTorSettingsFragment.this.moreTypeText.setText("See More");
            }
        });
    }

    /**
     * Each swatch only records its target and opens a new picker. When Choose is pressed, the
     * picker routes the chosen color by colorTarget.
     */
    private void bindColorListeners() {
        this.color1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color1";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.color2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color2";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.color3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color3";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.color4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color4";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.color5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color5";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
        this.color6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.colorTarget = "color6";
                JalneTorSettingsFragment.this.showColorPicker();
            }
        });
    }

    /**
     * Buttons of the name dialog. Yes accepts any non-empty text, whitespace included, because
     * only the empty string is rejected. On rejection a toast appears and the dialog stays open.
     */
    private void bindDialogListeners() {
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.createThemeDialog.dismiss();
            }
        });
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.themeTitle = JalneTorSettingsFragment.this.themeNameInput.getText().toString();
                if (JalneTorSettingsFragment.this.themeTitle.equals("")) {
                    Toast.makeText(JalneTorSettingsFragment.this.getActivity(), "Enter theme name!", Toast.LENGTH_SHORT).show();
                    return;
                }
                JalneTorSettingsFragment.this.createThemeDialog.dismiss();
                // The dialog is dismissed before saveTheme runs, because saveTheme may finish the
                // activity or start the live-wallpaper chooser.
                JalneTorSettingsFragment.this.saveTheme();
            }
        });
    }

    /**
     * Binds the hole toggle, the circle/round choice and the five hole sliders. Each of these
     * handlers ends by passing all six hole values to setHole and, when the window is on,
     * broadcasting "Notch".
     */
    private void bindHoleListeners() {
        this.holeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // setChecked(false) changes the notch toggle's state, so its own listener also
                    // runs: it hides the notch controls, stores NOTCH_CHECK false and redraws the
                    // notch. The following lines set the same field and pref here as well.
                    if (JalneTorSettingsFragment.this.notchToggle.isChecked()) {
                        JalneTorSettingsFragment.this.notchControls.setVisibility(View.GONE);
                        JalneTorSettingsFragment.this.notchToggle.setChecked(false);
                        PrefsUtil.putBoolean(PrefsUtil.NOTCH_CHECK, false, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchEnabled = false;
                        JalneTorSettingsFragment.this.jalneTorView.setNotch(false, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                    }
                    if (JalneTorSettingsFragment.this.infilityToggle.isChecked()) {
                        JalneTorSettingsFragment.this.infilityToggle.setChecked(false);
                        JalneTorSettingsFragment.this.infilityControls.setVisibility(View.GONE);
                        PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "No");
                        JalneTorSettingsFragment.this.infilityShape = "No";
                        JalneTorSettingsFragment.this.jalneTorView.setInfility("No", JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                    }
                    JalneTorSettingsFragment.this.holeControls.setVisibility(View.VISIBLE);
                    // circleCheck and roundCheck use click listeners, and setChecked does not
                    // trigger click listeners. The circle choice is therefore stored here directly
                    // instead of through the circle handler.
                    if (JalneTorSettingsFragment.this.roundCheck.isChecked()) {
                        JalneTorSettingsFragment.this.roundCheck.setChecked(false);
                    }
                    JalneTorSettingsFragment.this.roundLayout.setVisibility(View.GONE);
                    JalneTorSettingsFragment.this.radiusXText.setText("Hole radius");
                    JalneTorSettingsFragment.this.circleCheck.setChecked(true);
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "circle");
                    JalneTorSettingsFragment.this.holeShape = "circle";
                } else {
                    JalneTorSettingsFragment.this.holeControls.setVisibility(View.GONE);
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                    JalneTorSettingsFragment.this.holeShape = "No";
                }
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // Circle and round work as a two-way choice: each click unchecks the other box, stores its
        // own shape and redraws. Circle also hides the round-only layout that contains the corner
        // controls.
        this.circleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JalneTorSettingsFragment.this.roundCheck.isChecked()) {
                    JalneTorSettingsFragment.this.roundCheck.setChecked(false);
                }
                JalneTorSettingsFragment.this.roundLayout.setVisibility(View.GONE);
                JalneTorSettingsFragment.this.radiusXText.setText("Hole radius");
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "circle");
                JalneTorSettingsFragment.this.holeShape = "circle";
                JalneTorSettingsFragment.this.jalneTorView.setHole("circle", JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // Round shows the round-only layout with the corner label and slider. holeCorner is passed
        // to setHole for both shapes, but only round makes it editable.
        this.roundCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JalneTorSettingsFragment.this.circleCheck.isChecked()) {
                    JalneTorSettingsFragment.this.circleCheck.setChecked(false);
                }
                JalneTorSettingsFragment.this.roundLayout.setVisibility(View.VISIBLE);
                JalneTorSettingsFragment.this.cornerText.setVisibility(View.VISIBLE);
                JalneTorSettingsFragment.this.holeCornerSeek.setVisibility(View.VISIBLE);
                JalneTorSettingsFragment.this.radiusXText.setText("Hole width");
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "round");
                JalneTorSettingsFragment.this.holeShape = "round";
                JalneTorSettingsFragment.this.jalneTorView.setHole("round", JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // onProgressChanged ignores the fromUser flag, so the hole sliders react to programmatic
        // changes too. They are bound after loadTheme, so the first setProgress calls in
        // applyHoleValues never reach them. centerX runs from 0 to the display width in pixels.
        this.centerXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.HOLE_X, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.holeX = i;
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, i, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // Hole center Y runs from 0 to the display height in pixels, the max that applyHoleValues
        // sets.
        this.centerYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.HOLE_Y, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.holeY = i;
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, JalneTorSettingsFragment.this.holeX, i, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // X radius, from 0 to 200. For the round shape the label calls it the hole width.
        this.holeRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.HOLE_RADIUS_X, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.holeRadiusX = i;
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, i, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // Y radius, from 0 to 200. The same value goes to setHole for circle and round alike.
        this.holeRadiusYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.HOLE_RADIUS_Y, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.holeRadiusY = i;
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, i, JalneTorSettingsFragment.this.holeCorner);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // Corner radius, from 0 to 70. It is shown only for the round shape.
        this.holeCornerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.HOLE_CORNER, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.holeCorner = i;
                JalneTorSettingsFragment.this.jalneTorView.setHole(JalneTorSettingsFragment.this.holeShape, JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, i);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
    }

    /**
     * Binds the notch toggle and its five sliders. Each notch slider first writes "No" to
     * HOLE_SHAPE in PrefsUtil but leaves the holeShape field and the hole toggle as they are. The
     * two width sliders also drag the bottom width and the bottom radius along with them.
     */
    private void bindNotchListeners() {
        this.notchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Switching the notch on turns the hole and infility off, the same way the
                    // hole handler turns the notch off. It writes "No" to their prefs and fields
                    // and redraws them. Their toggles' own listeners also run, because their state
                    // changes.
                    if (JalneTorSettingsFragment.this.holeToggle.isChecked()) {
                        JalneTorSettingsFragment.this.holeToggle.setChecked(false);
                        JalneTorSettingsFragment.this.holeControls.setVisibility(View.GONE);
                        PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                        JalneTorSettingsFragment.this.holeShape = "No";
                        JalneTorSettingsFragment.this.jalneTorView.setHole("No", JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                    }
                    if (JalneTorSettingsFragment.this.infilityToggle.isChecked()) {
                        JalneTorSettingsFragment.this.infilityControls.setVisibility(View.GONE);
                        JalneTorSettingsFragment.this.infilityToggle.setChecked(false);
                        PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "No");
                        JalneTorSettingsFragment.this.infilityShape = "No";
                        JalneTorSettingsFragment.this.jalneTorView.setInfility("No", JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                    }
                    JalneTorSettingsFragment.this.notchControls.setVisibility(View.VISIBLE);
                } else {
                    JalneTorSettingsFragment.this.notchControls.setVisibility(View.GONE);
                }
                // NOTCH_CHECK, the field and setNotch take isChecked on both branches, so the
                // preview drops the notch as soon as it is switched off.
                PrefsUtil.putBoolean(PrefsUtil.NOTCH_CHECK, isChecked, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.notchEnabled = isChecked;
                JalneTorSettingsFragment.this.jalneTorView.setNotch(isChecked, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // Top width handler. Below 55, the only effect is the HOLE_SHAPE write. previousTop is
        // read from PrefsUtil before NOTCH_TOP is updated further down, so it holds the width
        // before this move, which the gap arithmetic needs.
        this.widthTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                int previousTop = PrefsUtil.getInt(PrefsUtil.NOTCH_TOP, JalneTorSettingsFragment.this.getActivity());
                if (i >= 55) {
                    // Bottom width and bottom radius follow the top width so they never exceed it
                    int bottom = JalneTorSettingsFragment.this.notchBottom;
                    // A top at or below the bottom pulls the bottom down to equal it and sets
                    // notchLocked. The bottom slider still shows its old, larger progress, and the
                    // lock stops that value from pushing the bottom back above the top.
                    if (i <= bottom) {
                        JalneTorSettingsFragment.this.notchLocked = true;
                        PrefsUtil.putInt(PrefsUtil.NOTCH_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchBottom = i;
                    } else {
                        // Otherwise the bottom keeps its gap to the top. For example, previousTop
                        // 200, bottom 150 and i 210 give 210 - (200 - 150) = 160. A negative
                        // result leaves the bottom unchanged.
                        int newBottom = i - (previousTop - bottom);
                        if (newBottom >= 0) {
                            JalneTorSettingsFragment.this.notchLocked = true;
                            PrefsUtil.putInt(PrefsUtil.NOTCH_BOTTOM, newBottom, JalneTorSettingsFragment.this.getActivity());
                            JalneTorSettingsFragment.this.notchBottom = newBottom;
                        }
                    }
                    int radiusBottom = JalneTorSettingsFragment.this.notchRadiusBottom;
                    // The bottom radius follows by the same rule, measured against the old top. A
                    // top at or below the radius sets the radius to i. Otherwise the gap is kept,
                    // so previousTop 200, radius 80 and i 180 give 180 - 120 = 60.
                    if (i <= radiusBottom) {
                        JalneTorSettingsFragment.this.radiusChanged = true;
                        PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchRadiusBottomSeek.setProgress(0);
                        JalneTorSettingsFragment.this.notchRadiusBottom = i;
                    } else {
                        int newRadius = i - (previousTop - radiusBottom);
                        if (newRadius >= 0) {
                            JalneTorSettingsFragment.this.radiusChanged = true;
                            PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, newRadius, JalneTorSettingsFragment.this.getActivity());
                            JalneTorSettingsFragment.this.notchRadiusBottom = newRadius;
                        }
                    }
                    // The new top is written to PrefsUtil here, and the next call reads it back as
                    // previousTop.
                    PrefsUtil.putInt(PrefsUtil.NOTCH_TOP, i, JalneTorSettingsFragment.this.getActivity());
                    JalneTorSettingsFragment.this.notchTop = i;
                    JalneTorSettingsFragment.this.jalneTorView.setNotch(JalneTorSettingsFragment.this.notchEnabled, i, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                    if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                        Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                        intent.putExtra("ControlWindow", "Notch");
                        JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.widthBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                // Bottom width handler. Progress at or above the current bottom clears
                // notchLocked. After that, a change applies only between 50 and the current top:
                // with notchTop 300, progress 320 is ignored, and so is 40. An ignored change
                // still writes "No" to HOLE_SHAPE.
                int bottom = JalneTorSettingsFragment.this.notchBottom;
                if (i >= bottom) {
                    JalneTorSettingsFragment.this.notchLocked = false;
                }
                if (!JalneTorSettingsFragment.this.notchLocked && i >= 50 && i <= JalneTorSettingsFragment.this.notchTop) {
                    int radiusBottom = JalneTorSettingsFragment.this.notchRadiusBottom;
                    if (i <= radiusBottom) {
                        JalneTorSettingsFragment.this.radiusChanged = true;
                        JalneTorSettingsFragment.this.notchRadiusBottomSeek.setProgress(0);
                        PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchRadiusBottom = i;
                    } else {
                        // The radius keeps its gap to the old bottom. For example, bottom 150,
                        // radius 100 and i 160 give 160 - (150 - 100) = 110. A negative result
                        // leaves the radius unchanged.
                        int newRadius = i - (bottom - radiusBottom);
                        if (newRadius >= 0) {
                            JalneTorSettingsFragment.this.radiusChanged = true;
                            PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, newRadius, JalneTorSettingsFragment.this.getActivity());
                            JalneTorSettingsFragment.this.notchRadiusBottom = newRadius;
                        }
                    }
                    PrefsUtil.putInt(PrefsUtil.NOTCH_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                    JalneTorSettingsFragment.this.notchBottom = i;
                    JalneTorSettingsFragment.this.jalneTorView.setNotch(JalneTorSettingsFragment.this.notchEnabled, JalneTorSettingsFragment.this.notchTop, i, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                    if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                        Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                        intent.putExtra("ControlWindow", "Notch");
                        JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // Height runs from 0 to 150, the max that applyNotchValues sets. It is stored as the raw
        // progress.
        this.notchHeightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                PrefsUtil.putInt(PrefsUtil.NOTCH_HEIGHT, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.notchHeight = i;
                JalneTorSettingsFragment.this.jalneTorView.setNotch(JalneTorSettingsFragment.this.notchEnabled, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, i, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.notchRadiusTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_TOP, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.notchRadiusTop = i;
                JalneTorSettingsFragment.this.jalneTorView.setNotch(JalneTorSettingsFragment.this.notchEnabled, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, i, JalneTorSettingsFragment.this.notchRadiusBottom);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.notchRadiusBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                // This slider works inverted against the bottom width: radius = notchBottom -
                // progress. With a bottom width of 120, progress 30 gives a radius of 90 and
                // progress 0 gives 120. Progress above the bottom width changes nothing.
                int bottom = JalneTorSettingsFragment.this.notchBottom;
                if (i <= bottom) {
                    int radiusBottom = bottom - i;
                    if (radiusBottom >= 0) {
                        PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, radiusBottom, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchRadiusBottom = radiusBottom;
                        JalneTorSettingsFragment.this.jalneTorView.setNotch(JalneTorSettingsFragment.this.notchEnabled, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, radiusBottom);
                        if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                            Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                            intent.putExtra("ControlWindow", "Notch");
                            JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
    }

    /**
     * Binds speed, size and the two corner radii. Each of these handlers broadcasts "Border" when
     * the window is on.
     */
    private void bindBorderListeners() {
        this.speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // The slider range is twice the stored speed. Progress 37 stores 18, and
                // applyBorderValues sets progress to speed * 2, so the slider comes back at 36.
                // The same halved value goes to setSpeed.
                int halfSpeed = i / 2;
                PrefsUtil.putInt(PrefsUtil.SPEED, halfSpeed, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.speed = halfSpeed;
                JalneTorSettingsFragment.this.jalneTorView.setSpeed(halfSpeed);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Border");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Size is stored as the raw progress, unlike speed, which is halved.
                PrefsUtil.putInt(PrefsUtil.SIZE, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.size = i;
                JalneTorSettingsFragment.this.jalneTorView.setSize(i);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Border");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.radiusTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.CORNER_TOP, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.cornerTop = i;
                // Top and bottom corner radii go to setCorners as a pair, so each slider passes
                // the other's current field value.
                JalneTorSettingsFragment.this.jalneTorView.setCorners(i, JalneTorSettingsFragment.this.cornerBottom);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Border");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.radiusBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.CORNER_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.cornerBottom = i;
                JalneTorSettingsFragment.this.jalneTorView.setCorners(JalneTorSettingsFragment.this.cornerTop, i);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Border");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
    }

    /**
     * Binds the infility toggle, the U/V choice and the four sliders. Each of these handlers
     * redraws through setInfility with all five values and broadcasts "Notch" when the window is
     * on.
     */
    private void bindInfilityListeners() {
        this.infilityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Switching infility on clears the notch and the hole, as the other two
                    // toggles do. Their toggles' listeners also run, because setChecked changes
                    // their state.
                    if (JalneTorSettingsFragment.this.notchToggle.isChecked()) {
                        JalneTorSettingsFragment.this.notchControls.setVisibility(View.GONE);
                        JalneTorSettingsFragment.this.notchToggle.setChecked(false);
                        PrefsUtil.putBoolean(PrefsUtil.NOTCH_CHECK, false, JalneTorSettingsFragment.this.getActivity());
                        JalneTorSettingsFragment.this.notchEnabled = false;
                        JalneTorSettingsFragment.this.jalneTorView.setNotch(false, JalneTorSettingsFragment.this.notchTop, JalneTorSettingsFragment.this.notchBottom, JalneTorSettingsFragment.this.notchHeight, JalneTorSettingsFragment.this.notchRadiusTop, JalneTorSettingsFragment.this.notchRadiusBottom);
                    }
                    if (JalneTorSettingsFragment.this.holeToggle.isChecked()) {
                        JalneTorSettingsFragment.this.holeToggle.setChecked(false);
                        JalneTorSettingsFragment.this.holeControls.setVisibility(View.GONE);
                        PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.HOLE_SHAPE, "No");
                        JalneTorSettingsFragment.this.holeControls.setVisibility(View.GONE);
                        JalneTorSettingsFragment.this.holeShape = "No";
                        JalneTorSettingsFragment.this.jalneTorView.setHole("No", JalneTorSettingsFragment.this.holeX, JalneTorSettingsFragment.this.holeY, JalneTorSettingsFragment.this.holeRadiusX, JalneTorSettingsFragment.this.holeRadiusY, JalneTorSettingsFragment.this.holeCorner);
                    }
                    JalneTorSettingsFragment.this.infilityControls.setVisibility(View.VISIBLE);
                    // Turning infility on always starts at the U shape, whatever shape was stored
                    // before. The boxes are set directly because their click listeners do not run
                    // on setChecked.
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "infilityU");
                    JalneTorSettingsFragment.this.infilityUCheck.setChecked(true);
                    JalneTorSettingsFragment.this.infilityVCheck.setChecked(false);
                    JalneTorSettingsFragment.this.infilityShape = "infilityU";
                } else {
                    JalneTorSettingsFragment.this.infilityControls.setVisibility(View.GONE);
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "No");
                    JalneTorSettingsFragment.this.infilityShape = "No";
                }
                JalneTorSettingsFragment.this.jalneTorView.setInfility(JalneTorSettingsFragment.this.infilityShape, JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        this.infilityUCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // U and V act as radio buttons through click listeners. Only V shows the
                // bottom-radius controls, although the stored bottom radius is still passed to
                // setInfility for U.
                if (JalneTorSettingsFragment.this.infilityVCheck.isChecked()) {
                    JalneTorSettingsFragment.this.infilityVCheck.setChecked(false);
                }
                JalneTorSettingsFragment.this.radiusBText.setVisibility(View.GONE);
                JalneTorSettingsFragment.this.infilityRadiusBSeek.setVisibility(View.GONE);
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "infilityU");
                JalneTorSettingsFragment.this.infilityShape = "infilityU";
                JalneTorSettingsFragment.this.jalneTorView.setInfility("infilityU", JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // V shows the bottom-radius label and slider that U hides, then stores and draws
        // "infilityV".
        this.infilityVCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JalneTorSettingsFragment.this.infilityUCheck.isChecked()) {
                    JalneTorSettingsFragment.this.infilityUCheck.setChecked(false);
                }
                JalneTorSettingsFragment.this.radiusBText.setVisibility(View.VISIBLE);
                JalneTorSettingsFragment.this.infilityRadiusBSeek.setVisibility(View.VISIBLE);
                PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.INFILITY_SHAPE, "infilityV");
                JalneTorSettingsFragment.this.infilityShape = "infilityV";
                JalneTorSettingsFragment.this.jalneTorView.setInfility("infilityV", JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
        // Width runs from 0 to 150, and height and both radii run from 0 to 100, as
        // applyInfilityValues sets them.
        this.infilityWidthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.INFILITY_WIDTH, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.infilityWidth = i;
                JalneTorSettingsFragment.this.jalneTorView.setInfility(JalneTorSettingsFragment.this.infilityShape, i, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.infilityHeightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.INFILITY_HEIGHT, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.infilityHeight = i;
                JalneTorSettingsFragment.this.jalneTorView.setInfility(JalneTorSettingsFragment.this.infilityShape, JalneTorSettingsFragment.this.infilityWidth, i, JalneTorSettingsFragment.this.infilityRadiusTop, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        this.infilityRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.INFILITY_RADIUS_TOP, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.infilityRadiusTop = i;
                JalneTorSettingsFragment.this.jalneTorView.setInfility(JalneTorSettingsFragment.this.infilityShape, JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, i, JalneTorSettingsFragment.this.infilityRadiusB);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
        // Bottom radius. Its slider can be used only while the V shape shows it, but the value is
        // sent for every shape.
        this.infilityRadiusBSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                PrefsUtil.putInt(PrefsUtil.INFILITY_RADIUS_BOTTOM, i, JalneTorSettingsFragment.this.getActivity());
                JalneTorSettingsFragment.this.infilityRadiusB = i;
                JalneTorSettingsFragment.this.jalneTorView.setInfility(JalneTorSettingsFragment.this.infilityShape, JalneTorSettingsFragment.this.infilityWidth, JalneTorSettingsFragment.this.infilityHeight, JalneTorSettingsFragment.this.infilityRadiusTop, i);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Notch");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("dd", "");
            }
        });
    }

    /**
     * Hides the navigation bar in sticky immersive mode; onStart reapplies this every time it runs.
     */
    private void hideSystemUi() {
        getActivity().getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reads the theme passed in the intent and seeds everything from it. If the bundle or the
     * theme is missing, the activity finishes and this method returns; onCreateView checks
     * isFinishing and stops there. Otherwise the fields are copied first, savePrefsToStore writes
     * them to PrefsUtil, and the apply methods set the controls and the preview. No listener is
     * bound yet, so none of these setChecked or setProgress calls runs a handler.
     */
    private void loadTheme() {
        Bundle bundleExtra = getActivity().getIntent().getBundleExtra("bundle");
        ThemeData themeData = null;
        if (bundleExtra != null) {
            themeData = (ThemeData) bundleExtra.getSerializable("theme");
            this.mode = getActivity().getIntent().getStringExtra("update");
            // A null or different "update" value labels the button as create. Only "update" also
            // takes the theme's title, so a theme being created starts with an empty name.
            if (mode == null || !mode.equals("update")) {
                this.applyText.setText(getResources().getString(R.string.text_create));
            } else {
                this.applyText.setText(getResources().getString(R.string.text_update));
                this.themeTitle = themeData.getTitle();
            }
            this.themeId = themeData.getId();
        }
        // Without a theme there is nothing to edit, so the screen closes.
        if (themeData == null) {
            getActivity().finish();
            return;
        }
        this.notchEnabled = themeData.isNotchCheck();
        this.notchTop = themeData.getNotchTop();
        this.notchBottom = themeData.getNotchBottom();
        this.notchRadiusTop = themeData.getNotchRadiusTop();
        this.notchRadiusBottom = themeData.getNotchRadiusBottom();
        this.notchHeight = themeData.getNotchHeight();
        this.holeShape = themeData.getHoleShape();
        this.holeX = themeData.getHoleX();
        this.holeY = themeData.getHoleY();
        this.holeRadiusX = themeData.getHoleRadiusX();
        this.holeRadiusY = themeData.getHoleRadiusY();
        this.holeCorner = themeData.getHoleCorner();
        this.infilityShape = themeData.getInfilityShape();
        this.infilityWidth = themeData.getInfilityWidth();
        this.infilityHeight = themeData.getInfilityHeight();
        this.infilityRadiusTop = themeData.getInfilityRadiusTop();
        this.infilityRadiusB = themeData.getInfilityRadiusBottom();
        this.size = themeData.getSize();
        this.speed = themeData.getSpeed();
        this.cornerTop = themeData.getCornerTop();
        this.cornerBottom = themeData.getCornerBottom();
        this.colors = themeData.getColors();
        this.shape = themeData.getShape();
        this.checkBackground = themeData.getCheckBackground();
        this.bgColor = themeData.getColorBg();
        this.linkBg = themeData.getLinkBg();
        // Prefs are written before the controls are set. saveAllPrefs and saveBackgroundPrefs can
        // then read a full set even if the user saves without touching any control. The six colors
        // reach PrefsUtil in the next call.
        savePrefsToStore();
        applyColorViews();
        applyShape();
        applyNotchValues();
        applyHoleValues();
        applyInfilityValues();
        applyBorderValues();
    }

    /**
     * Opens the theme database helper under the name "ThemeDataBase" with version 1, and creates a
     * Handler on the calling thread's looper. It also records the display size and the platform's
     * status and navigation bar heights.
     */
    private void initPrefs() {
        this.themeDb = new ThemeDatabaseHelper(getActivity(), "ThemeDataBase", null, 1);
        this.handler = new Handler();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int navigationBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        this.statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        this.navigationBarHeight = getResources().getDimensionPixelSize(navigationBarId);
        // OPEN_COUNT goes up by one every time onCreateView runs. The status and navigation bar
        // heights above come from the platform's own dimen resources.
        PrefsUtil.putInt(PrefsUtil.OPEN_COUNT, PrefsUtil.getInt(PrefsUtil.OPEN_COUNT, getActivity()) + 1, getActivity());
    }

    /**
     * Sets the four border sliders and pushes size, speed and corners to the preview. This runs
     * before the listeners are bound, so nothing is written back to PrefsUtil here.
     */
    private void applyBorderValues() {
        this.sizeSeek.setProgress(this.size);
        this.speedSeek.setProgress(this.speed * 2);
        this.radiusTopSeek.setProgress(this.cornerTop);
        this.radiusBottomSeek.setProgress(this.cornerBottom);
        this.jalneTorView.setSize(this.size);
        this.jalneTorView.setSpeed(this.speed);
        this.jalneTorView.setCorners(this.cornerTop, this.cornerBottom);
    }

    /**
     * The six swatches, the COLOR_n prefs and the preview take the loaded colors array, which
     * needs at least six entries.
     */
    private void applyColorViews() {
        this.color1View.setBackgroundColor(this.colors[0]);
        this.color2View.setBackgroundColor(this.colors[1]);
        this.color3View.setBackgroundColor(this.colors[2]);
        this.color4View.setBackgroundColor(this.colors[3]);
        this.color5View.setBackgroundColor(this.colors[4]);
        this.color6View.setBackgroundColor(this.colors[5]);
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_1, colorHex(this.colors[0]));
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_2, colorHex(this.colors[1]));
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_3, colorHex(this.colors[2]));
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_4, colorHex(this.colors[3]));
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_5, colorHex(this.colors[4]));
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_6, colorHex(this.colors[5]));
        this.jalneTorView.setColors(this.colors);
    }

    /**
     * Sets the hole toggle, shape boxes and sliders from holeShape, then draws the hole. With
     * "No", the circle box is left checked. A shape that is neither "circle" nor "round" turns the
     * toggle on and shows the controls but leaves both boxes unchanged.
     */
    private void applyHoleValues() {
        if (this.holeShape != null) {
            if (this.holeShape.equals("No")) {
                this.holeToggle.setChecked(false);
                this.holeControls.setVisibility(View.GONE);
                if (this.roundCheck.isChecked()) {
                    this.roundCheck.setChecked(false);
                }
                this.roundLayout.setVisibility(View.GONE);
                this.circleCheck.setChecked(true);
            } else {
                this.holeToggle.setChecked(true);
                this.holeControls.setVisibility(View.VISIBLE);
                if (this.holeShape.equals("circle")) {
                    this.radiusXText.setText(getResources().getString(R.string.txt_hole_radius));
                    this.circleCheck.setChecked(true);
                    this.roundCheck.setChecked(false);
                    this.roundLayout.setVisibility(View.GONE);
                    this.cornerText.setVisibility(View.GONE);
                    this.holeCornerSeek.setVisibility(View.GONE);
                } else if (this.holeShape.equals("round")) {
                    this.radiusXText.setText(getResources().getString(R.string.hole_width));
                    this.roundLayout.setVisibility(View.VISIBLE);
                    this.cornerText.setVisibility(View.VISIBLE);
                    this.holeCornerSeek.setVisibility(View.VISIBLE);
                    this.circleCheck.setChecked(false);
                    this.roundCheck.setChecked(true);
                }
            }
        } else {
            // A missing hole shape is taken as "No" without touching the hole controls;
            // setHole below then receives "No".
            this.holeShape = "No";
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Each max is set before its progress because a SeekBar clamps progress to its current
        // max. With the default max of 100, a holeX of 540 set first would show as 100. centerX
        // and centerY span the display in pixels.
        this.centerXSeek.setMax(width);
        this.centerXSeek.setProgress(this.holeX);
        this.centerYSeek.setMax(height);
        this.centerYSeek.setProgress(this.holeY);
        this.holeRadiusSeek.setMax(200);
        this.holeRadiusYSeek.setMax(200);
        this.holeRadiusYSeek.setProgress(this.holeRadiusY);
        this.holeRadiusSeek.setProgress(this.holeRadiusX);
        this.holeCornerSeek.setMax(70);
        this.holeCornerSeek.setProgress(this.holeCorner);
        this.jalneTorView.setHole(this.holeShape, this.holeX, this.holeY, this.holeRadiusX, this.holeRadiusY, this.holeCorner);
    }

    /**
     * Works like applyHoleValues, for the infility cutout. "No" turns the toggle off and leaves U
     * checked. "infilityU" or "infilityV" turns it on and checks the matching box. Any other text
     * turns it on without changing either box.
     */
    private void applyInfilityValues() {
        // A missing shape becomes "No" without changing the toggle or checks, and setInfility
        // below receives "No". The bottom-radius controls are shown only for "infilityV".
        if (this.infilityShape == null) {
            this.infilityShape = "No";
        } else if (this.infilityShape.equals("No")) {
            this.infilityToggle.setChecked(false);
            this.infilityControls.setVisibility(View.GONE);
            if (this.infilityVCheck.isChecked()) {
                this.infilityVCheck.setChecked(false);
            }
            this.infilityUCheck.setChecked(true);
        } else {
            this.infilityToggle.setChecked(true);
            this.infilityControls.setVisibility(View.VISIBLE);
            if (this.infilityShape.equals("infilityU")) {
                this.radiusBText.setVisibility(View.GONE);
                this.infilityRadiusBSeek.setVisibility(View.GONE);
                this.infilityUCheck.setChecked(true);
                this.infilityVCheck.setChecked(false);
            } else if (this.infilityShape.equals("infilityV")) {
                this.infilityUCheck.setChecked(false);
                this.infilityVCheck.setChecked(true);
                this.radiusBText.setVisibility(View.VISIBLE);
                this.infilityRadiusBSeek.setVisibility(View.VISIBLE);
            }
        }
        // The maxes are set before the progress values so stored values are not clamped to the
        // default max. A value above the new max still shows at the max: a width of 180 sits at
        // 150 on the slider, while the field and the preview keep 180.
        this.infilityWidthSeek.setMax(150);
        this.infilityHeightSeek.setMax(100);
        this.infilityRadiusSeek.setMax(100);
        this.infilityRadiusBSeek.setMax(100);
        this.infilityWidthSeek.setProgress(this.infilityWidth);
        this.infilityHeightSeek.setProgress(this.infilityHeight);
        this.infilityRadiusSeek.setProgress(this.infilityRadiusTop);
        this.infilityRadiusBSeek.setProgress(this.infilityRadiusB);
        this.jalneTorView.setInfility(this.infilityShape, this.infilityWidth, this.infilityHeight, this.infilityRadiusTop, this.infilityRadiusB);
    }

    /**
     * Sets the notch toggle, the width limits and the sliders, then draws the notch. The controls
     * are shown while the sliders are set, then hidden again if the notch is off; 0 and 8 are
     * View.VISIBLE and View.GONE.
     */
    private void applyNotchValues() {
        this.notchToggle.setChecked(this.notchEnabled);
        this.notchControls.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both width sliders end at half the display width minus 200 pixels, so a 1080-pixel-wide
        // display gives 540 - 200 = 340. No max is set here for the two radius sliders.
        int maxWidth = (displayMetrics.widthPixels / 2) - 200;
        this.widthTopSeek.setMax(maxWidth);
        this.widthBottomSeek.setMax(maxWidth);
        this.notchHeightSeek.setMax(150);
        this.widthTopSeek.setProgress(this.notchTop);
        this.widthBottomSeek.setProgress(this.notchBottom);
        this.notchRadiusTopSeek.setProgress(this.notchRadiusTop);
        this.notchRadiusBottomSeek.setProgress(this.notchRadiusBottom);
        this.notchHeightSeek.setProgress(this.notchHeight);
        this.notchControls.setVisibility(this.notchEnabled ? 0 : 8);
        this.jalneTorView.setNotch(this.notchEnabled, this.notchTop, this.notchBottom, this.notchHeight, this.notchRadiusTop, this.notchRadiusBottom);
    }

    /**
     * Builds the name dialog used when creating a theme. Its window is 90% of the display width,
     * which is 972 pixels on a 1080-pixel display, with -2, WRAP_CONTENT, as its height and a
     * transparent background. A touch outside the dialog does not close it.
     */
    private void createThemeDialog() {
        this.createThemeDialog = new Dialog(getActivity());
        this.createThemeDialog.setContentView(R.layout.dialog_create_new_theme_activity);
        this.createThemeDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.createThemeDialog.getWindow().setLayout((int) (((double) displayMetrics.widthPixels) * 0.9d), -2);
        this.createThemeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.themeNameInput = (EditText) this.createThemeDialog.findViewById(R.id.edtFeedback);
        this.noButton = (Button) this.createThemeDialog.findViewById(R.id.txtNO);
        this.yesButton = (Button) this.createThemeDialog.findViewById(R.id.txtYes);
        bindDialogListeners();
    }

    /**
     * Builds the leave confirmation once, and finishOrBack shows a dialog from it each time the
     * user backs out without saving. Yes sets finishRequested before calling finishOrBack, so that
     * second call finishes the activity instead of asking again.
     */
    private void createLeaveDialog() {
        this.leaveDialogBuilder = new AlertDialog.Builder(getActivity());
        this.leaveDialogBuilder.setTitle("Are you Sure you want to leave?");
        this.leaveDialogBuilder.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JalneTorSettingsFragment.this.finishRequested = true;
                JalneTorSettingsFragment.this.runOnStop = false;
                dialogInterface.dismiss();
                JalneTorSettingsFragment.this.finishOrBack();
            }
        });
        this.leaveDialogBuilder.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Builds the apply dialog. Its title and main button follow the "update" extra: in update mode
     * the main button saves straight away; in create mode it opens the name dialog, whose Yes
     * button then calls saveTheme. Preview closes the dialog and hides the controls the way the
     * preview switch does.
     */
    private void createUpdateDialog() {
        this.updateThemeDialog = new Dialog(getActivity());
        this.updateThemeDialog.setContentView(R.layout.update_new_theme_dialog);
        this.updateThemeDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.updateThemeDialog.getWindow().setLayout((int) (((double) displayMetrics.widthPixels) * 0.9d), -2);
        this.updateThemeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.titleUpdateText = (TextView) this.updateThemeDialog.findViewById(R.id.txtTitleUpdate);
        this.dismissUpdateText = (TextView) this.updateThemeDialog.findViewById(R.id.txtDismissUpdate);
        this.previewUpdateText = (TextView) this.updateThemeDialog.findViewById(R.id.txtPreviewUpdate);
        this.updateText = (TextView) this.updateThemeDialog.findViewById(R.id.txtUpdate);
        this.mode = getActivity().getIntent().getStringExtra("update");
        if (this.mode.equals("update")) {
            this.titleUpdateText.setText(R.string.text_update_theme);
            this.updateText.setText(R.string.text_update);
        } else {
            this.titleUpdateText.setText(R.string.text_add_theme);
            this.updateText.setText("Yes");
        }
        this.dismissUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.updateThemeDialog.dismiss();
            }
        });
        this.previewUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first. The offsets match the preview switch, so
                // unchecking previewCheck later animates back from where this leaves the layouts.
                JalneTorSettingsFragment.this.updateThemeDialog.dismiss();
                int previewHeight = JalneTorSettingsFragment.this.previewLayout.getHeight();
                int bottomHeight = JalneTorSettingsFragment.this.bottomLayout.getHeight();
                int controlHeight = JalneTorSettingsFragment.this.controlLayout.getHeight();
                JalneTorSettingsFragment.this.previewVisible = true;
                JalneTorSettingsFragment.this.previewCheck.setChecked(true);
                JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.previewLayout, 0.0f, (float) ((controlHeight / 2) - previewHeight), 500);
                JalneTorSettingsFragment.this.animateTranslationY(JalneTorSettingsFragment.this.bottomLayout, 0.0f, (float) ((-controlHeight) / 2 + bottomHeight), 500);
                JalneTorSettingsFragment.this.controlLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        JalneTorSettingsFragment.this.controlLayout.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        this.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneTorSettingsFragment.this.updateThemeDialog.dismiss();
                if (JalneTorSettingsFragment.this.mode.equals("update")) {
                    JalneTorSettingsFragment.this.saveTheme();
                } else {
                    JalneTorSettingsFragment.this.createThemeDialog.show();
                }
            }
        });
    }

    /**
     * Writes every loaded theme value except the six colors into PrefsUtil, where the handlers and
     * saveAllPrefs expect them; applyColorViews writes the colors. It then draws the background.
     */
    private void savePrefsToStore() {
        PrefsUtil.putInt(PrefsUtil.SIZE, this.size, getActivity());
        PrefsUtil.putInt(PrefsUtil.CORNER_TOP, this.cornerTop, getActivity());
        PrefsUtil.putInt(PrefsUtil.CORNER_BOTTOM, this.cornerBottom, getActivity());
        PrefsUtil.putInt(PrefsUtil.NOTCH_TOP, this.notchTop, getActivity());
        PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_TOP, this.notchRadiusTop, getActivity());
        PrefsUtil.putInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, this.notchRadiusBottom, getActivity());
        PrefsUtil.putInt(PrefsUtil.NOTCH_BOTTOM, this.notchBottom, getActivity());
        PrefsUtil.putInt(PrefsUtil.NOTCH_HEIGHT, this.notchHeight, getActivity());
        PrefsUtil.putInt(PrefsUtil.HOLE_X, this.holeX, getActivity());
        PrefsUtil.putInt(PrefsUtil.HOLE_Y, this.holeY, getActivity());
        PrefsUtil.putInt(PrefsUtil.HOLE_RADIUS_X, this.holeRadiusX, getActivity());
        PrefsUtil.putInt(PrefsUtil.HOLE_RADIUS_Y, this.holeRadiusY, getActivity());
        PrefsUtil.putInt(PrefsUtil.HOLE_CORNER, this.holeCorner, getActivity());
        PrefsUtil.putInt(PrefsUtil.INFILITY_WIDTH, this.infilityWidth, getActivity());
        PrefsUtil.putInt(PrefsUtil.INFILITY_HEIGHT, this.infilityHeight, getActivity());
        PrefsUtil.putInt(PrefsUtil.INFILITY_RADIUS_TOP, this.infilityRadiusTop, getActivity());
        PrefsUtil.putInt(PrefsUtil.INFILITY_RADIUS_BOTTOM, this.infilityRadiusB, getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.HOLE_SHAPE, this.holeShape);
        PrefsUtil.putString(getActivity(), PrefsUtil.INFILITY_SHAPE, this.infilityShape);
        PrefsUtil.putInt(PrefsUtil.SPEED, this.speed, getActivity());
        PrefsUtil.putBoolean(PrefsUtil.NOTCH_CHECK, this.notchEnabled, getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.SHAPE, this.shape);
        PrefsUtil.putInt(PrefsUtil.CHECK_BACKGROUND, this.checkBackground, getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.COLOR_BG, this.bgColor);
        PrefsUtil.putString(getActivity(), PrefsUtil.LINK_BG, this.linkBg);
        this.backgroundImage.applyBackground(this.checkBackground, this.bgColor, this.linkBg);
        // This check uses the running-service test, not WINDOW_ENABLED as the handlers do, and it
        // sends "All" instead of naming a single part.
        if (isServiceRunning(Wallpaper_Window_Service.class)) {
            Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
            intent.putExtra("ControlWindow", "All");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Starts the window service with its start action and sets WINDOW_ENABLED to true. That is the
     * flag each control handler checks before broadcasting to the window.
     */
    private void startWallpaperService() {
        Intent intent = new Intent(getActivity(), Wallpaper_Window_Service.class);
        intent.setAction("test.action.start");
        intent.putExtra("width", -1);
        intent.putExtra("height", -1);
        getActivity().startService(intent);
        PrefsUtil.putBoolean(PrefsUtil.WINDOW_ENABLED, true, getActivity());
    }

    /**
     * Rewrites every column of the row whose Id equals themeId, using the current fields in the
     * same formats as insertTheme: colors as six hex digits, bgColor without its "#", notchEnabled
     * as 1 or 0, and the title with single quotes doubled.
     */
    private void updateTheme() {
        int notchFlag = this.notchEnabled ? 1 : 0;
        String color1Hex = colorHex(this.colors[0]).substring(1);
        String color2Hex = colorHex(this.colors[1]).substring(1);
        String color3Hex = colorHex(this.colors[2]).substring(1);
        String color4Hex = colorHex(this.colors[3]).substring(1);
        String color5Hex = colorHex(this.colors[4]).substring(1);
        String color6Hex = colorHex(this.colors[5]).substring(1);
        String bgColorHex = this.bgColor.substring(1);
        this.themeDb.executeSql(
                "UPDATE Themes SET title ='" + this.themeTitle.replace("'", "''") +
                "',speed ='" + this.speed +
                "',size ='" + this.size +
                "',cornerTop ='" + this.cornerTop +
                "',cornerBottom ='" + this.cornerBottom +
                "',color1 ='" + color1Hex +
                "',color2 ='" + color2Hex +
                "',color3 ='" + color3Hex +
                "',color4 ='" + color4Hex +
                "',color5 ='" + color5Hex +
                "',color6 ='" + color6Hex +
                "',shape ='" + this.shape +
                "',checkBackground ='" + this.checkBackground +
                "',colorBg ='" + bgColorHex +
                "',linkBg ='" + this.linkBg +
                "',notchTop ='" + this.notchTop +
                "',notchBottom ='" + this.notchBottom +
                "',notchHeight ='" + this.notchHeight +
                "',notchRadiusBottom ='" + this.notchRadiusBottom +
                "',notchRadiusTop ='" + this.notchRadiusTop +
                "',notchCheck ='" + notchFlag +
                "',holeX ='" + this.holeX +
                "',holeY ='" + this.holeY +
                "',holeRadiusX ='" + this.holeRadiusX +
                "',holeRadiusY ='" + this.holeRadiusY +
                "',holeCorner ='" + this.holeCorner +
                "',holeShape ='" + this.holeShape +
                "',infilityWidth ='" + this.infilityWidth +
                "',infilityHeight ='" + this.infilityHeight +
                "',infilityRadiusTop ='" + this.infilityRadiusTop +
                "',infilityRadiusBottom ='" + this.infilityRadiusB +
                "',infilityShape ='" + this.infilityShape +
                "' WHERE Id ='" + this.themeId + "'");
    }

    /**
     * Handles the storage request made by requestStoragePermission. Only the first result, the
     * read permission, is checked. On a denial nothing happens, and the background type already
     * stored in CHECK_BACKGROUND stays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 56789 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this.useWallpaperImage) {
                this.backgroundImage.applyBackground(this.checkBackground, this.bgColor, this.linkBg);
            } else {
                pickImage();
            }
        }
    }

    /**
     * Runs every time the screen comes back, including after the image picker, the live-wallpaper
     * chooser or the overlay settings page. syncWallpaperState then brings the toggles in line
     * with what the user did there.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.progressDialog.cancel();
        syncWallpaperState();
        // Posting defers the size read until jalneTorView has been laid out, since before layout
        // its width and height can be 0. onActivityResult later reads these sizes back for the
        // crop view.
        this.jalneTorView.post(new Runnable() {
            @Override
            public void run() {
                int width = JalneTorSettingsFragment.this.jalneTorView.getWidth();
                int height = JalneTorSettingsFragment.this.jalneTorView.getHeight();
                PrefsUtil.putInt(PrefsUtil.VIEW_WIDTH, width, JalneTorSettingsFragment.this.getActivity());
                PrefsUtil.putInt(PrefsUtil.VIEW_HEIGHT, height, JalneTorSettingsFragment.this.getActivity());
                Log.d("JalneTor", "run: " + width + " :" + height);
            }
        });
    }

    /**
     * Copies the working background type, color, image path and shape into the WALLPAPER_* keys.
     * It reads PrefsUtil, not the fields, so a value set only on a field is not copied.
     */
    public void saveBackgroundPrefs() {
        int checkBackgroundValue = PrefsUtil.getInt(PrefsUtil.CHECK_BACKGROUND, getActivity());
        String colorBg = PrefsUtil.getString(PrefsUtil.COLOR_BG, getActivity());
        String linkBgValue = PrefsUtil.getString(PrefsUtil.LINK_BG, getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_SHAPE, PrefsUtil.getString(PrefsUtil.SHAPE, getActivity()));
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_CHECK_BACKGROUND, checkBackgroundValue, getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_BG, colorBg);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_LINK_BG, linkBgValue);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideSystemUi();
    }

    /**
     * Copies the working light settings from PrefsUtil into the WALLPAPER_* keys. A missing color
     * gets a fixed fallback hex value, and a missing hole shape becomes "No". The infility shape
     * is copied exactly as read, null included. Shape and background go through
     * saveBackgroundPrefs instead.
     */
    public void saveAllPrefs() {
        String color1 = PrefsUtil.getString(PrefsUtil.COLOR_1, getActivity());
        String color2 = PrefsUtil.getString(PrefsUtil.COLOR_2, getActivity());
        String color3 = PrefsUtil.getString(PrefsUtil.COLOR_3, getActivity());
        String color4 = PrefsUtil.getString(PrefsUtil.COLOR_4, getActivity());
        String color5 = PrefsUtil.getString(PrefsUtil.COLOR_5, getActivity());
        String color6 = PrefsUtil.getString(PrefsUtil.COLOR_6, getActivity());
        String str = color1 == null ? "#EB1111" : color1;
        String str2 = color2 == null ? "#1A11EB" : color2;
        String str3 = color3 == null ? "#EB11DA" : color3;
        String str4 = color4 == null ? "#11D6EB" : color4;
        String str5 = color5 == null ? "#EBDA11" : color5;
        String str6 = color6 == null ? "#11EB37" : color6;
        int speedValue = PrefsUtil.getInt(PrefsUtil.SPEED, getActivity());
        int sizeValue = PrefsUtil.getInt(PrefsUtil.SIZE, getActivity());
        int cornerTopValue = PrefsUtil.getInt(PrefsUtil.CORNER_TOP, getActivity());
        int cornerBottomValue = PrefsUtil.getInt(PrefsUtil.CORNER_BOTTOM, getActivity());
        boolean notchCheck = PrefsUtil.getBoolean(PrefsUtil.NOTCH_CHECK, getActivity());
        int notchTopValue = PrefsUtil.getInt(PrefsUtil.NOTCH_TOP, getActivity());
        int notchRadiusTopValue = PrefsUtil.getInt(PrefsUtil.NOTCH_RADIUS_TOP, getActivity());
        int notchRadiusBottomValue = PrefsUtil.getInt(PrefsUtil.NOTCH_RADIUS_BOTTOM, getActivity());
        int notchBottomValue = PrefsUtil.getInt(PrefsUtil.NOTCH_BOTTOM, getActivity());
        int notchHeightValue = PrefsUtil.getInt(PrefsUtil.NOTCH_HEIGHT, getActivity());
        String holeShapeValue = PrefsUtil.getString(PrefsUtil.HOLE_SHAPE, getActivity());
        String str7 = holeShapeValue == null ? "No" : holeShapeValue;
        int holeXValue = PrefsUtil.getInt(PrefsUtil.HOLE_X, getActivity());
        int holeYValue = PrefsUtil.getInt(PrefsUtil.HOLE_Y, getActivity());
        int holeRadiusXValue = PrefsUtil.getInt(PrefsUtil.HOLE_RADIUS_X, getActivity());
        int holeRadiusYValue = PrefsUtil.getInt(PrefsUtil.HOLE_RADIUS_Y, getActivity());
        int holeCornerValue = PrefsUtil.getInt(PrefsUtil.HOLE_CORNER, getActivity());
        String infilityShapeValue = PrefsUtil.getString(PrefsUtil.INFILITY_SHAPE, getActivity());
        int infilityWidthValue = PrefsUtil.getInt(PrefsUtil.INFILITY_WIDTH, getActivity());
        int infilityHeightValue = PrefsUtil.getInt(PrefsUtil.INFILITY_HEIGHT, getActivity());
        int infilityRadiusTopValue = PrefsUtil.getInt(PrefsUtil.INFILITY_RADIUS_TOP, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_SIZE, sizeValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_CORNER_TOP, cornerTopValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_CORNER_BOTTOM, cornerBottomValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_NOTCH_TOP, notchTopValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_NOTCH_RADIUS_TOP, notchRadiusTopValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_NOTCH_RADIUS_BOTTOM, notchRadiusBottomValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_NOTCH_BOTTOM, notchBottomValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_NOTCH_HEIGHT, notchHeightValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_HOLE_X, holeXValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_HOLE_Y, holeYValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_HOLE_RADIUS_X, holeRadiusXValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_HOLE_RADIUS_Y, holeRadiusYValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_HOLE_CORNER, holeCornerValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_INFILITY_WIDTH, infilityWidthValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_INFILITY_HEIGHT, infilityHeightValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_INFILITY_RADIUS_TOP, infilityRadiusTopValue, getActivity());
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_INFILITY_RADIUS_BOTTOM, PrefsUtil.getInt(PrefsUtil.INFILITY_RADIUS_BOTTOM, getActivity()), getActivity());
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_1, str);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_2, str2);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_3, str3);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_4, str4);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_5, str5);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_COLOR_6, str6);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_HOLE_SHAPE, str7);
        PrefsUtil.putString(getActivity(), PrefsUtil.WALLPAPER_INFILITY_SHAPE, infilityShapeValue);
        PrefsUtil.putInt(PrefsUtil.WALLPAPER_SPEED, speedValue, getActivity());
        PrefsUtil.putBoolean(PrefsUtil.WALLPAPER_NOTCH_CHECK, notchCheck, getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The broadcast depends only on runOnStop, so it is sent whether or not this package's
        // live wallpaper is active.
        if (this.runOnStop) {
            Intent intent = new Intent(WallpaperBroadcasts.CONTROL_ACTION);
            intent.putExtra(WallpaperBroadcasts.CONTROL_EXTRA, "run");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Without the overlay permission, this only opens the system settings page with code 5469, and
     * onActivityResult completes the start. With the permission, the live wallpaper is cleared
     * first and then the window service starts.
     */
    public void requestOverlayPermission() {
        // Below API 23 the method does nothing, so the overlay toggle stays checked without any
        // service start.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(getActivity())) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())), 5469);
                return;
            }
            if (this.wallpaperToggle.isChecked()) {
                stopWallpaper();
            }
            PrefsUtil.putBoolean(PrefsUtil.WINDOW_ENABLED, true, getActivity());
            startWallpaperService();
        }
    }

    /**
     * Below API 23, or when the permission is granted, the background action runs at once. Otherwise
     * both storage permissions are requested with code 56789, and onRequestPermissionsResult
     * resumes the same action on a grant.
     */
    public void requestStoragePermission() {
        // Only the read permission is checked here, even though both permissions are requested. On
        // the wallpaper path, a toast prompts the user after the current background is applied.
        if (Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (this.useWallpaperImage) {
                this.backgroundImage.applyBackground(this.checkBackground, this.bgColor, this.linkBg);
                Toast.makeText(getActivity(), "Add wallpaper", Toast.LENGTH_LONG).show();
                return;
            }
            pickImage();
            return;
        }
        androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 56789);
    }

    /**
     * Saves the theme. The WALLPAPER_* keys are refreshed first, then the row is inserted or
     * updated. If this package's live wallpaper is active or the window service is running, a
     * toast confirms the save and the screen closes. Otherwise the live-wallpaper chooser opens
     * for MyWallpaperService and the screen closes behind it. On both paths finishRequested is set
     * first, so finishOrBack finishes instead of asking.
     */
    public void saveTheme() {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(getActivity()).getWallpaperInfo();
        boolean isServiceRunning = isServiceRunning(Wallpaper_Window_Service.class);
        saveBackgroundPrefs();
        saveAllPrefs();
        if ((wallpaperInfo != null && wallpaperInfo.getPackageName().equals(getActivity().getPackageName())) || isServiceRunning) {
            this.finishRequested = true;
            if (this.mode.equals("update")) {
                updateTheme();
                Toast.makeText(getActivity(), "Update finish", Toast.LENGTH_SHORT).show();
            } else {
                insertTheme();
                Toast.makeText(getActivity(), "Create finish", Toast.LENGTH_LONG).show();
            }
            finishOrBack();
            return;
        }
        this.finishRequested = true;
        if (this.mode.equals("update")) {
            updateTheme();
        } else {
            insertTheme();
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), MyWallpaperService.class));
        startActivity(intent);
        finishOrBack();
    }

    /**
     * Builds the shape grid with six cells per row. Nested scrolling is turned off so the grid
     * moves with the surrounding scroll view. A tap stores "emoji" plus the tapped position as the
     * shape, for example "emoji0" for the first cell. The adapter starts with an empty list, and
     * loadEmojiAssets then supplies the asset URIs.
     */
    public void setupEmojiGrid() {
        this.emojiList = (RecyclerView) this.rootView.findViewById(R.id.rclEmoji);
        this.emojiNames = new ArrayList<>();
        this.emojiAdapter = new EmojiAdapter(this.emojiNames, getActivity(), new EmojiSelectListener() {
            @Override
            public void onItemClick(int i) {
                JalneTorSettingsFragment.this.shape = "emoji" + i;
                JalneTorSettingsFragment.this.applyShape();
            }
        });
        this.emojiList.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        this.emojiList.setAdapter(this.emojiAdapter);
        ViewCompat.setNestedScrollingEnabled(this.emojiList, false);
        loadEmojiAssets();
    }

    /**
     * Handles the two activities this fragment starts for a result: 5469 from the overlay settings
     * page and 1234 from the image picker. After the settings page, a missing permission unchecks
     * the overlay toggle; a granted one clears the live wallpaper if its toggle is on and starts
     * the window service. A picked image opens the crop view at the preview's stored proportions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5469) {
            if (Build.VERSION.SDK_INT < 23 || !Settings.canDrawOverlays(getActivity())) {
                this.overlayToggle.setChecked(false);
                return;
            }
            if (this.wallpaperToggle.isChecked()) {
                stopWallpaper();
            }
            startWallpaperService();
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // getData holds the picked image's URI. Glide loads it as a bitmap in the background
            // and hands it to the crop view when it is ready, so the crop overlay appears before
            // the image does.
            String uri = intent.getData().toString();
            this.cropLayout.setVisibility(View.VISIBLE);
            this.cropImage.setShowCropOverlay(true);
            // These are the jalneTorView sizes that onResume stored, handed to the crop view.
            int viewWidth = PrefsUtil.getInt(PrefsUtil.VIEW_WIDTH, getActivity());
            int viewHeight = PrefsUtil.getInt(PrefsUtil.VIEW_HEIGHT, getActivity());
            this.cropImage.setAspectRatio(viewWidth, viewHeight);
            Log.d("JalneTor", "onActivityResult: " + viewWidth + " :" + viewHeight);
            com.bumptech.glide.Glide.with(getActivity()).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                    Log.e("dd", "");
                }

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    JalneTorSettingsFragment.this.cropImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Shared by the fixed buttons and the emoji grid. The shape reaches the preview and SHAPE
     * immediately. saveBackgroundPrefs copies SHAPE to WALLPAPER_SHAPE, while saveAllPrefs does
     * not copy it.
     */
    public void applyShape() {
        onShapeSelected(this.shape);
        this.jalneTorView.loadShapeBitmap(this.shape);
        PrefsUtil.putString(getActivity(), PrefsUtil.SHAPE, this.shape);
        if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, getActivity())) {
            Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
            intent.putExtra("ControlWindow", "Border");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Matches running services by fully qualified class name. On newer Android releases
     * getRunningServices lists only the caller's own services, and the services checked here
     * belong to this package.
     */
    public boolean isServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates translationY from start to end over duration milliseconds, once. Each call builds a
     * new ValueAnimator, and nothing cancels an earlier one on the same layout.
     */
    public void animateTranslationY(LinearLayout linearLayout, float start, float end, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                linearLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
            }
        });
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * runOnStop is cleared on the finishing path, so onStop does not send "run" afterwards.
     */
    public void finishOrBack() {
        if (this.finishRequested) {
            this.runOnStop = false;
            getActivity().finish();
            return;
        }
        // Otherwise a dialog is shown from the stored builder, and its Yes button calls this
        // method again with finishRequested set.
        this.leaveDialogBuilder.show();
    }

    /**
     * Opens a new color picker on each call. On Choose, a swatch target recolors its swatch,
     * stores "#" plus the picker's hex code under its COLOR_ pref and replaces its colors entry.
     * The background target instead stores the color, sets the background type to 0 and redraws
     * the background. In every case the preview colors are then reset from the array, and "Color"
     * is broadcast when the window is on.
     */
    public void showColorPicker() {
        this.colorPicker = new com.skydoves.colorpickerview.ColorPickerDialog.Builder(getActivity(), 4).setTitle("Choose color").setPreferenceName("MyColorPickerDialog").setPositiveButton("Choose", new com.skydoves.colorpickerview.listeners.ColorEnvelopeListener() {
            @Override
            public void onColorSelected(com.skydoves.colorpickerview.ColorEnvelope envelope, boolean fromUser) {
                if (JalneTorSettingsFragment.this.colorTarget.equals("color1")) {
                    JalneTorSettingsFragment.this.color1View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_1, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[0] = envelope.getColor();
                    JalneTorSettingsFragment.this.colors[6] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("color2")) {
                    JalneTorSettingsFragment.this.color2View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_2, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[1] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("color3")) {
                    JalneTorSettingsFragment.this.color3View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_3, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[2] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("color4")) {
                    JalneTorSettingsFragment.this.color4View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_4, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[3] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("color5")) {
                    JalneTorSettingsFragment.this.color5View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_5, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[4] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("color6")) {
                    JalneTorSettingsFragment.this.color6View.setBackgroundColor(envelope.getColor());
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_6, "#" + envelope.getHexCode());
                    JalneTorSettingsFragment.this.colors[5] = envelope.getColor();
                } else if (JalneTorSettingsFragment.this.colorTarget.equals("colorBG")) {
                    PrefsUtil.putString(JalneTorSettingsFragment.this.getActivity(), PrefsUtil.COLOR_BG, "#" + envelope.getHexCode());
                    PrefsUtil.putInt(PrefsUtil.CHECK_BACKGROUND, 0, JalneTorSettingsFragment.this.getActivity());
                    JalneTorSettingsFragment.this.checkBackground = 0;
                    JalneTorSettingsFragment.this.bgColor = "#" + envelope.getHexCode();
                    JalneTorSettingsFragment.this.backgroundImage.applyBackground(JalneTorSettingsFragment.this.checkBackground, JalneTorSettingsFragment.this.bgColor, JalneTorSettingsFragment.this.linkBg);
                }
                JalneTorSettingsFragment.this.jalneTorView.setColors(JalneTorSettingsFragment.this.colors);
                if (PrefsUtil.getBoolean(PrefsUtil.WINDOW_ENABLED, JalneTorSettingsFragment.this.getActivity())) {
                    Intent intent = new Intent(WallpaperBroadcasts.WINDOW_ACTION);
                    intent.putExtra("ControlWindow", "Color");
                    JalneTorSettingsFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        }).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true);
        this.colorPicker.show();
    }

    public void loadEmojiAssets() {
        this.emojiNames = new ArrayList<>();
        try {
            for (String str : getActivity().getAssets().list("emoji")) {
                this.emojiNames.add("file:///android_asset/emoji" + File.separator + str);
            }
            if (this.emojiAdapter != null) {
                this.emojiAdapter.setEmojis(this.emojiNames);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app cache directory, named by the
     * current time in milliseconds, and returns its absolute path. Any file or stream error is
     * printed and null is returned, and callers store that null as the image path.
     */
    public String saveCroppedBitmap(Bitmap bitmap, Context context) {
        try {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            bitmap.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inflates the layout and finds every view. It then loads the theme before building the
     * dialogs and binding the listeners. Because of that order, loadTheme sets toggles and sliders
     * without running any handler; binding first would make each initial setProgress write to
     * PrefsUtil and broadcast to the window.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_edge_light_settings, viewGroup, false);
        this.progressDialog = new ProgressDialog(getActivity());
        this.circleCheck = (CheckBox) this.rootView.findViewById(R.id.checkCircle);
        this.moreIconsLayout = (LinearLayout) this.rootView.findViewById(R.id.more_icons_layout);
        this.infilityUCheck = (CheckBox) this.rootView.findViewById(R.id.checkInfilityU);
        this.infilityVCheck = (CheckBox) this.rootView.findViewById(R.id.checkInfilityV);
        this.previewCheck = (CheckBox) this.rootView.findViewById(R.id.checkPreview);
        this.roundCheck = (CheckBox) this.rootView.findViewById(R.id.checkRound);
        this.jalneTorView = (Edge_Light_View) this.rootView.findViewById(R.id.elvColorLight);
        this.backgroundImage = (Custom_Image) this.rootView.findViewById(R.id.imgBackground);
        this.color1View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor1);
        this.color2View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor2);
        this.color3View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor3);
        this.color4View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor4);
        this.color5View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor5);
        this.color6View = (Square_Image_View) this.rootView.findViewById(R.id.imgColor6);
        this.colorBgButton = (ImageView) this.rootView.findViewById(R.id.imgColorBg);
        this.cropImage = (CropImageView) this.rootView.findViewById(R.id.imgCrop);
        this.photoBgButton = (ImageView) this.rootView.findViewById(R.id.imgPhotoBg);
        this.typeDot = (ImageView) this.rootView.findViewById(R.id.imgTypeDot);
        this.typeHeart = (ImageView) this.rootView.findViewById(R.id.imgTypeHeart);
        this.typeLine = (ImageView) this.rootView.findViewById(R.id.imgTypeLine);
        this.typeMoon = (ImageView) this.rootView.findViewById(R.id.imgTypeMoon);
        this.typeSnow = (ImageView) this.rootView.findViewById(R.id.imgTypeSnow);
        this.typeSun = (ImageView) this.rootView.findViewById(R.id.imgTypeSun);
        this.wallpaperBgView = (ImageView) this.rootView.findViewById(R.id.imgWallpaperBG);
        this.applyLayout = (LinearLayout) this.rootView.findViewById(R.id.lnApply);
        this.backLayout = (LinearLayout) this.rootView.findViewById(R.id.lnBack);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.lnBottom);
        this.controlLayout = (LinearLayout) this.rootView.findViewById(R.id.lnControl);
        this.holeControls = (LinearLayout) this.rootView.findViewById(R.id.lnControlHole);
        this.infilityControls = (LinearLayout) this.rootView.findViewById(R.id.lnControlInfility);
        this.notchControls = (LinearLayout) this.rootView.findViewById(R.id.lnControlNotch);
        this.cropLayout = (LinearLayout) this.rootView.findViewById(R.id.lnCrop);
        this.holeLayout = (LinearLayout) this.rootView.findViewById(R.id.lnHole);
        this.infilityLayout = (LinearLayout) this.rootView.findViewById(R.id.lnInfility);
        this.notchLayout = (LinearLayout) this.rootView.findViewById(R.id.lnNotch);
        this.previewLayout = (LinearLayout) this.rootView.findViewById(R.id.lnPreview);
        this.roundLayout = (LinearLayout) this.rootView.findViewById(R.id.lnRound);
        this.adsProgress = (ProgressBar) this.rootView.findViewById(R.id.progress_bar_ads_preview);
        this.centerXSeek = (SeekBar) this.rootView.findViewById(R.id.sbCenterX);
        this.centerYSeek = (SeekBar) this.rootView.findViewById(R.id.sbCenterY);
        this.notchHeightSeek = (SeekBar) this.rootView.findViewById(R.id.sbHeightNotch);
        this.holeCornerSeek = (SeekBar) this.rootView.findViewById(R.id.sbHoleCorner);
        this.holeRadiusSeek = (SeekBar) this.rootView.findViewById(R.id.sbHoleRadius);
        this.holeRadiusYSeek = (SeekBar) this.rootView.findViewById(R.id.sbHoleRadiusY);
        this.infilityHeightSeek = (SeekBar) this.rootView.findViewById(R.id.sbInfilityHeight);
        this.infilityRadiusSeek = (SeekBar) this.rootView.findViewById(R.id.sbInfilityRadius);
        this.infilityRadiusBSeek = (SeekBar) this.rootView.findViewById(R.id.sbInfilityRadiusB);
        this.infilityWidthSeek = (SeekBar) this.rootView.findViewById(R.id.sbInfilityWidth);
        this.notchRadiusBottomSeek = (SeekBar) this.rootView.findViewById(R.id.sbNotchRadiusBottom);
        this.notchRadiusTopSeek = (SeekBar) this.rootView.findViewById(R.id.sbNotchRadiusTop);
        this.radiusBottomSeek = (SeekBar) this.rootView.findViewById(R.id.sbRadiusBottom);
        this.radiusTopSeek = (SeekBar) this.rootView.findViewById(R.id.sbRadiusTop);
        this.sizeSeek = (SeekBar) this.rootView.findViewById(R.id.sbSize);
        this.speedSeek = (SeekBar) this.rootView.findViewById(R.id.sbSpeed);
        this.widthBottomSeek = (SeekBar) this.rootView.findViewById(R.id.sbWidthBottom);
        this.widthTopSeek = (SeekBar) this.rootView.findViewById(R.id.sbWidthTop);
        this.scrollView = (NestedScrollView) this.rootView.findViewById(R.id.svControl);
        this.overlayToggle = (ToggleButton) this.rootView.findViewById(R.id.swEnableOverlayApp);
        this.wallpaperToggle = (ToggleButton) this.rootView.findViewById(R.id.swEnableWallpaper);
        this.holeToggle = (ToggleButton) this.rootView.findViewById(R.id.swHole);
        this.infilityToggle = (ToggleButton) this.rootView.findViewById(R.id.swInfility);
        this.notchToggle = (ToggleButton) this.rootView.findViewById(R.id.swNotch);
        this.applyText = (TextView) this.rootView.findViewById(R.id.txtApply);
        this.cornerText = (TextView) this.rootView.findViewById(R.id.txtCorner);
        this.radiusBText = (TextView) this.rootView.findViewById(R.id.txtInfilityRadiusB);
        this.moreTypeText = (TextView) this.rootView.findViewById(R.id.txtMoreType);
        this.noCropText = (TextView) this.rootView.findViewById(R.id.txtNoCrop);
        this.radiusXText = (TextView) this.rootView.findViewById(R.id.txtRadiusX);
        this.yesCropText = (TextView) this.rootView.findViewById(R.id.txtYesCrop);
        getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("spId", 1);
        getActivity().getSharedPreferences("spAW", Context.MODE_PRIVATE).getBoolean("spAWId", false);
        getActivity().getSharedPreferences("spAT", Context.MODE_PRIVATE).getInt("spATId", 0);
        loadTheme();
        // Without a theme the screen closes and sets up nothing more.
        if (getActivity().isFinishing()) return this.rootView;
        initPrefs();
        createLeaveDialog();
        createUpdateDialog();
        createThemeDialog();
        bindToggleListeners();
        bindNotchListeners();
        bindHoleListeners();
        bindInfilityListeners();
        bindBorderListeners();
        bindColorListeners();
        bindShapeListeners();
        bindBackgroundListeners();
        return this.rootView;
    }

    /**
     * Unchecks the wallpaper toggle and clears the current wallpaper, which restores the system
     * default; an exception from clear is logged and ignored. When the toggle was checked,
     * setChecked(false) runs its listener, which calls this method once more before this call
     * reaches its own clear.
     */
    public void stopWallpaper() {
        this.wallpaperOff = true;
        this.wallpaperToggle.setChecked(false);
        try {
            WallpaperManager.getInstance(getActivity()).clear();
        } catch (Exception e) {
            Log.e("dd", "");
        }
    }
}
