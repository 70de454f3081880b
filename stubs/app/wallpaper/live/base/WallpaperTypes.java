// Stand-in for the SDK wallpaper base types app.wallpaper.live.base.WallpaperTypes.
package app.wallpaper.live.base;

import android.app.Activity;

public class WallpaperTypes {

    public static class LiveWallpaperBaseActivity extends Activity {
    }
}
