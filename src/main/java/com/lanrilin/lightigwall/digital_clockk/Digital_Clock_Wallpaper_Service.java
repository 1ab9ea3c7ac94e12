/*
 * Supplies the live wallpaper engine. Each ClockEngine owns a Handler, a ClockDrawer and the last
 * surface size, and drawFrame both paints one frame and schedules the next. onVisibilityChanged
 * and onSurfaceChanged start a frame directly, and the visible flag decides whether drawFrame
 * posts itself again. Hiding, losing the surface and destroy all clear the flag and drop the
 * queued runnable, which ends the loop.
 */
package com.lanrilin.lightigwall.digital_clockk;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.clock.ClockDrawer;
import app.clock.ClockPrefs;

/**
 * Live wallpaper that draws the digital clock, again every ClockPrefs.getNeonSpeed ms while it is
 * visible.
 */
public class Digital_Clock_Wallpaper_Service extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    private class ClockEngine extends Engine {
        /**
         * Built on the thread that creates the engine, so every posted frame runs on that thread's
         * looper.
         */
        final Handler handler = new Handler();
        final ClockDrawer drawer = new ClockDrawer(Digital_Clock_Wallpaper_Service.this);
        boolean visible;
        /**
         * Both are 0 until the first onSurfaceChanged, so a frame drawn before it is drawn at 0 by
         * 0.
         */
        int width;
        int height;

        final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas returns null when the surface cannot be drawn on; the frame is skipped,
            // but the next one is still scheduled below.
            if (canvas != null) {
                try {
                    drawer.draw(canvas, width, height, System.currentTimeMillis());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Drops any queued frame first, so the direct calls from the visibility and surface
            // callbacks never start a second loop next to the running one.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, ClockPrefs.getNeonSpeed(Digital_Clock_Wallpaper_Service.this));
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }
    }
}
