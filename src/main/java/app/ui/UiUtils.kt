/*
 * Small UI helpers that give click callbacks the view's own type and show long toasts with the
 * application context.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.talrevo.base.ybuts.ThreadUtils
import com.xd.wifi.relieved.app.JZMyApplication

object UiUtils {

    /**
     * The listener receives a plain View, so it is cast back to T. The unchecked cast holds
     * because the listener is set on clickView itself.
     */
    fun <T : View> setClickAction(clickView: T, block: (T) -> Unit) = clickView.setOnClickListener { block(it as T) }

    // Does nothing beyond accepting its arguments
    fun attachView(activity: Activity, view: ViewGroup, factory: (() -> Unit)? = null) {
    }

    fun showToast(message: String) {
        // The toast is built and shown inside the block passed to ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread { Toast.makeText(JZMyApplication.getContextLazy(), message, Toast.LENGTH_LONG).show() }
    }
}
