/*
 * Shows a grid of green items for a dialog, where index 0 is always an add tile and every other
 * index draws the list item at that index, so list entry 0 is never drawn as an item.
 * onBindViewHolder picks one of three click behaviours per row: the add tile reports addGreen,
 * delete mode toggles a per-item mark and reports deleteChoseChange, and normal mode makes the
 * tapped item the single chosen one and reports clickNegative. Item strokes are not set during
 * binding but in an attach listener, which compares each item's chosen flag and id against
 * greenCurtainId. The host shares the list, the delete flag and greenCurtainId through the update
 * methods, which redraw every row.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GreenBean;
import com.ixmevik.student.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DialogGreenAdapter extends RecyclerView.Adapter<DialogGreenAdapter.Holder> {
    private final String TAG = "DialogGreenAdapter";
    /**
     * Assigned by reference in the constructor and setters, so the host and this adapter change
     * the same GreenBean objects and flag changes made here are visible to the caller.
     */
    private List<GreenBean> list = new ArrayList<>();
    private Context context;

    /**
     * Boxed flag that onBindViewHolder unboxes in an if, so it must hold a non-null value before
     * any row other than index 0 is bound.
     */
    Boolean isDelete;
    OnIteBtnClickListener monItemBtnClickListener;
    /**
     * Id of the item drawn with the red stroke, read when a row's image view attaches to the
     * window.
     */
    public int greenCurtainId;
    /**
     * Both this and clickPosition1 use -1 for no position; resetClick moves a recorded
     * clickPosition1 into this one.
     */
    private int lastClickPosition = -1;
    private int clickPosition1 = -1;

    public DialogGreenAdapter(Context context, Boolean isDelete, List<GreenBean> vlist,
                              OnIteBtnClickListener onItemBtnClickListener) {
        this.list = vlist;
        this.context = context;
        this.isDelete = isDelete;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }

    /**
     * Switches between delete and normal mode and swaps the list in one step, then redraws every
     * row so each rebinds the click handler for the new mode.
     */
    public void updateData(Boolean isDelete, List<GreenBean> list) {
        this.isDelete = isDelete;
        this.list = list;
        notifyDataSetChanged();
        Log.e(TAG, "updateData: ");
    }

    /**
     * Swaps the list and the id of the red-stroked item and redraws all rows; the delete flag
     * keeps its value.
     */
    public void updateData(List<GreenBean> list, int greenCurtainId) {
        this.greenCurtainId = greenCurtainId;
        this.list = list;
        notifyDataSetChanged();
        Log.e(TAG, "updateData: ");
    }

    /**
     * The full redraw is needed because check mark visibility and the image click handler are both
     * chosen per mode during binding.
     */
    public void updateDelete(Boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
        Log.e(TAG, "updateDelete: ");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_add_green, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        Log.e(TAG, "onBindViewHolder: position = " + position);
        // INVISIBLE rather than GONE hides the name on every row while keeping its layout space.
        holder.mTvItemGreenName.setVisibility(View.INVISIBLE);
        if (position == 0) {
            holder.ivItemGreen.setOnClickListener(view -> {
                monItemBtnClickListener.addGreen(holder.ivItemGreen);
            });
            Log.e(TAG, "onBindViewHolder: 等于0的时候的ivItemGreen = " + holder.ivItemGreen);
            holder.ivItemGreenChose.setVisibility(View.GONE);
            // Clears any stroke a recycled view kept from an item row, since the attach listener
            // returns early for index 0.
            holder.ivItemGreen.setBackground(null);
            Glide.with(context).load(R.mipmap.green_up_bg).into(holder.ivItemGreen);
        } else {
            // Corner radius 10 is passed to the shared rounded loader.
            ImageLoader.loadRoundImage(context, list.get(position).materialUrl, holder.ivItemGreen, 10);
            holder.ivItemGreen.setOnClickListener(view -> {
                monItemBtnClickListener.clickNegative(list.get(position));
            });
            if (position == 1) {
                Log.e(TAG, "onBindViewHolder: 等于1的时候的ivItemGreen = " + holder.ivItemGreen);
            }
            // In delete mode the image keeps the clickNegative handler set just above; only the
            // check mark gains a toggle.
            if (isDelete) {
                holder.ivItemGreenChose.setVisibility(View.VISIBLE);
                if (list.get(position).isDeleteChose) {
                    holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_checked));
                } else {
                    holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_normal));
                }
                // Flips isDeleteChose on the shared bean, tells the host the new state with its
                // index, then redraws all rows so the check mark drawable matches.
                holder.ivItemGreenChose.setOnClickListener(v -> {
                    if (list.get(position).isDeleteChose) {
                        list.get(position).isDeleteChose = false;
                    } else {
                        list.get(position).isDeleteChose = true;
                    }
                    monItemBtnClickListener.deleteChoseChange(list.get(position), position);
                    Log.e(TAG, "onBindViewHolder: ");
                    notifyDataSetChanged();
                });
            } else {
                // This listener replaces the one set above, since a view holds one click listener.
                // For example, tapping index 2 in a list of four clears isChose on indices 0, 1
                // and 3, sets it on 2, redraws, then reports the bean.
                holder.ivItemGreenChose.setVisibility(View.GONE);
                holder.ivItemGreen.setOnClickListener(view -> {
                    for (int i = 0; i < list.size(); i++) {
                        if (position != i) {
                            list.get(i).isChose = false;
                        }
                    }
                    list.get(position).isChose = true;
                    Log.e(TAG, "onBindViewHolder: 2");
                    notifyDataSetChanged();
                    monItemBtnClickListener.clickNegative(list.get(position));
                });
            }
        }
        // A recycled holder still carries the listener from its previous binding; removing it
        // first keeps one attach listener per view, so an old position cannot also restyle it.
        if (holder.attachListener != null) {
            holder.ivItemGreen.removeOnAttachStateChangeListener(holder.attachListener);
        }
        holder.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.e(TAG, "onViewAttachedToWindow: init position = " + position);
                // Returns if the list has shrunk since binding, such as after deleteBackground, so
                // get stays in range.
                if (position >= list.size()) return;
                if (position == 0) return;
                // The red stroke wins whenever the id equals greenCurtainId, chosen or not;
                // otherwise a chosen item gets the black stroke and any other item none.
                if (list.get(position).isChose) {
                    if (list.get(position).id == greenCurtainId) {
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    } else {
                        Log.e(TAG, "onViewAttachedToWindow: position = " + position);
                        Log.e(TAG, "onViewAttachedToWindow: greenCurtainId = " + greenCurtainId);
                        Log.e(TAG, "onViewAttachedToWindow: list.get(position).id = " + list.get(position).id);
                        Log.e(TAG, "onViewAttachedToWindow: 444444444444444444444444");
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1);
                    }
                } else {
                    if (list.get(position).id == greenCurtainId) {
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    } else {
                        holder.ivItemGreen.setBackground(null);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Log.e(TAG, "onViewDetachedFromWindow: " + position);
            }
        };
        holder.ivItemGreen.addOnAttachStateChangeListener(holder.attachListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * With nothing recorded only the reset to -1 happens. No redraw is issued, so the cleared flag
     * shows only after the host redraws.
     */
    public void resetClick() {
        if (clickPosition1 != -1) {
            list.get(clickPosition1).isChose = false;
            lastClickPosition = clickPosition1;
        }
        clickPosition1 = -1;
    }

    /**
     * Swaps the list without notifying, so the caller must trigger a redraw before rows reflect
     * it.
     */
    public void setData(List<GreenBean> list) {
        this.list = list;
    }

    /**
     * Removes every item whose id matches any string in idList, then redraws. Each string goes
     * through Integer.parseInt, so a non-numeric one throws NumberFormatException and stops the
     * removal part way. For example, ids 5, 7, 9 with idList holding "7" remove index 1, leaving
     * 5, 9, and index 1 is checked again, now holding 9.
     */
    public void deleteBackground(List<String> idList) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < idList.size(); j++) {
                if (list.get(i).id == Integer.parseInt(idList.get(j))) {
                    list.remove(i);
                    // revisit the element that moved into index i
                    i--;
                    // Stops comparing once the item is gone, because index i now refers to a
                    // different item.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    public int getPosition() {
        return clickPosition1;
    }

    public void setLastClickPosition(int lastClickPosition) {
        this.lastClickPosition = lastClickPosition;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout lyItemGreen;
        public ImageView ivItemGreen;
        public ImageView ivItemGreenChose;
        public TextView mTvItemGreenName;
        /**
         * Kept so the next binding of this holder can remove it.
         */
        View.OnAttachStateChangeListener attachListener;

        public Holder(View itemView) {
            super(itemView);
            mTvItemGreenName = itemView.findViewById(R.id.tv_item_green_name);
            lyItemGreen = itemView.findViewById(R.id.ly_item_green);
            ivItemGreen = itemView.findViewById(R.id.iv_item_green);
            ivItemGreenChose = itemView.findViewById(R.id.iv_item_green_chose);
        }
    }

    /**
     * Host callbacks for tapping an item, for a delete-mark toggle with its row index, and for
     * tapping the add tile, which passes that tile's image view.
     */
    public interface OnIteBtnClickListener {
        void clickNegative(GreenBean bean);

        void deleteChoseChange(GreenBean bean, int position);

        void addGreen(View view);
    }
}
