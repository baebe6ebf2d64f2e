package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView: the positions confirmed on the (up to three) wheels of an options picker. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
