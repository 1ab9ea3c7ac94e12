/*
 * Shows the patterns in ClockPrefs.DATE_FORMATS as a list, each row rendered with the current date
 * so the user sees a sample rather than the pattern. Tapping a row stores its position through
 * ClockPrefs.setDateFormat and closes the screen. The stored value is therefore an index into
 * DATE_FORMATS, not the pattern text. A banner ad is created and loaded in onCreate and destroyed
 * in onDestroy.
 */
package com.lanrilin.lightigwall.digital_clockk;

import android.content.Context;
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

public class Digital_Clock_Date_Formate extends AppCompatActivity {
    private AdView bannerAd;
    /**
     * Formats the current moment, taken from Calendar.getInstance, with the given pattern in the
     * default locale. SimpleDateFormat throws IllegalArgumentException for an invalid pattern.
     */
    public String formatDate (String format)
    {
        DateFormat formatter = new SimpleDateFormat(format);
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
        setContentView(R.layout.activity_choose_date_format);
        // The ad SDK is initialised before the banner is built on the next lines.
        AudienceNetworkAds.initialize(this);



        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fbbchoosedate), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back buton
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Date Format");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView DandD = (ListView) findViewById(R.id.list);
        // Rows are built in array order, so list position i is the index of DATE_FORMATS[i].
        DandD.setAdapter(new DateFormatAdapter(getApplicationContext(), ClockPrefs.DATE_FORMATS));
        DandD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the position, so the choice stays correct only while DATE_FORMATS keeps
                // its order.
                ClockPrefs.setDateFormat(context, i);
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
     * Turns each pattern into a one-line row showing today's date in that format.
     */
    public class DateFormatAdapter extends BaseAdapter {
        Context context;
        String[] formates;
        LayoutInflater inflter;

        public DateFormatAdapter(Context applicationContext, String[] getformates) {
            this.context = applicationContext;
            this.formates = getformates;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return formates.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns null; the click handler works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and its text is the pattern at position i
            // applied to the current date and time.
            view = inflter.inflate(R.layout.choose_date_formate_adapter, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(formatDate(formates[i]));

            return view;
        }
    }


}
