/*
 * Base for the app's dialogs. onCreate sets the subclass layout, then sizes the window to a share
 * of the screen width with wrapped height, and only then calls init, so subclasses can find their
 * views there. onStart plays the enter animation when one is given. dismiss plays the exit
 * animation on the content and closes the dialog when it ends.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Base of the app's dialogs: shows [getContentViewId] at [setWidthScale] of the screen width, plays
 * the optional enter/exit animations on the content, then lets the subclass bind its views in [init].
 */
abstract class JZCommonDialog(activity: Activity) : Dialog(activity, R.style.Dialog) {

    abstract fun init()

    abstract fun getContentViewId(): Int

    /**
     * Share of the screen width; on a 1080 px wide screen the default 0.8 gives 864 px.
     */
    open fun setWidthScale(): Float = 0.8f

    open fun setEnterAnim(): Int? = null

    open fun setExitAnim(): Int? = null

    /** For the confirm dialogs on dialog_jz_common: cancel closes, confirm closes and then runs [onSure]. */
    protected fun bindConfirm(title: CharSequence, content: CharSequence?, sure: CharSequence, onSure: () -> Unit = {}) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).text = sure
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }

    /**
     * The dialog's content frame, which is what the enter and exit animations move; null when
     * there is no window.
     */
    private val content: View?
        get() = window?.decorView?.findViewById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        // Runs after setContentView. The width is a fixed pixel count from the scale and the
        // height wraps the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun onStart() {
        super.onStart()
        // With no enter animation the content just appears.
        val enter = setEnterAnim() ?: return
        content?.startAnimation(AnimationUtils.loadAnimation(context, enter))
    }

    override fun dismiss() {
        val exit = setExitAnim()
        val view = content
        // With no exit animation, no content view, or a dialog that is not showing, it closes at
        // once.
        if (exit == null || view == null || !isShowing) {
            super.dismiss()
            return
        }
        val anim = AnimationUtils.loadAnimation(context, exit)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Calls Dialog.dismiss directly, because this.dismiss would start the exit
                // animation again and never close.
                super@JZCommonDialog.dismiss()
            }
        })
        view.startAnimation(anim)
    }
}
