/*
 * Plain holder for one duration choice. The label and the minute count are set separately and
 * neither is derived from the other, so the caller keeps them in agreement.
 */
package com.ixmevik.student.views.bean;

/**
 * 时长选项：显示的文字（如 "30分钟"）、分钟数和是否选中
 */
public class DialogTimeBean {
    private String time;
    private int minute;
    /**
     * Starts false; marking one option and clearing the others is left to the code that owns the
     * list.
     */
    private boolean ischeck;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
