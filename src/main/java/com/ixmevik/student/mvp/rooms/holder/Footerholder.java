/*
 * Inflates a fixed footer row for a live list; it binds no data, so no views are looked up.
 */
package com.ixmevik.student.mvp.rooms.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;

public class Footerholder extends BaseViewHolder{

    public Footerholder(Context context, ViewGroup root, Callback2<View, IRedRoomInfo> clickCallback) {
        super(context, inflate(context, R.layout.view_mylive_item_footer, root), clickCallback);
    }

    /**
     * The footer layout is shown as inflated.
     */
    @Override
    public void initView() {

    }
}
