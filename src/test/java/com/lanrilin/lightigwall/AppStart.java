/*
 * Boots the application under Robolectric and prints what three screens show: the two theme rows
 * of the themes screen, each non-empty text of the clock settings screen, and the image and column
 * counts of the wallpaper grid. The themes screen fills its rows asynchronously, so the run idles
 * the main looper until both adapters exist before reading them.
 */
package com.lanrilin.lightigwall;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.digital_clockk.Digital_CLock_Wallpaper_Settings;
import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightingwall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here, and prints what each launcher screen shows. Not a
 * test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        ThemesActivityJalneTor themes = Robolectric.buildActivity(ThemesActivityJalneTor.class).setup().get();
        RecyclerView defaults = themes.findViewById(R.id.rclTheme);
        RecyclerView own = themes.findViewById(R.id.rclTheme1);
        // The themes load on a background thread: idle the main looper until both rows have their
        // adapters, for a minute at most.
        long deadline = System.currentTimeMillis() + 60_000;
        // Each pass idles the main looper for 100 ms of simulated time so posted results run, then
        // sleeps 10 ms of real time so the loading thread can progress; past the deadline the loop
        // ends even if an adapter is still null.
        while ((defaults.getAdapter() == null || own.getAdapter() == null) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        System.out.println("== " + themes.getSupportActionBar().getTitle());
        printRow("Default themes", defaults);
        printRow("Your themes", own);

        Digital_CLock_Wallpaper_Settings clock = Robolectric.buildActivity(Digital_CLock_Wallpaper_Settings.class).setup().get();
        System.out.println("== " + clock.getSupportActionBar().getTitle());
        printTexts(clock.findViewById(android.R.id.content), "  ");

        testing.LocalImages.install(app);
        ActivityController<Amber> amber = Robolectric.buildActivity(Amber.class).setup();
        RecyclerView grid = amber.get().findViewById(R.id.recyclerview);
        System.out.println("== Wallpapers: " + grid.getAdapter().getItemCount() + " images in "
                + ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
    }

    /**
     * Measures with a spec of 0, which is the unspecified mode, then lays the row out at 4000 by
     * 800 px so the RecyclerView creates child views; the header shows the adapter's full count,
     * while only the children that fit in that width are listed.
     */
    private static void printRow(String title, RecyclerView row) {
        row.measure(0, 0);
        row.layout(0, 0, 4000, 800);
        System.out.println(title + " (" + row.getAdapter().getItemCount() + "):");
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            System.out.println("  " + ((TextView) item.findViewById(R.id.tvName)).getText()
                    + " - " + ((TextView) item.findViewById(R.id.txtItemUse)).getText());
        }
    }

    /**
     * Walks the view tree depth first and prints each TextView with non-empty text, buttons
     * included since they extend TextView; ListView subtrees are skipped, and an empty TextView
     * prints nothing.
     */
    private static void printTexts(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
