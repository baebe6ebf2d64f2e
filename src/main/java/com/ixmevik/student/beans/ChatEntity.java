/*
 * Plain holder pairing a text string with an isFans flag, both read and written through getters
 * and setters; it carries no Gson annotations.
 */
package com.ixmevik.student.beans;

public class ChatEntity {

    private boolean isFans;
    private String text;

    //fans true 不可删除
    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
