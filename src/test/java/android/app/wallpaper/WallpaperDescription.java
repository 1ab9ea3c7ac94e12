package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in its methods, which
 * SDK 35 lacks; without it WallpaperManager cannot load under SDK 35. Test classpath only.
 */
public final class WallpaperDescription {
}
