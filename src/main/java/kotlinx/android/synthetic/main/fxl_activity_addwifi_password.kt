// Stands in for the removed kotlin-android-extensions plugin: views of layout fxl_activity_addwifi_password.
package kotlinx.android.synthetic.main.fxl_activity_addwifi_password

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Each read looks the view up anew in the activity's current content view and casts it to the
 * declared type; nothing is cached, so a view replaced in the tree is picked up on the next read.
 */
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_add_password: TextView get() = findViewById(R.id.tv_add_password)
val Activity.iv_type_gs: ImageView get() = findViewById(R.id.iv_type_gs)
val Activity.iv_type_jt: ImageView get() = findViewById(R.id.iv_type_jt)
val Activity.iv_type_sc: ImageView get() = findViewById(R.id.iv_type_sc)
val Activity.iv_type_qt: ImageView get() = findViewById(R.id.iv_type_qt)
/**
 * Same id as et_remarks of activity_append_bill, so both getters find whichever such view the
 * activity shows.
 */
val Activity.et_remarks: EditText get() = findViewById(R.id.et_remarks)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
