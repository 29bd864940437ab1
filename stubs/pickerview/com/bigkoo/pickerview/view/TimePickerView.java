// Stand-in for Android-PickerView (com.bigkoo.pickerview): a time picker of NumberPicker wheels with cancel and submit.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Builds wheels for the fields that type turns on and shows them in a dialog or as a bottom panel
 * over the activity's decor view. On submit, the wheel values are written onto a copy of the start
 * date, with the one-based month wheel turned into Calendar's zero-based month and hidden hour,
 * minute and second set to 0. The clamped time then goes to the listener. The wheels are the
 * platform NumberPicker, unlike the library's own WheelView.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String cancelText;
    private final int cancelColor;
    private final String submitText;
    private final int submitColor;
    private final boolean outSideCancelable;
    private final String[] labels;
    private final boolean isDialog;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;
    private View overlay;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String cancelText,
                          int cancelColor, String submitText, int submitColor, boolean outSideCancelable,
                          String[] labels, boolean isDialog, Calendar date, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.submitText = submitText;
        this.submitColor = submitColor;
        this.outSideCancelable = outSideCancelable;
        this.labels = labels;
        this.isDialog = isDialog;
        this.startDate = startDate;
        this.endDate = endDate;
        this.date = clamp((Calendar) (date != null ? date : Calendar.getInstance()).clone());
    }

    public void show() {
        View panel = createPanel();
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(panel);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            dialog.show();
        } else {
            FrameLayout mask = new FrameLayout(context);
            mask.setBackgroundColor(0x60000000);
            mask.setClickable(true);
            if (outSideCancelable) mask.setOnClickListener(v -> dismiss());
            mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            overlay = mask;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(mask,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        dialog = null;
        overlay = null;
    }

    private View createPanel() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(cancelText, cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(submitText, submitColor);
        submit.setOnClickListener(v -> {
            Calendar picked = (Calendar) date.clone();
            for (int i = 0; i < 6; i++) {
                if (wheels[i] != null) picked.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
                else if (i > 2) picked.set(FIELDS[i], 0);
            }
            dismiss();
            listener.onTimeSelect(clamp(picked).getTime(), v);
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Only the year wheel takes its bounds from the start and end dates, while months and days
        // keep their full ranges, unlike the library, which narrows them at the ends of the range.
        // A pick outside the range is only pulled back by clamp on submit.
        int[][] ranges = {{startDate != null ? startDate.get(Calendar.YEAR) : 1900,
                endDate != null ? endDate.get(Calendar.YEAR) : 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(context);
            label.setText(labels != null && i < labels.length ? labels[i] : "");
            row.addView(label);
        }
        // a month has as many days as its year and month give
        NumberPicker.OnValueChangeListener days = (picker, oldVal, newVal) -> updateDays();
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(days);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(days);
        updateDays();
        panel.addView(row);
        return panel;
    }

    private void updateDays() {
        if (wheels[2] == null) return;
        Calendar month = (Calendar) date.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) month.set(Calendar.YEAR, wheels[0].getValue());
        if (wheels[1] != null) month.set(Calendar.MONTH, wheels[1].getValue() - 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    /** A time outside the range becomes its nearest end. */
    private Calendar clamp(Calendar calendar) {
        if (startDate != null && calendar.before(startDate)) return (Calendar) startDate.clone();
        if (endDate != null && calendar.after(endDate)) return (Calendar) endDate.clone();
        return calendar;
    }
}
