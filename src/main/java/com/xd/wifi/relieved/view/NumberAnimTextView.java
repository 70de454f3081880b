/*
 * animateNumber parses both ends as BigDecimal, cancels any earlier animator, shows the start
 * value at once, then writes an interpolated value on each frame through show. The counting flag
 * marks text written by show, so the overridden setText can tell its own updates apart from
 * outside ones. Detaching from the window also cancels the count.
 */
package com.xd.wifi.relieved.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts its number from one value to another over {@link #getDuration()} ms,
 * with as many decimals as the target string has, followed by an optional postfix. Text set from
 * outside stops a running count.
 */
public class NumberAnimTextView extends AppCompatTextView {

    /**
     * Milliseconds; read when animateNumber creates its animator.
     */
    private long duration = 1000;
    private String postfix = "";
    private ValueAnimator animator;
    private boolean counting;
    /**
     * Last value written by show, kept so that a new postfix can be redrawn with it.
     */
    private BigDecimal shown;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDuration() {
        return duration;
    }

    /** Also applies to a count already running. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    /** Also applies to a count already running. */
    public void setPostfixString(String postfix) {
        this.postfix = postfix == null ? "" : postfix;
        // Nothing is redrawn before the first count or after outside text, since both leave
        // animator null.
        if (animator != null && shown != null) {
            show(shown);
        }
    }

    public void animateNumber(String from, String to) {
        // Text that is not a decimal number makes the BigDecimal constructor throw
        // NumberFormatException.
        final BigDecimal start = new BigDecimal(from.trim());
        final BigDecimal end = new BigDecimal(to.trim());
        // Decimals come from the target only. Example: "0" to "12.50" shows two decimals, and a
        // negative scale such as that of "1E+3" becomes 0.
        final int scale = Math.max(end.scale(), 0);
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // The final frame uses end itself, so float error cannot stop the text short of the
            // target. Example: 0 to 10 at fraction 0.25 gives 2.5, which is shown as 3.
            BigDecimal value = animation.getAnimatedFraction() >= 1f ? end
                    : start.add(end.subtract(start).multiply(BigDecimal.valueOf(animation.getAnimatedFraction())));
            show(value.setScale(scale, RoundingMode.HALF_UP));
        });
        show(start.setScale(scale, RoundingMode.HALF_UP));
        animator.start();
    }

    private void show(BigDecimal value) {
        shown = value;
        // Without this flag, the setText override would treat the update as outside text and
        // cancel the count.
        counting = true;
        setText(value.toPlainString() + postfix);
        counting = false;
    }

    private void stop() {
        if (animator != null) {
            // Removing listeners first keeps the cancelled animator from writing text again.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!counting) {
            stop();
        }
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frames from updating a view that is no longer attached.
        stop();
        super.onDetachedFromWindow();
    }
}
