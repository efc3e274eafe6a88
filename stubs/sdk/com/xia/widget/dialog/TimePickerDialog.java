/*
 * Stand-in for the com.xia.widget.dialog TimePickerDialog library: a working date and time
 * picker built in code, with no resources of its own. It shows a DatePicker and a 24-hour
 * TimePicker set to now; "确定" hands the chosen moment to the listener as the text
 * "yyyy年MM月dd日HH时mm分" (default locale and time zone) and closes; "取消" only closes.
 */
package com.xia.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerDialog extends AlertDialog {
    private static final String PATTERN = "yyyy年MM月dd日HH时mm分";

    public TimePickerDialog(Activity activity, final OnTimePickedListener listener) {
        super(activity);
        Calendar now = Calendar.getInstance();

        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);

        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(now.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scroller = new ScrollView(activity);
        scroller.addView(content);

        setTitle("选择送货时间");
        setView(scroller);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus commits a value still being typed into a picker's field.
                datePicker.clearFocus();
                timePicker.clearFocus();
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
                if (listener != null) {
                    listener.onTimePicked(new SimpleDateFormat(PATTERN).format(chosen.getTime()));
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }
}
