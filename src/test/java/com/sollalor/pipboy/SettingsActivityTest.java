/*
 * Robolectric tests for the settings screen. setUp builds and resumes the activity, and each test
 * calls a preference's click listener directly. It then reads the intent the activity started from
 * the shadow. Handlers for mailto, https and market are registered on the shadow package manager
 * to steer which branch runs. checkActivities(true) makes startActivity throw when nothing
 * resolves, which drives the failure paths. Unity notifications are seen as log lines under the
 * tag LiveWallpaperUnity.
 */
package com.sollalor.pipboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Each of these must open its own https page; no two may share an address.
     */
    private static final int[] LINK_KEYS = {R.string.pref_donate_key, R.string.pref_all_apps_website_key,
            R.string.pref_youtube_key, R.string.pref_facebook_key, R.string.pref_vkontakte_key,
            R.string.pref_instagram_key, R.string.pref_roadmap_key, R.string.pref_bonus_key};
    /**
     * These open a store listing, preferring a market: link and falling back to the web page.
     */
    private static final int[] STORE_KEYS = {R.string.pref_all_apps_play_market_key, R.string.pref_rate_key};

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // setup() runs through onResume, so the resume-time notification has already been logged
        // when a test starts.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    @SuppressWarnings("deprecation")
    private Preference preference(int keyId) {
        return activity.findPreference(activity.getString(keyId));
    }

    private boolean click(int keyId) {
        Preference preference = preference(keyId);
        // Calling the listener rather than performClick exposes whether the click was consumed; a
        // preference with no listener throws here.
        return preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private Intent nextStarted() {
        // Removes and returns the most recently started intent, or null if none is left, so each
        // click is checked against only its own start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void addHandler(String action, String scheme) {
        ComponentName handler = new ComponentName("org.example.handler", "org.example.handler." + scheme);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents only resolve to filters that include CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private boolean logged(String message) {
        // The tag matches the events proxy's TAG.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LiveWallpaperUnity")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void showsEveryPreferenceAndTellsUnityOnResume() {
        int[] keys = {R.string.pref_leave_message_key, R.string.pref_social_key, R.string.pref_customization_theme_color_key,
                R.string.pref_frames_per_second_key, R.string.pref_scene_screen_orientation_key,
                R.string.pref_open_settings_key, R.string.pref_show_blick_key, R.string.pref_all_apps_play_market_key,
                R.string.pref_rate_key};
        // The key string is the assertion message, so a failure names the missing preference.
        for (int key : keys) assertNotNull(activity.getString(key), preference(key));
        for (int key : LINK_KEYS) assertNotNull(activity.getString(key), preference(key));
        assertTrue(logged("preferencesActivityTriggered"));
    }

    @Test
    public void relaysChangedKeysOnlyWhileResumed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Each commit must reach the activity's change listener, which relays the key; the logged
        // names show the key strings equal pref_frames_per_second and pref_show_blick.
        prefs.edit().putString(activity.getString(R.string.pref_frames_per_second_key), "60").commit();
        prefs.edit().putBoolean(activity.getString(R.string.pref_show_blick_key), false).commit();
        assertTrue(logged("preferenceChanged: pref_frames_per_second"));
        assertTrue(logged("preferenceChanged: pref_show_blick"));

        // After pause the activity is expected to finish and stop relaying, so the later commit
        // must leave no log line.
        controller.pause();
        assertTrue(activity.isFinishing());
        prefs.edit().putString(activity.getString(R.string.pref_scene_screen_orientation_key), "1").commit();
        assertFalse(logged("preferenceChanged: pref_scene_screen_orientation"));
    }

    @Test
    public void leaveMessageMailsOnlyWhenAnEmailAppIsThere() {
        // With no mail handler the click is still consumed, but nothing is started, so the
        // activity must check for a resolver first.
        assertTrue(click(R.string.pref_leave_message_key));
        assertNull(nextStarted());

        addHandler(Intent.ACTION_SENDTO, "mailto");
        assertTrue(click(R.string.pref_leave_message_key));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(Arrays.asList("support@studio.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("User Request: Pip-Boy Wallpaper", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void linkButtonsOpenTheirPagesAndSwallowFailures() {
        List<String> pages = new ArrayList<>();
        for (int key : LINK_KEYS) {
            assertTrue(click(key));
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https", view.getData().getScheme());
            pages.add(view.getDataString());
        }
        // A set as large as the list means every link address is distinct.
        assertEquals(LINK_KEYS.length, new HashSet<>(pages).size());

        // No https handler is registered, so each startActivity throws; the clicks must still
        // return true, showing the failure is caught.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int key : LINK_KEYS) assertTrue(click(key));
        assertNull(nextStarted());
    }

    @Test
    public void storeButtonsFallBackToTheWebPageWithoutAStoreApp() {
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only https resolves, so the market attempt fails and the web store address is used.
        addHandler(Intent.ACTION_VIEW, "https");
        for (int key : STORE_KEYS) {
            assertTrue(click(key));
            assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/apps/"));
        }

        // The https handler is still present, so getting market here proves it is tried first.
        addHandler(Intent.ACTION_VIEW, "market");
        for (int key : STORE_KEYS) {
            assertTrue(click(key));
            assertEquals("market", nextStarted().getData().getScheme());
        }
    }

    @Test
    public void socialClickIsConsumedAndStartsNothing() {
        // Social is consumed on click but opens nothing.
        assertTrue(click(R.string.pref_social_key));
        assertNull(nextStarted());
    }
}
