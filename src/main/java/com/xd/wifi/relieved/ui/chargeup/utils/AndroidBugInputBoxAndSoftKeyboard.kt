/*
 * Watches every global layout of the activity's content child and measures the visible window
 * area. When that area is smaller than the root view height by more than a quarter, it sets the
 * child's height to the area and reports the keyboard as shown; otherwise it restores MATCH_PARENT
 * and reports it hidden. assistActivity must be called after setContentView, because the
 * constructor reads the content child.
 */
package com.xd.wifi.relieved.ui.chargeup.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 沉浸式页面里软键盘弹出时 adjustResize 不生效：按可见区域调整内容高度，并通知软键盘显示或隐藏
 */
class AndroidBugInputBoxAndSoftKeyboard private constructor(
    activity: Activity,
    private val isImmersive: Boolean,
    private val listener: OnChangeListener
) {
    private val childOfContent: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    /**
     * Starts at 0, so the first layout pass with a nonzero height always runs the check and
     * reports a state.
     */
    private var usableHeightPrevious = 0
    private val statusBarHeight: Int

    init {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val rect = Rect()
        childOfContent.getWindowVisibleDisplayFrame(rect)
        var usableHeightNow = rect.bottom - rect.top
        if (isImmersive) {
            // Immersive pages add the status bar height back before comparing with the root
            // height.
            usableHeightNow += statusBarHeight
        }
        // Work is done only when the visible height changes, so ordinary relayouts do not resize
        // or report again.
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = childOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            val params = childOfContent.layoutParams
            // 高度差超过四分之一屏，认为软键盘弹出
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // Example: with a root of 2000 and a visible height of 1200, the difference 800 is
                // more than 500, so the height becomes 1200.
                params.height = usableHeightSansKeyboard - heightDifference
                listener.showChange(true)
            } else {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                listener.showChange(false)
            }
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    interface OnChangeListener {
        fun showChange(isShow: Boolean)
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity, isImmersive: Boolean, listener: OnChangeListener) {
            // The layout listener added in init holds the new object, so the caller need not keep
            // a reference.
            AndroidBugInputBoxAndSoftKeyboard(activity, isImmersive, listener)
        }
    }
}
