/*
 * Shows a background in an image view that is measured at a 9:16 portrait ratio. The background is
 * the system wallpaper, an image file loaded through Glide, or a bitmap filled with one color.
 * Wallpaper and color backgrounds are set at once, while a file image is set whenever its load
 * finishes.
 */
package com.lanrilin.lightigwall.lighting.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import light.LightController;

public class Radio_Image_View extends AppCompatImageView{

    private int height;
    private int width;
    public Radio_Image_View(Context context, AttributeSet attributeSet) {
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
            // A null path returns without changing the image.
            if (path == null) return;

            File dir = new File(path);
            if (dir.exists()) {
                Glide.with(getContext()).asBitmap().load(path).override(width, height).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The image is set whenever the load finishes, even after later
                        // applyBackground calls have already set something else.
                        setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide may reuse the bitmap now, so the view lets go of it.
                        setImageDrawable(placeholder);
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

        setImageBitmap(bitmap);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a measured width of 1080 gives 16*1080/9 = 1920 as the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is set to sixteen ninths of the measured width, computed in integer arithmetic.
        setMeasuredDimension(getMeasuredWidth(), 16*getMeasuredWidth()/9);
    }
}
