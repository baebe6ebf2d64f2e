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

    // an answer is its option: removing an unticked option finds it by itemname
    @Override
    public boolean equals(Object o) {
        return o instanceof QuestionAnswerBean && java.util.Objects.equals(itemname, ((QuestionAnswerBean) o).itemname);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(itemname);
    }
}
