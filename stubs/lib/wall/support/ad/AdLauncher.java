// Stand-in for the SDK launcher lib.wall.support.ad.AdLauncher: holds the guide shown over the wallpaper screens.
package lib.wall.support.ad;

import for_.abstract_.abstract_.finger.GuideController;

public class AdLauncher {

    public static GuideController guideController;
}
