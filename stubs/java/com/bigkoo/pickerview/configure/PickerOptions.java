package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Stand-in for Android-PickerView: the settings that a builder collects for its picker. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle;
    /** Colours of the buttons; 0 keeps the dialog's own. */
    public int textColorConfirm;
    public int textColorCancel;
    public int dividerColor;
    /** Text sizes in sp; 0 keeps the default. */
    public int textSizeSubmitCancel;
    public int textSizeContent;
    public boolean cancelable = true;
    /** false: the picker sits at the bottom of the screen. */
    public boolean isDialog;

    public boolean cyclic1;
    public int option1;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Which of year, month, day, hour, minute, second are shown, and their labels. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
}
