/*
 * Builds the settings screen for the digital clock live wallpaper, where every control is seeded
 * from a ClockPrefs value and writes its change straight back to ClockPrefs. ClockPrefs is the
 * state this screen shares with the date-format and font screens it opens. onCreate stores the
 * activity in context before setupControls runs, because every preference call goes through that
 * field. A native ad loads asynchronously and fills its container only when the loaded ad is the
 * one held in nativeAd. The apply button goes through WallpaperHelper.prepare before opening the
 * system live-wallpaper chooser. onPause calls WallpaperHelper.cleanup, and onDestroy releases the
 * ad.
 */
package com.lanrilin.lightigwall.digital_clockk;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.lanrilin.lightingwall.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import app.clock.ClockPrefs;
import wallpaper.WallpaperHelper;
import yuku.ambilwarna.AmbilWarnaDialog;

public class Digital_CLock_Wallpaper_Settings extends BaseActivity {
    /**
     * Inflated ad row, created anew on each populateNativeAd call and added to nativeAdContainer.
     */
    private LinearLayout nativeAdView;
    /**
     * Ad requested in loadNativeAd; the listener compares against it to ignore other ads, and
     * onDestroy destroys it.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;

    /**
     * Runs from onAdLoaded: it inflates the ad row, copies the ad's texts into it, and registers
     * the views so the SDK can track impressions and clicks.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Detaches any views registered earlier for this ad before new views are registered at the
        // end.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Clearing first keeps a single AdOptionsView in the choices container if this method runs
        // again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable; the body, social
        // context and label stay non-clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Set to this activity in onCreate; every ClockPrefs read and write below uses it, so it must
     * be assigned before setupControls.
     */
    Context context;

