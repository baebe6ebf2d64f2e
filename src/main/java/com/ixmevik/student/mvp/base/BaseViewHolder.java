/*
 * Base row holder that keeps a context, an optional click callback and the bound data. Subclasses
 * set up their views in initView and extend initData to bind data.
 */
package com.ixmevik.student.mvp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.callbacks.Callback2;

public abstract class BaseViewHolder<T extends BaseBean> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected T mData;
    protected Callback2<View, T> clickCallback;

    public BaseViewHolder(Context context, View itemView,Callback2<View, T> clickCallback) {
        super(itemView);
        mContext = context;
        this.clickCallback = clickCallback;
        // initView runs from this constructor, before subclass fields are set, so it may use only
        // itemView and these three fields.
        initView();
    }
    public        abstract void initView();

    public void initData(T data){
        mData = data;
    }
    public static View inflate(Context context, @LayoutRes int layout_id, ViewGroup parent){
        return LayoutInflater.from(context).inflate(layout_id,parent,false);
    }
}
