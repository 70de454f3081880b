/*
 * Shows activity_usage as a full-width panel anchored to the bottom of the window and plays the
 * frame animation held by iv_usage_anim, stopping it when the activity is destroyed.
 */
package com.xd.wifi.relieved.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.xd.wifi.relieved.R

class UsageDialogActivityFXL : AppCompatActivity() {
    var drawable: AnimationDrawable? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage)
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // Requires the ImageView's drawable to be an AnimationDrawable; any other drawable, or
        // none, makes this cast throw.
        drawable = ivUsageAnim.drawable as AnimationDrawable
        drawable?.start()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only while it is still running.
        if (drawable != null && drawable!!.isRunning) {
            drawable!!.stop()
        }
    }
}
