/*
 * Throttles clicks on a view so the handler runs at most once per window.
 */
package com.xd.wifi.relieved.util

import android.os.SystemClock
import android.view.View

object RxUtils {

    /** Taps closer than this to the last handled one are dropped. */
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    @JvmStatic
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Kept in the listener's closure, so each doubleClick call has its own timestamp.
        var lastClick: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Example: taps at 0, 400 and 1000 ms run the handler at 0 and 1000 only.
            if (lastClick == null || now - lastClick!! >= WINDOW_MS) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }
}
