/*
 * Lists the fonts in ClockPrefs.FONT_FILES, each row showing the current time drawn in that font,
 * loaded from the app's assets. Tapping a row stores its position through ClockPrefs.setFont and
 * closes the screen. The screen uses the date-format layout and the same banner ad unit, created
 * in onCreate and destroyed in onDestroy.
 */
package com.lanrilin.lightigwall.digital_clockk;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.lanrilin.lightingwall.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.clock.ClockPrefs;

public class Digital_Clock_Fonts extends AppCompatActivity {
    private AdView bannerAd;

    /**
     * Returns the current time in the fixed "hh:mm" twelve-hour form, for example "02:05" at
     * 14:05.
     */
    public String formatTime (String format)
    {
        DateFormat formatter = new SimpleDateFormat("hh:mm");
        Calendar cal = Calendar.getInstance();

        return formatter.format(cal.getTime());
    }
    Context context;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the date-format screen's layout, which supplies the list and banner_container ids
        // used below.
        setContentView(R.layout.activity_choose_date_format);
        context = this;
        AudienceNetworkAds.initialize(this);



        // Same banner unit id as the date-format screen.
        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fbbchoosedate), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back buton
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Clock Fonts");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView DandD = (ListView) findViewById(R.id.list);
        // Position i in the list matches FONT_FILES[i], which getView also relies on.
        DandD.setAdapter(new FontAdapter(getApplicationContext(), ClockPrefs.FONT_FILES));
        DandD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the index, not the asset path.
                ClockPrefs.setFont(context, i);
                finish();
            }
        });


    }
    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner with the screen.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds one row per font file, each labelled with a number and the current time in that
     * typeface.
     */
    public class FontAdapter extends BaseAdapter {
        Context context;
        String[] fonts;
        LayoutInflater inflter;

        public FontAdapter(Context applicationContext, String[] fonts) {
            this.context = applicationContext;
            this.fonts = fonts;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return fonts.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.choose_date_formate_adapter, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            // Labels count from 1, so position 0 reads "Clock Style 1".
            names.setText("Clock Style " + (i + 1) + " :-  " + formatTime(fonts[i]));
            // Loads the typeface from assets on every getView call, using the activity's context
            // field set in onCreate; Typeface.createFromAsset throws a RuntimeException if the
            // asset path is not found.
            names.setTypeface(Typeface.createFromAsset(Digital_Clock_Fonts.this.context.getAssets(), ClockPrefs.FONT_FILES[i]));

            return view;
        }
    }


}
