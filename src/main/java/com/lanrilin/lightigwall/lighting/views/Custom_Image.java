/*
 * Shows a background in an image view. The background is the system wallpaper, an image file
 * loaded through Glide, or a bitmap filled with one color. Each call takes a number from
 * backgroundCount. An asynchronous file load is shown only if no later call has started, so an
 * older, slower load cannot cover a newer background.
 */
package com.lanrilin.lightigwall.lighting.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import light.LightController;

public class Custom_Image extends AppCompatImageView{
    private int height;
    private int width;
    // Counts the applyBackground calls, so that only the latest call's image load is shown.
    private int backgroundCount;
    public Custom_Image(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSize();
    }

    /**
     * Display size in pixels, used for the color bitmaps and as Glide's target size.
     */
    private void initSize() {
        width = getContext().getResources().getDisplayMetrics().widthPixels;
        height = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    // type 1: system wallpaper, type 2: image file (color fallback), otherwise: plain color
    public void applyBackground(int type, String color, String path){
        // For example, call 1 starts a file load holding 1, then call 2 sets a color and the count
        // becomes 2. When the load finishes, 1 != 2, so the file image is dropped.
        final int call = ++backgroundCount;
        Bitmap bitmap = null;
        if (type == 1) {
            WallpaperManager mWallManager = WallpaperManager.getInstance(getContext());

            // The wallpaper drawable is turned into a bitmap by LightController.
            bitmap = LightController.drawableToBitmap(mWallManager.getDrawable());

        } else if (type != 2) {
            // A full display-size bitmap filled with the color, which defaults to black when null.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (color == null) {
                canvas.drawColor(Color.parseColor("#000000"));
            } else {
                canvas.drawColor(Color.parseColor(color));
            }
        } else {
            // A null path leaves the current image, but the count has already gone up, so any
            // pending file load is now discarded.
            if (path == null) return;

            File dir = new File(path);
            if (dir.exists()) {
                // Glide loads asynchronously and scales to display size. The image is set in the
                // callback, unless a later call has changed the background since, so the method
                // returns without touching the view.
                Glide.with(getContext()).asBitmap().load(path).override(width, height).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (call == backgroundCount) setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // A cleared load leaves the view's image as it is.
                        Log.e("ddd","");
                    }
                });
                return;
            } else {
                // A path that does not exist falls back to the color fill.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (color == null) {
                    canvas.drawColor(Color.parseColor("#000000"));
                } else {
                    canvas.drawColor(Color.parseColor(color));
                }
            }

        }

        // The wallpaper and color results are shown at once.
        setImageBitmap(bitmap);
    }

}
