// Stand-in for Android-PickerView (com.bigkoo.pickerview): the callback that receives the time picked in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
