// Stands in for the removed kotlin-android-extensions plugin (synthetic view properties of fxl_activity_netspeed_history).
package kotlinx.android.synthetic.main.fxl_activity_netspeed_history

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.xd.wifi.relieved.R

val Activity.rl_main_top: RelativeLayout get() = findViewById(R.id.rl_main_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_delete: ImageView get() = findViewById(R.id.iv_delete)
/**
 * Typed as the AndroidX RecyclerView: the layout must use that class, or a subclass, for this id,
 * or each read throws ClassCastException.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
