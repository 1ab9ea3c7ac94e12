/*
 * Covers the edge-lighting stack. It checks GradientPathView drawing its border path onto bitmaps,
 * LightController copying stored keys into a renderer, the image views' backgrounds, the live
 * wallpaper engine and the overlay window service. Most tests draw a 200×400 renderer and probe
 * single pixels with lit. putWorkingTheme writes one full theme under a key prefix, and
 * assertThemeApplied checks the renderer fields it should reach, so the controller, the engine and
 * the overlay are held to the same expectations. Services are driven through Robolectric
 * controllers and the main looper, and private engine fields are read by reflection.
 */
package app.draw;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.WindowManager;

import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightigwall.lighting.llivewallpaper.MyWallpaperService;
import com.lanrilin.lightigwall.lighting.views.Custom_Image;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Radio_Image_View;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;
import com.lanrilin.lightingwall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import light.LightController;
import util.DimensionUtil;
import util.WallpaperBroadcasts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightTest {
    /**
     * Seven entries, the same count as the colours a renderer holds once a theme is applied (see
     * STORED).
     */
    private static final int[] RED = {Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * All-red stroke, so that lit sees every stroke pixel; only the stroke width differs between
     * callers.
     */
    private GradientPathView renderer(int strokeWidth) {
        GradientPathView renderer = new GradientPathView(app);
        renderer.setSize(200, 400);
        renderer.setColors(RED);
        renderer.setStrokeWidth2(strokeWidth);
        return renderer;
    }

    /**
     * Each call draws a fresh frame by calling onDraw directly, and the renderer's per-frame
     * state, such as angle, moves on every time.
     */
    private static Bitmap draw(GradientPathView renderer) {
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        renderer.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Both the alpha and the red channel must exceed 128, so transparent pixels and non-red
     * strokes such as blue or green read as unlit.
     */
    private static boolean lit(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y)) > 128 && Color.red(bitmap.getPixel(x, y)) > 128;
    }

    /**
     * Writes six colours plus every border, shape, notch, hole and infility value under prefix.
     * The numbers 24, 5, 30, 40, 70, 33 and 44 are all different, so each field check shows which
     * key it was read from. An empty prefix writes the plain keys.
     */
    private void putWorkingTheme(String prefix) {
        String[] colors = {"#FF0000", "#00FF00", "#0000FF", "#FFFF00", "#00FFFF", "#FF00FF"};
        String[] keys = {DimensionUtil.COLOR_1, DimensionUtil.COLOR_2, DimensionUtil.COLOR_3, DimensionUtil.COLOR_4, DimensionUtil.COLOR_5, DimensionUtil.COLOR_6};
        for (int i = 0; i < 6; i++) DimensionUtil.putString(app, prefix + keys[i], colors[i]);
        // putInt and putBoolean take the key first and the context last, unlike putString.
        DimensionUtil.putInt(prefix + DimensionUtil.SIZE, 24, app);
        DimensionUtil.putInt(prefix + DimensionUtil.SPEED, 5, app);
        DimensionUtil.putInt(prefix + DimensionUtil.CORNER_TOP, 30, app);
        DimensionUtil.putInt(prefix + DimensionUtil.CORNER_BOTTOM, 40, app);
        DimensionUtil.putString(app, prefix + DimensionUtil.SHAPE, "heart");
        DimensionUtil.putBoolean(prefix + DimensionUtil.NOTCH_CHECK, true, app);
        DimensionUtil.putInt(prefix + DimensionUtil.NOTCH_TOP, 70, app);
        DimensionUtil.putString(app, prefix + DimensionUtil.HOLE_SHAPE, "circle");
        DimensionUtil.putInt(prefix + DimensionUtil.HOLE_RADIUS_X, 33, app);
        DimensionUtil.putString(app, prefix + DimensionUtil.INFILITY_SHAPE, "infilityV");
        DimensionUtil.putInt(prefix + DimensionUtil.INFILITY_WIDTH, 44, app);
    }

    /**
     * The six stored colours as opaque ARGB ints; the seventh entry repeats the first.
     */
    private static final int[] STORED = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFFFF0000};

    /**
     * Maps each key from putWorkingTheme to the field it must reach, where the names differ:
     * CORNER_TOP to startOffset, CORNER_BOTTOM to endOffset, SHAPE to drawMode, NOTCH_CHECK to
     * reverseStroke, NOTCH_TOP to baseOffset, HOLE_SHAPE to shapeType, HOLE_RADIUS_X to radius,
     * INFILITY_SHAPE to secondaryShape and INFILITY_WIDTH to loopRadius.
     */
    private static void assertThemeApplied(GradientPathView renderer) {
        assertArrayEquals(STORED, renderer.colors);
        assertEquals(24f, renderer.strokeWidth, 0f);
        assertEquals(5f, renderer.rotationSpeed, 0f);
        assertEquals(30, renderer.startOffset);
        assertEquals(40, renderer.endOffset);
        assertEquals("heart", renderer.drawMode);
        assertTrue(renderer.reverseStroke);
        assertEquals(70, renderer.baseOffset);
        assertEquals("circle", renderer.shapeType);
        assertEquals(33, renderer.radius);
        assertEquals("infilityV", renderer.secondaryShape);
        assertEquals(44, renderer.loopRadius);
    }

    @Test
    public void theBorderLineRunsAlongTheEdgesAndLeavesTheMiddleClear() {
        // With a 20-pixel stroke, points 10 in from each edge are lit, while x = 25 and the centre
        // stay dark.
        Bitmap bitmap = draw(renderer(20));
        assertTrue(lit(bitmap, 10, 200));
        assertTrue(lit(bitmap, 190, 200));
        assertTrue(lit(bitmap, 100, 10));
        assertTrue(lit(bitmap, 100, 390));
        assertFalse(lit(bitmap, 100, 200));
        assertFalse(lit(bitmap, 25, 200));
        // A wider line reaches further in, and rounded corners leave the corner itself clear.
        GradientPathView wide = renderer(40);
        assertTrue(lit(draw(wide), 25, 200));
        assertTrue(lit(draw(wide), 3, 3));
        // Corner offsets of 80 each are enough to leave (3, 3) outside the path, which is lit at
        // width 40 with no offsets.
        wide.setOffsets(80, 80);
        assertFalse(lit(draw(wide), 3, 3));
    }

    @Test
    public void theGradientTurnsBySpeedEachFrame() {
        GradientPathView renderer = renderer(20);
        renderer.setRotationSpeed(7);
        draw(renderer);
        draw(renderer);
        // Each onDraw adds rotationSpeed to angle, so two frames at speed 7 move it from 0 to 14.
        assertEquals(14f, renderer.angle, 0f);

        // Three colours are spread by halves, not by the seven colours' sixths.
        renderer.setColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        assertArrayEquals(new float[]{0.25f, 0.75f, 1f}, renderer.stopPositions, 1e-6f);
    }

    @Test
    public void dotModeStampsTheShapeAlongThePath() {
        GradientPathView renderer = renderer(20);
        Bitmap dot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.WHITE);
        // The dot is the left half of a white 20×20 square, 10 wide and 20 tall, and white passes
        // lit since its red is 255.
        renderer.setDotBitmap("dot", Bitmap.createBitmap(dot, 0, 0, 10, 20));
        Bitmap bitmap = draw(renderer);
        assertTrue(lit(bitmap, 11, 10));
        // In line mode the top band lights (100, 10) and so would light (26, 10) too. Here (26,
        // 10) stays dark, so separate stamps with gaps replace the continuous band.
        assertFalse(lit(bitmap, 26, 10));
    }

    @Test
    public void notchHoleAndInfilityChangeThePath() {
        GradientPathView renderer = renderer(20);
        assertTrue(lit(draw(renderer), 100, 10));
        // With the first flag on, the top middle goes dark at y = 10 and lights at y = 50, so the
        // path is pushed down there.
        renderer.setTailParams(true, 50, 30, 40, 20, 10);
        Bitmap notched = draw(renderer);
        assertFalse(lit(notched, 100, 10));
        assertTrue(lit(notched, 100, 50));

        // The flag is turned off again so the later checks see only the hole or infility change.
        renderer.setTailParams(false, 50, 30, 40, 20, 10);
        // A "circle" centred at (100, 200) lights (140, 200), 40 right of the centre, matching the
        // first 40.
        renderer.setShape("circle", 100, 200, 40, 40, 10);
        assertTrue(lit(draw(renderer), 140, 200));
        // For "round" the point 20 below the centre is lit, matching the fourth argument 20.
        renderer.setShape("round", 100, 200, 40, 20, 5);
        assertTrue(lit(draw(renderer), 100, 220));

        // "No" turns the hole off, the same value applyHole leaves when nothing is stored.
        renderer.setShape("No", 100, 200, 40, 20, 5);
        renderer.setInfinityParams("infilityU", 30, 20, 10, 10);
        // "infilityU" lights (100, 140) and leaves (100, 10) dark, so the top edge dips deep into
        // the middle.
        Bitmap dip = draw(renderer);
        assertTrue(lit(dip, 100, 140));
        assertFalse(lit(dip, 100, 10));
    }

    @Test
    public void theControllerAppliesTheKeySetItsConfigNames() {
        // Keys are stored under WALLPAPER_PREFIX and every apply call gets the same prefix, so the
        // controller must read prefix plus key.
        putWorkingTheme(DimensionUtil.WALLPAPER_PREFIX);
        GradientPathView renderer = new GradientPathView(app);
        renderer.setSize(200, 400);
        LightController controller = new LightController(renderer, app, 200, 400);
        controller.applyColors(DimensionUtil.WALLPAPER_PREFIX);
        controller.applyBorder(DimensionUtil.WALLPAPER_PREFIX);
        controller.applyShape(DimensionUtil.WALLPAPER_PREFIX);
        controller.applyNotch(DimensionUtil.WALLPAPER_PREFIX);
        controller.applyHole(DimensionUtil.WALLPAPER_PREFIX);
        controller.applyInfility(DimensionUtil.WALLPAPER_PREFIX);
        assertThemeApplied(renderer);
        // Applying the "heart" shape also loads a bitmap into dotBitmap.
        assertNotNull(renderer.dotBitmap);

        // The working key set is another one: nothing stored there gives the defaults.
        controller.applyHole("");
        controller.applyInfility("");
        controller.applyShape("");
        assertEquals("No", renderer.shapeType);
        assertEquals("No", renderer.secondaryShape);
        assertEquals("line", renderer.drawMode);
    }

    @Test
    public void emojiShapesComeFromTheAssets() {
        GradientPathView renderer = new GradientPathView(app);
        // SHAPE is written with no prefix, to match applyShape("").
        DimensionUtil.putString(app, DimensionUtil.SHAPE, "emoji3");
        new LightController(renderer, app, 200, 400).applyShape("");
        assertEquals("emoji3", renderer.drawMode);
        assertNotNull(renderer.sourceBitmap);
        DimensionUtil.putString(app, DimensionUtil.SHAPE, "emoji99");
        new LightController(renderer, app, 200, 400).applyShape("");
        // The same renderer is reused, and a name with no matching asset clears the earlier image
        // instead of keeping it.
        assertNull(renderer.sourceBitmap);
    }

    @Test
    public void theBackgroundIsAColourTheSystemWallpaperOrTheImageFile() throws Exception {
        GradientPathView renderer = new GradientPathView(app);
        // The background is sized by the controller's 50×80, not by the renderer.
        LightController controller = new LightController(renderer, app, 50, 80);
        DimensionUtil.putString(app, DimensionUtil.BACKGROUND_COLOR, "#00FF00");
        // With no BACKGROUND_TYPE stored, the stored colour fills the whole bitmap.
        controller.applyBackground("");
        assertEquals(50, renderer.backgroundBitmap.getWidth());
        assertEquals(80, renderer.backgroundBitmap.getHeight());
        assertEquals(Color.GREEN, renderer.backgroundBitmap.getPixel(25, 40));

        File file = new File(app.getCacheDir(), "bg.png");
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 2 loads the file at BACKGROUND_LINK, and the 10×10 image is scaled to 50×80, so
        // (25, 40) is blue.
        DimensionUtil.putInt(DimensionUtil.BACKGROUND_TYPE, 2, app);
        DimensionUtil.putString(app, DimensionUtil.BACKGROUND_LINK, file.getAbsolutePath());
        controller.applyBackground("");
        assertEquals(Color.BLUE, renderer.backgroundBitmap.getPixel(25, 40));
        assertEquals(50, renderer.backgroundBitmap.getWidth());

        DimensionUtil.putString(app, DimensionUtil.BACKGROUND_LINK, new File(app.getCacheDir(), "missing.jpg").getAbsolutePath());
        // A path to a file that does not exist falls back to the stored colour instead of failing.
        controller.applyBackground("");
        assertEquals(Color.GREEN, renderer.backgroundBitmap.getPixel(25, 40));
    }

    @Test
    public void drawableToBitmapKeepsABitmapAndDrawsOtherDrawables() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable gives back its own Bitmap rather than a drawn copy.
        assertEquals(bitmap, LightController.drawableToBitmap(new BitmapDrawable(app.getResources(), bitmap)));
        // A ColorDrawable has no intrinsic size, yet pixel (0, 0) can be read, so the result has
        // at least one pixel filled with the colour.
        Bitmap drawn = LightController.drawableToBitmap(new ColorDrawable(Color.YELLOW));
        assertEquals(Color.YELLOW, drawn.getPixel(0, 0));
    }

    @Test
    public void imageViewsShowAColourAndFallBackToItForAMissingFile() {
        Custom_Image custom = new Custom_Image(app, null);
        // Type 0 uses the colour alone, so a null path is accepted.
        custom.applyBackground(0, "#FF0000", null);
        assertEquals(Color.RED, ((BitmapDrawable) custom.getDrawable()).getBitmap().getPixel(1, 1));
        Radio_Image_View radio = new Radio_Image_View(app, null);
        // Type 2 with a missing file falls back to the colour, as LightController.applyBackground
        // does.
        radio.applyBackground(2, "#0000FF", new File(app.getCacheDir(), "missing.jpg").getAbsolutePath());
        assertEquals(Color.BLUE, ((BitmapDrawable) radio.getDrawable()).getBitmap().getPixel(1, 1));
    }

    /**
     * getDeclaredField does not search superclasses, so owner must be the class that declares the
     * field, here the engine's runtime class.
     */
    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void theLiveWallpaperAppliesTheWallpaperKeysOnItsFirstFrameAndObeysStop() throws Exception {
        putWorkingTheme(DimensionUtil.WALLPAPER_PREFIX);
        DimensionUtil.putString(app, DimensionUtil.WALLPAPER_BACKGROUND_COLOR, "#123456");
        ServiceController<MyWallpaperService> service = Robolectric.buildService(MyWallpaperService.class).create();
        WallpaperService.Engine engine = service.get().onCreateEngine();
        Class<?> engineClass = engine.getClass();
        // The 200×400 surface is installed before onCreate, which is handed
        // engine.getSurfaceHolder().
        testing.BitmapSurfaceHolder.installOn(engine, 200, 400);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 200, 400);
        // One main-looper task draws the first frame, and that frame applies the wallpaper keys
        // and the background colour.
        shadowOf(getMainLooper()).runOneTask();

        GradientPathView renderer = (GradientPathView) field(engine, engineClass, "renderer");
        assertThemeApplied(renderer);
        assertEquals(0xFF123456, renderer.backgroundBitmap.getPixel(0, 0));
        assertFalse((boolean) field(engine, engineClass, "needsSetup"));
        // A task is still queued, so the drawing keeps rescheduling itself while it runs.
        assertFalse(shadowOf(getMainLooper()).isIdle());

        app.sendBroadcast(new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE).putExtra(WallpaperBroadcasts.EXTRA_STATE, "stop"));
        // After the stop broadcast drains the looper, running is false and nothing is left queued,
        // so no more frames follow.
        shadowOf(getMainLooper()).runToEndOfTasks();
        assertFalse((boolean) field(engine, engineClass, "running"));
        assertTrue(shadowOf(getMainLooper()).isIdle());

        // COLOR_2 changes while the engine is stopped. After the run broadcast, two tasks bring
        // running back and apply the new second colour.
        DimensionUtil.putString(app, DimensionUtil.WALLPAPER_COLOR_2, "#FF0000");
        app.sendBroadcast(new Intent(WallpaperBroadcasts.ACTION_WALLPAPER_STATE).putExtra(WallpaperBroadcasts.EXTRA_STATE, "run"));
        shadowOf(getMainLooper()).runOneTask();
        shadowOf(getMainLooper()).runOneTask();
        assertTrue((boolean) field(engine, engineClass, "running"));
        assertEquals(Color.RED, renderer.colors[1]);

        // onDestroy must leave no pending frame and must unregister the engine's receiver, which
        // is found by a class name containing MyWallpaperService.
        engine.onDestroy();
        assertTrue(shadowOf(getMainLooper()).isIdle());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver.getClass().getName().contains("MyWallpaperService")));
    }

    @Test
    public void everyOverlayStartAsksToBeSticky() {
        Intent start = new Intent(app, Wallpaper_Window_Service.class).setAction("test.action.start");
        Wallpaper_Window_Service service = Robolectric.buildService(Wallpaper_Window_Service.class, start).create().get();
        // startId runs from 1 to 4 on one instance, so the result must be the same on the first
        // start and on later ones.
        for (int startId = 1; startId <= 4; startId++) {
            assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, startId));
        }
    }

    @Test
    public void theOverlayShowsTheThemeInAnUntouchableWindowAndRunsInTheForeground() {
        // Plain keys (empty prefix), the set the overlay reads.
        putWorkingTheme("");
        Intent start = new Intent(app, Wallpaper_Window_Service.class).setAction("test.action.start").putExtra("width", 300).putExtra("height", 500);
        // The width and height extras become the window's 300×500 layout size.
        ServiceController<Wallpaper_Window_Service> controller = Robolectric.buildService(Wallpaper_Window_Service.class, start).create().startCommand(0, 1);
        Wallpaper_Window_Service service = controller.get();

        WindowManager windowManager = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        // The first view Robolectric recorded in the WindowManager is the overlay's root.
        View window = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(300, params.width);
        assertEquals(500, params.height);
        Edge_Light_View view = window.findViewById(R.id.edvLightColorWindow);
        GradientPathView renderer = view.renderer;
        renderer.setSize(200, 400);
        assertArrayEquals(STORED, renderer.colors);
        assertEquals("heart", renderer.drawMode);

        // A last foreground notification exists only if the service went into the foreground on
        // start.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("foreground_channel_id", notification.getChannelId());
        assertNotNull(notification.contentView);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ThemesActivityJalneTor.class.getName(), tap.getComponent().getClassName());
        assertEquals("test.action.main", tap.getAction());

        // COLOR_2 and SIZE change together, but "Color" applies only the colours, so the stroke
        // stays 24 until "Border" is sent.
        DimensionUtil.putString(app, DimensionUtil.COLOR_2, "#0000FF");
        DimensionUtil.putInt(DimensionUtil.SIZE, 12, app);
        app.sendBroadcast(new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW).putExtra("ControlWindow", "Color"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.BLUE, renderer.colors[1]);
        assertEquals(24f, renderer.strokeWidth, 0f);
        app.sendBroadcast(new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW).putExtra("ControlWindow", "Border"));
        shadowOf(getMainLooper()).idle();
        assertEquals(12f, renderer.strokeWidth, 0f);
        // "Notch" applies NOTCH_TOP again, into baseOffset.
        DimensionUtil.putInt(DimensionUtil.NOTCH_TOP, 90, app);
        app.sendBroadcast(new Intent(WallpaperBroadcasts.ACTION_CONTROL_WINDOW).putExtra("ControlWindow", "Notch"));
        shadowOf(getMainLooper()).idle();
        assertEquals(90, renderer.baseOffset);

        // The stop action must make the service stop itself, and destroy must then remove the
        // overlay view from the WindowManager.
        controller.withIntent(new Intent(app, Wallpaper_Window_Service.class).setAction("test.action.stop")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().isEmpty());
    }
}
