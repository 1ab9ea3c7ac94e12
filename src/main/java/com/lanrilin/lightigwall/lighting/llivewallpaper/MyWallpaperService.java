/*
 * Runs a live wallpaper whose engine draws a GradientPathView renderer onto the wallpaper surface,
 * one frame per run of a Runnable that reposts itself on a Handler. The engine's constructor
 * starts this loop and registers a receiver for WallpaperBroadcasts.ACTION. A "stop" command ends
 * the loop, and any other command marks the configuration for reloading and restarts it. When
 * reloading is marked, the next drawn frame first has the LightController apply the shared
 * WallpaperBroadcasts.config to the renderer, then draws. The created, needsSetup and running
 * flags are shared by the receiver, the loop and the lifecycle callbacks.
 */
package com.lanrilin.lightigwall.lighting.llivewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.draw.GradientPathView;

import light.LightController;

import util.DimensionUtil;
import common.WallpaperBroadcasts;

public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    /**
     * Each onCreateEngine call builds a new engine, and each engine owns its own handler,
     * receiver, renderer and controller.
     */
    private class MyWallpaperEngine extends Engine {
        LightController controller;


        GradientPathView renderer;

        /**
         * Set in onCreate. Until then drawFrame does nothing, so the loop, which starts in the
         * constructor, draws no frames yet.
         */
        boolean created;
        /**
         * Starts true so the first drawn frame loads the configuration. The receiver sets it again
         * on any non-stop command.
         */
        boolean needsSetup = true;
        /**
         * Gates the loop. It starts true, so the run posted in the constructor goes ahead.
         */
        boolean running = true;
        final Handler handler;
        CommandReceiver receiver;
        /**
         * Filled from DimensionUtil's stored values rather than from the surface, and handed to
         * the LightController.
         */
        int width = 0;
        int height = 0;

        /**
         * Draws one frame, prints any Throwable and keeps going, then queues itself again. A
         * failing frame therefore never ends the loop; only running being false does.
         */
        final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    try {
                        drawFrame();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Removing pending copies before reposting keeps at most one copy of this
                    // runnable queued.
                    handler.removeCallbacks(this);
                    // A zero delay queues the next frame at once, so frames follow each other as
                    // fast as the handler runs them.
                    handler.postDelayed(this, 0);
                }
            }
        };

        public class CommandReceiver
                extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(WallpaperBroadcasts.ACTION)) {
                    // Any command other than "stop" counts as a restart.
                    if (intent.getStringExtra(WallpaperBroadcasts.EXTRA_COMMAND).equals("stop")) {
                        handler.removeCallbacks(drawRunnable);
                        running = false;
                    } else {
                        // Flagging setup makes the next frame reapply the whole configuration. The
                        // remove-then-post pair leaves exactly one queued run, 1 ms out.
                        needsSetup = true;
                        handler.removeCallbacks(drawRunnable);
                        handler.postDelayed(drawRunnable, 1);
                        running = true;
                    }
                }
            }

            public CommandReceiver() {
                Log.e("dd", "");
            }
        }

        /**
         * Locks the surface canvas, applies the configuration if it is flagged, and has the
         * renderer draw. Exceptions are logged, and the frame is lost.
         */
        public void drawFrame() {
            if (created) {
                try {
                    SurfaceHolder surfaceHolder = getSurfaceHolder();
                    Canvas canvas = surfaceHolder.lockCanvas();
                    try {
                        if (canvas != null) {
                            if (renderer != null && needsSetup) {
                                // The config sections are applied in this fixed order. needsSetup
                                // is cleared only after all seven succeed, so if one throws, the
                                // flag stays set and the next frame tries again.
                                controller.applyShape(WallpaperBroadcasts.config);
                                controller.applyBackground(WallpaperBroadcasts.config);
                                controller.applyInfility(WallpaperBroadcasts.config);
                                controller.applyNotch(WallpaperBroadcasts.config);
                                controller.applyHole(WallpaperBroadcasts.config);
                                controller.applyBorder(WallpaperBroadcasts.config);
                                controller.applyColors(WallpaperBroadcasts.config);
                                needsSetup = false;
                            }
                            renderer.onDraw(canvas);
                        }
                    } finally {
                        // Unlock only a canvas that was actually locked, also when the frame
                        // failed. A null canvas means the surface was not ready, and the frame is
                        // skipped.
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Exception e) {
                    Log.e("dd", "drawFrame", e);
                }
            }
        }


        /**
         * The Handler binds to the constructing thread's looper. The loop is posted before the
         * renderer and controller exist, but its first run comes later and finds created still
         * false.
         */
        public MyWallpaperEngine() {
            handler = new Handler();
            handler.removeCallbacks(drawRunnable);
            handler.post(drawRunnable);
            receiver = new CommandReceiver();
            registerReceiver(receiver, new IntentFilter(WallpaperBroadcasts.ACTION));
            renderer = new GradientPathView(getApplicationContext());
            getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
            // These are the stored sizes, read through the base context. They are not the sizes
            // onSurfaceChanged reports.
            width = DimensionUtil.getInt(DimensionUtil.KEY_WIDTH, getBaseContext());
            height = DimensionUtil.getInt(DimensionUtil.KEY_HEIGHT, getBaseContext());
            Log.d("duongcv", "MyWallpaperEngine: " + width + " :" + height);
            // The controller is built last, once the renderer and the stored size are ready.
            controller = new LightController(renderer, getApplicationContext(), width, height);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            created = true;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases the receiver registered in the constructor.
            unregisterReceiver(receiver);
            // The loop ends with the engine.
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (renderer != null) {
                // The parameters shadow the width and height fields, which keep their stored
                // values. Only the renderer takes the surface size.
                renderer.setSize(width, height);
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // running stays true here, so a later visibility change or broadcast restarts the
            // loop.
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean z) {
            // The visible flag is not read: showing or hiding the wallpaper both repost a single
            // run.
            handler.removeCallbacks(drawRunnable);
            handler.post(drawRunnable);
        }


    }
}
