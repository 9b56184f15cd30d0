// Stand-in for the Unity live-wallpaper plug-in's facade; the Unity scene that would react to its
// events is not rebuilt here, so the events proxy writes each event to the log.
package com.lostpolygon.unity.livewallpaper;

import android.util.Log;

public final class LiveWallpaperUnityFacade {
    private static final EventsProxy sEventsProxy = new EventsProxy();

    public static EventsProxy getEventsProxy() {
        return sEventsProxy;
    }

    public static final class EventsProxy {
        private static final String TAG = "LiveWallpaperUnity";

        public void preferenceChanged(String key) {
            Log.i(TAG, "preferenceChanged: " + key);
        }

        public void preferencesActivityTriggered() {
            Log.i(TAG, "preferencesActivityTriggered");
        }
    }
}
