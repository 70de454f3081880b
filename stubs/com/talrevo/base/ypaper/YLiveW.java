// Stand-in for the SDK live wallpaper com.talrevo.base.ypaper.YLiveW: a wallpaper service that draws nothing.
package com.talrevo.base.ypaper;

import android.service.wallpaper.WallpaperService;

public class YLiveW extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
