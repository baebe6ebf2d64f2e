/*
 * Wraps the "items" array of a JSON reply as a list of GreenTab objects.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GreenTabs {
    @SerializedName("items")
    public List<GreenTab> items;
}
