/*
 * Feeds a RecyclerView from a list of items, with an optional header row before them and an
 * optional footer row after. Adapter positions map to list indexes by subtracting one when a
 * header is shown, and the footer always takes the last position. Subclasses choose row types
 * through getItemTypeByPosition and create and bind rows through createItemViewHolder and
 * bindDataByPosition. setupItemData, isFilterRepeat and isRepeatItem shape what gets stored. When
 * the list is empty the adapter reports zero rows, so neither header nor footer shows.
 */
package com.ixmevik.student.mvp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.callbacks.Callback2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T extends BaseBean ,H extends BaseBean,F extends BaseBean> extends RecyclerView.Adapter<BaseViewHolder<? extends BaseBean>> {

    protected Callback2<View, T> clickCallback;
    //子类使用，params的实体类
    protected List<T> mItems = new ArrayList<>();
    private BaseViewHolder<H> mHeaderHolder = null;
    private BaseViewHolder<F> mFooterHolder = null;
    private H mHeaderData = null;
    private F mFooterData = null;
    protected Context mContext;
    private boolean mEndViewEnable = false;
    /**
     * Counted alongside mItems by setData, removeItem and the reset methods, and getItemCount uses
     * it rather than the list size; a subclass that edits mItems directly must keep it in step.
     */
    private int mItemCount = 0;

    public BaseAdapter(Context context, List<T> itemData, Callback2<View, T> clickCallback) {
        this.mContext = context;
        this.clickCallback = clickCallback;
        mItems.clear();
        setData(itemData);
    }

    /**
     * Appends each non-null item after passing it through setupItemData. When isFilterRepeat is
     * on, an item equal to one already stored is skipped, so [a, a, b] stores a and b. It does not
     * notify the view; its callers do.
     */
    private void setData(List<T> itemData){
        if(itemData !=null&&itemData.size() >=0){
            for (T data : itemData) {
                if (data != null) {
                    if(!isFilterRepeat() || !isRepeatItem(data)){
                        mItems.add(setupItemData(data));
                        mItemCount++;
                    }
                }
            }
        }
    }

    public void removeItem(T data){
        if(data != null){
            // The index is shifted by one when a header occupies position 0, so removing list
            // index 2 notifies adapter position 3.
            int index = mItems.indexOf(data);
            if(index>=0){
                mItems.remove(data);
                mItemCount--;
                // Removing the last item drops getItemCount to zero and takes the header and
                // footer with it, so a full refresh is needed rather than a single removal.
                if (mItemCount == 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(hasHeaderHolder() ? index + 1 : index);
                }
            }
        }
    }

    /**
     * 子类可重写
     * @param item
     * @return
     */
    protected T setupItemData(T item){
        return item;
    }

    /**
     * 子类可重写
     * @return
     */
    protected boolean isFilterRepeat(){
        return false;
    }

    /**
     * 是否重复
     * @param item 重复的item
     * @return
     */
    protected boolean isRepeatItem(T item){
        return mItems.size() > 0 && mItems.contains(item);
    }

    /**
     * 刷新数据
     * @param itemData
     */
    public void setDataAndRefresh(List<T> itemData,boolean isRefresh) {
        if (itemData ==null || itemData.size() < 0) {
            return;
        }
        // True replaces the content; false appends the new items after the existing ones.
        if(isRefresh){
            mItems.clear();
            mItemCount = 0;
        }
        setData(itemData);
        notifyDataSetChanged();
    }

    public void resetData(){
        if(mItems == null || mItems.size() < 0){
            return;
        }
        mItems.clear();
        // With no items, getItemCount returns 0, so header and footer disappear too.
        mItemCount = 0;
        notifyDataSetChanged();
    }

    public final void addHeaderHolder(BaseViewHolder<H> headerHolder) {
        this.mHeaderHolder = headerHolder;
    }

    public final void addFooterHolder(BaseViewHolder<F> footerHolder) {
        this.mFooterHolder = footerHolder;
    }

    public final void setHeaderData(H headerData) {
        this.mHeaderData = headerData;
    }

    public final void setFooterData(F footerData) {
        this.mFooterData = footerData;
    }

    public final void setEndViewEnable(boolean enable) {
        this.mEndViewEnable = enable;
    }

    protected boolean hasHeaderHolder() {
        return mHeaderHolder != null && mHeaderData != null;
    }

    protected boolean hasFooterHolder() {
        // The footer row exists whenever the end view is enabled, even without a footer holder or
        // data; createFooterViewHolder then supplies the default end layout.
        return  mEndViewEnable || (mFooterHolder != null && mFooterData != null);
    }

    protected boolean isItemHeaderType(int position) {
        return hasHeaderHolder() && 0 == position;
    }

    protected boolean isItemFooterType(int position) {
        return hasFooterHolder() && position == getItemCount() - 1;
    }

    private boolean isItemNoneType(int position) {
        return STATUS_NONE == getItemTypeByPosition(position);
    }


    @Override
    public final int getItemCount() {
        int count = 0;
        // Example: header set, 5 items and footer enabled gives 1 + 5 + 1 = 7 rows, with the
        // footer at position 6 and positions 1 to 5 mapped to mItems indexes 0 to 4.
        if(mItemCount != 0){
            if (hasHeaderHolder()) count++;
            return count + mItemCount + getExternalItemSize();
        }else {
            return count;
        }
    }

    /**
     * Types 1 and 2 are reserved for header and footer, and 0 gives an empty placeholder row. Item
     * types from getItemTypeByPosition must use other values to reach createItemViewHolder.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_TYPE_HEAD = 1;
    private static final int STATUS_TYPE_FOOTER = 2;

    @Override
    public final int getItemViewType(int position) {
        if (isItemHeaderType(position)) return STATUS_TYPE_HEAD;
        if (isItemFooterType(position)) return STATUS_TYPE_FOOTER;
        // Item types are requested by list index, not by adapter position.
        return getItemTypeByPosition(hasHeaderHolder() ? position - 1 : position);
    }

    @NonNull
    @Override
    public final BaseViewHolder<? extends BaseBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<? extends BaseBean> holder = null;
        switch (viewType) {
            case STATUS_NONE:
                holder = createEmptyViewHolder(parent, viewType);
                break;
            case STATUS_TYPE_HEAD:
                // The holder passed to addHeaderHolder is returned as is, not created for each
                // call.
                holder = mHeaderHolder;
                break;
            case STATUS_TYPE_FOOTER:
                holder = createFooterViewHolder(parent, viewType);
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<? extends BaseBean> holder, int position) {
        if (isItemHeaderType(position)) {
            ((BaseViewHolder<H>)holder).initData(mHeaderData);
        } else if (isItemFooterType(position)) {
            ((BaseViewHolder<F>)holder).initData(mFooterData);
        } else {
            bindDataByPosition(holder, position);
        }
    }

    protected int getExternalItemSize() {
        if (hasFooterHolder()) return 1;
        return 0;
    }

    /**
     * The default of 0 makes every item row an empty placeholder until a subclass overrides this.
     */
    protected int getItemTypeByPosition(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected void bindDataByPosition(BaseViewHolder<? extends BaseBean> holder, int position) {
        int realPosition = hasHeaderHolder() ? position - 1:position;
        // Placeholder rows of type 0 receive no data.
        if (!isItemNoneType(realPosition)) {
            ((BaseViewHolder<T>)holder).initData(mItems.get(realPosition));
        }
    }

    protected BaseViewHolder<? extends BaseBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    protected BaseViewHolder<? extends BaseBean> createFooterViewHolder(ViewGroup parent, int viewType) {
        if (null == mFooterHolder) {
            // This path is taken when the end view is enabled without a footer holder; it inflates
            // end_list_item_layout.
            return new EndViewHolder(mContext, parent, null);
        } else {
            return mFooterHolder;
        }
    }

    protected EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(mContext, parent, null);
    }

    private static class EmptyViewHolder extends BaseViewHolder<VoidBean> {

        public EmptyViewHolder(Context context, ViewGroup parent, Callback2<View, VoidBean> clickCallback) {
            super(context, getRootView(context), clickCallback);
        }

        public static View getRootView(Context context) {
            // A bare view with no background, so a type-0 row shows nothing.
            View v = new View(context);
            v.setBackground(null);
            return v;
        }

        @Override
        public void initView() {

        }
    }
    private class EndViewHolder extends BaseViewHolder<F>{

        public EndViewHolder(Context context, ViewGroup parent, Callback2<View, F> clickCallback) {
            super(context, inflate(context, R.layout.end_list_item_layout,parent), clickCallback);
        }

        @Override
        public void initView() {

        }
    }
}
