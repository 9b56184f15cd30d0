// Stand-in for the Unity live-wallpaper plug-in's service; the Unity scene it would run is not
// rebuilt here, so its engine draws nothing.
package com.lostpolygon.unity.livewallpaper;

import android.service.wallpaper.WallpaperService;

public class UnityWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
