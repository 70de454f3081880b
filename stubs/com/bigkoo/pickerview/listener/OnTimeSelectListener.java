// Stands in for Android-PickerView 4.1.x (com.bigkoo.pickerview.listener.OnTimeSelectListener), not served by
// Maven Central: told the chosen date when the picker's submit button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
