// Stands in for the removed kotlin-android-extensions plugin (synthetic view properties of fxl_activity_share).
package kotlinx.android.synthetic.main.fxl_activity_share

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.view.NumberAnimTextView

val Activity.rl_waste: RelativeLayout get() = findViewById(R.id.rl_waste)
val Activity.tv_stop: TextView get() = findViewById(R.id.tv_stop)
val Activity.tv_speedup: NumberAnimTextView get() = findViewById(R.id.tv_speedup)
