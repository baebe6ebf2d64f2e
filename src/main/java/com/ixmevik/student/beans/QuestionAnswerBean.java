package com.ixmevik.student.beans;

/**
 * No annotation; under Gson's default naming, itemname matches a key of the same name.
 */
public class QuestionAnswerBean {
    String itemname;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
}
