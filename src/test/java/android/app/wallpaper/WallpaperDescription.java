// Stands in for the API 36 platform class that Robolectric 4.18.1's ShadowWallpaperManager names in a method
// signature; android-all 15 (API 35) lacks it, so WallpaperManager could not initialise under the tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
