/*
 * A GridLayout that unchecks the previously checked RadioButton child whenever another one becomes
 * checked, so radio buttons can span several rows. The PassThroughHierarchyChangeListener gives
 * each direct RadioButton child an id if it has none and attaches the shared CheckedStateTracker.
 * The only shared state is mCheckedId, where -1 means nothing is checked. The tracker, addView and
 * check each clear the old button, store the new id through setCheckedId and notify the
 * OnCheckedChangeListener. While mProtectFromCheckedChange is set, the tracker ignores the events
 * raised by the group's own unchecking.
 */
package com.xd.wifi.relieved.ui.chargeup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

class MultiLineRadioGroup : GridLayout {
    /**
     * Holds the checked button's id, or -1 for none. It is public, so writing it directly skips
     * both the unchecking and the listener.
     */
    var mCheckedId = -1
    private val mChildOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener = CheckedStateTracker()
    // Suppresses the child listener while the group itself changes check states
    private var mProtectFromCheckedChange = false
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private val mPassThroughListener: PassThroughHierarchyChangeListener = PassThroughHierarchyChangeListener()

    constructor(context: Context?) : this(context, null)

    constructor(
        context: Context?,
        attrs: AttributeSet?,

        ) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,

        ) : super(context, attrs, defStyleAttr) {
        // Calls the superclass setter so the pass-through listener becomes the real hierarchy
        // listener and sees every child that is added or removed.
        super.setOnHierarchyChangeListener(mPassThroughListener)
    }


    interface OnCheckedChangeListener {

        fun onCheckedChanged(
            group: MultiLineRadioGroup?,

            checkedId: Int

        )
    }


    inner class CheckedStateTracker :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            buttonView: CompoundButton,

            isChecked: Boolean

        ) {
            // isChecked is never read, so any change on a child, checked or unchecked, is taken as
            // that child becoming the selection. Returning here drops the events raised by the
            // unchecking just below.
            if (mProtectFromCheckedChange) {
                return
            }
            mProtectFromCheckedChange = true
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false)
            }
            mProtectFromCheckedChange = false
            val id = buttonView.id
            setCheckedId(id)
        }
    }

    private fun setCheckedId(id: Int) {
        mCheckedId = id
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener!!.onCheckedChanged(this, id)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }

    override fun addView(
        child: View,

        index: Int,

        params: ViewGroup.LayoutParams
    ) {
        // This runs before super.addView, and so before onChildViewAdded. A checked child without
        // an id is therefore recorded here as -1, because its id is generated only later.
        if (child is RadioButton) {
            if (child.isChecked) {
                mProtectFromCheckedChange = true
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false)
                }
                mProtectFromCheckedChange = false
                setCheckedId(child.id)
            }
        }
        super.addView(child, index, params)
    }

    fun check(id: Int) {
        // don't even bother
        if (id != -1 && id == mCheckedId) {
            return
        }
        // No guard flag is set here, so each setChecked call below also runs CheckedStateTracker,
        // which calls setCheckedId as well.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false)
        }
        if (id != -1) {
            setCheckedStateForView(id, true)
        }
        setCheckedId(id)
    }

    fun setCheckedStateForView(
        viewId: Int,

        checked: Boolean
    ) {
        val checkedView = findViewById<View?>(viewId)
        if (checkedView != null && checkedView is RadioButton) {
            checkedView.setChecked(checked)
        }
    }


    inner class PassThroughHierarchyChangeListener :
        ViewGroup.OnHierarchyChangeListener {
        var mOnHierarchyChangeListener: ViewGroup.OnHierarchyChangeListener? = null

        override fun onChildViewAdded(
            parent: View,
            child: View,

        ) {
            // Only direct RadioButton children are wired. Nested ones and other views are just
            // passed on to the chained listener.
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                val id = child.id
                // -1 is View.NO_ID. A generated id lets mCheckedId and findViewById reach the
                // button later.
                if (id == -1) {
                    child.id = View.generateViewId()
                }

                child.setOnCheckedChangeListener(mChildOnCheckedChangeListener)
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener!!.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                child.setOnCheckedChangeListener(null)
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener!!.onChildViewRemoved(parent, child)
            }
        }
    }
}
