// Stands in for the removed kotlin-android-extensions plugin (synthetic view properties of activity_protcet).
package kotlinx.android.synthetic.main.activity_protcet

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Every property repeats findViewById on each read and casts to its declared type, so a view of
 * another class under that id throws ClassCastException at the read, not at compile time.
 */
val Activity.rl_pro_top: RelativeLayout get() = findViewById(R.id.rl_pro_top)
val Activity.iv_pro_back: ImageView get() = findViewById(R.id.iv_pro_back)
/**
 * The pro_ rows are typed as RelativeLayout and the tv_ entries as TextView; giving a row's root
 * another class in the layout means changing the type here as well.
 */
val Activity.pro_bz: RelativeLayout get() = findViewById(R.id.pro_bz)
val Activity.pro_safe_notifa: RelativeLayout get() = findViewById(R.id.pro_safe_notifa)
val Activity.pro_xfc: RelativeLayout get() = findViewById(R.id.pro_xfc)
val Activity.pro_nitifa: RelativeLayout get() = findViewById(R.id.pro_nitifa)
val Activity.pro_sp: RelativeLayout get() = findViewById(R.id.pro_sp)
val Activity.pro_battery: RelativeLayout get() = findViewById(R.id.pro_battery)
val Activity.pro_usage: RelativeLayout get() = findViewById(R.id.pro_usage)
val Activity.tv_bz: TextView get() = findViewById(R.id.tv_bz)
val Activity.tv_safe_nit: TextView get() = findViewById(R.id.tv_safe_nit)
val Activity.tv_xfc: TextView get() = findViewById(R.id.tv_xfc)
val Activity.tv_bat_whit: TextView get() = findViewById(R.id.tv_bat_whit)
val Activity.tv_ht: TextView get() = findViewById(R.id.tv_ht)
val Activity.tv_sp: TextView get() = findViewById(R.id.tv_sp)
val Activity.tv_bat_usage: TextView get() = findViewById(R.id.tv_bat_usage)
val Activity.tv_num: TextView get() = findViewById(R.id.tv_num)
