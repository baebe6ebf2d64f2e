/*
 * Shows a list of KeyWordBean entries in a RecyclerView, one row per keyword, and a single mode
 * flag decides for every row whether it shows a delete icon or a check toggle. Tapping the delete
 * icon hands that row's bean to the onDelete callback set through setOnDelete. Tapping the toggle
 * flips the bean's ischeck flag in place and redraws every row. update and setproduction replace
 * the list or the mode and redraw all rows.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.KeyWordBean;

import java.util.List;

/**
 * 模仿用户已屏蔽关键字
 *
 */

public class AdapterBlockKeywords extends RecyclerView.Adapter<AdapterBlockKeywords.Holder> {

    private Context context;
    private List<KeyWordBean> keyWordBeanList;
    /**
     * Every row shares this flag. It is read on each bind, so changing it only takes effect once
     * the rows are rebound.
     */
    private boolean deleteMode;

    /**
     * deleteMode true shows the delete icon on each row, and false shows the check toggle instead.
     * The list is kept by reference, not copied.
     */
    public AdapterBlockKeywords(Context context, List<KeyWordBean> keyWordBeanList, boolean deleteMode) {
        this.context = context;
        this.keyWordBeanList = keyWordBeanList;
        this.deleteMode = deleteMode;
    }

    /**
     * Swaps the list reference and rebinds every row. Passing null makes getItemCount return zero,
     * so no row is bound.
     */
    public void update(List<KeyWordBean> vlist) {
        this.keyWordBeanList = vlist;
        notifyDataSetChanged();
    }

    /**
     * Switches every row between delete icons and check toggles at once, by rebinding all rows.
     */
    public void setproduction(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_block_keywords, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        if (holder instanceof Holder) {
            // Exactly one of the two icons is visible per row. Both visibilities are set on every
            // bind, so a recycled row never keeps the previous mode.
            if (deleteMode) {
                holder.imgBlockKeywords.setVisibility(View.VISIBLE);
                holder.checkBoxBlockKeywords.setVisibility(View.GONE);
            } else {
                holder.imgBlockKeywords.setVisibility(View.GONE);
                holder.checkBoxBlockKeywords.setVisibility(View.VISIBLE);
            }
            // The bean is looked up by position on every bind, so edits made to the shared list
            // appear on the next redraw.
            KeyWordBean keyWordBean = keyWordBeanList.get(position);
            if (keyWordBean.ischeck) {
                holder.checkBoxBlockKeywords.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_checked));
            } else {
                holder.checkBoxBlockKeywords.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_normal));
            }
            holder.tvBlockKeywords.setText(keyWordBean.iredKeyword);
            // The listener keeps the position from bind time and fetches the bean again when
            // tapped. setOnDelete must have been called before any delete icon is tapped.
            holder.imgBlockKeywords.setOnClickListener(v -> {
                onDelete.onImg(keyWordBeanList.get(position));
            });
            holder.checkBoxBlockKeywords.setOnClickListener(v -> {
                // Writes the inverse of the flag seen at bind time into the list item, then
                // rebinds through update with the same list. For example, a row bound unchecked
                // becomes checked and gets the checked drawable on the redraw.
                keyWordBeanList.get(position).setIscheck(!keyWordBean.ischeck);
                update(keyWordBeanList);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return keyWordBeanList != null ? keyWordBeanList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView checkBoxBlockKeywords;
        TextView tvBlockKeywords;
        ImageView imgBlockKeywords;

        public Holder(View itemView) {
            super(itemView);
            tvBlockKeywords = itemView.findViewById(R.id.tv_block_keywords);
            imgBlockKeywords = itemView.findViewById(R.id.img_block_keywords);
            checkBoxBlockKeywords = itemView.findViewById(R.id.check_box_block_keywords);

        }

    }

    /**
     * Set through setOnDelete and read only when a delete icon is tapped.
     */
    public onDelete onDelete;

    public void setOnDelete(AdapterBlockKeywords.onDelete onDelete) {
        this.onDelete = onDelete;
    }

    public interface onDelete {
        void onImg(KeyWordBean iredKeyword);
    }
}
