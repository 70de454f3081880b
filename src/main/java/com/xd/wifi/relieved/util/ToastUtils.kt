/*
 * Shows short or long toasts through the application context, so callers need no activity.
 */
package com.xd.wifi.relieved.util

import android.widget.Toast
import com.xd.wifi.relieved.app.JZMyApplication

object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence) {
        // The calling thread must have a Looper, as Toast requires.
        Toast.makeText(JZMyApplication.getContextLazy(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showLong(text: CharSequence) {
        Toast.makeText(JZMyApplication.getContextLazy(), text, Toast.LENGTH_LONG).show()
    }
}
