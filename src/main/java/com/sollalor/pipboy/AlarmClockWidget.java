/*
 * Draws a home-screen clock widget. It renders the time and date as bitmaps in a bundled font,
 * tinted with the theme color chosen in the default shared preferences. A one-shot RTC alarm sends
 * ACTION_UPDATE at the start of the next minute, and onReceive turns that broadcast into onUpdate
 * for every placed instance. onUpdate redraws the instances and re-arms the alarm, so the clock
 * keeps ticking minute by minute. onEnabled arms the first tick and onDisabled cancels it, and
 * onDeleted drops the per-widget title preference kept by the configure activity.
 */
package com.sollalor.pipboy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class AlarmClockWidget extends AppWidgetProvider {

    /**
     * Action of the self-addressed tick broadcast; SettingsActivity sends it too when the theme
     * color changes, so both paths end in the same full redraw.
     */
    public static final String ACTION_UPDATE="com.sollalor.pipboy.alarmclockwidget.action.UPDATE";

    @Override
    public void onReceive(Context context,Intent intent){
        super.onReceive(context,intent);

        // Standard widget actions are already dispatched by super.onReceive. Any other action,
        // such as the tick or the settings broadcast, redraws every placed instance of this
        // widget. With none placed, nothing redraws and no next tick is armed.
        if (intent.getAction().indexOf("android.appwidget.action") == -1) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AlarmClockWidget.class));
            if (ids.length > 0) this.onUpdate(context, appWidgetManager, ids);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Enter relevant functionality for when the first widget is created
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Arms only the first tick; each later tick is re-armed by onUpdate when the previous one
        // arrives.
        scheduleTimeUpdate(context, am);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Enter relevant functionality for when the last widget is disabled
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The cancel matches the armed alarm because createClockTickIntent always builds an equal
        // intent (same action, package and request code 0).
        cancelTimeUpdate(context,am);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context,appWidgetManager,appWidgetIds);

        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Each update replaces the pending tick with one for the next whole minute, so host
        // updates and settings broadcasts never leave more than one tick pending.
        cancelTimeUpdate(context,am);
        scheduleTimeUpdate(context,am);

        // Every instance gets its own freshly built RemoteViews, but all of them show the same
        // time, date and color.
        for (int appWidgetId : appWidgetIds) {
            updateTime(context, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds) {
            AlarmClockWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
    }

    /**
     * With the same action, package and request code 0 on every call, every call yields the same
     * PendingIntent; setPackage limits delivery to this app's receivers.
     */
    private static PendingIntent createClockTickIntent(Context context) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void updateTime(Context context,int appWidgetId){

        RemoteViews views=updateViews(context);

        AppWidgetManager manager=AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId,views);
    }

    /**
     * Builds the whole widget content from scratch on each call, reading the theme color and the
     * system 12/24-hour setting, so preference changes show up on the next redraw.
     */
    private static RemoteViews updateViews(Context context){
        RemoteViews views=new RemoteViews(context.getPackageName(),R.layout.alarm_clock_widget);

        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds a string index into theme_colors, with "0" when it is unset; a
        // value that is not an integer makes parseInt throw.
        int color_index=Integer.parseInt(prefs.getString(
                context.getResources().getString(R.string.pref_customization_theme_color_key),
                "0"
        ));
        TypedArray colors=context.getResources().obtainTypedArray(R.array.theme_colors);
        // If the array has no color at color_index, the given default value is returned.
        int color=colors.getColor(color_index,0x21f34d);
        colors.recycle();

        Date date=new Date();
        SimpleDateFormat formatter;

        // Example: at 14:05 this gives "14:05" in 24-hour mode and "2:05 PM" otherwise; Locale.US
        // keeps the digits and the AM/PM marker in English form.
        if(android.text.format.DateFormat.is24HourFormat(context))
            formatter=new SimpleDateFormat("H:mm",Locale.US);
        else
            formatter=new SimpleDateFormat("h:mm a",Locale.US);

        views.setImageViewBitmap(R.id.imageViewTime, getFontBitmap(context, formatter.format(date),color,56));
        // The date is always day first: two-digit day, two-digit month and four-digit year
        // separated by slashes, whatever the device locale.
        views.setImageViewBitmap(R.id.imageViewDate,getFontBitmap(context,new SimpleDateFormat("dd/MM/yyyy",Locale.US).format(date),color,24));

        return views;
    }

    /**
     * Returns a bitmap exactly as wide as the measured text and as tall as the font size in
     * pixels; the typeface is loaded from assets on every call.
     */
    private static Bitmap getFontBitmap(Context context, String text, int color, float dip) {
        int fontSize = convertDiptoPix(context, dip);
        Paint paint = new Paint();
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/alarm_clock.ttf");
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(fontSize);

        // The cast truncates the fraction; both formats always produce non-empty text, so the
        // width stays above zero, which createBitmap needs.
        int width = (int) (paint.measureText(text));
        int height = fontSize;
        Bitmap image = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The baseline sits on the bitmap's bottom edge, so glyph parts below the baseline fall
        // outside the image.
        canvas.drawText(text, 0, fontSize, paint);
        return image;
    }

    private static int convertDiptoPix(Context context, float dip) {
        // Multiplies dip by screen density and truncates; for example, 24 dip at density 3.0 gives
        // 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    private static void scheduleTimeUpdate(Context context,AlarmManager am){
        // Set up a calendar to trigger at the start of the next minute
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(System.currentTimeMillis());
        cal.clear(Calendar.MILLISECOND);
        cal.clear(Calendar.SECOND);
        // Example: 10:41:37.250 is cleared to 10:41:00.000, then advanced to 10:42:00.000;
        // Calendar.add carries into the hour and day when needed.
        cal.add(Calendar.MINUTE, 1);

        // RTC does not wake the device; while it sleeps, the tick waits until it wakes. The alarm
        // is one-shot, so the chain continues only through onUpdate.
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), createClockTickIntent(context));
    }

    private static void cancelTimeUpdate(Context context,AlarmManager am){
        PendingIntent pi=createClockTickIntent(context);
        am.cancel(pi);
    }
}
