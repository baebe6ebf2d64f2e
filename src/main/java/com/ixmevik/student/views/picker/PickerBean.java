/*
 * Immutable pair set once in the constructor. getShowText and getId only return what was passed
 * in, nulls included.
 */
package com.ixmevik.student.views.picker;

/**
 * 选择器的一项：显示的文字和它代表的 id
 */
public class PickerBean {
    private final String showText;
    private final String id;

    public PickerBean(String showText, String id) {
        this.showText = showText;
        this.id = id;
    }

    public String getShowText() {
        return showText;
    }

    public String getId() {
        return id;
    }
}
