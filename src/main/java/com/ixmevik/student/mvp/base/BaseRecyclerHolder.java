/*
 * Generic RecyclerView row holder that looks up child views by id once, caches them in a
 * SparseArray, and offers chainable setters for text, colour, images, check state and visibility.
 * Each setter fetches its view through getView, so the first call for an id pays for findViewById
 * and later calls reuse the cached reference. Image setters hand the loading to ImageLoader.
 */
package com.ixmevik.student.mvp.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.utils.ImageLoader;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    protected Context context;
    //保存itemView中的View
    private SparseArray<View> views;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Starts with capacity 0 and grows as ids are looked up.
        views = new SparseArray<View>(0);
    }
    /**
     * 取得ViewHolder实例
     */
    @NonNull
    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {

        return new BaseRecyclerHolder(context, itemView);
    }

    public SparseArray<View> getViews() {
        return views;
    }


    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so requesting the wrong view type fails with ClassCastException
        // where the result is assigned. An id that is not found caches null and is looked up again
        // on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    /**
     * 设置字体的大小
     */
    public BaseRecyclerHolder setTextSize(int viewId, int size) {
        TextView tv = getView(viewId);
        // The size is in pixels, not scaled units: 24 gives 24 px whatever the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        return this;
    }

    /**
     * 设置TextView的值
     */
    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        // Null or empty text makes the view INVISIBLE, so it keeps its space, and the old text
        // stays in place.
        if(text != null && !text.isEmpty()){
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * 设置空白位置
     */
    public BaseRecyclerHolder setText(int viewId, SpannableStringBuilder style) {
        TextView tv = getView(viewId);
        // The text is set while the view stays INVISIBLE, so the view takes up the text's space
        // without showing it.
        tv.setVisibility(View.INVISIBLE);
        tv.setText(style);
        return this;
    }

    /**
     * 设置TextView的值
     */
    public BaseRecyclerHolder hengsetText(int viewId, String text) {
        TextView tv = getView(viewId);
        if(text != null && !text.isEmpty()){
            tv.setText(text);
            // Strike-through is added to the existing paint flags, which are kept.
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.INVISIBLE);
        }

        return this;
    }
    /**
     * 设置TextView的颜色
     */
    public BaseRecyclerHolder setTextViewColor(int viewId, int color) {
        TextView iv = getView(viewId);
        iv.setTextColor(color);
        return this;
    }

    /**
     * 设置ImageView的值
     */
    public BaseRecyclerHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置checkBox的值
     */
    public BaseRecyclerHolder setCheckBox(int viewId, boolean ischeck) {
        CheckBox checkBox = getView(viewId);
        checkBox.setChecked(ischeck);
        return this;
    }


    /**
     * 加载圆形图片
     *
     * @param mContext
     * @param viewId
     * @param url
     * @return
     */
    public BaseRecyclerHolder loadCircleBitmap(Context mContext, int viewId, String url) {
        ImageView iv = getView(viewId);
        // The holder supplies only the context and the target view; ImageLoader does the loading.
        ImageLoader.loadCircleBitmap(mContext,url, iv);
        return this;
    }

    /**
     * 加载图片
     *
     * @param mContext
     * @param viewId
     * @param url
     * @return
     */
    public BaseRecyclerHolder setImageByUrls(Context mContext, int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.loadBitmap(mContext,url, iv);
        return this;
    }

    /**
     * 加载图片
     *
     * @param mContext
     * @param viewId
     * @param url
     * @return
     */
    public BaseRecyclerHolder setImageByUrlZS(Context mContext, int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.loadBitmapzs(mContext,url, iv);
        return this;
    }

    /**
     * 加载圆角图片
     * @param mContext
     * @param viewId
     * @param url
     * @return
     */
    public BaseRecyclerHolder setImageByUrl(Context mContext, int viewId, String url,int jiao) {
        ImageView iv = getView(viewId);
        // jiao is passed unchanged to ImageLoader.loadRoundImage.
        ImageLoader.loadRoundImage(mContext,url, iv,jiao);
        return this;
    }

    public BaseRecyclerHolder setImageByUrl(Context context, int imageID, int viewID) {
        ImageView imageView = getView(viewID);
        // Here imageID is a drawable resource id, and the view id comes last, unlike in the other
        // image setters.
        ImageLoader.loadBitmap(context,imageID,imageView);
        return this;
    }

    /**
     * 设置id的可见状态
     */
    public BaseRecyclerHolder setVisibility(int viewId, int visible) {
        // visible takes View.VISIBLE, INVISIBLE or GONE.
        View view = getView(viewId);
        view.setVisibility(visible);
        return this;
    }
}
