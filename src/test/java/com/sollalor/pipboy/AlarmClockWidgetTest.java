/*
 * Robolectric tests for the clock widget's receiver. Each broadcast is made explicit for
 * AlarmClockWidget and the main looper is drained, so onReceive has finished before any assertion.
 * The shadow AppWidgetManager returns each widget's last RemoteViews, whose time and date bitmaps
 * are scanned for a theme colour. The shadow AlarmManager must hold one RTC alarm set for the next
 * whole minute. Tests that switch the 24-hour setting or the default zone compare the width of the
 * time bitmap in place of reading its text.
 */
package com.sollalor.pipboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmClockWidgetTest {
    private Context context;
    private ShadowAppWidgetManager widgets;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Sends what the widget host or the alarm sends, and lets the manifest receiver take it. */
    private void broadcast(Intent intent) {
        // An explicit component delivers the intent to the manifest receiver without needing an
        // intent-filter match; idle() then runs the queued delivery.
        context.sendBroadcast(intent.setComponent(new ComponentName(context, AlarmClockWidget.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap bitmap(int widgetId, int viewId) {
        // The view is inflated from the widget's latest RemoteViews; the cast assumes the image
        // was set as a bitmap.
        ImageView view = widgets.getViewFor(widgetId).findViewById(viewId);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private boolean drawnIn(Bitmap bitmap, int color) {
        // An exact ARGB match is required, so at least one pixel must carry the colour unblended;
        // the scan returns on the first hit.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    private int themeColor(int index) {
        // The index is a position in R.array.theme_colors; 0 is only the fallback for a missing
        // entry.
        return context.getResources().obtainTypedArray(R.array.theme_colors).getColor(index, 0);
    }

    private void assertOneTickAtNextMinute() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm tick = scheduled.get(0);
        long wait = tick.getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(AlarmManager.RTC, tick.getType());
        // A trigger time divisible by 60000 ms falls on a whole minute; together with a wait in
        // (0, 60000] it must be the next one. Example: now 12:00:15.000 gives 12:01:00.000 and a
        // wait of 45000.
        assertEquals(0, tick.getTriggerAtMs() % 60000);
        assertTrue(wait > 0 && wait <= 60000);
        // The alarm's PendingIntent must carry ACTION_UPDATE so each tick loops back into this
        // receiver.
        assertEquals(AlarmClockWidget.ACTION_UPDATE, shadowOf(tick.operation).getSavedIntent().getAction());
    }

    @Test
    public void firstPlacedSetsTheMinuteAlarmAndLastRemovedCancelsIt() {
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertOneTickAtNextMinute();

        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // DISABLED follows removal of the last instance, so the minute alarm must be cancelled,
        // not left to fire.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void tickDrawsTimeAndDateInThemeColourAndArmsTheNextTick() {
        int[] ids = widgets.createWidgets(AlarmClockWidget.class, R.layout.alarm_clock_widget, 2);
        ShadowSettings.set24HourTimeFormat(true);
        // ACTION_UPDATE carries no ids, so the widget must find and redraw both instances itself.
        broadcast(new Intent(AlarmClockWidget.ACTION_UPDATE));

        float density = context.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            // Heights are 56dp and 24dp in pixels, truncated by the cast; at density 1.5 they are
            // 84 and 36.
            assertEquals((int) (56 * density), bitmap(id, R.id.imageViewTime).getHeight());
            assertEquals((int) (24 * density), bitmap(id, R.id.imageViewDate).getHeight());
            // With no theme preference stored, colour index 0 is expected.
            assertTrue(drawnIn(bitmap(id, R.id.imageViewTime), themeColor(0)));
            assertTrue(drawnIn(bitmap(id, R.id.imageViewDate), themeColor(0)));
        }
        // Still exactly one alarm, so re-arming replaces the old tick instead of adding another.
        assertOneTickAtNextMinute();

        // "h:mm a" is at least 7 characters of the monospaced font, "H:mm" at most 5.
        int width24 = bitmap(ids[0], R.id.imageViewTime).getWidth();
        ShadowSettings.set24HourTimeFormat(false);
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        assertTrue(bitmap(ids[0], R.id.imageViewTime).getWidth() > width24);
        assertOneTickAtNextMinute();
    }

    /** Draws the 12-hour clock in a zone whose local time is now about half past the given hour. */
    private int timeWidthAtHalfPast(int[] ids, int hour) {
        long day = 24 * 3600000L;
        // Picks a zone offset that puts local time at hour:30. Adding a day before the modulus
        // keeps the result non-negative. Example: hour 11 targets 41,400,000 ms of the day; if now
        // is 10,000,000 ms into the UTC day, offset = (41.4M − 10M + 86.4M) % 86.4M = 31.4M.
        long offset = ((hour * 60 + 30) * 60000L - System.currentTimeMillis() % day + day) % day;
        // Rounding down to a whole minute moves local time by under a minute, still inside the
        // half hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset / 60000 * 60000), "test"));
        broadcast(new Intent(AlarmClockWidget.ACTION_UPDATE));
        return bitmap(ids[0], R.id.imageViewTime).getWidth();
    }

    @Test
    public void twelveHourClockShowsTwelveInTheNoonHour() {
        int[] ids = widgets.createWidgets(AlarmClockWidget.class, R.layout.alarm_clock_widget, 1);
        ShadowSettings.set24HourTimeFormat(false);
        // TimeZone.setDefault is JVM-wide, so the old zone is kept and restored in finally to
        // avoid leaking into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // "11:30 AM" and "12:30 PM" are as wide in the monospaced font; "0:30 PM" is narrower.
            assertEquals(timeWidthAtHalfPast(ids, 11), timeWidthAtHalfPast(ids, 12));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void choosingAThemeColourRedrawsEveryWidgetInIt() {
        int[] ids = widgets.createWidgets(AlarmClockWidget.class, R.layout.alarm_clock_widget, 2);
        // setupActivity runs through resume, so the preference screen is inflated before it is
        // searched.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListPreference theme = (ListPreference) settings.findPreference(
                context.getString(R.string.pref_customization_theme_color_key));

        // What the list does when an entry is chosen: ask the listener, then store the value.
        if (theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "2")) theme.setValue("2");
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : ids) {
            // The listener runs before setValue stores "2", so the redraw must either use the
            // passed value or run after the store, as work drained by the idle above.
            assertTrue(drawnIn(bitmap(id, R.id.imageViewTime), themeColor(2)));
            assertTrue(drawnIn(bitmap(id, R.id.imageViewDate), themeColor(2)));
        }
    }

    @Test
    public void removingAWidgetDeletesItsTitle() {
        AlarmClockWidgetConfigureActivity.saveTitlePref(context, 7, "Vault 111");
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // Loading after the delete falls back to the default string, which shows the stored title
        // for id 7 was removed.
        assertEquals(context.getString(R.string.appwidget_text), AlarmClockWidgetConfigureActivity.loadTitlePref(context, 7));
    }
}
