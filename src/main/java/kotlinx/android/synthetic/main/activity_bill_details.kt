// Stands in for the removed kotlin-android-extensions plugin: views of layout activity_bill_details.
package kotlinx.android.synthetic.main.activity_bill_details

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * These getters share names and ids with other layout packages (rl_title, iv_back, tv_amount,
 * tv_time), and each read searches the activity's current view tree, so a name finds a view only
 * when a layout holding that id is the content view.
 */
val Activity.rl_title: RelativeLayout get() = findViewById(R.id.rl_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_share: ImageView get() = findViewById(R.id.iv_share)
val Activity.iv_type: ImageView get() = findViewById(R.id.iv_type)
val Activity.tv_bill_name: TextView get() = findViewById(R.id.tv_bill_name)
val Activity.tv_type_name: TextView get() = findViewById(R.id.tv_type_name)
val Activity.tv_amount: TextView get() = findViewById(R.id.tv_amount)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_remarks: TextView get() = findViewById(R.id.tv_remarks)
val Activity.tv_editor: TextView get() = findViewById(R.id.tv_editor)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
