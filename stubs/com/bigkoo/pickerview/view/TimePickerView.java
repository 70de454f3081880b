// Stands in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.TimePickerView), not served by Maven Central:
// a window with a title bar (cancel, title, submit) and one NumberPicker wheel per field chosen by setType;
// submit reports the picked date, kept inside the range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Uses the platform NumberPicker in a Dialog, while the library draws its own WheelView and,
 * unless isDialog is set, adds its view to the activity's decor view instead of opening a dialog.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Calendar start = options.startDate != null ? options.startDate : year(1900, 0);
        Calendar end = options.endDate != null ? options.endDate : year(2100, 11);
        Calendar date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        clamp(date, start, end);

        Dialog dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(options.cancelText, options.cancelColor, 17);
        TextView title = text(options.titleText, options.titleColor, options.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.submitText, options.submitColor, 17);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            // A type array with fewer than six entries only hides the fields it lacks here, while
            // the library's wheel code reads all six entries.
            if (i >= options.type.length || !options.type[i]) continue;
            NumberPicker wheel = new NumberPicker(options.context);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            wheel.setMinValue(i == 0 ? start.get(Calendar.YEAR) : i == 1 ? 1 : i == 2 ? 1 : 0);
            wheel.setMaxValue(i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59);
            wheel.setValue(date.get(FIELDS[i]) + offset);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheels[i] = wheel;
            row.addView(wheel);
            if (options.labels[i] != null && !options.labels[i].isEmpty()) {
                row.addView(text(options.labels[i], options.titleColor, options.contentTextSize));
            }
        }
        // The day wheel ends at the length of the chosen month.
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> fitDays(date);
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(monthLength);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(monthLength);
        fitDays(date);
        root.addView(row);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = picked(date);
            clamp(picked, start, end);
            dialog.dismiss();
            options.listener.onTimeSelect(picked.getTime(), v);
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(options.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Calendar picked(Calendar base) {
        Calendar picked = (Calendar) base.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                picked.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : base.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return picked;
    }

    private void fitDays(Calendar base) {
        if (wheels[2] == null) return;
        wheels[2].setMaxValue(picked(base).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private TextView text(String value, int color, int size) {
        TextView view = new TextView(options.context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private static Calendar year(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar;
    }

    private static void clamp(Calendar date, Calendar start, Calendar end) {
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
    }
}
