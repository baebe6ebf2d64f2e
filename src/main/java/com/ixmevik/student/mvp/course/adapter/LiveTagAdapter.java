/*
 * Renders TabBean tabs, styles the checked tab differently from the others, and forwards taps to a
 * callback supplied by the caller. getItemCount reads the adapter's own mDatas reference, and
 * updateData swaps that reference and redraws. For each row, convert sets the text and checked
 * styling and attaches a click handler that passes that row's item to clickNegative.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.TabBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveTagAdapter extends BaseRecyclerAdapter<TabBean> {

    OnIteBtnClickListener monItemBtnClickListener;
    private List<TabBean> mDatas = new ArrayList();
    Context mcontext;

    public LiveTagAdapter(Context context, List<TabBean> infos, int layoutItemId,
                          OnIteBtnClickListener onItemBtnClickListener) {
        super(context, infos, layoutItemId);
        mDatas = infos;
        this.monItemBtnClickListener = onItemBtnClickListener;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<TabBean> data) {
        // Replaces the list that getItemCount reads, then redraws every row; passing null shows an
        // empty list.
        mDatas = data;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so an id follows the position rather than the tab
        // when the data changes.
        return i;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final TabBean item, final int poition) {
        holder.setText(R.id.item_tabtext, item.name);
        // The checked tab shows the indicator view, dark text and a white background. Any other
        // tab hides the indicator and uses lighter text on a light grey background. Both branches
        // set all three properties, so a reused row never keeps the other state.
        if (item.isChecked()) {
            holder.setVisibility(R.id.view_item_tabtext, View.VISIBLE);
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_111111));
            holder.getView(R.id.item_tabtext).setBackgroundColor(Color.WHITE);
        } else {
            holder.setVisibility(R.id.view_item_tabtext, View.GONE);
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_34373E));
            holder.getView(R.id.item_tabtext).setBackgroundColor(Color.parseColor("#F9FAFB"));
        }
        holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The item is captured as final for this row. The listener is called without a
                // null check, so the constructor must receive a non-null one.
                monItemBtnClickListener.clickNegative(item);
            }
        });


    }

    public interface OnIteBtnClickListener {

        void clickNegative(TabBean item);

    }
}
