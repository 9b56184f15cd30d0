/*
 * Checks the wallpaper service's creation step against the default shared preferences. A value the
 * user already set must survive, while missing keys get defaults: theme colour "0" and show_blick
 * true. The frames value is committed before the service exists, so seeding that overwrote
 * existing entries fails the first assertion.
 */
package com.sollalor.pipboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    @Test
    public void onCreateSeedsDefaultsAndKeepsUserValues() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(context.getString(R.string.pref_frames_per_second_key), "60").commit();

        // setupService creates the service, running its onCreate.
        Robolectric.setupService(LiveWallpaperService.class);

        assertEquals("60", prefs.getString(context.getString(R.string.pref_frames_per_second_key), null));
        assertEquals("0", prefs.getString(context.getString(R.string.pref_customization_theme_color_key), null));
        assertTrue(prefs.getBoolean(context.getString(R.string.pref_show_blick_key), false));
    }
}
