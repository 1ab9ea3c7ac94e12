package wallpaper;

import android.app.Activity;

/**
 * Runs a step before the live-wallpaper chooser opens. Nothing has to be made ready first, so the
 * callback comes at once.
 */
public class WallpaperHelper {
    public interface WallpaperCallback {
        void onReady();
    }

    /**
     * Calls onReady on the caller's thread before returning; a null callback throws
     * NullPointerException.
     */
    public static void prepare(Activity activity, WallpaperCallback callback) {
        callback.onReady();
    }

    /** Nothing is held for the activity, so there is nothing to release. */
    public static void cleanup(Activity activity) {
    }
}
