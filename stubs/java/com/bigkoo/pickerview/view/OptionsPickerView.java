/*
 * One wheel only: unlike Android-PickerView's up to three linked wheels, confirm always reports 0
 * for the second and third positions.
 */
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/** Stand-in for Android-PickerView's OptionsPickerView: one wheel of options; confirm reports its position. */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = new WheelView(options.context);
        wheel.setCyclic(options.cyclic1);
        if (options.textSizeContent > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(options.textSizeContent * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheel.setCurrentItem(options.option1);
        wheels.addView(wheel);
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<T>(optionsItems));
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        }
    }
}
