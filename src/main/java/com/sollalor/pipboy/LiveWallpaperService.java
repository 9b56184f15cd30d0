/*
 * Runs the Unity-based live wallpaper, first writing preference defaults from the preferences XML
 * for keys not yet set.
 */
package com.sollalor.pipboy;

import android.preference.PreferenceManager;

import com.lostpolygon.unity.livewallpaper.UnityWallpaperService;

public class LiveWallpaperService extends UnityWallpaperService {
    @Override
    public void onCreate() {
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);
        super.onCreate();
    }
}
