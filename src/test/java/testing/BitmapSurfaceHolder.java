/*
 * A surface holder whose canvases all draw into one ARGB_8888 bitmap of the given size, so a test
 * can read the pixels an engine drew; all its other callbacks do nothing or return fixed values.
 */
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

/**
 * Robolectric gives a wallpaper engine no window, so its surface cannot be locked. This holder
 * draws into a bitmap instead; installOn puts it in the engine's place.
 */
public class BitmapSurfaceHolder extends BaseSurfaceHolder {
    public final Bitmap bitmap;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static BitmapSurfaceHolder installOn(WallpaperService.Engine engine, int width, int height) throws Exception {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(width, height);
        // Reflection on the engine's private mSurfaceHolder field; getDeclaredField throws
        // NoSuchFieldException if the platform class has no field of that name. Call installOn
        // before the engine draws.
        Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        field.setAccessible(true);
        field.set(engine, holder);
        return holder;
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock wraps the same bitmap in a new Canvas, so frames pile up in one bitmap unless
        // the engine clears it.
        return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
