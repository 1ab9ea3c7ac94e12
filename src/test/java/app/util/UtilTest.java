/*
 * Covers several small utilities: byte-range slicing, mapping split apk file names, enabling
 * components, Preconditions, and the settings singletons. ArraySource is a 100-byte in-memory
 * ByteSource whose values equal their offsets, so the bytes a slice returns show exactly where it
 * reads from.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightigwall.lighting.windowmanager.Wallpaper_Window_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.settings.RemoteSettings;
import app.settings.SettingsFactory;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** 100 bytes, each holding its own index. */
    private static final class ArraySource extends ByteSource {
        final byte[] bytes = new byte[100];

        ArraySource() {
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        }

        @Override
        public long size() {
            return bytes.length;
        }

        @Override
        protected InputStream openRange(long offset, long length) {
            // The offset and length go to ByteArrayInputStream unchanged, so any clamping has to
            // be done by the slice.
            return new ByteArrayInputStream(bytes, (int) offset, (int) length);
        }

        @Override
        public void close() {
        }
    }

    private static byte[] read(ByteSource source) throws IOException {
        try (InputStream in = source.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void slicesClampToTheSourceAndASliceOfASliceReadsTheRightBytes() throws IOException {
        ArraySource source = new ArraySource();
        // Offset 90 with length 50 is cut to the 10 bytes left in a 100-byte source.
        assertEquals(10, new SlicedByteSource(source, 90, 50).size());
        // An offset past the end gives an empty slice instead of failing.
        assertEquals(0, new SlicedByteSource(source, 120, 5).size());
        // A negative offset is raised to 0 while the length 2 is kept, giving bytes 0 and 1.
        assertArrayEquals(new byte[]{0, 1}, read(new SlicedByteSource(source, -5, 2)));

        SlicedByteSource outer = new SlicedByteSource(source, 10, 50);
        // Offsets add up: 10 into the source plus 5 into outer starts at byte 15.
        assertArrayEquals(new byte[]{15, 16, 17}, read(new SlicedByteSource(outer, 5, 3)));
    }

    @Test
    public void splitNamesMapBaseConfigAndFeatureApks() {
        // Base apks map to the empty name whether master or main, and a "_3"-style suffix is
        // dropped.
        assertEquals("", SplitNames.getSplitName(new File("base-master.apk")));
        assertEquals("", SplitNames.getSplitName(new File("base-main_3.apk")));
        assertEquals("config.xxhdpi", SplitNames.getSplitName(new File("base-xxhdpi_2.apk")));
        assertEquals("feature", SplitNames.getSplitName(new File("feature-master.apk")));
        // A feature's config split is named feature.config.<qualifier>, while the base one is just
        // config.<qualifier>.
        assertEquals("feature.config.xxhdpi", SplitNames.getSplitName(new File("feature-xxhdpi.apk")));
        // Any file that is not an apk is refused with this exact message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SplitNames.getSplitName(new File("notes.txt")));
        assertEquals("Non-apk found in splits directory.", e.getMessage());
    }

    @Test
    public void enableComponentLeavesEnabledOnesAloneAndEnablesTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName explicit = new ComponentName(app, ThemesActivityJalneTor.class);
        pm.setComponentEnabledSetting(explicit, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        // An already enabled component gets no new setting, so its flags stay 0 rather than
        // DONT_KILL_APP.
        ComponentEnabler.enableComponent(pm, explicit, 0);
        assertEquals(0, shadowOf(pm).getComponentEnabledSettingFlags(explicit));

        ComponentName byManifest = new ComponentName(app, Wallpaper_Window_Service.class);
        ComponentEnabler.enableComponent(pm, byManifest, 0);
        // A service enabled by its manifest is left untouched at DEFAULT.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(byManifest));

        ComponentName disabled = new ComponentName(app, Wallpaper_Window_Service.class);
        pm.setComponentEnabledSetting(disabled, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // An explicitly disabled component is switched to ENABLED with DONT_KILL_APP.
        ComponentEnabler.enableComponent(pm, disabled, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(disabled));
        assertEquals(PackageManager.DONT_KILL_APP, shadowOf(pm).getComponentEnabledSettingFlags(disabled));

        ComponentName unknown = new ComponentName(app.getPackageName(), "com.lanrilin.Unknown");
        // A component that the package does not declare is enabled in the same way.
        ComponentEnabler.enableComponent(pm, unknown, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(unknown));
        assertEquals(PackageManager.DONT_KILL_APP, shadowOf(pm).getComponentEnabledSettingFlags(unknown));
    }

    @Test
    public void enableComponentFindsAnActivityEnabledByItsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName byManifest = new ComponentName(app, ThemesActivityJalneTor.class);
        // The same as the service case, but for an activity, so the manifest lookup has to cover
        // activities too.
        ComponentEnabler.enableComponent(pm, byManifest, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(byManifest));
    }

    @Test
    public void preconditionsThrowWithTheirMessages() {
        Object ref = new Object();
        // checkNotNull returns its argument itself.
        assertSame(ref, Preconditions.checkNotNull(ref, "unused"));
        assertEquals("missing", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null, "missing")).getMessage());
        Preconditions.checkState(true, "unused");
        // A failing checkState turns its message object into text, so 42 becomes "42".
        assertEquals("42", assertThrows(IllegalStateException.class, () -> Preconditions.checkState(false, 42)).getMessage());
    }

    @Test
    public void settingsFactoryIsOneInstanceGivingFreshSettings() {
        SettingsFactory factory = SettingsFactory.getInstance();
        assertSame(factory, SettingsFactory.getInstance());
        // getInstance always returns one shared factory, while get builds a new RemoteSettings on
        // each call.
        RemoteSettings first = (RemoteSettings) factory.get();
        // Asset-only updates are off for any key.
        assertEquals(false, first.isAssetOnlyUpdates("any"));
        assertEquals(false, first == factory.get());
    }

    @Test
    public void settableSupplierTakesItsDelegateOnce() {
        SettableSupplier supplier = new SettableSupplier();
        assertThrows(IllegalStateException.class, supplier::get);
        SettableSupplier.setDelegate(supplier, () -> "value");
        assertEquals("value", supplier.get());
        // The delegate can be set only once; a second setDelegate throws.
        assertThrows(IllegalStateException.class, () -> SettableSupplier.setDelegate(supplier, () -> "other"));
        // setDelegate casts its first argument, so any object other than a SettableSupplier throws
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> SettableSupplier.setDelegate(SettingsFactory.getInstance(), () -> "x"));
    }
}
