/*
 * Shows an animated finger guide in a custom Toast and shows it again every 2800 ms until it is
 * hidden or dismissed. show starts the loop and registers a receiver for the system close-dialogs
 * broadcast. That receiver calls hide when the reason is home, recents, lock or assist. The
 * paused, destroyed and context fields are the shared state that stops the loop: every pass checks
 * them before rescheduling. dismiss should come last, because it nulls the context that
 * registering and unregistering need.
 */
package for_.abstract_.abstract_.finger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talrevo.base.R;

import lib.wall.support.util.DeviceCheck;

public class FingerGuideToast implements GuideController {

    public Context context;
    public Toast toast;

    /**
     * Set by dismiss; once true the re-show loop stops at its next pass.
     */
    public boolean destroyed;

    /**
     * Set by hide; nothing in this class clears it, so after hiding, the loop does not restart on
     * this instance.
     */
    public boolean paused;

    /**
     * Bound to the main looper so the delayed re-show runs on the UI thread whatever thread calls
     * show.
     */
    public Handler handler;

    public SystemDialogReceiver closeReceiver;

    public FingerGuideToast(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void dismiss() {
        // Must run before the context is nulled below, since unregistering needs it.
        unregisterReceiver();
        destroyed = true;
        if (toast != null) {
            toast.cancel();
        }
        context = null;
    }

    @Override
    public void show() {
        showGuide();
        registerReceiver();
    }

    @SuppressLint("WrongConstant")
    public void showGuide() {
        if (paused || destroyed) {//不可见
            return;
        }
        if (this.context == null) {
            return;
        }
        // Each visible pass queues exactly one successor. The guard above ends the chain once the
        // guide is paused, destroyed or has lost its context.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 2800);

        // Cancels the previous toast so only one guide toast is queued at a time.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(this.context);
        toast.setDuration(Toast.LENGTH_LONG);

        LayoutInflater inflate = LayoutInflater.from(this.context);
        View layout = inflate.inflate(R.layout.yb_out_layout_toast_finger_guide, null);

        View animView = layout.findViewById(R.id.lottie_finger_guide);
        // The layout's lottie_finger_guide view must be a LottieAnimationView inside a
        // FrameLayout, since the casts below depend on both.
        ImageView view = (ImageView) animView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Devices flagged by isRtDevice on API 27 or 28 use a separate animation pinned to the
        // top-right corner; all other devices use the bottom-centred one.
        if (DeviceCheck.isRtDevice()
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            LottieAnimationView lottieView = (LottieAnimationView) animView;
            lottieView.setImageAssetsFolder("lottie/finger_rt/images");
            lottieView.setAnimation("lottie/finger_rt/data.json");
            toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
            // Negative margins push the animation past the toast's edge. At density 2, dp(65) is
            // 130, so the top margin becomes -130 px.
            layoutParams1.topMargin = -DensityUtil.dp(65);
            layoutParams1.rightMargin = -DensityUtil.dp(15);
        } else {
            LottieAnimationView lottieView = (LottieAnimationView) animView;
            lottieView.setImageAssetsFolder("lottie/finger_guide/images");
            lottieView.setAnimation("lottie/finger_guide/data.json");
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
            // At density 3, dp(105) = 315.5 truncated to 315, so the bottom margin is -315 px.
            layoutParams1.bottomMargin = -DensityUtil.dp(105);
        }
        // Re-lays out the view so the margins set on its existing params take effect.
        view.requestLayout();
        ((LottieAnimationView) animView).playAnimation();
        toast.setView(layout);
        toast.show();
    }

    public void hide() {
        paused = true;
        unregisterReceiver();
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Does nothing once dismiss has nulled the context. A registration failure is printed and the
     * guide keeps showing without auto-hide.
     */
    public final void registerReceiver() {
        if (context != null) {
            closeReceiver = new SystemDialogReceiver(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            try {
                context.registerReceiver(closeReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void unregisterReceiver() {
        if (context != null && closeReceiver != null) {
            try {
                context.unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if unregistering threw, so a second call does not try again.
            closeReceiver = null;
        }
    }

    public static void hideOnSystemEvent(FingerGuideToast fingerGuideToast) {
        fingerGuideToast.hide();
    }

    // Hides the guide when the user leaves via home, recents, lock or assist
    public class SystemDialogReceiver extends BroadcastReceiver {

        public FingerGuideToast owner;

        public SystemDialogReceiver(FingerGuideToast owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only the four listed reasons hide the guide; a missing reason or any other value
                // leaves it running.
                String reason = intent.getStringExtra("reason");
                if (TextUtils.isEmpty(reason)) {
                    return;
                }

                switch (reason) {
                    case "homekey":
                    case "recentapps":
                    case "lock":
                    case "assist":
                        hideOnSystemEvent(owner);
                        break;
                }
            }
        }
    }
}
