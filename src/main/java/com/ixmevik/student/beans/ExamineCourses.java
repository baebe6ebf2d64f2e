/*
 * Holds the exam items decoded from the JSON key "data", and gives a comparator that orders them
 * by rank. The list is created empty, so it is non-null when Gson finds no "data" key.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 最外层的小考
 */
public class ExamineCourses {
    @SerializedName("data")
    public ArrayList<ExamineCourseItem> mExamines = new ArrayList<>();

    /**
     * Sorts ascending by rank when passed to a sort call; it treats a null on either side as equal
     * to the other item.
     */
    public static class SortByIndex implements Comparator<ExamineCourseItem> {

        @Override
        public int compare(ExamineCourseItem item1, ExamineCourseItem item2) {

            if (item1 == null || item2 == null) {
                return 0;
            }

            // The difference sets the order: rank 2 against rank 5 gives -3, so item1 comes first,
            // and equal ranks give 0.
            return item1.rank - item2.rank;

        }
    }
}
