/*
 * Without a range, this stub offers 100 years on either side of the starting date, whereas
 * Android-PickerView defaults to 1900 through 2100. Its month wheel always runs from 1 to 12 and
 * does not narrow at the ends of the range, so a picked time outside the range is clamped to the
 * start or end date on confirm.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView: wheels for the shown fields of year, month,
 * day, hour, minute and second, starting at the given date; confirm reports the picked time,
 * kept within the given range. Fields that are not shown keep the starting date's value.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar date;
    private final WheelView[] fieldWheels = new WheelView[6];
    private final int[] first = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : date.get(Calendar.YEAR) - 100;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : date.get(Calendar.YEAR) + 100;
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(options.context);
            first[i] = ranges[i][0];
            fieldWheels[i] = wheel;
            fill(i, ranges[i][1]);
            wheel.setCurrentItem(value(date, i) - first[i]);
            if (i < 2) {
                wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        fillDays();
                    }
                });
            }
            wheels.addView(wheel);
        }
        fillDays();
    }

    private static int value(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private void fill(int i, int last) {
        List<String> items = new ArrayList<>();
        for (int v = first[i]; v <= last; v++) {
            items.add(v + options.labels[i]);
        }
        fieldWheels[i].setAdapter(new ArrayWheelAdapter<String>(items));
    }

    /** The day wheel offers the days of the picked month. */
    private void fillDays() {
        if (fieldWheels[2] != null) {
            fill(2, picked(false).getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private Calendar picked(boolean withDay) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (fieldWheels[i] != null && (withDay || i != 2)) {
                c.set(FIELDS[i], first[i] + fieldWheels[i].getCurrentItem() - (i == 1 ? 1 : 0));
            } else if (i == 2 && withDay) {
                c.set(Calendar.DAY_OF_MONTH, Math.min(date.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        return c;
    }

    @Override
    protected void returnData(View v) {
        Calendar c = picked(true);
        if (options.startDate != null && c.before(options.startDate)) {
            c = options.startDate;
        } else if (options.endDate != null && c.after(options.endDate)) {
            c = options.endDate;
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), v);
        }
    }
}
