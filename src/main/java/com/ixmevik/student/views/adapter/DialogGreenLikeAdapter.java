/*
 * Shows a grid of green items, each with a like toggle, and marks the item whose id equals
 * greenCurtainId with a red stroke and a fixed label in red text. One image click listener is made
 * per holder in onCreateViewHolder and finds its row through the view tag that onBindViewHolder
 * sets; it marks that item chosen, records it in clickPosition1 and reports it through
 * clickNegative. The like icon reports greenCollect with the whole list, and updateDatePosition
 * flips isCollect on one item. Neither the tap handler nor updateDatePosition redraws, so the host
 * must notify afterwards; resetClick undoes the recorded tap.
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

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GreenBean;
import com.ixmevik.student.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DialogGreenLikeAdapter extends RecyclerView.Adapter<DialogGreenLikeAdapter.Holder> {
    private final String TAG = "DialogGreenLikeAdapter";
    private List<GreenBean> list = new ArrayList<>();
    private Context context;

    OnItemBtnClickListener monItemBtnClickListener;
    public int greenCurtainId;
    private int lastClickPosition = -1;
    private int clickPosition1 = -1;

    public DialogGreenLikeAdapter(Context context, int greenCurtainId, List<GreenBean> vlist,
                                  OnItemBtnClickListener onItemBtnClickListener) {
        this.list = vlist;
        this.context = context;
        this.greenCurtainId = greenCurtainId;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }

    public void updateData(List<GreenBean> list, int greenCurtainId) {
        this.greenCurtainId = greenCurtainId;
        this.list = list;
        notifyDataSetChanged();
        Log.e(TAG, "updateData: ");
    }

    /**
     * Sets isCollect to "0" when isCollect is true and to "1" otherwise, matching binding, which
     * shows the liked icon for "0". Nothing is notified, so the row keeps its old icon until the
     * host redraws or the view reattaches.
     */
    public void updateDatePosition(int position, int greenCurtainId, boolean isCollect) {
        this.greenCurtainId = greenCurtainId;
        if(isCollect){
            list.get(position).isCollect = "0";
        }else{
            list.get(position).isCollect = "1";
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_add_green, parent, false);
        Holder holder = new Holder(view);
        // Set once per holder rather than on every bind; the tag names the row the holder
        // currently shows, so a recycled view reports its current item. The tag is the Integer set
        // in onBindViewHolder, parsed back through toString.
        holder.ivItemGreen.setOnClickListener(v -> {
            int position = Integer.parseInt(v.getTag().toString());
            // Clears isChose on every index except the tapped one and the item whose id equals
            // greenCurtainId.
            for (int i = 0; i < list.size(); i++) {
                if (position != i && greenCurtainId != list.get(i).id) {
                    list.get(i).isChose = false;
                }
            }
            // After this both the tapped item and the in-use item can be chosen at once. The flags
            // change without a redraw, so strokes update only when rows rebind or reattach.
            list.get(position).isChose = true;
            Log.e(TAG, "onBindViewHolder: 2");
            // Recorded so resetClick can clear this choice later.
            clickPosition1 = position;
            monItemBtnClickListener.clickNegative(list.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The in-use item gets a fixed label in red text; the stroke set here is overwritten
        // further down. For example, an in-use item that is not chosen first gets black_stroke_2,
        // then no background at the isChose check, and finally red_stroke_1.
        if (list.get(position).id == greenCurtainId) {
            holder.mTvItemGreenName.setTextColor(context.getResources().getColor(R.color.color_ffed263d));
            holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_2);
            holder.mTvItemGreenName.setText("正在使用");
        } else {
            holder.mTvItemGreenName.setText(list.get(position).materialName);
            holder.ivItemGreen.setBackground(null);
            holder.mTvItemGreenName.setTextColor(context.getResources().getColor(R.color.text_color_222222));
        }
        ImageLoader.loadRoundImage(context, list.get(position).materialUrl, holder.ivItemGreen, 10);
        holder.ivItemGreenChose.setVisibility(View.VISIBLE);
        // isCollect must be non-null, since equals is called on it.
        if (list.get(position).isCollect.equals("0")) {
            holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.green_like));
        } else {
            holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.green_unlike));
        }
        // Hands the host the shared list and the bound position; nothing changes here until the
        // host acts.
        holder.ivItemGreenChose.setOnClickListener(v -> monItemBtnClickListener.greenCollect(list,position));
        // Read back by the click listener made in onCreateViewHolder.
        holder.ivItemGreen.setTag(position);
        Log.e(TAG, "onBindViewHolder: position = " + position + "position.isChose = " + list.get(position).isChose);
        if (list.get(position).isChose) {
            Log.e(TAG, "onBindViewHolder: 555555555555555555555");
            holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1);
        } else {
            holder.ivItemGreen.setBackground(null);
        }

        // Applied last, so for the in-use item the red stroke overrides the chosen stroke.
        if (list.get(position).id == greenCurtainId) {
            holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
        }
        holder.mTvItemGreenName.setVisibility(View.VISIBLE);
        // Removing the previous binding's listener keeps one attach listener per recycled view, so
        // an old position cannot restyle it.
        if (holder.attachListener != null) {
            holder.ivItemGreen.removeOnAttachStateChangeListener(holder.attachListener);
        }
        holder.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                // Returns if the list has shrunk since binding, so get stays in range.
                if (position >= list.size()) return;

                // Reapplies the binding's stroke rule and refreshes the like icon, so a view that
                // reattaches picks up flags changed without a redraw, such as by the tap handler
                // or updateDatePosition.
                if (list.get(position).isChose) {
                    if (list.get(position).id == greenCurtainId) {
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    } else {
                        Log.e(TAG, "onViewAttachedToWindow: 6666666666666666666666666");
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1);
                    }
                } else {
                    if (list.get(position).id == greenCurtainId) {
                        holder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    } else {
                        holder.ivItemGreen.setBackground(null);
                    }
                }

                if (list.get(position).isCollect.equals("0")) {
                    holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.green_like));
                } else {
                    holder.ivItemGreenChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.green_unlike));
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
        return list != null ? list.size() : 0;
    }

    /**
     * Swaps the list without notifying; the caller must redraw.
     */
    public void setData(List<GreenBean> greenBeanList) {
        list = greenBeanList;

    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    public int getPosition() {
        return clickPosition1;
    }

    public void setLastClickPosition(int lastClickPosition) {
        Log.e(TAG, "setLastClickPosition: lastClickPosition = " + lastClickPosition);
        this.lastClickPosition = lastClickPosition;
    }

    /**
     * For example, after a tap on index 3 this clears isChose on item 3, sets lastClickPosition to
     * 3, and getPosition then returns -1. Nothing is redrawn.
     */
    public void resetClick() {
        Log.e(TAG, "resetClick: ");
        if (clickPosition1 != -1) {
            list.get(clickPosition1).isChose = false;
            lastClickPosition = clickPosition1;
            Log.e(TAG, "resetClick: lastClickPosition = " + lastClickPosition);
        }
        clickPosition1 = -1;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout lyItemGreen;
        public ImageView ivItemGreen;
        public ImageView ivItemGreenChose;
        public TextView mTvItemGreenName;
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
     * Host callbacks for a tap on an item image and a tap on its like icon.
     */
    public interface OnItemBtnClickListener {
        void clickNegative(GreenBean bean);

        void greenCollect(List<GreenBean> list,int position);
    }
}
