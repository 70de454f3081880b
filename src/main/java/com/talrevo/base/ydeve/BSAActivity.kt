/*
 * Base activity that acts only on Android 8.0 (API 26). It uses reflection to check whether the
 * window theme is translucent or floating, and if so it clears the activity's requested
 * orientation before the platform's onCreate runs. Both steps read hidden framework members, so
 * each catches any exception, prints it and then does nothing.
 */
package com.talrevo.base.ydeve

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BSAActivity : AppCompatActivity() {
    /**
     * 修复android 8.0的bug
     */
    private fun fixOrientation(): Boolean {
        try {
            // Sets screenOrientation on the private ActivityInfo to unspecified. It returns true
            // once the value is written and false if reflection failed.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this)
            (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private val isTranslucentOrFloating: Boolean
        get() {
            var result: Boolean
            try {
                // Passes the internal Window attribute set to ActivityInfo's hidden static
                // isTranslucentOrFloating, which is why invoke gets a null receiver.
                val styleableRes =
                    Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
                val ta = obtainStyledAttributes(styleableRes)
                val m = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                m.isAccessible = true
                result = m.invoke(null, ta) as Boolean
                ta.recycle()
                try {
                    m.isAccessible = false
                } catch (ignore: Exception) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }
            return result
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, because on API 26 that call rejects a fixed
        // orientation on a translucent or floating activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) fixOrientation()
        super.onCreate(savedInstanceState)
    }
}
