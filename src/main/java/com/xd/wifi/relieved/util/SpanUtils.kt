/*
 * Chains append and style calls on one SpannableStringBuilder, using start to remember where the
 * last appended piece begins.
 */
package com.xd.wifi.relieved.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView. Each style call applies to the text appended last;
 * [create] puts the result on the TextView.
 */
class SpanUtils private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()
    /**
     * Start offset of the last appended text; each style covers the range from here to the
     * builder's end.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    /**
     * Example: append "ab" then append "cd" sets start to 2, so only "cd" gets the color. Before
     * any append, the range is empty.
     */
    fun setForegroundColor(color: Int): SpanUtils {
        // Exclusive-exclusive spans do not grow to cover text inserted later at either edge.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setBold(): SpanUtils {
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
