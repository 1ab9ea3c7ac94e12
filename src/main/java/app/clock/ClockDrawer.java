/*
 * Paints a text clock onto a Canvas on each draw call, reading its style and layout settings from
 * ClockPrefs every time. draw sets up a fresh Paint with font, stroke, glow and color, shifts the
 * canvas, and clears it to black with an optional tint. It then writes the time, AM/PM marker,
 * seconds, the day and battery line, and the date at offsets scaled from clockSize. shadowToggle
 * and batteryLevel carry state from one call to the next.
 */
package app.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockDrawer {
    Context context;
    float clockSize;
    String batteryLevel;
    private int centerX;
    private int centerY;
    Paint paint;
    protected BitmapFactory.Options decodeOptions;
    float strokeWidth = 2;
    /**
     * Flips between 0 and 1 on each draw while neon is on, so the glow is set on every other frame
     * only.
     */
    int shadowToggle;


    public ClockDrawer(Context context) {
        this.context = context;
        decodeOptions = new BitmapFactory.Options();
    }

    /**
     * Stores the level extra (0 if absent) as text in batteryLevel, then unregisters itself, so
     * each registration in draw yields one update; the battery-changed broadcast is sticky, so
     * registering delivers the current level.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryLevel = String.valueOf(plugged);
            ClockDrawer.this.context.unregisterReceiver(this);
        }
    };

    /**
     * Builds a new SimpleDateFormat in the default locale on every call and formats the current
     * time with it.
     */
    private String formatDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = Calendar.getInstance().getTime();

        return sdf.format(d);
    }

    public void draw(Canvas canvas, int screenWidth, int screenHeight, long frameTime){

        // centerX is half the width and centerY half the height. A 720x1280 call gives centerX 360
        // and centerY 640.
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;

        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), ClockPrefs.FONT_FILES[ClockPrefs.getFont(context)]));

        if (ClockPrefs.getStyleStroke(context) == 1) {

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }

        // Neon takes precedence over the plain clock shadow; with neon on, the shadow is set only
        // when shadowToggle was 0.
        if (ClockPrefs.getNeon(context) == 1) {

            if (shadowToggle == 0) {
                paint.setShadowLayer(8f, 0f, 0f, ClockPrefs.getClockColor(context));
                shadowToggle = 1;
            } else
                shadowToggle = 0;
        } else if (ClockPrefs.getClockShadow(context) == 1) {
            paint.setShadowLayer(8f, 0f, 0f, ClockPrefs.getClockColor(context));
        }

        // Integer division: the default width 720 and size 100 give 720/10 + 100 = 172.
        clockSize = (float) (ClockPrefs.getWidth(context) / 10 + ClockPrefs.getClockSize(context));
        paint.setColor(ClockPrefs.getClockColor(context));

        // With defaults, x shifts by -720/4 = -180 and y by -1280/3.2 = -400, and then the stored
        // horizontal and vertical offsets are added.
        canvas.translate(-(ClockPrefs.getWidth(context) / 4) + ClockPrefs.getHorizontal(context),
                (float) -(ClockPrefs.getClockHeight(context) / 3.2) + ClockPrefs.getVertical(context));

        canvas.drawColor(Color.BLACK);

        int backgroundShadowColor = ClockPrefs.getBackgroundShadowColor(context);
        // A nonzero stored background color only switches the overlay on; the overlay takes its
        // RGB from the clock color and its alpha from the stored opacity, default 35.
        if (backgroundShadowColor != 0){

            canvas.drawColor(Color.argb(ClockPrefs.getBackgroundShadowOpacity(context),
                    (ClockPrefs.getClockColor(context) >> 16) & 0xFF, // Extract the RR byte
                    (ClockPrefs.getClockColor(context) >> 8) & 0xFF, // Extract the GG byte
                    ((ClockPrefs.getClockColor(context) >> 0) & 0xFF))); // Extract the BB byte
        }

        if(ClockPrefs.getFormatHour(context) == 0){

            paint.setTextSize(clockSize);

            // paint2 copies paint with twice the stroke width, so in stroke style the main time
            // gets a thicker outline than the smaller texts.
            Paint paint2 = new Paint();
            paint2.set(paint);
            paint2.setStrokeWidth(strokeWidth*2);
            canvas.drawText(formatDate("hh:mm"), centerX, centerY, paint2);

            paint.setTextSize(clockSize/6);
            // The AM/PM marker sits to the right of the time: with clockSize 172 and centerX 360,
            // x is 360 + 240.8 = 600.8.
            canvas.drawText(formatDate("a"), (float) (centerX+clockSize*1.4), centerY, paint);
        }

        else {

            paint.setTextSize(clockSize);

            Paint paint2 = new Paint();
            paint2.set(paint);
            paint2.setStrokeWidth(strokeWidth*2);
            canvas.drawText(formatDate("HH:mm"), centerX, centerY, paint2);
        }

        if(ClockPrefs.getSecondShow(context) == 1) {
            paint.setTextSize(clockSize / 6);
            // Seconds share the marker's x and rise by clockSize/1.8; with 172 and centerY 640, y
            // is about 544.4.
            canvas.drawText(formatDate("ss"), (float) (centerX + clockSize * 1.4), (float) (centerY - clockSize / 1.8), paint);
        }

        // The day and battery line sits one clockSize above center; each draw that shows battery
        // registers the receiver again and prints whatever level the last delivery stored.
        if(ClockPrefs.getDayOfWeek(context) == 1 && ClockPrefs.getBattery(context) == 1) {

            context.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            paint.setTextSize(clockSize / 4);
            canvas.drawText(formatDate("EEEE") + "     " + batteryLevel+ "%", centerX, centerY - clockSize /1, paint);
        }

        else if(ClockPrefs.getDayOfWeek(context) == 1 && ClockPrefs.getBattery(context) == 0) {

            paint.setTextSize(clockSize /4);
            canvas.drawText(formatDate("EEEE") , centerX, centerY - clockSize /1, paint);
        }

        else if(ClockPrefs.getDayOfWeek(context) == 0 && ClockPrefs.getBattery(context) == 1) {

            context.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            paint.setTextSize(clockSize / 4);
            canvas.drawText( batteryLevel+ "%", centerX, centerY - clockSize /1, paint);
        }

        if(ClockPrefs.getDateShow(context) == 1) {
            paint.setTextSize(clockSize / 4);
            // The date sits below center by clockSize/2.3, about 74.8 for 172; its pattern is
            // taken from DATE_FORMATS by the stored index.
            canvas.drawText(formatDate(ClockPrefs.DATE_FORMATS[ClockPrefs.getDateFormat(context)]), centerX, (float) (centerY + clockSize / 2.3), paint);
        }
    }
}
