/*
 * Checks three helpers by what they report: the starting values of oo0 and what e changes, how
 * oo0.d follows the system captioning setting, and what l11.f hands to its two callbacks.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsHelpersTest {

    @Test
    public void oo0StartsFromItsDefaultsAndSetsTheViewport() {
        oo0 builder = new oo0();
        assertEquals(Integer.MAX_VALUE, oo0.c(builder));
        assertEquals(Integer.MAX_VALUE, oo0.b(builder));
        assertTrue(oo0.l(builder));
        assertEquals(0, oo0.a(builder));
        // The four getters i, h, j and k all start out empty.
        assertTrue(oo0.i(builder).isEmpty() && oo0.h(builder).isEmpty() && oo0.j(builder).isEmpty() && oo0.k(builder).isEmpty());

        // e returns the same builder, so calls can chain. Afterwards c and b report its first two
        // arguments and l has turned false.
        assertSame(builder, builder.e(640, 360, false));
        assertEquals(640, oo0.c(builder));
        assertEquals(360, oo0.b(builder));
        assertFalse(oo0.l(builder));
    }

    @Test
    public void oo0AdoptsEnabledCaptioningOnly() {
        Context context = RuntimeEnvironment.getApplication();
        CaptioningManager captioning = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        // With captioning off, d leaves a at 0 and h empty.
        shadowOf(captioning).setEnabled(false);
        oo0 off = new oo0().d(context);
        assertEquals(0, oo0.a(off));
        assertTrue(oo0.h(off).isEmpty());

        shadowOf(captioning).setEnabled(true);
        shadowOf(captioning).setLocale(Locale.FRENCH);
        // With captioning on and a French locale, d sets a to 1088 and h to just "fr".
        oo0 on = new oo0().d(context);
        assertEquals(1088, oo0.a(on));
        assertEquals(Collections.singletonList("fr"), oo0.h(on));
    }

    @Test
    public void l11HandsTheFactorysResultForItsStateToTheSink() {
        hr2 state = new hr2(new hr2.Body(new yq2("config")));
        Object[] seen = new Object[4];
        // seen[0] holds what the first callback receives, and seen[1] to seen[3] hold the three
        // arguments of the second one, which returns "result".
        l11 listener = new l11(state, result -> seen[0] = result, (s, request, config) -> {
            seen[1] = s;
            seen[2] = request;
            seen[3] = config;
            return "result";
        });
        // After f, the second callback has seen the same state object, a null second argument and
        // the "config" string from inside state, and its "result" has reached the first callback.
        listener.f(new wu());
        assertEquals("result", seen[0]);
        assertSame(state, seen[1]);
        assertNull(seen[2]);
        assertEquals("config", seen[3]);
    }
}
