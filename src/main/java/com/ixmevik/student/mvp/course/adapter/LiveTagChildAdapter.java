/*
 * Renders child TabBean tags and passes taps to a caller-supplied clickNegative callback. It is
 * built like the top-level tag adapter, except that only the text colour reflects the checked
 * state. There is no indicator view and no background change.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.TabBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveTagChildAdapter extends BaseRecyclerAdapter<TabBean> {

    OnIteBtnClickListener monItemBtnClickListener;
    private List<TabBean> mDatas = new ArrayList();
    Context mcontext;

    public LiveTagChildAdapter(Context context, List<TabBean> infos, int layoutItemId,
                               OnIteBtnClickListener onItemBtnClickListener) {
        super(context, infos, layoutItemId);
        mDatas = infos;
        this.monItemBtnClickListener = onItemBtnClickListener;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<TabBean> data) {
        // Swaps the list that getItemCount reads and redraws all rows; null leaves the list empty.
        mDatas = data;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final TabBean item, final int poition) {
        holder.setText(R.id.item_tabtext, item.name);
        // Both branches set the text colour, so a reused row does not keep the previous item's
        // colour.
        if (item.isChecked()) {
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_111111));

        } else {
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_34373E));

        }
        holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The listener is called without a null check, so the constructor must receive
                // one; each row reports its own item.
                monItemBtnClickListener.clickNegative(item);
            }
        });


    }

    public interface OnIteBtnClickListener {

        void clickNegative(TabBean item);

    }
}
