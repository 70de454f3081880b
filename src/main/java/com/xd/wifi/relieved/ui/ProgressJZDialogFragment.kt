/*
 * Loading dialog fragment. show stores the message id in arguments before showing, and
 * onCreateView reads it back, so the message survives the fragment being re-created.
 */
package com.xd.wifi.relieved.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xd.wifi.relieved.R

/**
 * A loading dialog: a spinner with an optional message.
 */
class ProgressJZDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_MESSAGE = "message"

        fun newInstance(): ProgressJZDialogFragment = ProgressJZDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, in the app's Dialog style. setStyle must come before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    /**
     * Shows the dialog with the string [messageId] (0 for none).
     */
    fun show(fragmentManager: FragmentManager, messageId: Int, cancelable: Boolean) {
        arguments = Bundle().apply { putInt(KEY_MESSAGE, messageId) }
        // Set before show, this decides whether back or an outside tap closes it.
        isCancelable = cancelable
        show(fragmentManager, "ProgressJZDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_progress_jz, container, false)
        // A missing argument or 0 hides the message. For example, newInstance followed by a plain
        // show(manager, tag) shows no message.
        val messageId = arguments?.getInt(KEY_MESSAGE) ?: 0
        val message = view.findViewById<TextView>(R.id.tv_progress_message)
        if (messageId != 0) {
            message.setText(messageId)
        } else {
            message.visibility = View.GONE
        }
        return view
    }
}
