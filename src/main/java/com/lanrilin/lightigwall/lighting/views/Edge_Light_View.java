/*
 * Hosts a GradientPathView renderer that animates a lit edge, redrawing it every 30 ms. The view
 * exposes setters that pass straight to the renderer, and load methods that let a LightController
 * parse config strings onto the same renderer. The dot shape is either a drawable resource chosen
 * by name or an emoji asset, which Glide loads in the background and hands over later. The emoji
 * asset list is read once, when the view is built, and shapes refer to its entries by index.
 */
package com.lanrilin.lightigwall.lighting.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrilin.lightingwall.R;

import app.draw.GradientPathView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import light.LightController;

public class Edge_Light_View extends View {
    /**
     * Shared with the controller, so changes from the setters and from the config loaders land on
     * one renderer.
     */
    public GradientPathView renderer;
    private LightController controller;
    /**
     * Asset URIs in the order the asset listing returns them. Emoji shapes refer to entries by
     * index.
     */
    private ArrayList<String> emojiPaths;
    public Edge_Light_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRenderer();
    }

    /**
     * The controller is given the display size, while the renderer is later sized to the view in
     * onLayout. The emoji list is loaded before any shape can ask for it.
     */
    private void initRenderer() {
        renderer = new GradientPathView(getContext());
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        loadEmojiList();
        controller = new LightController(renderer,getContext(), width, height);
    }

    public void setCorners(int top, int bottom) {
        renderer.setOffsets(top, bottom);
    }

    /**
     * Parses a colors config through the controller. setColors instead passes an array straight to
     * the renderer.
     */
    public void loadColors(String config) {
        controller.applyColors(config);
    }

    public void setColors(int[] colors) {
        renderer.setColors(colors);
    }

    /**
     * Sets colors, speed, corners and stroke width, then resolves the dot bitmap for the shape
     * name.
     */
    public void setStyle(int speed, int size, int corner, int[] colors, String shape) {
        renderer.setColors(colors);
        renderer.setRotationSpeed(speed);
        // One corner radius serves both the top and the bottom corners.
        renderer.setOffsets(corner, corner);
        renderer.setStrokeWidth2(size);

        Bitmap bitmap = null;
        // "line" keeps the bitmap null, so the renderer is handed a null dot bitmap.
        if (shape.equals("line")) {

        } else if (shape.equals("heart")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_love);
        } else if (shape.equals("dot")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_dot);
        } else if (shape.equals("sun")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sun);
        } else if (shape.equals("moon")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_moon);
        } else if (shape.equals("snow")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_snowflake);
        } else if (shape.equals("pine")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pine);
        } else {
            // other shapes are emoji assets addressed by the index after the 5-char prefix
            try {
                // Example: a shape made of five prefix characters followed by "3" loads
                // emojiPaths.get(3), the fourth listed asset. A suffix that is not a number, a
                // shorter string or an index out of range throws, and the catch logs it and
                // returns without changing the dot.
                Glide.with(getContext()).asBitmap()
                        .load(emojiPaths.get(Integer.parseInt(shape.substring(5)))).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Arrives later, tagged with the shape name that was asked for.
                        renderer.setDotBitmap(shape, resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Log.e("dd","");
                    }
                });
                // The bitmap comes later in the callback, so the direct setDotBitmap below is
                // skipped.
                return;
            } catch (Exception e) {
                Log.e("dd", "no emoji for " + shape, e);
                return;
            }
        }

        renderer.setDotBitmap(shape, bitmap);
    }

    public void loadInfility(String config) {
        controller.applyInfility(config);
    }

    /**
     * Hole parameters go to the renderer's setShape.
     */
    public void setHole(String shape, int x, int y, int radiusX, int radiusY, int corner) {
        renderer.setShape(shape, x, y, radiusX, radiusY, corner);
    }

    public void loadNotch(String config) {
        controller.applyNotch(config);
    }

    public void setInfility(String shape, int width, int height, int radiusTop, int radiusBottom) {
        renderer.setInfinityParams(shape, width, height, radiusTop, radiusBottom);
    }

    public void loadHole(String config) {
        controller.applyHole(config);
    }

    /**
     * Notch parameters go to the renderer's setTailParams.
     */
    public void setNotch(boolean enabled, int top, int bottom, int height, int radiusTop, int radiusBottom) {
        renderer.setTailParams(enabled, top, bottom, height, radiusTop, radiusBottom);
    }

    public void setFillSource(String config) {
        // setFillSource, setPreset and setTexture all route to applyBorder.
        controller.applyBorder(config);
    }

    public void setSize(int size) {
        renderer.setStrokeWidth2(size);
    }

    public void setPreset(String config) {
        controller.applyBorder(config);
    }

    public void setSpeed(int speed) {
        renderer.setRotationSpeed(speed);
    }

    public void setTexture(String config) {
        controller.applyBorder(config);
    }

    /**
     * Each draw schedules the next one 30 ms later, for at most about 33 frames a second, for as
     * long as draws keep coming.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.onDraw(canvas);
            postInvalidateDelayed(30);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (renderer != null) {
            // The renderer takes the view's laid-out size, which may differ from the display size
            // given to the controller.
            renderer.setSize(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * Resolves only the dot bitmap, with the same shape rules as setStyle. Speed and colors are
     * untouched, and a failed emoji lookup is printed rather than logged.
     */
    public void loadShapeBitmap(String shape) {
        Bitmap bitmap = null;

        if (shape.equals("line")) {

        } else if (shape.equals("heart")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_love);
        } else if (shape.equals("dot")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_dot);
        } else if (shape.equals("sun")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sun);
        } else if (shape.equals("moon")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_moon);
        } else if (shape.equals("snow")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_snowflake);
        } else if (shape.equals("pine")) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pine);
        } else {
            try {
                Glide.with(getContext()).asBitmap()
                        .load(emojiPaths.get(Integer.parseInt(shape.substring(5)))).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        renderer.setDotBitmap(shape, resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Log.e("dd","");
                    }
                });
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        renderer.setDotBitmap(shape, bitmap);
    }

    public void loadEmojiList() {


        emojiPaths = new ArrayList<>();
        try {
            // On an IOException the list stays empty, so every emoji index lookup then throws and
            // is caught.
            String[] paths = getContext().getAssets().list("emoji");
            for (String p : paths) {
                emojiPaths.add("file:///android_asset/emoji" + File.separator + p);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setShape(String config){
        controller.applyShape(config);
    }
}
