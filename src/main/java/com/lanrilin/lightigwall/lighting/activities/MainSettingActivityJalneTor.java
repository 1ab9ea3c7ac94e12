/*
 * Edits one light-border theme handed over in the launching intent and lets the user apply it
 * either as an overlay service or as a live wallpaper. onCreate finds the views,
 * loadThemeFromIntent copies the theme into fields, stored DimensionUtil keys and the jalneTorView
 * preview, and only after that are the listeners bound, so the first setProgress and setChecked
 * calls run no handlers. Most controls then update their field, their stored key and the preview,
 * and send a ControlWindow broadcast when the OVERLAY_RUNNING flag is set. Saving copies the
 * working keys to WALLPAPER_ keys and writes an UPDATE or INSERT on the Themes table, then either
 * leaves or opens the live wallpaper chooser.
 */
package com.lanrilin.lightigwall.lighting.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Square_Image_View;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import wallpaper.WallpaperHelper;
import base.BaseActivity;
import app.themes.ui.EmojiAdapter;
import db.ThemeDatabaseHelper;
import data.ThemeData;
import util.DimensionUtil;
import util.WallpaperBroadcasts;

public class MainSettingActivityJalneTor extends BaseActivity {

    ColorPickerDialog.Builder colorPickerDialog;
    /**
     * Background image location: it comes from the loaded theme, or it becomes the absolute cache
     * path of a confirmed crop. It is kept in step with the BACKGROUND_LINK key.
     */
    String linkBg;
    /**
     * Background color as "#" followed by hex digits. updateTheme and insertTheme drop its first
     * character before storing it, so "#102030" goes into the table as "102030".
     */
    String backgroundColor;
    /**
     * Stays empty for a new theme until the create dialog supplies a name. In update mode it holds
     * the loaded title.
     */
    String themeName = "";
    /**
     * Background kind as the controls write it: 0 once a color is picked, 1 for the wallpaper
     * choice, and 2 for a picked photo or a confirmed crop.
     */
    int typeBackground;
    /**
     * Speed as stored and sent to the preview. speedSeek holds twice this value, because its
     * listener halves the progress.
     */
    int speed;
    int size;
    int cornerTop;
    int cornerBottom;
    /**
     * Theme colors. The first six entries back the six swatches, the keys COLOR_1 to COLOR_6 and
     * the stored columns color1 to color6.
     */
    int[] colors;
    /**
     * Name of the moving shape: "line", "heart", "dot", "sun", "moon", "snow", or "emoji" followed
     * by the index of the cell picked in the emoji grid.
     */
    String shape;
    AlertDialog.Builder leaveDialog;
    /**
     * Says where the next color-picker result goes: "color1" to "color6" for the swatches, or
     * "colorBG" for the background.
     */
    String colorTarget = "";
    /**
     * When true, onBackPressed leaves at once instead of showing the leave dialog. It is set after
     * leaving is confirmed or after the theme is saved.
     */
    boolean isBack = false;
    /**
     * While true, onStop broadcasts the "run" wallpaper state. Confirming the leave dialog clears
     * it, so a confirmed exit sends nothing.
     */
    boolean isChange = true;
    Dialog updateDialog;
    Dialog createThemeDialog;
    EditText themeNameEdit;
    Button noButton;
    Button yesButton;
    /**
     * One-shot switch for the wallpaperToggle listener. False makes a checked event skip opening
     * the live wallpaper chooser, and the listener sets it back to true at its end.
     * syncWallpaperState clears it before it checks the toggle itself.
     */
    boolean isEnableWallpaper = true;
    /**
     * True while the preview-only layout is shown. The apply button does nothing during that time.
     */
    boolean showPreview = false;
    boolean isCheckNotch = false;
    /**
     * Decides what happens once storage access is available. True (the wallpaper choice) shows a
     * toast; false (the photo choice) opens the image picker.
     */
    boolean isChangeWallpaperBg = false;
    /**
     * Set when moving the top-width slider also moved notchBottom. While it is set, the
     * bottom-width slider ignores changes until its progress reaches the current notchBottom
     * again.
     */
    boolean widthTopChanged = false;
    boolean notchRadiusChanged = false;
    /**
     * Hole mode: "No", "circle" or "round".
     */
    String holeShapeValue;
    /**
     * Cut-out mode: "No", "infilityU" or "infilityV". Only the V form shows the bottom-radius
     * control.
     */
    String infilityShapeValue;
    int holeX;
    int holeY;
    int holeRadiusX;
    int holeRadiusY;
    int holeCorner;
    int notchTop;
    int notchBottom;
    int notchHeight;
    int notchRadiusBottom;
    int notchRadiusTop;
    int infilityWidth;
    int infilityHeight;
    int infilityRadiusTop;
    int infilityRadiusBottom;
    /**
     * Row Id that the UPDATE statement matches in its WHERE clause. It is taken from the loaded
     * theme.
     */
    int themeId;
    int screenWidth = 0;
    int screenHeight = 0;
    int statusBarHeight = 0;
    int navigationBarHeight = 0;
    /**
     * Filled from the "update" intent extra. The value "update" selects update mode; any other
     * value means create mode.
     */
    String action = "";
    ThemeDatabaseHelper database;
    Handler handler;

    EmojiAdapter emojiAdapter;
    ArrayList<String> emojiList;
    BottomSheetDialog bottomSheet;
    TextView moreTypeText;
    TextView applyText;
    TextView cornerText;
    TextView infilityRadiusBottomText;
    LinearLayout applyLayout;
    LinearLayout backLayout;
    LinearLayout bottomLayout;
    LinearLayout controlLayout;
    LinearLayout holeControlLayout;
    LinearLayout infilityControlLayout;
    LinearLayout notchControlLayout;
    LinearLayout cropLayout;
    LinearLayout holeLayout;
    LinearLayout infilityLayout;
    LinearLayout notchLayout;
    LinearLayout previewLayout;
    LinearLayout roundLayout;
    NestedScrollView controlScrollView;
    RecyclerView emojiRecycler;
    ToggleButton infilityToggle;
    CheckBox infilityUCheck;
    CheckBox infilityVCheck;
    ToggleButton overlayToggle;
    ToggleButton wallpaperToggle;
    ToggleButton holeToggle;
    ToggleButton notchToggle;
    TextView noCropText;
    TextView yesCropText;
    TextView radiusXText;
    SeekBar notchRadiusTopSeek;
    SeekBar notchRadiusBottomSeek;
    SeekBar notchHeightSeek;
    SeekBar infilityWidthSeek;
    SeekBar infilityHeightSeek;
    SeekBar infilityRadiusSeek;
    SeekBar infilityRadiusBottomSeek;
    SeekBar holeCornerSeek;
    SeekBar speedSeek;
    CheckBox previewCheck;
    SeekBar sizeSeek;
    SeekBar radiusTopSeek;
    SeekBar radiusBottomSeek;
    SeekBar widthBottomSeek;
    SeekBar widthTopSeek;
    SeekBar holeRadiusSeek;
    SeekBar holeRadiusYSeek;
    SeekBar centerXSeek;
    SeekBar centerYSeek;
    CropImageView cropView;

    ProgressBar adsProgressBar;
    CheckBox roundCheck;
    CheckBox circleCheck;
    ImageView photoBgView;
    ImageView wallpaperBgView;
    ImageView colorBgView;
    ImageView dotTypeView;
    ImageView heartTypeView;
    ImageView lineTypeView;
    ImageView moonTypeView;
    ImageView snowTypeView;
    ImageView sunTypeView;
    Edge_Light_View jalneTorView;
    Square_Image_View color1View;
    Square_Image_View color2View;
    Square_Image_View color3View;
    Square_Image_View color4View;
    Square_Image_View color5View;
    Square_Image_View color6View;
    TextView dismissUpdateText;
    TextView previewUpdateText;
    TextView updateText;
    TextView titleUpdateText;
    ProgressDialog progressDialog;


