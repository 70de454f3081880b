// Stands in for the removed kotlin-android-extensions plugin (synthetic view properties of fxl_fragment_netspeed).
package kotlinx.android.synthetic.main.fxl_fragment_netspeed

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.view.NumberAnimTextView

/**
 * Fragment getters go through requireView, which throws IllegalStateException while the fragment
 * has no view, before onCreateView has returned or after onDestroyView, so they fit only the
 * view's lifetime, not onCreate or onAttach.
 */
val Fragment.rl_main_top: RelativeLayout get() = requireView().findViewById(R.id.rl_main_top)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.iv_history: ImageView get() = requireView().findViewById(R.id.iv_history)
val Fragment.tv_wifi_name: TextView get() = requireView().findViewById(R.id.tv_wifi_name)
val Fragment.tv_speed: TextView get() = requireView().findViewById(R.id.tv_speed)
/**
 * The three speed fields are NumberAnimTextView, not plain TextView, so the layout must use that
 * class for these ids.
 */
val Fragment.tv_down_speed: NumberAnimTextView get() = requireView().findViewById(R.id.tv_down_speed)
val Fragment.tv_up_speed: NumberAnimTextView get() = requireView().findViewById(R.id.tv_up_speed)
val Fragment.tv_nds: NumberAnimTextView get() = requireView().findViewById(R.id.tv_nds)
val Fragment.tv_start: TextView get() = requireView().findViewById(R.id.tv_start)
