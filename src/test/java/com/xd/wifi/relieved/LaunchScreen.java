/*
 * Starts one activity of the app under Robolectric and reports what it shows: the activity named
 * by the app.activity property, or else the first launcher activity of the package, is created,
 * made visible and given two seconds of looper time. The texts of shown TextViews are printed
 * indented by depth, then the decor view is drawn into a bitmap saved as PNG under app.screenshot,
 * screenshot.png by default. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.xd.wifi.relieved;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test by name): starts the launcher activity, or the one that the setting
 * app.activity names, prints the texts shown and saves a PNG screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen extends AppTest {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Takes the first match; with no launcher activity the list is empty and get(0)
            // throws.
            name = found.get(0).activityInfo.name;
        }
        System.out.println("activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().visible().get();
        // Two seconds of looper time let delayed posts from startup run before the dump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView();
        System.out.println("visible texts:");
        dump(root, 1);
        int w = root.getWidth(), h = root.getHeight();
        // Measures and lays out again at the current size so the draw uses up-to-date bounds; a
        // width or height of 0 would make createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = System.getProperty("app.screenshot", "screenshot.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + w + "x" + h + " -> " + out);
    }

    private static void dump(View v, int depth) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole; the root starts at depth 1, two spaces.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  ".repeat(depth) + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
