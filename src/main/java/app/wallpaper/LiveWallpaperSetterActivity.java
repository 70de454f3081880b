/*
 * Same picker flow as the launcher activity, but driven by two intent tags, "wp_tag" and
 * "wap_from_tag", that choose which YWallMsg is posted when a result returns. onCreate starts the
 * chooser, records the launch time and may show the static GuideController. onResume,
 * onActivityResult and a matching main-thread EventBus event all end in onWallpaperApplied, which
 * the finishing flag limits to one run. onDestroy releases the controller and the EventBus
 * registration taken in onCreate.
 */
package app.wallpaper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevo.base.ybase.YBastApp;
import com.talrevo.base.ypaper.YLiveW;
import com.talrevo.base.ywall.ybean.YWallMsg;

import lib.wall.support.ad.AdLauncher;
import lib.wall.support.util.ConfigParser;
import lib.wall.support.util.DeviceCheck;
import for_.abstract_.abstract_.finger.GuideController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.wallpaper.live.base.WallpaperTypes.LiveWallpaperBaseActivity;

public class LiveWallpaperSetterActivity extends LiveWallpaperBaseActivity {
    /**
     * Becomes true on the first end-of-flow call, so repeat calls from resume, result or event
     * delivery do nothing.
     */
    public boolean finishing = false;
    /**
     * Primary tag from "wp_tag"; when it is absent the configured default is used instead.
     */
    public int xoTag;
    /**
     * Secondary tag from "wap_from_tag"; it matters only together with xoTag in onActivityResult.
     */
    public int xoFromTag;
    /**
     * Time of the last picker start that did not throw. At 0 the next onResume treats the gap as
     * elapsed and closes the activity.
     */
    public long lastLaunchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchPicker();
        Intent intent = getIntent();
        xoTag = intent.getIntExtra("wp_tag", Integer.parseInt(ConfigParser.read("")));
        xoFromTag = intent.getIntExtra("wap_from_tag", Integer.parseInt(ConfigParser.read("")));
        GuideController controller = AdLauncher.guideController;
        // The guide is shown only when the controller exists, the tag matches the configured value
        // and the device cannot direct-set.
        if (controller != null && xoTag == Integer.parseInt(ConfigParser.read(""))) {
            boolean directSet = DeviceCheck.canDirectSet();
            if (!directSet) {
                controller.show();
            }
        }
        EventBus.getDefault().register(this);
    }

    @SuppressLint("WrongConstant")
    private void launchPicker() {
        boolean canDirectSet;
        try {
            // A throwing capability check is treated like "cannot direct-set".
            canDirectSet = DeviceCheck.canDirectSet();
        } catch (Exception e) {
            finish();
            canDirectSet = false;
        }
        if (!canDirectSet) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, YLiveW.class));
            // Unlike the fallback below, this start expects a result tagged 999, which
            // onActivityResult uses to end the flow.
            startActivityForResult(intent, 999);
            lastLaunchTime = System.currentTimeMillis();
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, YLiveW.class));
                // Addresses the platform live-picker activity directly. A failure here drops into
                // the generic action, started without a result.
                intent.setComponent(ComponentName.unflattenFromString("com.android.wallpaper.livepicker/.LiveWallpaperChange"));
                startActivity(intent);
                lastLaunchTime = System.currentTimeMillis();
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, YLiveW.class));
                    startActivity(intent);
                    lastLaunchTime = System.currentTimeMillis();
                } catch (Exception e2) {
                    // Neither picker could be opened, so the activity closes.
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume within 1000 ms of the launch is ignored. For example, a resume at launch+400 ms
        // is skipped, while one at launch+3000 ms ends the flow.
        if ((System.currentTimeMillis() - lastLaunchTime) > 1000) {
            onWallpaperApplied();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The combined check must come before the single-tag check; otherwise the 111 branch would
        // also catch the case where both tags match, and 222 would never be posted.
        if (xoTag == Integer.parseInt(ConfigParser.read("")) && xoFromTag == Integer.parseInt(ConfigParser.read(""))) {
            EventBus.getDefault().post(new YWallMsg(222));
        } else if (xoTag == Integer.parseInt(ConfigParser.read(""))) {
            EventBus.getDefault().post(new YWallMsg(111));
        }
        // Any other request code just finishes; the controller is still dismissed and cleared in
        // onDestroy.
        if (999 == requestCode) {
            onWallpaperApplied();
        } else {
            finish();
        }
    }

    private void onWallpaperApplied() {
        if (finishing) {
            return;
        }
        finishing = true;
        isLiveWallpaperSet(this);
        GuideController controller = AdLauncher.guideController;
        if (controller != null) {
            controller.dismiss();
        }
        finish();
    }

    /**
     * Returns true only if a live wallpaper is active and its service package equals this app's
     * package. A static wallpaper gives null info, so false.
     */
    public static boolean isLiveWallpaperSet(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = manager.getWallpaperInfo();
        if (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideController controller = AdLauncher.guideController;
        if (controller != null) {
            controller.dismiss();
            // Dropping the static reference means a later launch will not find this dismissed
            // controller.
            AdLauncher.guideController = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaperSet(YWallMsg ywallMsgEvent) {
        // Continues only for the BitmapWallpaperService type, only with this package's live
        // wallpaper active, and only before the flow has finished.
        if (ywallMsgEvent.getType() == BitmapWallpaperService.Companion.wallpaperType()) {
            if (isLiveWallpaperSet(YBastApp.context)) {
                if (!finishing) {
                    bringToFront(YBastApp.context);
                    onWallpaperApplied();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static void bringToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                ACTIVITY_SERVICE);
        if (am != null) {
            // Checks up to 10 tasks, moves the first one topped by this package's activity to the
            // front and stops; with no match it returns without doing anything.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(10);
            if (infos != null) {
                for (ActivityManager.RunningTaskInfo info : infos) {
                    if (info.topActivity != null && info.topActivity.getPackageName().equals(
                            context.getPackageName())) {
                        am.moveTaskToFront(info.id, 0);
                        return;
                    }
                }
            }
        }
    }
}