    /**
     * Drops the alpha byte and pads the rest to six upper-case hex digits. For example 0xFF336699
     * gives "#336699", and 0xFF0000FF gives "#0000FF" rather than "#FF".
     */
    private String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Hides the navigation bar in sticky immersive mode. onStart calls this so the flags are
     * applied again each time the screen comes back.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Walks the service list that ActivityManager reports and compares fully qualified class
     * names. Here it is used for Wallpaper_Window_Service, to choose between stopping the service,
     * rebroadcasting settings, or the save-and-leave path.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5469 comes from the overlay-permission screen opened by enableOverlay. The
        // service starts only if drawing over other apps is allowed now.
        if (requestCode == 5469) { // overlay permission request
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(this)) {
                // still no overlay rights, turn the switch back off
                overlayToggle.setChecked(false);
                return;
            }
            // overlay permission is on, start service here
            if (wallpaperToggle.isChecked()) clearWallpaper();
            startWallpaperService();

        } else if (requestCode == 1234 && resultCode == RESULT_OK) {
            // Request 1234 comes from the image picker opened by openImagePicker. The chosen Uri
            // is not used as the background directly; it first goes through the crop panel.
            Uri mImageCaptureUri = data.getData();
            String path = mImageCaptureUri.toString();

            cropLayout.setVisibility(View.VISIBLE);
            cropView.setShowCropOverlay(true);
            // The crop frame uses the preview size measured and stored in onResume. A preview of
            // 1080 by 2000 gives a crop box with the same 1080:2000 proportions.
            int width = DimensionUtil.getInt(DimensionUtil.VIEW_WIDTH, this);
            int height = DimensionUtil.getInt(DimensionUtil.VIEW_HEIGHT, this);
            cropView.setAspectRatio(width, height);


            Log.d("duongcv", "onActivityResult: " + width + " :" + height);
            // Glide loads and decodes the image asynchronously. The crop view gets its bitmap only
            // when onResourceReady delivers it.
            Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    Log.e("fff", "");
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    cropView.setImageBitmap(resource);
                }
            });

        }
    }

    private void loadThemeFromIntent() {
        Intent intent = getIntent();
        // The theme arrives as a Serializable ThemeData stored under "theme" inside the "bundle"
        // extra.
        Bundle bundle = intent.getBundleExtra("bundle");
        ThemeData theme = null;
        if (bundle != null) {
            theme = (ThemeData) bundle.getSerializable("theme");
            action = intent.getStringExtra("update");
            // Only update mode keeps the stored title. Create mode leaves themeName empty, so the
            // create dialog later asks for a name.
            if (action != null && action.equals("update")) {
                applyText.setText(getResources().getString(R.string.text_update));
                themeName = theme.getTitle();
            } else {
                applyText.setText(getResources().getString(R.string.text_create));
            }
            themeId = theme.getId();
        }
        // Without a theme there is nothing to edit, so the screen closes.
        if (theme == null) {
            finish();
            return;
        }

        isCheckNotch = theme.isNotchCheck();

        notchTop = theme.getNotchTop();
        notchBottom = theme.getNotchBottom();
        notchRadiusTop = theme.getNotchRadiusTop();
        notchRadiusBottom = theme.getNotchRadiusBottom();
        notchHeight = theme.getNotchHeight();

        holeShapeValue = theme.getHoleShape();
        holeX = theme.getHoleX();
        holeY = theme.getHoleY();
        holeRadiusX = theme.getHoleRadiusX();
        holeRadiusY = theme.getHoleRadiusY();
        holeCorner = theme.getHoleCorner();

        infilityShapeValue = theme.getInfilityShape();
        infilityWidth = theme.getInfilityWidth();
        infilityHeight = theme.getInfilityHeight();
        infilityRadiusTop = theme.getInfilityRadiusTop();
        infilityRadiusBottom = theme.getInfilityRadiusBottom();

        size = theme.getSize();
        speed = theme.getSpeed();
        cornerTop = theme.getCornerTop();
        cornerBottom = theme.getCornerBottom();
        colors = theme.getColors();
        shape = theme.getShape();

        typeBackground = theme.getCheckBackground();

        backgroundColor = theme.getColorBg();
        linkBg = theme.getLinkBg();
        // The working keys are written before the views are filled. applyColorsToViews then adds
        // the six color keys, and saveBackgroundPrefs and saveDisplayPrefs later read all of these
        // keys back.
        saveThemePrefs();
        // These calls run before onCreate binds any listener. Their setChecked and setProgress
        // calls therefore change the UI without writing keys or moving the linked notch values.
        applyColorsToViews();
        applyShape();
        applyNotchState();
        applyHoleState();
        applyInfilityState();
        applyBorderProgress();

    }

    /**
     * Puts the border values into their sliders and into the preview.
     */
    private void applyBorderProgress() {
        sizeSeek.setProgress(size);
        // speedSeek's listener halves its progress. A speed of 7 is therefore shown as 14, and it
        // reads back as 14 / 2 = 7.
        speedSeek.setProgress(speed * 2);
        radiusTopSeek.setProgress(cornerTop);
        radiusBottomSeek.setProgress(cornerBottom);


        jalneTorView.setSize(size);
        jalneTorView.setSpeed(speed);
        jalneTorView.setCorners(cornerTop, cornerBottom);
    }

    /**
     * The theme colors go to the swatches, into the working keys as "#RRGGBB", and the array goes
     * to the preview.
     */
    private void applyColorsToViews() {
        color1View.setBackgroundColor(colors[0]);
        color2View.setBackgroundColor(colors[1]);
        color3View.setBackgroundColor(colors[2]);
        color4View.setBackgroundColor(colors[3]);
        color5View.setBackgroundColor(colors[4]);
        color6View.setBackgroundColor(colors[5]);
        DimensionUtil.putString(this, DimensionUtil.COLOR_1, toHexColor(colors[0]));
        DimensionUtil.putString(this, DimensionUtil.COLOR_2, toHexColor(colors[1]));
        DimensionUtil.putString(this, DimensionUtil.COLOR_3, toHexColor(colors[2]));
        DimensionUtil.putString(this, DimensionUtil.COLOR_4, toHexColor(colors[3]));
        DimensionUtil.putString(this, DimensionUtil.COLOR_5, toHexColor(colors[4]));
        DimensionUtil.putString(this, DimensionUtil.COLOR_6, toHexColor(colors[5]));
        jalneTorView.setColors(colors);
    }

    /**
     * Sets the hole toggle, the shape check boxes and the labels from holeShapeValue. It then sets
     * the hole slider ranges and values, and passes the result to the preview.
     */
    private void applyHoleState() {
        // A missing shape becomes "No" here, before the sliders and the preview receive it.
        if (holeShapeValue == null) holeShapeValue = "No";
        else if (holeShapeValue.equals("No")) {
            holeToggle.setChecked(false);
            holeControlLayout.setVisibility(View.GONE);
            if (roundCheck.isChecked()) roundCheck.setChecked(false);

            roundLayout.setVisibility(View.GONE);
            circleCheck.setChecked(true);
        } else {
            holeToggle.setChecked(true);
            holeControlLayout.setVisibility(View.VISIBLE);

            if (holeShapeValue.equals("circle")) {
                radiusXText.setText(getResources().getString(R.string.txt_hole_radius));
                circleCheck.setChecked(true);
                roundCheck.setChecked(false);
                roundLayout.setVisibility(View.GONE);
                cornerText.setVisibility(View.GONE);
                holeCornerSeek.setVisibility(View.GONE);
            } else if (holeShapeValue.equals("round")) {
                radiusXText.setText(getResources().getString(R.string.hole_width));
                roundLayout.setVisibility(View.VISIBLE);
                cornerText.setVisibility(View.VISIBLE);
                holeCornerSeek.setVisibility(View.VISIBLE);
                circleCheck.setChecked(false);
                roundCheck.setChecked(true);
            }

        }
        // Slider ranges come from the current display size in pixels. A 1080 by 2340 display gives
        // centerX a range of 0..1080 and centerY a range of 0..2340.
        DisplayMetrics di = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(di);
        int width = di.widthPixels;
        int height = di.heightPixels;

        // Each max is set before its progress because SeekBar clamps progress to the current max.
        // A holeX of 900 set against a smaller max would be cut down to that max.
        centerXSeek.setMax(width);
        centerXSeek.setProgress(holeX);
        centerYSeek.setMax(height);
        centerYSeek.setProgress(holeY);
        holeRadiusSeek.setMax(200);
        holeRadiusYSeek.setMax(200);
        holeRadiusYSeek.setProgress(holeRadiusY);
        holeRadiusSeek.setProgress(holeRadiusX);
        holeCornerSeek.setMax(70);
        holeCornerSeek.setProgress(holeCorner);

        jalneTorView.setHole(holeShapeValue, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
    }

    /**
     * Follows the same pattern for the cut-out: the toggle and the U/V boxes come from
     * infilityShapeValue, followed by the slider ranges, the values and the preview.
     */
    private void applyInfilityState() {
        if (infilityShapeValue == null) infilityShapeValue = "No";
        else if (infilityShapeValue.equals("No")) {
            infilityToggle.setChecked(false);
            infilityControlLayout.setVisibility(View.GONE);
            if (infilityVCheck.isChecked()) infilityVCheck.setChecked(false);
            infilityUCheck.setChecked(true);
        } else {
            infilityToggle.setChecked(true);
            infilityControlLayout.setVisibility(View.VISIBLE);

            if (infilityShapeValue.equals("infilityU")) {
                infilityRadiusBottomText.setVisibility(View.GONE);
                infilityRadiusBottomSeek.setVisibility(View.GONE);

                infilityUCheck.setChecked(true);
                infilityVCheck.setChecked(false);
            } else if (infilityShapeValue.equals("infilityV")) {
                infilityUCheck.setChecked(false);
                infilityVCheck.setChecked(true);
                infilityRadiusBottomText.setVisibility(View.VISIBLE);
                infilityRadiusBottomSeek.setVisibility(View.VISIBLE);
            }

        }

        // Fixed ranges: width 0..150, and height and both radii 0..100. The max is set before the
        // progress here too, so stored values are not clipped to an older max.
        infilityWidthSeek.setMax(150);
        infilityHeightSeek.setMax(100);
        infilityRadiusSeek.setMax(100);
        infilityRadiusBottomSeek.setMax(100);

        infilityWidthSeek.setProgress(infilityWidth);
        infilityHeightSeek.setProgress(infilityHeight);
        infilityRadiusSeek.setProgress(infilityRadiusTop);
        infilityRadiusBottomSeek.setProgress(infilityRadiusBottom);

        jalneTorView.setInfility(infilityShapeValue, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
    }

    /**
     * Fills the notch toggle, sliders and preview from the fields. The notch control panel ends up
     * visible only when the notch is switched on.
     */
    private void applyNotchState() {
        notchToggle.setChecked(isCheckNotch);
        notchControlLayout.setVisibility(View.VISIBLE);
        DisplayMetrics di = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(di);
        // Both width sliders share a max of half the screen width minus 200 px. A screen 1080 px
        // wide gives 540 - 200 = 340.
        int width = di.widthPixels / 2 - 200;

        widthTopSeek.setMax(width);
        widthBottomSeek.setMax(width);
        notchHeightSeek.setMax(150);

        widthTopSeek.setProgress(notchTop);
        widthBottomSeek.setProgress(notchBottom);
        notchRadiusTopSeek.setProgress(notchRadiusTop);
        notchRadiusBottomSeek.setProgress(notchRadiusBottom);
        notchHeightSeek.setProgress(notchHeight);

        notchControlLayout.setVisibility(isCheckNotch ? View.VISIBLE : View.GONE);

        jalneTorView.setNotch(isCheckNotch, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);

    }

    /**
     * Writes every non-color theme value to its working key. When the overlay service is running,
     * it then sends ControlWindow "All" so the service can reload them.
     */
    private void saveThemePrefs() {
        DimensionUtil.putInt(DimensionUtil.SIZE, size, this);
        DimensionUtil.putInt(DimensionUtil.CORNER_TOP, cornerTop, this);
        DimensionUtil.putInt(DimensionUtil.CORNER_BOTTOM, cornerBottom, this);
        DimensionUtil.putInt(DimensionUtil.NOTCH_TOP, notchTop, this);
        DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_TOP, notchRadiusTop, this);
        DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, notchRadiusBottom, this);
        DimensionUtil.putInt(DimensionUtil.NOTCH_BOTTOM, notchBottom, this);
        DimensionUtil.putInt(DimensionUtil.NOTCH_HEIGHT, notchHeight, this);
        DimensionUtil.putInt(DimensionUtil.HOLE_X, holeX, this);
        DimensionUtil.putInt(DimensionUtil.HOLE_Y, holeY, this);
        DimensionUtil.putInt(DimensionUtil.HOLE_RADIUS_X, holeRadiusX, this);
        DimensionUtil.putInt(DimensionUtil.HOLE_RADIUS_Y, holeRadiusY, this);
        DimensionUtil.putInt(DimensionUtil.HOLE_CORNER, holeCorner, this);
        DimensionUtil.putInt(DimensionUtil.INFILITY_WIDTH, infilityWidth, this);
        DimensionUtil.putInt(DimensionUtil.INFILITY_HEIGHT, infilityHeight, this);
        DimensionUtil.putInt(DimensionUtil.INFILITY_RADIUS_TOP, infilityRadiusTop, this);
        DimensionUtil.putInt(DimensionUtil.INFILITY_RADIUS_BOTTOM, infilityRadiusBottom, this);
        DimensionUtil.putString(this, DimensionUtil.HOLE_SHAPE, holeShapeValue);
        DimensionUtil.putString(this, DimensionUtil.INFILITY_SHAPE, infilityShapeValue);
        DimensionUtil.putInt(DimensionUtil.SPEED, speed, this);
        DimensionUtil.putBoolean(DimensionUtil.NOTCH_CHECK, isCheckNotch, this);
        DimensionUtil.putString(this, DimensionUtil.SHAPE, shape);
        DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, typeBackground, this);
        DimensionUtil.putString(this, DimensionUtil.BACKGROUND_COLOR, backgroundColor);
        DimensionUtil.putString(this, DimensionUtil.BACKGROUND_LINK, linkBg);
        if (isServiceRunning(Wallpaper_Window_Service.class)) {
            Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
            intent.putExtra("ControlWindow", "All");
            sendBroadcast(intent);
        }
    }

    /**
     * Binds the overlay and wallpaper toggles, the preview switch, back, the crop buttons, apply
     * and the more-types link.
     */
    private void bindMainListeners() {
        // Only checking the toggle does anything: enableOverlay either asks for permission or
        // starts the overlay service. Unchecking runs nothing in this listener.
        overlayToggle.setOnCheckedChangeListener((buttonView, overlayListener) -> {
            if (!overlayListener) return;
            enableOverlay();
        });

        wallpaperToggle.setOnCheckedChangeListener((buttonView, wallpaperListener) -> {
            // Checking the wallpaper toggle first stops a running overlay service. Together with
            // enableOverlay clearing a checked wallpaper, this keeps the two modes from running
            // together through these paths.
            if (wallpaperListener) {
                if (isServiceRunning(Wallpaper_Window_Service.class)) {
                    // Unchecking overlayToggle runs its listener, which returns at once for false.
                    overlayToggle.setChecked(false);
                    Intent i = new Intent(MainSettingActivityJalneTor.this
                            , Wallpaper_Window_Service.class);
                    i.setAction("test.action.stop");
                    stopService(i);
                    // With OVERLAY_RUNNING cleared, none of the sliders send ControlWindow
                    // broadcasts any longer.
                    DimensionUtil.putBoolean(DimensionUtil.OVERLAY_RUNNING, false, this);
                    Toast.makeText(MainSettingActivityJalneTor.this, "not running", Toast.LENGTH_SHORT).show();
                }

                // False here means syncWallpaperState checked the toggle because this app's live
                // wallpaper is already set, so the chooser is not opened again.
                if (isEnableWallpaper) {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(MainSettingActivityJalneTor.this, MyWallpaperService.class));
                    startActivity(intent);
                    // Copies the working keys to the WALLPAPER_ keys before the chooser screen
                    // comes up.
                    saveBackgroundPrefs();
                    saveDisplayPrefs();
                    Toast.makeText(MainSettingActivityJalneTor.this, "running", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unchecking clears the system wallpaper. clearWallpaper unchecks the toggle
                // again, which changes nothing because it is already off.
                clearWallpaper();
            }
            // Reset here so the next check by the user opens the chooser.
            isEnableWallpaper = true;
        });


        previewCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The heights are read when the box is toggled, after layout, so they are the real
            // measured sizes.
            int heightPreview = previewLayout.getHeight();
            int heightBottom = bottomLayout.getHeight();

            int heightControl = controlLayout.getHeight();
            if (isChecked) {
                // Worked example: control 1000, preview 300 and bottom 150 give distance = 1000 /
                // 2 - 300 = 200 (downward) and distanceBottom = -500 + 150 = -350 (upward).
                int distance = heightControl / 2 - heightPreview;
                int distanceBottom = -heightControl / 2 + heightBottom;
                showPreview = true;
                animateTranslationY(previewLayout, 0, distance, 500);

                animateTranslationY(bottomLayout, 0, distanceBottom, 500);
                // The control panel becomes INVISIBLE only when the fade ends, and INVISIBLE keeps
                // its layout space.
                controlLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        controlLayout.setVisibility(View.INVISIBLE);
                    }
                });
                findViewById(R.id.vB).setVisibility(View.GONE);
            } else {
                int distance = heightControl / 2 - heightPreview;
                int distanceBottom = -heightControl / 2 + heightBottom;
                showPreview = false;
                // The reverse run starts from the same computed offsets and returns both layouts
                // to 0.
                animateTranslationY(previewLayout, distance, 0, 500);
                animateTranslationY(bottomLayout, distanceBottom, 0, 500);
                controlLayout.setVisibility(View.VISIBLE);
                // setListener(null) removes the hide-on-end listener left over from fading out. A
                // ViewPropertyAnimator keeps its listener between runs, so without this the panel
                // would turn invisible again when the fade-in finishes.
                controlLayout.animate().alpha(1.0f).setDuration(500).setListener(null);
                findViewById(R.id.vB).setVisibility(View.VISIBLE);
            }
        });

        backLayout.setOnClickListener(v -> onBackPressed());


        // Cancelling only hides the crop panel. The background link keeps its previous value.
        noCropText.setOnClickListener(v -> cropLayout.setVisibility(View.GONE));
        // Confirming a crop commits the photo background: type 2, the cropped Bitmap written to
        // the cache as a JPEG, and that file's path as the link.
        yesCropText.setOnClickListener(v -> {

            DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 2, this);
            typeBackground = 2;
            Bitmap bm = cropView.getCroppedImage();
            String filepath = saveBitmapToCache(bm, this);
            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.BACKGROUND_LINK, filepath);
            linkBg = filepath;
            cropLayout.setVisibility(View.GONE);
        });
        applyLayout.setOnClickListener(applyListener -> {
            // The save dialog opens only when the preview-only layout is not shown.
            if (!showPreview) updateDialog.show();
        });

        moreTypeText.setOnClickListener(moreListener -> {
            // The grid lives inside the bottom sheet that onCreate builds.
            emojiRecycler.setVisibility(View.VISIBLE);
            bottomSheet.show();
        });


    }

    /**
     * Each swatch writes its name to colorTarget before opening the picker. The picker callback
     * reads colorTarget to know which color to replace.
     */
    private void bindColorSwatchClicks() {
        color1View.setOnClickListener(clickView -> {
            colorTarget = "color1";
            showColorPicker();
        });
        color2View.setOnClickListener(clickView -> {
            colorTarget = "color2";
            showColorPicker();
        });
        color3View.setOnClickListener(clickView -> {
            colorTarget = "color3";
            showColorPicker();
        });
        color4View.setOnClickListener(clickView -> {
            colorTarget = "color4";
            showColorPicker();
        });
        color5View.setOnClickListener(clickView -> {
            colorTarget = "color5";
            showColorPicker();
        });
        color6View.setOnClickListener(clickView -> {
            colorTarget = "color6";
            showColorPicker();
        });
    }

    /**
     * Each built-in icon sets its shape name, applies it, and passes -1 as the emoji adapter's
     * selected index.
     */
    private void bindShapeClicks() {
        lineTypeView.setOnClickListener(shapeListener -> {
            shape = "line";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
        heartTypeView.setOnClickListener(shapeListener -> {
            shape = "heart";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
        dotTypeView.setOnClickListener(shapeListener -> {
            shape = "dot";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
        sunTypeView.setOnClickListener(shapeListener -> {
            shape = "sun";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
        moonTypeView.setOnClickListener(shapeListener -> {
            shape = "moon";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
        snowTypeView.setOnClickListener(shapeListener -> {
            shape = "snow";
            applyShape();
            emojiAdapter.setSelectedIndex(-1);
        });
    }

    /**
     * Background choices differ in timing. The color choice sets type 0 only after a color is
     * picked, while the wallpaper and photo choices write types 1 and 2 at once, before any
     * permission or image result.
     */
    private void bindBackgroundClicks() {
        colorBgView.setOnClickListener(clickListener -> {
            colorTarget = "colorBG";
            showColorPicker();
        });

        wallpaperBgView.setOnClickListener(clickListener -> {
            typeBackground = 1;
            DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 1, MainSettingActivityJalneTor.this);

            // With this flag set, storage access only shows a toast; no image is picked.
            isChangeWallpaperBg = true;
            checkStoragePermission();
        });

        photoBgView.setOnClickListener(v -> {
            typeBackground = 2;
            DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 2, MainSettingActivityJalneTor.this);
            // The link changes only after the crop is confirmed in the crop panel.
            isChangeWallpaperBg = false;
            checkStoragePermission();
        });
    }

    /**
     * Binds the name dialog's buttons: No closes it, and Yes saves the theme under the typed name.
     */
    private void bindCreateDialogButtons() {
        noButton.setOnClickListener(clickListener -> createThemeDialog.dismiss());
        yesButton.setOnClickListener(clickListener -> {
            themeName = themeNameEdit.getText().toString();

            // An empty name keeps the dialog open, shows a toast and saves nothing.
            if (themeName.equals("")) {
                Toast.makeText(MainSettingActivityJalneTor.this, "Enter theme name!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                createThemeDialog.dismiss();

            }
            // Reached only with a non-empty name, after the dialog has been closed.
            saveThemeAndApply();
        });
    }

    /**
     * Notch, hole and cut-out are exclusive. Switching the notch on turns the other two off in
     * their fields, their keys and the preview.
     */
    private void bindNotchControls() {
        notchToggle.setOnCheckedChangeListener((buttonView, notchListener) -> {
            if (notchListener) {
                if (holeToggle.isChecked()) {
                    // setChecked(false) also runs the hole toggle's own listener, whose off branch
                    // writes "No" too and sends its own broadcast.
                    holeToggle.setChecked(false);
                    holeControlLayout.setVisibility(View.GONE);
                    DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                    holeShapeValue = "No";
                    jalneTorView.setHole("No", holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                }
                if (infilityToggle.isChecked()) {
                    infilityControlLayout.setVisibility(View.GONE);
                    infilityToggle.setChecked(false);
                    DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "No");
                    infilityShapeValue = "No";
                    jalneTorView.setInfility("No", infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                notchControlLayout.setVisibility(View.VISIBLE);
            } else {
                notchControlLayout.setVisibility(View.GONE);
            }
            // The stored flag, the field and the preview follow the toggle both when it is
            // switched on and when it is switched off.
            DimensionUtil.putBoolean(DimensionUtil.NOTCH_CHECK, notchListener, MainSettingActivityJalneTor.this);
            isCheckNotch = notchListener;
            jalneTorView.setNotch(notchListener, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            // The overlay is told to refresh only when the OVERLAY_RUNNING flag shows it was
            // started.
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }

        });

        // Top-width slider. Below 55 nothing changes. From 55 up the top width is stored, and the
        // bottom width and bottom radius move with it.
        widthTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                // The previous top width is read from the stored key, which this listener updates
                // at the end of every accepted move.
                int previousTop = DimensionUtil.getInt(DimensionUtil.NOTCH_TOP, MainSettingActivityJalneTor.this);
                if (progress >= 55) {
                    // keep the bottom width and radius within the new top width
                    if (progress <= notchBottom) {
                        widthTopChanged = true;
                        DimensionUtil.putInt(DimensionUtil.NOTCH_BOTTOM, progress, MainSettingActivityJalneTor.this);
                        notchBottom = progress;
                    } else {
                        // Otherwise the gap between top and bottom is kept. A previous top of 120,
                        // a bottom of 80 and a new top of 130 give 130 - (120 - 80) = 90. A
                        // negative result is ignored.
                        int widthBottomProgress = progress - (previousTop - notchBottom);

                        if (widthBottomProgress >= 0) {
                            widthTopChanged = true;
                            DimensionUtil.putInt(DimensionUtil.NOTCH_BOTTOM, widthBottomProgress, MainSettingActivityJalneTor.this);
                            notchBottom = widthBottomProgress;
                        }
                    }


                    // The bottom radius follows the same two rules as the bottom width, using its
                    // own gap to the previous top.
                    if (progress <= notchRadiusBottom) {
                        notchRadiusChanged = true;
                        DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, progress, MainSettingActivityJalneTor.this);
                        // Moving this slider to 0 runs its listener, which writes its own
                        // bottom-radius value before this listener assigns progress to the field.
                        notchRadiusBottomSeek.setProgress(0);
                        notchRadiusBottom = progress;
                    } else {
                        int notchRadiusBottomProgress = progress - (previousTop - notchRadiusBottom);

                        if (notchRadiusBottomProgress >= 0) {
                            notchRadiusChanged = true;
                            DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, notchRadiusBottomProgress, MainSettingActivityJalneTor.this);
                            notchRadiusBottom = notchRadiusBottomProgress;
                        }
                    }
                    DimensionUtil.putInt(DimensionUtil.NOTCH_TOP, progress, MainSettingActivityJalneTor.this);
                    notchTop = progress;
                    jalneTorView.setNotch(isCheckNotch, progress, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                    if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                        Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                        intent.putExtra("ControlWindow", "Notch");
                        sendBroadcast(intent);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("fff", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("fff", "");
            }
        });
        // Bottom-width slider. It acts only when no top move is pending and the value lies between
        // 50 and notchTop, so an accepted bottom never exceeds the top.
        widthBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                int previousBottom = notchBottom;

                // Reaching the bottom width that the top slider set clears the pending flag, and
                // this slider can act again.
                if (progress >= previousBottom) widthTopChanged = false;
                if (!widthTopChanged && progress >= 50 && progress <= notchTop) {

                    int previousRadiusBottom = notchRadiusBottom;
                    if (progress <= previousRadiusBottom) {
                        notchRadiusChanged = true;
                        notchRadiusBottomSeek.setProgress(0);
                        DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, progress, MainSettingActivityJalneTor.this);
                        notchRadiusBottom = progress;
                    } else {
                        // Keeps the gap between the bottom width and the bottom radius. A bottom
                        // of 100 with a radius of 60, moved to 110, gives 110 - (100 - 60) = 70.
                        int notchRadiusBottomProgress = progress - (previousBottom - previousRadiusBottom);

                        if (notchRadiusBottomProgress >= 0) {
                            notchRadiusChanged = true;
                            DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, notchRadiusBottomProgress, MainSettingActivityJalneTor.this);
                            notchRadiusBottom = notchRadiusBottomProgress;
                        }

                    }

                    DimensionUtil.putInt(DimensionUtil.NOTCH_BOTTOM, progress, MainSettingActivityJalneTor.this);
                    notchBottom = progress;

                    jalneTorView.setNotch(isCheckNotch, notchTop, progress, notchHeight, notchRadiusTop, notchRadiusBottom);
                    if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                        Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                        intent.putExtra("ControlWindow", "Notch");
                        sendBroadcast(intent);
                    }
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Notch height slider with a range of 0..150 from applyNotchState. The value is stored,
        // mirrored in the preview and pushed to the overlay.
        notchHeightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                DimensionUtil.putInt(DimensionUtil.NOTCH_HEIGHT, progress, MainSettingActivityJalneTor.this);
                notchHeight = progress;
                jalneTorView.setNotch(isCheckNotch, notchTop, notchBottom, progress, notchRadiusTop, notchRadiusBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Top notch radius slider. It has no link to the other notch values; it is stored,
        // previewed and broadcast as it moves.
        notchRadiusTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_TOP, progress, MainSettingActivityJalneTor.this);

                notchRadiusTop = progress;
                jalneTorView.setNotch(isCheckNotch, notchTop, notchBottom, notchHeight, progress, notchRadiusBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // The bottom-radius slider works in reverse: the radius is notchBottom minus the progress.
        // A bottom of 100 and a progress of 30 give 70, and progress beyond notchBottom is
        // ignored.
        notchRadiusBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");


                if (progress <= notchBottom) {
                    int notchRadiusBottomProgress = notchBottom - progress;
                    if (notchRadiusBottomProgress >= 0) {
                        DimensionUtil.putInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, notchRadiusBottomProgress, MainSettingActivityJalneTor.this);
                        notchRadiusBottom = notchRadiusBottomProgress;
                        jalneTorView.setNotch(isCheckNotch, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottomProgress);
                        if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                            Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                            intent.putExtra("ControlWindow", "Notch");
                            sendBroadcast(intent);
                        }
                    }

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
    }

    /**
     * Switching the hole on turns the notch and the cut-out off and starts in circle mode every
     * time. Switching it off stores "No".
     */
    private void bindHoleControls() {
        holeToggle.setOnCheckedChangeListener((buttonView, holeListener) -> {
            if (holeListener) {
                if (notchToggle.isChecked()) {
                    notchControlLayout.setVisibility(View.GONE);

                    notchToggle.setChecked(false);

                    DimensionUtil.putBoolean(DimensionUtil.NOTCH_CHECK, false, this);

                    isCheckNotch = false;
                    jalneTorView.setNotch(false, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }
                if (infilityToggle.isChecked()) {
                    infilityToggle.setChecked(false);
                    infilityControlLayout.setVisibility(View.GONE);
                    DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "No");
                    infilityShapeValue = "No";
                    jalneTorView.setInfility("No", infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                holeControlLayout.setVisibility(View.VISIBLE);

                if (roundCheck.isChecked()) {
                    roundCheck.setChecked(false);
                }
                roundLayout.setVisibility(View.GONE);
                radiusXText.setText("Hole radius");
                circleCheck.setChecked(true);
                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "circle");
                holeShapeValue = "circle";

            } else {
                holeControlLayout.setVisibility(View.GONE);
                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                holeShapeValue = "No";

            }
            // Hole changes go to the overlay under the "Notch" tag, the same tag the notch and
            // cut-out controls use.
            jalneTorView.setHole(holeShapeValue, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });
        // The circle and round boxes work as a pair. A click picks that shape, unchecks the other
        // box, and shows or hides the round-only controls.
        circleCheck.setOnClickListener(v -> {
            if (roundCheck.isChecked()) {
                roundCheck.setChecked(false);
            }
            roundLayout.setVisibility(View.GONE);
            radiusXText.setText("Hole radius");
            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "circle");
            holeShapeValue = "circle";
            jalneTorView.setHole("circle", holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });
        roundCheck.setOnClickListener(v -> {
            if (circleCheck.isChecked()) {
                circleCheck.setChecked(false);
            }
            roundLayout.setVisibility(View.VISIBLE);
            cornerText.setVisibility(View.VISIBLE);
            holeCornerSeek.setVisibility(View.VISIBLE);
            // In round mode the X radius slider is labelled as the hole width.
            radiusXText.setText("Hole width");
            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "round");
            holeShapeValue = "round";
            jalneTorView.setHole("round", holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });
        // Hole center X in pixels, from 0 up to the display width set in applyHoleState.
        centerXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.HOLE_X, progress, MainSettingActivityJalneTor.this);
                holeX = progress;


                jalneTorView.setHole(holeShapeValue, progress, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Hole center Y in pixels, from 0 up to the display height set in applyHoleState.
        centerYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.HOLE_Y, progress, MainSettingActivityJalneTor.this);
                holeY = progress;


                jalneTorView.setHole(holeShapeValue, holeX, progress, holeRadiusX, holeRadiusY, holeCorner);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Hole radius X in the range 0..200. In round mode the same value is labelled as the hole
        // width.
        holeRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.HOLE_RADIUS_X, progress, MainSettingActivityJalneTor.this);
                holeRadiusX = progress;


                jalneTorView.setHole(holeShapeValue, holeX, holeY, progress, holeRadiusY, holeCorner);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Vertical hole radius in the range 0..200.
        holeRadiusYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.HOLE_RADIUS_Y, progress, MainSettingActivityJalneTor.this);
                holeRadiusY = progress;


                jalneTorView.setHole(holeShapeValue, holeX, holeY, holeRadiusX, progress, holeCorner);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        // Corner radius in the range 0..70. The controls for it are shown in round mode.
        holeCornerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.HOLE_CORNER, progress, MainSettingActivityJalneTor.this);
                holeCorner = progress;


                jalneTorView.setHole(holeShapeValue, holeX, holeY, holeRadiusX, holeRadiusY, progress);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });

    }

    /**
     * Cut-out toggle. Switching it on turns the notch and the hole off and starts in U form;
     * switching it off stores "No".
     */
    private void bindInfilitySeekBars() {
        infilityToggle.setOnCheckedChangeListener((buttonView, infilityListener) -> {
            if (infilityListener) {
                if (notchToggle.isChecked()) {
                    notchControlLayout.setVisibility(View.GONE);
                    notchToggle.setChecked(false);
                    DimensionUtil.putBoolean(DimensionUtil.NOTCH_CHECK, false, MainSettingActivityJalneTor.this);
                    isCheckNotch = false;
                    jalneTorView.setNotch(false, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }
                if (holeToggle.isChecked()) {
                    // Unchecking here also runs the hole toggle's own off branch.
                    holeToggle.setChecked(false);
                    holeControlLayout.setVisibility(View.GONE);
                    DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.HOLE_SHAPE, "No");
                    holeControlLayout.setVisibility(View.GONE);
                    holeShapeValue = "No";
                    jalneTorView.setHole("No", holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                }
                infilityControlLayout.setVisibility(View.VISIBLE);
                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "infilityU");
                infilityUCheck.setChecked(true);
                infilityVCheck.setChecked(false);
                infilityShapeValue = "infilityU";
            } else {
                infilityControlLayout.setVisibility(View.GONE);
                DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "No");
                infilityShapeValue = "No";

            }
            jalneTorView.setInfility(infilityShapeValue, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }

        });
        // The U and V boxes work as a pair. Only V shows the bottom-radius control.
        infilityUCheck.setOnClickListener(v -> {
            if (infilityVCheck.isChecked()) {
                infilityVCheck.setChecked(false);
            }
            infilityRadiusBottomText.setVisibility(View.GONE);
            infilityRadiusBottomSeek.setVisibility(View.GONE);
            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "infilityU");
            infilityShapeValue = "infilityU";
            jalneTorView.setInfility("infilityU", infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });
        infilityVCheck.setOnClickListener(v -> {
            if (infilityUCheck.isChecked()) {
                infilityUCheck.setChecked(false);
            }
            infilityRadiusBottomText.setVisibility(View.VISIBLE);
            infilityRadiusBottomSeek.setVisibility(View.VISIBLE);
            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.INFILITY_SHAPE, "infilityV");
            infilityShapeValue = "infilityV";
            jalneTorView.setInfility("infilityV", infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });
        // Cut-out width in the range 0..150. The height and both radii sliders below use 0..100;
        // all these ranges are set in applyInfilityState.
        infilityWidthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.INFILITY_WIDTH, progress, MainSettingActivityJalneTor.this);

                infilityWidth = progress;

                jalneTorView.setInfility(infilityShapeValue, progress, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        infilityHeightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.INFILITY_HEIGHT, progress, MainSettingActivityJalneTor.this);
                infilityHeight = progress;

                jalneTorView.setInfility(infilityShapeValue, infilityWidth, progress, infilityRadiusTop, infilityRadiusBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        infilityRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.INFILITY_RADIUS_TOP, progress, MainSettingActivityJalneTor.this);
                infilityRadiusTop = progress;

                jalneTorView.setInfility(infilityShapeValue, infilityWidth, infilityHeight, progress, infilityRadiusBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        infilityRadiusBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DimensionUtil.putInt(DimensionUtil.INFILITY_RADIUS_BOTTOM, progress, MainSettingActivityJalneTor.this);
                infilityRadiusBottom = progress;

                jalneTorView.setInfility(infilityShapeValue, infilityWidth, infilityHeight, infilityRadiusTop, progress);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
    }

    /**
     * The border sliders send ControlWindow "Border", while the notch, hole and cut-out controls
     * send "Notch".
     */
    private void bindBorderSeekBars() {
        speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress is halved with integer division, so 14 and 15 both give a speed of 7.
                int progress = i / 2;
                DimensionUtil.putInt(DimensionUtil.SPEED, progress, MainSettingActivityJalneTor.this);
                speed = progress;
                jalneTorView.setSpeed(progress);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putInt(DimensionUtil.SIZE, progress, MainSettingActivityJalneTor.this);
                size = progress;


                jalneTorView.setSize(progress);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        radiusTopSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putInt(DimensionUtil.CORNER_TOP, progress, MainSettingActivityJalneTor.this);
                cornerTop = progress;
                jalneTorView.setCorners(progress, cornerBottom);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
        radiusBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                DimensionUtil.putInt(DimensionUtil.CORNER_BOTTOM, progress, MainSettingActivityJalneTor.this);
                cornerBottom = progress;

                jalneTorView.setCorners(cornerTop, progress);
                if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                    Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ddd", "");
            }
        });
    }

    /**
     * Opens the theme database helper, records the screen and system bar sizes, and counts this
     * opening under OPEN_COUNT.
     */
    private void initDatabaseAndMetrics() {
        database = new ThemeDatabaseHelper(this, "ThemeDataBase", null, 1);
        handler = new Handler();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The status and navigation bar heights come from the platform's own dimen resources,
        // looked up by name in the "android" package.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int navBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        navigationBarHeight = getResources().getDimensionPixelSize(navBarId);
        // The counter goes up on each onCreate that got past the missing-theme check.
        DimensionUtil.putInt(DimensionUtil.OPEN_COUNT, DimensionUtil.getInt(DimensionUtil.OPEN_COUNT, this) + 1, this);
    }

    /**
     * Confirming sets isBack so onBackPressed finishes, and clears isChange so onStop sends no
     * "run" broadcast.
     */
    private void initLeaveDialog() {
        leaveDialog = new AlertDialog.Builder(this);
        leaveDialog.setTitle("Are you Sure you want to leave?");
        leaveDialog.setPositiveButton(R.string.text_yes, (dialogInterface, i) -> {
            isBack = true;
            isChange = false;
            dialogInterface.dismiss();
            onBackPressed();
        });
        leaveDialog.setNegativeButton(R.string.text_no, (dialogInterface, i) -> dialogInterface.dismiss());
    }

    /**
     * Builds the save dialog. Its title and action button read update or create according to the
     * "update" intent extra.
     */
    private void initUpdateDialog() {
        updateDialog = new Dialog(this);
        updateDialog.setContentView(R.layout.update_new_theme_dialog);
        updateDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is 90% of the screen width, so 1080 px gives 972 px. Its height wraps its
        // content.
        int dialogWindowWidth = (int) (displayMetrics.widthPixels * 0.9);
        updateDialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own drawing visible.
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleUpdateText = updateDialog.findViewById(R.id.txtTitleUpdate);
        dismissUpdateText = updateDialog.findViewById(R.id.txtDismissUpdate);
        previewUpdateText = updateDialog.findViewById(R.id.txtPreviewUpdate);
        updateText = updateDialog.findViewById(R.id.txtUpdate);

        action = getIntent().getStringExtra("update");
        if (action.equals("update")) {
            titleUpdateText.setText(R.string.text_update_theme);
            updateText.setText(R.string.text_update);
        } else {
            titleUpdateText.setText(R.string.text_add_theme);
            updateText.setText(R.string.text_create);
        }

        dismissUpdateText.setOnClickListener(dismissListener -> updateDialog.dismiss());
        // Preview closes the dialog and runs the same slide-and-fade that checking previewCheck
        // runs.
        previewUpdateText.setOnClickListener(onClickListener1 -> {
            updateDialog.dismiss();
            int heightPreview = previewLayout.getHeight();
            int heightBottom = bottomLayout.getHeight();

            int heightControl = controlLayout.getHeight();
            int distance = heightControl / 2 - heightPreview;
            int distanceBottom = -heightControl / 2 + heightBottom;
            showPreview = true;
            previewCheck.setChecked(true);
            animateTranslationY(previewLayout, 0, distance, 500);
            animateTranslationY(bottomLayout, 0, distanceBottom, 500);
            controlLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    controlLayout.setVisibility(View.INVISIBLE);
                }
            });
        });
        // Update mode saves at once. Create mode first asks for a name, and the name dialog's Yes
        // button does the saving.
        updateText.setOnClickListener(updateClick -> {
            updateDialog.dismiss();
            if (action.equals("update")) saveThemeAndApply();
            else createThemeDialog.show();
        });
    }

    /**
     * Starts the overlay service with the action "test.action.start" and -1 for width and height.
     * It then sets OVERLAY_RUNNING, the flag every control checks before broadcasting.
     */
    private void startWallpaperService() {
        Intent i = new Intent(MainSettingActivityJalneTor.this
                , Wallpaper_Window_Service.class);
        i.setAction("test.action.start");
        i.putExtra("width", -1);
        i.putExtra("height", -1);
        startService(i);
        DimensionUtil.putBoolean(DimensionUtil.OVERLAY_RUNNING, true, this);

    }

    /**
     * Animates translationY from fromY to toY over duration ms, writing the value on each frame.
     * It runs once.
     */
    public void animateTranslationY(final LinearLayout view, float fromY, float toY, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
            }
        });
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * Builds and shows a picker whose positive result goes to the target named in colorTarget.
     * Alpha and brightness bars are attached.
     */
    public void showColorPicker() {
        colorPickerDialog = new ColorPickerDialog.Builder(this, 4)
                .setTitle("Choose color")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("Choose", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // A swatch result sets the swatch, the "#"-prefixed hex key and the
                        // matching colors entry.
                        if (colorTarget.equals("color1")) {
                            color1View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_1, "#" + envelope.getHexCode());
                            colors[0] = envelope.getColor();
                            colors[6] = envelope.getColor();
                        } else if (colorTarget.equals("color2")) {
                            color2View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_2, "#" + envelope.getHexCode());
                            colors[1] = envelope.getColor();
                        } else if (colorTarget.equals("color3")) {
                            color3View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_3, "#" + envelope.getHexCode());
                            colors[2] = envelope.getColor();
                        } else if (colorTarget.equals("color4")) {
                            color4View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_4, "#" + envelope.getHexCode());
                            colors[3] = envelope.getColor();
                        } else if (colorTarget.equals("color5")) {
                            color5View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_5, "#" + envelope.getHexCode());
                            colors[4] = envelope.getColor();
                        } else if (colorTarget.equals("color6")) {
                            color6View.setBackgroundColor(envelope.getColor());
                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.COLOR_6, "#" + envelope.getHexCode());
                            colors[5] = envelope.getColor();
                        } else if (colorTarget.equals("colorBG")) {

                            DimensionUtil.putString(MainSettingActivityJalneTor.this, DimensionUtil.BACKGROUND_COLOR, "#" + envelope.getHexCode());
                            DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 0, MainSettingActivityJalneTor.this);
                            typeBackground = 0;
                            backgroundColor = "#" + envelope.getHexCode();
                        }
                        // The preview gets the whole color array after every pick, and the overlay
                        // is told through ControlWindow "Color".
                        jalneTorView.setColors(colors);
                        if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, MainSettingActivityJalneTor.this)) {
                            Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
                            intent.putExtra("ControlWindow", "Color");
                            sendBroadcast(intent);
                        }
                    }
                })
                .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                })
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true);
        colorPickerDialog.show();
    }

    public void loadEmojiAssets() {
        emojiList = new ArrayList<>();
        String prefix = "file:///android_asset/emoji";
        try {
            for (String file : getAssets().list("emoji")) {
                emojiList.add(prefix + File.separator + file);
            }
            // The adapter must already exist when this runs. onCreate builds it before calling
            // this method; otherwise the list would never reach the grid.
            if (emojiAdapter != null) emojiAdapter.setEmojis(emojiList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app cache, in a file named by the
     * current epoch milliseconds. It returns the absolute path, or null when writing fails.
     */
    public String saveBitmapToCache(Bitmap bitmap, Context context) {
        FileOutputStream fos;
        try {
            File internalCache = context.getCacheDir();
            File file = new File(internalCache, Calendar.getInstance().getTimeInMillis() + ".jpg");
            if (!file.exists()) file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Below API 23, or when read access is already granted, the choice goes ahead at once.
     * Otherwise read and write access are requested with code 56789, and
     * onRequestPermissionsResult continues from there.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(MainSettingActivityJalneTor.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainSettingActivityJalneTor.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 56789);
        } else {
            if (isChangeWallpaperBg) {
                Toast.makeText(MainSettingActivityJalneTor.this, "Add wallpaper", Toast.LENGTH_LONG).show();
            } else {
                openImagePicker();
            }

        }
    }

    /**
     * Opens a chooser for ACTION_PICK on images. The result comes back as request 1234 in
     * onActivityResult.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1234);
    }

    // Doubles single quotes so a text value can sit inside a quoted SQL literal
    private String escapeSql(String value) {
        // For example, Tom's becomes Tom''s. A null value stays null, and string concatenation
        // then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes every field to the Themes row whose Id is themeId. Colors are stored as six hex
     * digits without "#", so 0xFF336699 becomes "336699".
     */
    private void updateTheme() {
        int notchCheck = isCheckNotch ? 1 : 0;
        String color1 = toHexColor(colors[0]).substring(1);
        String color2 = toHexColor(colors[1]).substring(1);
        String color3 = toHexColor(colors[2]).substring(1);
        String color4 = toHexColor(colors[3]).substring(1);
        String color5 = toHexColor(colors[4]).substring(1);
        String color6 = toHexColor(colors[5]).substring(1);
        // Drops the first character, the "#", so "#102030" is stored as "102030".
        String backgroundColor = this.backgroundColor.substring(1);
        // Numbers are quoted as well. The column order here matches the value order in
        // insertTheme.
        String updateQuery = "UPDATE Themes SET title ='" + escapeSql(themeName) + "'," +
                "speed ='" + speed + "'," +
                "size ='" + size + "'," +
                "cornerTop ='" + cornerTop + "'," +
                "cornerBottom ='" + cornerBottom + "'," +
                "color1 ='" + color1 + "'," +
                "color2 ='" + color2 + "'," +
                "color3 ='" + color3 + "'," +
                "color4 ='" + color4 + "'," +
                "color5 ='" + color5 + "'," +
                "color6 ='" + color6 + "'," +
                "shape ='" + escapeSql(shape) + "'," +
                "checkBackground ='" + typeBackground + "'," +
                "colorBg ='" + escapeSql(backgroundColor) + "'," +
                "linkBg ='" + escapeSql(linkBg) + "'," +
                "notchTop ='" + notchTop + "'," +
                "notchBottom ='" + notchBottom + "'," +
                "notchHeight ='" + notchHeight + "'," +
                "notchRadiusBottom ='" + notchRadiusBottom + "'," +
                "notchRadiusTop ='" + notchRadiusTop + "'," +
                "notchCheck ='" + notchCheck + "'," +
                "holeX ='" + holeX + "'," +
                "holeY ='" + holeY + "'," +
                "holeRadiusX ='" + holeRadiusX + "'," +
                "holeRadiusY ='" + holeRadiusY + "'," +
                "holeCorner ='" + holeCorner + "'," +
                "holeShape ='" + escapeSql(holeShapeValue) + "'," +
                "infilityWidth ='" + infilityWidth + "'," +
                "infilityHeight ='" + infilityHeight + "'," +
                "infilityRadiusTop ='" + infilityRadiusTop + "'," +
                "infilityRadiusBottom ='" + infilityRadiusBottom + "'," +
                "infilityShape ='" + escapeSql(infilityShapeValue) + "' " + "WHERE Id ='" + themeId + "'";
        database.executeSql(updateQuery);
    }

    /**
     * Copies the background and shape working keys to their WALLPAPER_ counterparts. It reads the
     * keys rather than the fields, so the keys must already hold the current values.
     */
    public void saveBackgroundPrefs() {
        int typeBackground = DimensionUtil.getInt(DimensionUtil.BACKGROUND_TYPE, this);
        String backgroundColor = DimensionUtil.getString(DimensionUtil.BACKGROUND_COLOR, this);
        String linkBg = DimensionUtil.getString(DimensionUtil.BACKGROUND_LINK, this);
        String shape = DimensionUtil.getString(DimensionUtil.SHAPE, this);

        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_SHAPE, shape);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_BACKGROUND_TYPE, typeBackground, this);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_BACKGROUND_COLOR, backgroundColor);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_BACKGROUND_LINK, linkBg);
    }

    public void saveDisplayPrefs() {

        String color1 = DimensionUtil.getString(DimensionUtil.COLOR_1, this);
        String color2 = DimensionUtil.getString(DimensionUtil.COLOR_2, this);
        String color3 = DimensionUtil.getString(DimensionUtil.COLOR_3, this);
        String color4 = DimensionUtil.getString(DimensionUtil.COLOR_4, this);
        String color5 = DimensionUtil.getString(DimensionUtil.COLOR_5, this);
        String color6 = DimensionUtil.getString(DimensionUtil.COLOR_6, this);


        // Missing color keys fall back to fixed default colors.
        if (color1 == null) color1 = "#EB1111";
        if (color2 == null) color2 = "#1A11EB";
        if (color3 == null) color3 = "#EB11DA";
        if (color4 == null) color4 = "#11D6EB";
        if (color5 == null) color5 = "#EBDA11";
        if (color6 == null) color6 = "#11EB37";

        int speed = DimensionUtil.getInt(DimensionUtil.SPEED, this);
        int size = DimensionUtil.getInt(DimensionUtil.SIZE, this);
        int cornerTop = DimensionUtil.getInt(DimensionUtil.CORNER_TOP, this);
        int cornerBottom = DimensionUtil.getInt(DimensionUtil.CORNER_BOTTOM, this);
        boolean isNotchEnable = DimensionUtil.getBoolean(DimensionUtil.NOTCH_CHECK, this);
        int notchTop = DimensionUtil.getInt(DimensionUtil.NOTCH_TOP, this);
        int notchRadiusTop = DimensionUtil.getInt(DimensionUtil.NOTCH_RADIUS_TOP, this);
        int notchRadiusBottom = DimensionUtil.getInt(DimensionUtil.NOTCH_RADIUS_BOTTOM, this);
        int notchBottom = DimensionUtil.getInt(DimensionUtil.NOTCH_BOTTOM, this);
        int notchHeight = DimensionUtil.getInt(DimensionUtil.NOTCH_HEIGHT, this);
        String holeShape = DimensionUtil.getString(DimensionUtil.HOLE_SHAPE, this);
        // A missing hole shape is stored as "No".
        if (holeShape == null) {
            holeShape = "No";
        }
        int holeX = DimensionUtil.getInt(DimensionUtil.HOLE_X, this);
        int holeY = DimensionUtil.getInt(DimensionUtil.HOLE_Y, this);
        int holeRadiusX = DimensionUtil.getInt(DimensionUtil.HOLE_RADIUS_X, this);
        int holeRadiusY = DimensionUtil.getInt(DimensionUtil.HOLE_RADIUS_Y, this);
        int holeCorner = DimensionUtil.getInt(DimensionUtil.HOLE_CORNER, this);
        String infilityShape = DimensionUtil.getString(DimensionUtil.INFILITY_SHAPE, this);
        int infilityWidth = DimensionUtil.getInt(DimensionUtil.INFILITY_WIDTH, this);
        int infilityHeight = DimensionUtil.getInt(DimensionUtil.INFILITY_HEIGHT, this);
        int infilityRadiusTop = DimensionUtil.getInt(DimensionUtil.INFILITY_RADIUS_TOP, this);
        int infilityRadiusBottom = DimensionUtil.getInt(DimensionUtil.INFILITY_RADIUS_BOTTOM, this);


        // Each working value is copied under its WALLPAPER_ key.
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_SIZE, size, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_CORNER_TOP, cornerTop, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_CORNER_BOTTOM, cornerBottom, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_NOTCH_TOP, notchTop, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_NOTCH_RADIUS_TOP, notchRadiusTop, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_NOTCH_RADIUS_BOTTOM, notchRadiusBottom, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_NOTCH_BOTTOM, notchBottom, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_NOTCH_HEIGHT, notchHeight, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_HOLE_X, holeX, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_HOLE_Y, holeY, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_HOLE_RADIUS_X, holeRadiusX, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_HOLE_RADIUS_Y, holeRadiusY, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_HOLE_CORNER, holeCorner, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_INFILITY_WIDTH, infilityWidth, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_INFILITY_HEIGHT, infilityHeight, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_INFILITY_RADIUS_TOP, infilityRadiusTop, this);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_INFILITY_RADIUS_BOTTOM, infilityRadiusBottom, this);


        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_1, color1);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_2, color2);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_3, color3);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_4, color4);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_5, color5);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_COLOR_6, color6);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_HOLE_SHAPE, holeShape);
        DimensionUtil.putString(this, DimensionUtil.WALLPAPER_INFILITY_SHAPE, infilityShape);
        DimensionUtil.putInt(DimensionUtil.WALLPAPER_SPEED, speed, this);
        DimensionUtil.putBoolean(DimensionUtil.WALLPAPER_NOTCH_CHECK, isNotchEnable, this);

    }

    /**
     * On API 23 and later without overlay permission, opens the system permission screen for this
     * package, and the answer returns as request 5469. With permission granted, it clears a
     * checked wallpaper, sets OVERLAY_RUNNING and starts the service.
     */
    public void enableOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 5469);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (wallpaperToggle.isChecked()) clearWallpaper();

            DimensionUtil.putBoolean(DimensionUtil.OVERLAY_RUNNING, true, this);

            startWallpaperService();
        }
    }

    /**
     * Copies the working keys to the WALLPAPER_ keys first, then writes the theme row. If this
     * app's live wallpaper is active or the overlay service runs, it shows a toast and leaves;
     * otherwise it opens the live wallpaper chooser for MyWallpaperService.
     */
    public void saveThemeAndApply() {
        WallpaperManager mWManager = WallpaperManager.getInstance(this);
        WallpaperInfo info = mWManager.getWallpaperInfo();
        boolean isEnableOverlay = isServiceRunning(Wallpaper_Window_Service.class);

        saveBackgroundPrefs();
        saveDisplayPrefs();

        // getWallpaperInfo returns null for a static wallpaper, so this branch counts only a live
        // wallpaper from this package.
        if ((info != null && info.getPackageName().equals(this.getPackageName())) || isEnableOverlay) {
            // isBack is set first so that onBackPressed finishes instead of showing the leave
            // dialog.
            isBack = true;

            Toast toast;
            if (action.equals("update")) {
                updateTheme();
                toast = Toast.makeText(this, "Update finish", Toast.LENGTH_SHORT);
            } else {
                insertTheme();
                toast = Toast.makeText(this, "Create finish", Toast.LENGTH_LONG);
            }
            toast.show();
            onBackPressed();
            return;
        }

        // Set on this path too, so pressing back after returning from the chooser leaves without
        // asking.
        isBack = true;
        if (action.equals("update")) updateTheme();
        else insertTheme();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, MyWallpaperService.class));
        startActivity(intent);

    }

    /**
     * Adds a new Themes row. null goes to the first (Id) column and the other 32 values follow by
     * position, in the same column order that updateTheme uses.
     */
    private void insertTheme() {
        int notchCheck = isCheckNotch ? 1 : 0;
        String color1 = toHexColor(colors[0]).substring(1);
        String color2 = toHexColor(colors[1]).substring(1);
        String color3 = toHexColor(colors[2]).substring(1);
        String color4 = toHexColor(colors[3]).substring(1);
        String color5 = toHexColor(colors[4]).substring(1);
        String color6 = toHexColor(colors[5]).substring(1);
        String backgroundColor = this.backgroundColor.substring(1);
        String insertQuery = "INSERT INTO Themes VALUES(null," +
                "'" + escapeSql(themeName) + "'," +
                "'" + speed + "'," +
                "'" + size + "'," +
                "'" + cornerTop + "'," +
                "'" + cornerBottom + "'," +
                "'" + color1 + "'," +
                "'" + color2 + "'," +
                "'" + color3 + "'," +
                "'" + color4 + "'," +
                "'" + color5 + "'," +
                "'" + color6 + "'," +
                "'" + escapeSql(shape) + "'," +
                "'" + typeBackground + "'," +
                "'" + escapeSql(backgroundColor) + "'," +
                "'" + escapeSql(linkBg) + "'," +
                "'" + notchTop + "'," +
                "'" + notchBottom + "'," +
                "'" + notchHeight + "'," +
                "'" + notchRadiusBottom + "'," +
                "'" + notchRadiusTop + "'," +
                "'" + notchCheck + "'," +
                "'" + holeX + "'," +
                "'" + holeY + "'," +
                "'" + holeRadiusX + "'," +
                "'" + holeRadiusY + "'," +
                "'" + holeCorner + "'," +
                "'" + escapeSql(holeShapeValue) + "'," +
                "'" + infilityWidth + "'," +
                "'" + infilityHeight + "'," +
                "'" + infilityRadiusTop + "'," +
                "'" + infilityRadiusBottom + "'," +
                "'" + escapeSql(infilityShapeValue) + "'" + ")";
        database.executeSql(insertQuery);
    }

    /**
     * Sets isEnableWallpaper, unchecks the wallpaper toggle and resets the system wallpaper
     * through WallpaperManager.clear. Any exception is logged and dropped.
     */
    public void clearWallpaper() {
        isEnableWallpaper = true;
        // If the toggle was checked, this runs its listener's off branch, which calls
        // clearWallpaper once more. That second call finds the toggle already off and goes no
        // further.
        wallpaperToggle.setChecked(false);
        try {
            WallpaperManager.getInstance(this).clear();

        } catch (Exception ex) {
            Log.e("ff", "");
        }
    }

    /**
     * Finds every view, loads the theme, and then builds the dialogs and binds the listeners. The
     * theme load has to come after the view lookup and before any binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_light_settings);
        progressDialog = new ProgressDialog(this);


        circleCheck = findViewById(R.id.checkCircle);
        infilityUCheck = findViewById(R.id.checkInfilityU);
        infilityVCheck = findViewById(R.id.checkInfilityV);
        previewCheck = findViewById(R.id.checkPreview);
        roundCheck = findViewById(R.id.checkRound);
        jalneTorView = findViewById(R.id.elvColorLight);
        color1View = findViewById(R.id.imgColor1);
        color2View = findViewById(R.id.imgColor2);
        color3View = findViewById(R.id.imgColor3);
        color4View = findViewById(R.id.imgColor4);
        color5View = findViewById(R.id.imgColor5);
        color6View = findViewById(R.id.imgColor6);
        colorBgView = findViewById(R.id.imgColorBg);
        cropView = findViewById(R.id.imgCrop);
        photoBgView = findViewById(R.id.imgPhotoBg);
        dotTypeView = findViewById(R.id.imgTypeDot);
        heartTypeView = findViewById(R.id.imgTypeHeart);
        lineTypeView = findViewById(R.id.imgTypeLine);
        moonTypeView = findViewById(R.id.imgTypeMoon);
        snowTypeView = findViewById(R.id.imgTypeSnow);
        sunTypeView = findViewById(R.id.imgTypeSun);
        wallpaperBgView = findViewById(R.id.imgWallpaperBG);

        applyLayout = findViewById(R.id.lnApply);
        backLayout = findViewById(R.id.lnBack);
        bottomLayout = findViewById(R.id.lnBottom);
        controlLayout = findViewById(R.id.lnControl);
        holeControlLayout = findViewById(R.id.lnControlHole);
        infilityControlLayout = findViewById(R.id.lnControlInfility);
        notchControlLayout = findViewById(R.id.lnControlNotch);
        cropLayout = findViewById(R.id.lnCrop);
        holeLayout = findViewById(R.id.lnHole);
        infilityLayout = findViewById(R.id.lnInfility);
        notchLayout = findViewById(R.id.lnNotch);
        previewLayout = findViewById(R.id.lnPreview);
        roundLayout = findViewById(R.id.lnRound);
        adsProgressBar = findViewById(R.id.progress_bar_ads_preview);

        centerXSeek = findViewById(R.id.sbCenterX);
        centerYSeek = findViewById(R.id.sbCenterY);
        notchHeightSeek = findViewById(R.id.sbHeightNotch);
        holeCornerSeek = findViewById(R.id.sbHoleCorner);
        holeRadiusSeek = findViewById(R.id.sbHoleRadius);
        holeRadiusYSeek = findViewById(R.id.sbHoleRadiusY);
        infilityHeightSeek = findViewById(R.id.sbInfilityHeight);
        infilityRadiusSeek = findViewById(R.id.sbInfilityRadius);
        infilityRadiusBottomSeek = findViewById(R.id.sbInfilityRadiusB);
        infilityWidthSeek = findViewById(R.id.sbInfilityWidth);
        notchRadiusBottomSeek = findViewById(R.id.sbNotchRadiusBottom);
        notchRadiusTopSeek = findViewById(R.id.sbNotchRadiusTop);
        radiusBottomSeek = findViewById(R.id.sbRadiusBottom);
        radiusTopSeek = findViewById(R.id.sbRadiusTop);
        sizeSeek = findViewById(R.id.sbSize);
        speedSeek = findViewById(R.id.sbSpeed);
        widthBottomSeek = findViewById(R.id.sbWidthBottom);
        widthTopSeek = findViewById(R.id.sbWidthTop);


        controlScrollView = findViewById(R.id.svControl);

        overlayToggle = findViewById(R.id.swEnableOverlayApp);
        wallpaperToggle = findViewById(R.id.swEnableWallpaper);
        holeToggle = findViewById(R.id.swHole);
        infilityToggle = findViewById(R.id.swInfility);
        notchToggle = findViewById(R.id.swNotch);

        applyText = findViewById(R.id.txtApply);
        cornerText = findViewById(R.id.txtCorner);
        infilityRadiusBottomText = findViewById(R.id.txtInfilityRadiusB);
        moreTypeText = findViewById(R.id.txtMoreType);
        noCropText = findViewById(R.id.txtNoCrop);

        radiusXText = findViewById(R.id.txtRadiusX);
        yesCropText = findViewById(R.id.txtYesCrop);
        // Runs before the bind calls, so filling the controls fires no listeners.
        loadThemeFromIntent();
        // Without a theme the screen closes and sets up nothing more.
        if (isFinishing()) return;
        initDatabaseAndMetrics();
        initLeaveDialog();
        initUpdateDialog();
        initCreateThemeDialog();
        bindMainListeners();
        bindNotchControls();
        bindHoleControls();
        bindInfilitySeekBars();
        bindBorderSeekBars();
        bindColorSwatchClicks();
        bindShapeClicks();
        bindBackgroundClicks();
        // "more types" shows the emoji grid in this bottom sheet.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.bottom_sheet_emoji);
        emojiRecycler = bottomSheet.findViewById(R.id.rclEmoji);
        emojiList = new ArrayList<>();
        // Picking emoji index 3 sets the shape to "emoji3", which applyShape passes to the preview
        // and stores.
        emojiAdapter = new EmojiAdapter(emojiList, this, index -> {

            shape = "emoji" + index;
            applyShape();

        });
        // The emoji grid shows six cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        emojiRecycler.setLayoutManager(layoutManager);
        emojiRecycler.setAdapter(emojiAdapter);

        //Load all emoji
        loadEmojiAssets();
    }

    /**
     * Builds the name dialog for create mode at 90% of the screen width, like the save dialog. Its
     * buttons are bound only after their views are found.
     */
    private void initCreateThemeDialog() {
        createThemeDialog = new Dialog(this);
        createThemeDialog.setContentView(R.layout.dialog_create_new_theme_activity);
        createThemeDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dialogWindowWidth = (int) (displayMetrics.widthPixels * 0.9);
        createThemeDialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        createThemeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        themeNameEdit = createThemeDialog.findViewById(R.id.edtFeedback);
        noButton = createThemeDialog.findViewById(R.id.txtNO);
        yesButton = createThemeDialog.findViewById(R.id.txtYes);
        bindCreateDialogButtons();
    }

    // Back asks before leaving, unless leaving was confirmed or the theme was saved (isBack).
    @Override
    public void onBackPressed() {
        if (isBack) {
            super.onBackPressed();
        } else {
            leaveDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WallpaperHelper.cleanup(this);
    }


    /**
     * Handles storage request 56789. Only the first result, the read permission, is checked, and
     * only the photo choice goes on to the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 56789) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isChangeWallpaperBg) {
                    openImagePicker();
                }

            }
        }
    }

    /**
     * Cancels the progress dialog, matches the toggles to the system state, then measures the
     * preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        progressDialog.cancel();
        syncWallpaperState();
        // post runs after layout, when jalneTorView has its real size. These VIEW_ sizes set the
        // crop aspect ratio in onActivityResult.
        jalneTorView.post(new Runnable() {
            @Override
            public void run() {

                int width = jalneTorView.getWidth();
                int height = jalneTorView.getHeight();
                DimensionUtil.putInt(DimensionUtil.VIEW_WIDTH, width, MainSettingActivityJalneTor.this);
                DimensionUtil.putInt(DimensionUtil.VIEW_HEIGHT, height, MainSettingActivityJalneTor.this);
                Log.d("duongcv", "run: " + width + " :" + height);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        hideSystemUi();
    }

    /**
     * Matches the toggles to the system. The wallpaper toggle is checked when this package's live
     * wallpaper is set, and the overlay toggle is checked when the service runs; a toast names the
     * overlay state.
     */
    private void syncWallpaperState() {
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        if ((info != null) && (info.getPackageName().equals(getPackageName()))) {
            // isEnableWallpaper goes false first, so the toggle's listener, if it fires, skips the
            // chooser. A "stop" wallpaper state is then broadcast, which pairs with the "run" that
            // onStop sends.
            isEnableWallpaper = false;
            wallpaperToggle.setChecked(true);
            Intent intent = new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
            intent.putExtra(WallpaperBroadcasts.EXTRA_WALLPAPER_STATE, "stop");
            sendBroadcast(intent);
        } else {
            isEnableWallpaper = true;
            wallpaperToggle.setChecked(false);
        }

        String text;
        if (isServiceRunning(Wallpaper_Window_Service.class)) {
            // If the toggle was off, checking it here runs its listener, which goes through
            // enableOverlay.
            overlayToggle.setChecked(true);
            text = "running";

        } else {
            overlayToggle.setChecked(false);
            text = " not running";

        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unless leaving was confirmed, the wallpaper side is told to run again when this screen
        // stops.
        if (isChange) {
            Intent intent = new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE);
            intent.putExtra(WallpaperBroadcasts.EXTRA_WALLPAPER_STATE, "run");
            sendBroadcast(intent);
        }
    }

    /**
     * Every built-in shape icon gets the same tint.
     */
    private void tintTypeIcons(String type) {
        lineTypeView.setColorFilter(Color.parseColor("#7100ec"));
        dotTypeView.setColorFilter(Color.parseColor("#7100ec"));
        heartTypeView.setColorFilter(Color.parseColor("#7100ec"));
        sunTypeView.setColorFilter(Color.parseColor("#7100ec"));
        moonTypeView.setColorFilter(Color.parseColor("#7100ec"));
        snowTypeView.setColorFilter(Color.parseColor("#7100ec"));
    }

    /**
     * Tints the icons, loads the shape bitmap into the preview, and stores SHAPE, which
     * saveBackgroundPrefs copies. It then tells the overlay through "Border".
     */
    public void applyShape() {
        tintTypeIcons(shape);

        jalneTorView.loadShapeBitmap(shape);

        DimensionUtil.putString(this, DimensionUtil.SHAPE, shape);
        if (DimensionUtil.getBoolean(DimensionUtil.OVERLAY_RUNNING, this)) {
            Intent intent = new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW);
            intent.putExtra("ControlWindow", "Border");
            sendBroadcast(intent);
        }
    }

}
