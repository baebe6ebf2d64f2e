/*
 * Pairs a title and image URL with an image force-visible flag, default false.
 */
package com.ixmevik.student.beans;

public class TextImageBean extends BaseBean{

    public String title;
    public String imageURL;

    public boolean mImgForceVisible;

    public TextImageBean(String title, String imageURL) {
        this.title = title;
        this.imageURL = imageURL;
    }

    /**
     * Returns this, so it chains straight after the constructor.
     */
    public TextImageBean setImgForceVisible(boolean visible){
        mImgForceVisible = visible;
        return this;
    }
}
