package com.contrarywind.listener;

/** Stand-in for Android-PickerView's wheel listener (not served by Maven Central): the index picked on a wheel. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
