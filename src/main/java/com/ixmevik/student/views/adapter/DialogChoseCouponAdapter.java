/*
 * Shows coupons in a dialog and lets the user choose at most one. Each row shows the coupon's
 * name, its discount, and either a threshold label (type "0") or a no-threshold label. A type "0"
 * coupon can be chosen only when its threshold is no more than the total price given to the
 * constructor. The check icon and the whole row both toggle the choice by changing the ischose
 * flags in the shared list, then redraw every row. The listener hears only of newly chosen
 * coupons, not of cleared ones.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class DialogChoseCouponAdapter extends RecyclerView.Adapter<com.ixmevik.student.views.adapter.DialogChoseCouponAdapter.Holder> {
    private Context context;

    private List<CouponBean> list = new ArrayList<>();
    OnIteBtnClickListener monItemBtnClickListener;
    /**
     * Order total that each type "0" coupon's threshold is compared against; it is fixed at
     * construction, so a different total needs a new adapter.
     */
    double totalPrice;

    /**
     * Called with the coupon the user has just chosen; it is not called when a choice is cleared
     * or when an unavailable coupon is tapped.
     */
    public interface OnIteBtnClickListener {
        void clickNegative(CouponBean couponBean);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView mTvItemCouponCouponDiscountedPrice;
        private TextView mTvItemCouponCouponName;
        private TextView mTvItemCouponCouponType;
        private ImageView mIvCouponChose;
        private LinearLayout mLyItemCoupon;

        public Holder(View itemView) {
            super(itemView);
            mLyItemCoupon = itemView.findViewById(R.id.ly_item_coupon);
            mTvItemCouponCouponDiscountedPrice = itemView.findViewById(R.id.tv_item_coupon_couponDiscountedPrice);
            mTvItemCouponCouponName = itemView.findViewById(R.id.tv_item_coupon_couponName);
            mTvItemCouponCouponType = itemView.findViewById(R.id.tv_item_coupon_couponType);
            mIvCouponChose = itemView.findViewById(R.id.iv_coupon_chose);
        }
    }

    public DialogChoseCouponAdapter(Context context, double totalPrice, List<CouponBean> vlist, OnIteBtnClickListener onItemBtnClickListener) {
        // The caller's list is kept by reference, so the ischose changes made on click are visible
        // to the caller too.
        this.list = vlist;
        this.context = context;
        this.totalPrice = totalPrice;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }



    @Override
    public DialogChoseCouponAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_coupon, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.mTvItemCouponCouponName.setText(list.get(position).couponName);
        holder.mTvItemCouponCouponDiscountedPrice.setText(list.get(position).couponDiscountedPrice);
        // Type "0" is a threshold coupon, shown as "满X可用"; any other type is shown as
        // no-threshold. couponType must not be null here.
        if (list.get(position).couponType.equals("0")){
            holder.mTvItemCouponCouponType.setText("满"+list.get(position).couponThresholdPrice+"可用");
        }else{
            holder.mTvItemCouponCouponType.setText("无门槛");
        }

        if (list.get(position).ischose){
            holder.mIvCouponChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_checked));
        }else{
            holder.mIvCouponChose.setImageDrawable(context.getResources().getDrawable(R.mipmap.option_btn_single_normal));
        }
        boolean checkable;
        if (list.get(position).couponType.equals("0")){
            // Example: a threshold of "100" with totalPrice 99.5 gives false, and with totalPrice
            // 100 gives true. The threshold string must parse as a double, otherwise
            // Double.valueOf throws NumberFormatException.
            if (Double.valueOf(list.get(position).couponThresholdPrice)<=totalPrice){
                checkable = true;
            }else{
                checkable = false;
            }
        }else{
            checkable = true;
        }

        // Tapping the chosen coupon clears it. Tapping another first clears every other flag, so
        // at most one stays chosen, then reports the new choice. position is the value captured
        // when the row was bound.
        holder.mIvCouponChose.setOnClickListener(v -> {
            if (checkable){
                if (list.get(position).ischose){
                    list.get(position).setIschose(false);
                }else{
                    for (int j = 0; j <list.size(); j++) {
                        if (position!=j){
                            list.get(j).setIschose(false);
                        }
                    }
                    list.get(position).setIschose(true);
                    monItemBtnClickListener.clickNegative(list.get(position));
                }
                // Redraws every row, because any of them may have just lost its check mark.
                notifyDataSetChanged();

            }else{
                ToastUtil.makeText(context,"优惠券不可用");
            }

        });

        // Same toggle as the icon, so tapping anywhere on the row behaves the same way.
        holder.mLyItemCoupon.setOnClickListener(view -> {
            if (checkable){
                if (list.get(position).ischose){
                    list.get(position).setIschose(false);
                }else{
                    for (int j = 0; j <list.size(); j++) {
                        if (position!=j){
                            list.get(j).setIschose(false);
                        }
                    }
                list.get(position).setIschose(true);
                    monItemBtnClickListener.clickNegative(list.get(position));
                }
                notifyDataSetChanged();

            }else{
                ToastUtil.makeText(context,"优惠券不可用");
            }

        });

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }
}
