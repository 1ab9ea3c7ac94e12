/*
 * Runs a foreground service that keeps an Edge_Light_View overlay drawn above other apps and
 * restyles it from the shared WallpaperBroadcasts.config. onCreate builds and attaches the overlay
 * once. Each onStartCommand registers ControlReceiver on first use, then either stops the service
 * on the stop action or applies the whole config. In that second case it also resizes the window
 * from the intent's width and height extras and promotes the service to the foreground with a
 * notification. While the service runs, ControlReceiver applies partial updates, and onDestroy
 * removes the overlay and unregisters the receiver.
 */
package com.lanrilin.lightigwall.lighting.windowmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightingwall.R;

import util.WallpaperBroadcasts;
import util.DimensionUtil;

public class Wallpaper_Window_Service extends Service {
    WindowManager windowManager;
    View overlayView;
    Edge_Light_View jalneTorView;
    int lightColor, borderWidth;
    WindowManager.LayoutParams layoutParams;
    NotificationManager notificationManager;
    ControlReceiver controlReceiver;
    int windowType = 0;

    /**
     * Creates and attaches the overlay. It runs once from onCreate, so every later method assumes
     * windowManager, overlayView, layoutParams and jalneTorView are set.
     */
    private void initView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        lightColor = DimensionUtil.getInt(DimensionUtil.LIGHT_COLOR_KEY, getBaseContext());
        borderWidth = DimensionUtil.getInt(DimensionUtil.BORDER_WIDTH_KEY, getBaseContext());
        Log.d("overlaydev", "initView: " + lightColor + " :" + borderWidth);
        // Inflating with a null parent drops the root's own layout params, so the window size
        // comes only from layoutParams.
        overlayView = LayoutInflater.from(this).inflate(R.layout.window_manager_layout, null);


