/*
 * Robolectric tests for the widget configuration screen. The first test launches it for widget id
 * 7 and checks that the title field starts at the default string. It then saves a new title and
 * expects the activity to finish with RESULT_OK, echoing the same id. Reopening for id 7 must show
 * the saved text. The second test launches with no id and expects an immediate cancel.
 */
package com.sollalor.pipboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockWidgetConfigureActivityTest {
    private AlarmClockWidgetConfigureActivity open(Intent intent) {
        // setup() runs create, start and resume, so views can be looked up and a finish() called
        // during onCreate already shows in isFinishing.
        return Robolectric.buildActivity(AlarmClockWidgetConfigureActivity.class, intent).setup().get();
    }

    private Intent forWidget(int id) {
        Context context = RuntimeEnvironment.getApplication();
        // The id travels as EXTRA_APPWIDGET_ID, the same extra the result intent is later read
        // for.
        return new Intent(context, AlarmClockWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    @Test
    public void addStoresTheTitleAndReturnsTheSameId() {
        AlarmClockWidgetConfigureActivity activity = open(forWidget(7));
        EditText title = activity.findViewById(R.id.appwidget_text);
        assertEquals(activity.getString(R.string.appwidget_text), title.getText().toString());

        title.setText("Vault 111");
        activity.findViewById(R.id.add_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // A fresh instance for id 7 must read the title back from storage, so this proves the save
        // outlives the first activity rather than just its text field.
        EditText reopened = open(forWidget(7)).findViewById(R.id.appwidget_text);
        assertEquals("Vault 111", reopened.getText().toString());
    }

    @Test
    public void finishesAtOnceWithoutAWidgetId() {
        // A bare intent has no EXTRA_APPWIDGET_ID, so the activity is expected to give up at once
        // with RESULT_CANCELED.
        AlarmClockWidgetConfigureActivity activity = open(new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