    /**
     * Wires every control on the screen to its ClockPrefs entry; each control is first set from
     * the stored value, then given a listener that saves changes.
     */
    private void setupControls(){
        SeekBar Seek_Clock_Size = (SeekBar) findViewById(R.id.Seek_Clock_Size);
        // The slider range comes from ClockPrefs, so the stored size always falls inside what the
        // bar can show.
        Seek_Clock_Size.setMax(ClockPrefs.getClockSizeMax(context));
        Seek_Clock_Size.setProgress(ClockPrefs.getClockSize(context));
        Seek_Clock_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at the current progress so a touch released without moving saves the value
            // already stored.
            int pro = Seek_Clock_Size.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pro = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd","");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the finger lifts, so a drag writes one preference instead of one
                // per step.
                ClockPrefs.setClockSize(context, pro);
            }
        });

        TextView Txt_Clock_Color = (TextView) findViewById(R.id.Txt_Clock_Color);
        Txt_Clock_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true lets the picker edit alpha as well as the colour.
                showColorPicker(true);
            }
        });

        Button btn = (Button)findViewById(R.id.apply_wallpaper);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser intent is built only once WallpaperHelper reports through onReady.
                WallpaperHelper.prepare(Digital_CLock_Wallpaper_Settings.this, new WallpaperHelper.WallpaperCallback() {
                    @Override
                    public void onReady() {
                        // Opens the system preview for Digital_Clock_Wallpaper_Service directly,
                        // rather than the generic wallpaper list.
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(Digital_CLock_Wallpaper_Settings.this, Digital_Clock_Wallpaper_Service.class)
                        );
                        startActivity(intent);
                    }
                });
            }
        });

        View Selected_Color = findViewById(R.id.Selected_Color);
        // The swatch shows the stored colour; showColorPicker repaints it after a new choice.
        Selected_Color.setBackgroundColor(ClockPrefs.getClockColor(context));
        Selected_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(true);
            }
        });
        ToggleButton Switch_Time_Formate = (ToggleButton) findViewById(R.id.Switch_Time_Formate);
        // Only 0 leaves the toggle unchecked; any other stored value shows it as on.
        if (ClockPrefs.getFormatHour(context) == 0){
            Switch_Time_Formate.setChecked(false);
        }else {
            Switch_Time_Formate.setChecked(true);
        }
        Switch_Time_Formate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new value comes from inverting the stored preference, not from the
                // listener's flag: stored 0 gives value 1, the button is set checked and 1 is
                // saved. Each toggle below follows this pattern with its own preference.
                int value = ClockPrefs.getFormatHour(context) == 0 ? 1 : 0;
                Switch_Time_Formate.setChecked(value != 0);
                ClockPrefs.setFormatHour(context, value);
            }
        });
        // Battery toggle, stored as 0 or 1 like the hour format.
        ToggleButton Switch_Battery = (ToggleButton) findViewById(R.id.Switch_Battery);
        if (ClockPrefs.getBattery(context) == 0){
            Switch_Battery.setChecked(false);
        }else {
            Switch_Battery.setChecked(true);
        }
        Switch_Battery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getBattery(context) == 0 ? 1 : 0;
                Switch_Battery.setChecked(value != 0);
                ClockPrefs.setBattery(context, value);
            }
        });
        // Day-of-week toggle, using the same invert-and-save steps.
        ToggleButton Switch_Day_Of_Week = (ToggleButton) findViewById(R.id.Switch_Day_Of_Week);
        if (ClockPrefs.getDayOfWeek(context) == 0){
            Switch_Day_Of_Week.setChecked(false);
        }else {
            Switch_Day_Of_Week.setChecked(true);
        }
        Switch_Day_Of_Week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getDayOfWeek(context) == 0 ? 1 : 0;
                Switch_Day_Of_Week.setChecked(value != 0);
                ClockPrefs.setDayOfWeek(context, value);

            }
        });
        // Seconds toggle, stored as 0 or 1.
        ToggleButton Switch_Second_Show = (ToggleButton) findViewById(R.id.Switch_Second_Show);
        if (ClockPrefs.getSecondShow(context) == 0){
            Switch_Second_Show.setChecked(false);
        }else {
            Switch_Second_Show.setChecked(true);
        }
        Switch_Second_Show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getSecondShow(context) == 0 ? 1 : 0;
                Switch_Second_Show.setChecked(value != 0);
                ClockPrefs.setSecondShow(context, value);
            }
        });

        // Date visibility toggle, stored as 0 or 1.
        ToggleButton Switch_Date_Show_Or_No = (ToggleButton) findViewById(R.id.Switch_Date_Show_Or_No);
        if (ClockPrefs.getDateShow(context) == 0){
            Switch_Date_Show_Or_No.setChecked(false);
        }else {
            Switch_Date_Show_Or_No.setChecked(true);
        }
        Switch_Date_Show_Or_No.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getDateShow(context) == 0 ? 1 : 0;
                Switch_Date_Show_Or_No.setChecked(value != 0);
                ClockPrefs.setDateShow(context, value);
            }
        });

        TextView Txt_Date_Formate = (TextView)findViewById(R.id.Txt_Date_Formate);
        Txt_Date_Formate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date pattern is chosen on a separate screen, which saves the chosen index to
                // ClockPrefs and finishes.
                Intent intent = new Intent(Digital_CLock_Wallpaper_Settings.this, Digital_Clock_Date_Formate.class);
                startActivity(intent);
            }
        });

        TextView Txt_Font = (TextView) findViewById(R.id.Txt_Font);
        Txt_Font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font is chosen on a separate screen, which saves the chosen index to
                // ClockPrefs and finishes.
                Intent intent = new Intent(Digital_CLock_Wallpaper_Settings.this, Digital_Clock_Fonts.class);
                startActivity(intent);
            }
        });

        // Stroke-style toggle, stored as 0 or 1.
        ToggleButton Switch_Style_Stroke = (ToggleButton) findViewById(R.id.Switch_Style_Stroke);
        if (ClockPrefs.getStyleStroke(context) == 0){
            Switch_Style_Stroke.setChecked(false);
        }else {
            Switch_Style_Stroke.setChecked(true);
        }
        Switch_Style_Stroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getStyleStroke(context) == 0 ? 1 : 0;
                Switch_Style_Stroke.setChecked(value != 0);
                ClockPrefs.setStyleStroke(context, value);
            }
        });

        // Neon toggle; its speed slider follows below.
        ToggleButton Switch_Neon = (ToggleButton) findViewById(R.id.Switch_Neon);
        if (ClockPrefs.getNeon(context) == 0){
            Switch_Neon.setChecked(false);
        }else {
            Switch_Neon.setChecked(true);
        }
        Switch_Neon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getNeon(context) == 0 ? 1 : 0;
                Switch_Neon.setChecked(value != 0);
                ClockPrefs.setNeon(context, value);
            }
        });


        SeekBar Seek_Neon_Speed = (SeekBar) findViewById(R.id.Seek_Neon_Speed);
        // Fixed range 0 to 900 for the stored neon speed.
        Seek_Neon_Speed.setMax(900);
        Seek_Neon_Speed.setProgress(ClockPrefs.getNeonSpeed(context));
        Seek_Neon_Speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pro = Seek_Neon_Speed.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pro = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd","");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClockPrefs.setNeonSpeed(context, pro);
            }
        });

        // Clock shadow toggle, stored as 0 or 1.
        ToggleButton Switch_Clock_Shadow = (ToggleButton) findViewById(R.id.Switch_Clock_Shadow);
        if (ClockPrefs.getClockShadow(context) == 0){
            Switch_Clock_Shadow.setChecked(false);
        }else {
            Switch_Clock_Shadow.setChecked(true);
        }
        Switch_Clock_Shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getClockShadow(context) == 0 ? 1 : 0;
                Switch_Clock_Shadow.setChecked(value != 0);
                ClockPrefs.setClockShadow(context, value);
            }
        });

        // Background shadow colour toggle; its opacity slider follows.
        ToggleButton Switch_Back_Shadow_Color = (ToggleButton) findViewById(R.id.Switch_Back_Shadow_Color);
        if (ClockPrefs.getBackgroundShadowColor(context) == 0){
            Switch_Back_Shadow_Color.setChecked(false);
        }else {
            Switch_Back_Shadow_Color.setChecked(true);
        }
        Switch_Back_Shadow_Color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int value = ClockPrefs.getBackgroundShadowColor(context) == 0 ? 1 : 0;
                Switch_Back_Shadow_Color.setChecked(value != 0);
                ClockPrefs.setBackgroundShadowColor(context, value);
            }
        });
        SeekBar Seek_Back_Color_Oppacity = (SeekBar) findViewById(R.id.Seek_Back_Color_Oppacity);
        // Opacity range is 0 to 150.
        Seek_Back_Color_Oppacity.setMax(150);
        Seek_Back_Color_Oppacity.setProgress(ClockPrefs.getBackgroundShadowOpacity(context));
        Seek_Back_Color_Oppacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pro = Seek_Back_Color_Oppacity.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pro = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd","");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClockPrefs.setBackgroundShadowOpacity(context, pro);
            }
        });

        SeekBar Seek_Horizontal_Space = (SeekBar) findViewById(R.id.Seek_Horizontal_Space);
        // The horizontal range is derived from the width stored in ClockPrefs.
        int me = ClockPrefs.getWidth(context);

        // Integer division happens first: a width of 1080 gives 1080/4 = 270, times 2 = 540, and a
        // width of 1079 also gives 540.
        Seek_Horizontal_Space.setMax((me/4)*2);
        // The stored offset is cast to int, so any fraction is dropped before it is shown.
        Seek_Horizontal_Space.setProgress((int) ClockPrefs.getHorizontal(context));

        Seek_Horizontal_Space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pro = Seek_Horizontal_Space.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pro = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd","");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClockPrefs.setHorizontal(context, pro);
            }
        });



        SeekBar Seek_Vertical_Space = (SeekBar) findViewById(R.id.Seek_Vertical_Space);
        // me is reused, now holding the clock height, for the vertical range.
        me = ClockPrefs.getClockHeight(context);

        // Divides in double, then truncates: a height of 1920 gives 1920/3.2 = 600, times 2 =
        // 1200.
        Seek_Vertical_Space.setMax((int) ((me/3.2)*2));
        Seek_Vertical_Space.setProgress((int) ClockPrefs.getVertical(context));

        Seek_Vertical_Space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pro = Seek_Vertical_Space.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pro = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ddd","");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClockPrefs.setVertical(context, pro);
            }
        });
    }
    /**
     * Requests a native ad with the unit id from resources; loading is asynchronous, and only
     * onAdLoaded acts, by calling populateNativeAd.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fbnativeclock));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips the callback if the field was cleared or now holds a different ad than the
                // one that loaded.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached through the load config; if loading fails, onError does nothing
        // and the container stays empty.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * Opens a colour dialog that starts at the stored clock colour. OK repaints the swatch and
     * saves the colour; cancel only shows a toast and leaves the preference unchanged.
     */
    public void showColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, ClockPrefs.getClockColor(context), supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                findViewById(R.id.Selected_Color).setBackgroundColor(color);
                ClockPrefs.setClockColor(context, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(Digital_CLock_Wallpaper_Settings.this.getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_clock_settings);
        context = this;

        loadNativeAd();
        setupControls();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar returns this toolbar only after this call, so the back-button setup
        // below depends on it.
        setSupportActionBar(toolbar);

        // Show back buton
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Digital Clock");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly from the toolbar arrow.
                Digital_CLock_Wallpaper_Settings.super.onBackPressed();
            }
        });
    }
    @Override protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the system wallpaper chooser opened from the apply
        // button comes to the front.
        WallpaperHelper.cleanup(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