        // From Android O, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY. Older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // MATCH_PARENT both ways covers the screen. NOT_TOUCHABLE passes touches through to the
        // apps underneath, NOT_FOCUSABLE keeps key input away from the overlay, and TRANSLUCENT
        // leaves undrawn pixels see-through.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ,
                PixelFormat.TRANSLUCENT);

        int systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        overlayView.setSystemUiVisibility(systemUiVisibility);

        // Adding a window of this type needs the draw-over-other-apps permission; this call is
        // what makes the overlay visible.
        windowManager.addView(overlayView, layoutParams);

        // The lookup is done on the inflated overlay, so jalneTorView is the exact view now shown
        // in the window.
        jalneTorView = (Edge_Light_View) overlayView.findViewById(R.id.edvLightColorWindow);
    }

    private Notification buildNotification() {

        // If Android version is Oreo or above create a notification channel with some necessary details.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The existence check means the channel is created on the first notification only;
            // later calls reuse it.
            if (notificationManager.getNotificationChannel("foreground_channel_id") == null) {
                NotificationChannel channel = new NotificationChannel("foreground_channel_id", getString(R.string.text_name_notification), NotificationManager.IMPORTANCE_DEFAULT);

                channel.enableVibration(false);

                notificationManager.createNotificationChannel(channel);
            }
        }

        Intent resultIntent1 = new Intent(this, ThemesActivityJalneTor.class);

        resultIntent1.setAction("test.action.main");
        // NEW_TASK is required when starting an activity from a non-activity context, and
        // CLEAR_TASK replaces any existing task of that activity.
        resultIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopAction = new Intent(this, Wallpaper_Window_Service.class);
        stopAction.setAction("test.action.stop");
        PendingIntent.getService(this, 0, stopAction, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews verticalView = new RemoteViews(getPackageName(), R.layout.notification_service_layout);
        // Tapping the lnOverlayWindow area of the custom layout opens ThemesActivityJalneTor
        // through the same PendingIntent used as the content intent.
        verticalView.setOnClickPendingIntent(R.id.lnOverlayWindow, pendingIntent);

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "foreground_channel_id");
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // Ongoing keeps the notification from being swiped away. OnlyAlertOnce stops repeated
        // startForeground calls, which repost this notification, from alerting again.
        builder.setContent(verticalView)
                .setSmallIcon(R.drawable.icon)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true)
                .setOnlyAlertOnce(true).setAutoCancel(true).setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Public visibility lets the notification's full content show on the lock screen.
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Notification notification = builder.build();
        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The same params are reapplied after a configuration change such as rotation, so the
        // window is laid out again for the new screen.
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initView runs before any start command is delivered, so onStartCommand and
        // ControlReceiver can use jalneTorView without a null check.
        initView();
        Log.d("overlaydev", "onCreate: service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay must be removed here; otherwise the window outlives the service.
        windowManager.removeView(overlayView);
        unregisterReceiver(controlReceiver);
        Log.d("overlaydev", "onDestroy: service");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Register only once; onDestroy unregisters a single receiver.
        if (controlReceiver == null) {
            controlReceiver = new ControlReceiver();
            registerReceiver(controlReceiver, new IntentFilter(WallpaperBroadcasts.ACTION));
        }

        // After a restart caused by START_STICKY the intent is null, so nothing is applied and
        // startForeground is not called.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("test.action.stop")) {
                // Passing true also removes the foreground notification before the service stops.
                stopForeground(true);
                stopSelf();
            } else {
                // Applies every part of the config, the same set that ControlReceiver's fallback
                // branch applies.
                jalneTorView.setShape(WallpaperBroadcasts.config);
                jalneTorView.loadColors(WallpaperBroadcasts.config);
                jalneTorView.loadNotch(WallpaperBroadcasts.config);
                jalneTorView.loadHole(WallpaperBroadcasts.config);
                jalneTorView.loadInfility(WallpaperBroadcasts.config);
                jalneTorView.setPreset(WallpaperBroadcasts.config);
                jalneTorView.setTexture(WallpaperBroadcasts.config);
                jalneTorView.setFillSource(WallpaperBroadcasts.config);

                // Missing extras fall back to MATCH_PARENT. For example, an intent with width 500
                // and no height gives a window 500 pixels wide and full height.
                layoutParams.width = intent.getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = intent.getIntExtra("height", ViewGroup.LayoutParams.MATCH_PARENT);
                windowManager.updateViewLayout(overlayView, layoutParams);
                // Reusing one notification id means each start replaces the existing notification
                // instead of adding another.
                startForeground(8466503, buildNotification());

            }

        }

        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;

    }

    /**
     * Applies partial updates chosen by the "ControlWindow" extra. "Color" reloads the colours;
     * "Border" the border; "Notch" the notch, hole and infility; any other value all of them. A
     * missing extra updates nothing.
     */
    public class ControlReceiver extends BroadcastReceiver {
        public ControlReceiver() {
            Log.e("dd", "");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for WallpaperBroadcasts.ACTION, so this check
            // matches every broadcast it gets.
            if (intent.getAction().equals(WallpaperBroadcasts.ACTION)) {
                String isSelectedMenu = intent.getStringExtra("ControlWindow");
                if (isSelectedMenu != null) {
                    if (isSelectedMenu.equals("Color")) {
                        jalneTorView.loadColors(WallpaperBroadcasts.config);

                    } else if (isSelectedMenu.equals("Border")) {
                        jalneTorView.setPreset(WallpaperBroadcasts.config);
                        jalneTorView.setTexture(WallpaperBroadcasts.config);
                        jalneTorView.setFillSource(WallpaperBroadcasts.config);

                    } else if (isSelectedMenu.equals("Notch")) {
                        jalneTorView.loadNotch(WallpaperBroadcasts.config);
                        jalneTorView.loadHole(WallpaperBroadcasts.config);
                        jalneTorView.loadInfility(WallpaperBroadcasts.config);
                    } else {
                        jalneTorView.loadColors(WallpaperBroadcasts.config);
                        jalneTorView.setPreset(WallpaperBroadcasts.config);
                        jalneTorView.setTexture(WallpaperBroadcasts.config);
                        jalneTorView.setFillSource(WallpaperBroadcasts.config);
                        jalneTorView.loadNotch(WallpaperBroadcasts.config);
                        jalneTorView.loadHole(WallpaperBroadcasts.config);
                        jalneTorView.loadInfility(WallpaperBroadcasts.config);
                    }
                    // setShape runs after every branch, so the shape is refreshed whatever part
                    // changed.
                    jalneTorView.setShape(WallpaperBroadcasts.config);

                }
            }
        }
    }
}
