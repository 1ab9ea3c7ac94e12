/*
 * Starts the app under Robolectric, with LocalImages installed before each test. It checks that
 * the Application is MyApplication and logged once under tag "dd". It checks that Amber shows a
 * two-column image grid with a banner and starts an image load for a bound cell. It also checks
 * that, with no network, Amber says so and its search item restarts the screen.
 */
package com.lanrilin.lightigwall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.lanrilin.lightingwall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.LocalImages;
import wallpaper.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class AmberTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before any Amber is built in a test.
        LocalImages.install(app);
    }

    @Test
    public void theAppStartsItsApplicationWhichStartsTheAdSdk() {
        // Robolectric builds the Application class named in the manifest, so this shows the
        // manifest names MyApplication.
        assertTrue(app instanceof MyApplication);
        // The stand-in calls back at once, and the callback logs.
        assertEquals(1, ShadowLog.getLogsForTag("dd").size());
    }

    @Test
    public void theGridShowsTheImagesInTwoColumnsWithABanner() {
        // setup() runs create, start and resume, so the loading toast and the grid exist by the
        // time it returns.
        Amber amber = Robolectric.buildActivity(Amber.class).setup().get();
        assertEquals("Loading..", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = amber.findViewById(R.id.recyclerview);
        assertTrue(grid.getAdapter() instanceof ImageAdapter);
        assertEquals(68, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The banner container's first child must be the ad banner view.
        assertTrue(((ViewGroup) amber.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // A cell is bound at position 1 by hand and the looper is idled. The Glide target tag on
        // its image view shows the view was handed to Glide.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        ((ImageAdapter) grid.getAdapter()).bindViewHolder((ImageAdapter.ImageHolder) cell, 1);
        shadowOf(getMainLooper()).idle();
        assertNotNull(cell.itemView.findViewById(R.id.imgWallpaper).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void withoutANetworkItSaysSoAndTheMenuRestartsTheScreen() {
        // With no active network, the connectivity check made during setup fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Amber amber = Robolectric.buildActivity(Amber.class).setup().get();
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());

        // The search item checks the network again: it shows a second message, finishes this Amber
        // and starts a new one.
        amber.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals("Internet Not Connected!", ShadowToast.getTextOfLatestToast());
        assertTrue(amber.isFinishing());
        assertEquals(Amber.class.getName(), shadowOf(amber).getNextStartedActivity().getComponent().getClassName());
    }
}
