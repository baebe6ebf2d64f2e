/*
 * Shows user specifications as selectable items and highlights those whose state is 1. When islive
 * is false, one extra footer row is added after the data: getItemCount returns the list size plus
 * one, and the last position gets view type FOOT_VIEW. The footer inflates a different layout, and
 * tapping it calls OnItemAdd. In live mode there is no footer and the delete icon is hidden. Data
 * rows report taps and deletes to the OnItemClickListener with their position and bean.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.UserSpecificationBean;

import java.util.ArrayList;
import java.util.List;

public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.MyViewHolder> {
    List<UserSpecificationBean>  list = new ArrayList<>();
    /**
     * The value 1 only has to differ from 0, the default view type that RecyclerView.Adapter
     * returns.
     */
    private static final int FOOT_VIEW = 1;
    OnItemClickListener mOnClickListener;
    Context context;
    /**
     * This is fixed at construction. It decides the row count, the view types, the layouts and
     * which views the holder looks up.
     */
    boolean islive;
    public SpecificationAdapter(Context context, boolean  islive,List<UserSpecificationBean> data, OnItemClickListener onItemClick) {
        this.context = context;
        list = data;
        this.islive = islive;
        this.mOnClickListener = onItemClick;
    }

    public void update(List<UserSpecificationBean> newData) {
        this.list = newData;
        notifyDataSetChanged();
    }

    public List<UserSpecificationBean> getData() {
        return list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // In live mode this type never occurs, and the check keeps the add layout for non-live
        // lists only.
        if(!islive&&i == FOOT_VIEW){
            view = View.inflate(context, R.layout.item_specification_add, null);
        }else{
            view = View.inflate(context, R.layout.item_specification, null);
        }
        return new MyViewHolder(view,i);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        if (!islive&&getItemViewType(i) == FOOT_VIEW) {
            myViewHolder.mItemSpecificationUserAdd.setText("+自定义规格");
        } else {
            // State 1 gets the highlight text colour and background. Any other state gets the
            // plain text colour and background.
            if(list.get(i).getStates() == 1){
                myViewHolder.mItemSpecificationUserText.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
                myViewHolder.mItemSpecificationUserText.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_ed263d_1));
            }else{
                myViewHolder.mItemSpecificationUserText.setTextColor(context.getResources().getColor(R.color.black666666));
                myViewHolder.mItemSpecificationUserText.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_f9f9f9));
            }
            // The name is set on every bind because holders are reused.
            myViewHolder.mItemSpecificationUserText.setText(list.get(i).userSpecificationsName);
            if(islive){
                myViewHolder.mItemProductspecificationsDele.setVisibility(View.GONE);
            }else{
                myViewHolder.mItemProductspecificationsDele.setVisibility(View.VISIBLE);
            }
            // The delete listener is attached on every data-row bind, live mode included, where
            // the icon is hidden.
            myViewHolder.mItemProductspecificationsDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The position captured at bind time is used, which stays correct only while the
                  // list is unchanged since the last full redraw.
                  mOnClickListener.OnItemDele(i,list.get(i));
                }
            });
        }
        // Row taps are wired only when a listener exists. The footer tap goes to OnItemAdd and any
        // other row goes to onItemClickListener.
        if (mOnClickListener != null) {
            myViewHolder.itemView.setOnClickListener((v)->{
                if (!islive&&getItemViewType(i) == FOOT_VIEW) {
                    mOnClickListener.OnItemAdd();
                }else{
                    mOnClickListener.onItemClickListener(i,list.get(i));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(!islive){
            // Example: three specifications outside live mode give four rows. Positions 0 to 2 are
            // specifications and position 3 is the footer.
            return list.size()+1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(!islive){
            // This is the same as position == list.size(), the row just past the data. For
            // example, with a size of 3 the footer is at position 3.
            if (position + 1 == list.size()+1) {
                return FOOT_VIEW;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * It is an inner class so it can read islive. It looks up only the views its layout has: the
     * add text for the footer, or the name and delete icon for other rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private  TextView mItemSpecificationUserText = null;
        private TextView mItemSpecificationUserAdd = null;
        private ImageView mItemProductspecificationsDele;

        public MyViewHolder(View itemView, int type) {
            super(itemView);
            if(islive){
                mItemProductspecificationsDele = itemView.findViewById(R.id.item_productspecifications_dele);
                mItemSpecificationUserText = itemView.findViewById(R.id.item_productspecifications_name);
            }else{
                if (type == FOOT_VIEW) {
                    mItemSpecificationUserAdd = itemView.findViewById(R.id.item_specification_user_add);
                } else {
                    mItemProductspecificationsDele = itemView.findViewById(R.id.item_productspecifications_dele);
                    mItemSpecificationUserText = itemView.findViewById(R.id.item_productspecifications_name);
                }
            }
        }
    }
    /**
     * Row taps and deletes carry the position and bean. The footer tap carries nothing.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, UserSpecificationBean myApps);
        void OnItemDele(int position, UserSpecificationBean myApps);
        void OnItemAdd();
    }
}
