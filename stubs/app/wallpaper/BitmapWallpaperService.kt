// Stand-in for the SDK bitmap wallpaper service app.wallpaper.BitmapWallpaperService: only the event type
// it posts once its wallpaper is set; the stand-in wallpaper (YLiveW) never posts it.
package app.wallpaper

class BitmapWallpaperService {
    companion object {
        fun wallpaperType(): Int = 0
    }
}
