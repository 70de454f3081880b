/*
 * Shows a full-screen layout, counts its own openings in MMKV under "deveNum", moves two views on
 * one device model, and closes on any tap on the root view.
 */
package com.talrevo.base.ydeve

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView

import app.util.text.codec.StringDecoder

import com.airbnb.lottie.LottieAnimationView
import com.talrevo.base.R
import com.talrevo.base.ybuts.DeviceUtils
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.base.yuts.YMmkvUtils

class ASActivity : BSAActivity() {

    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xy_toast_permission)

        // Reads the stored count and writes it back plus one, so each creation of this activity
        // raises it by exactly one.
        YMmkvUtils.set("deveNum",YMmkvUtils.getInt("deveNum",Integer.parseInt(StringDecoder.decode("")))+1)

        // Only on this model are the click image and the animation moved, to bottom margins of
        // 392dp and 140dp. dp2px converts these to pixels for the current density.
        if (DeviceUtils.getModel()== "DUA-AL00") {
            var layoutParams = findViewById<ImageView>(R.id.iv_click).layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(392f)
            findViewById<ImageView>(R.id.iv_click).layoutParams = layoutParams


            var layoutParams2 = findViewById<LottieAnimationView>(R.id.lav_click).layoutParams as FrameLayout.LayoutParams
            layoutParams2.bottomMargin = SizeUtils.dp2px(140f)
            findViewById<LottieAnimationView>(R.id.lav_click).layoutParams = layoutParams2

        }

        findViewById<FrameLayout>(R.id.root).setOnClickListener {
            // A null token removes every pending callback and message on this handler before the
            // activity finishes.
            mHandler.removeCallbacksAndMessages(null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
