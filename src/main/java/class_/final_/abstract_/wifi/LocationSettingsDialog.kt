/*
 * A title-less dialog with a transparent, content-sized window that shows
 * R.layout.dialog_location. Tapping its tv_setting view opens the system location settings and
 * then closes the dialog.
 */
package class_.final_.abstract_.wifi

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.xd.wifi.relieved.R

class LocationSettingsDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(context, R.layout.dialog_location, null)
        this.setContentView(contentView)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        this.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The layout must contain tv_setting as a TextView, or this cast fails while the dialog is
        // being built.
        val view = findViewById<View>(R.id.tv_setting)
        (view as TextView).setOnClickListener { v: View ->
            this.goToLocationSettings()
            this.dismiss()
        }
    }

     fun goToLocationSettings() {
        // This raw action string is the one behind Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        context.startActivity(intent)
    }
}
