/*
 * Binds the goods of one shop in the cart. Each row shows a check image, name, specification,
 * quantity, price and picture. Tapping the row, the picture or the check image goes through chang,
 * which flips the good's flag, repaints the check image and hands the whole list with the shop
 * index listnum to the ShopItemCarListener. The minus and plus buttons change the stored quantity,
 * redraw the list and report the cart id with the direction of the change.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class CarItemAdapter extends BaseRecyclerAdapter<GoodBean> {
    List<GoodBean> mDatas = new ArrayList<>();
    /**
     * This is the index of the owning shop in the outer list. It is sent back with every check
     * change.
     */
    int listnum ;
    ShopItemCarListener listener ;
    Context mcontext;
    //购物车内部item的adapter
    public CarItemAdapter(Context context, List<GoodBean> data, int listid, ShopItemCarListener shopItemCarListener, int layoutId) {
        super(context, data, layoutId);
        mDatas = data;
        listnum = listid;
        listener = shopItemCarListener;
        mcontext = context;
    }

    public void updateData(List<GoodBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void convert(final BaseRecyclerHolder holder, final GoodBean item, final int position) {
        // The check image is chosen from the flag on every bind because holders are reused.
        if(item.isIscheck()){
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_checked,R.id.check_box);
        }else{
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_normal,R.id.check_box);
        }
        holder.setText(R.id.tv_goods_name, item.productName);
        holder.setText(R.id.tv_shop_goods_productSpecificationsName,"规格："+item.productSpecificationsName);
        // A one-element array lets the anonymous listeners below change the count they capture. It
        // starts from the quantity at bind time.
        final int a[] = {item.productNum};
        holder.setText(R.id.tv_edit_buy_number, "" + a[0]);
        holder.setText(R.id.tv_goods_price, item.productPrice);
        holder.setImageByUrls(mcontext, R.id.iv_adapter_list_pic, item.productImgUrl);
        holder.getView(R.id.ly_car_item).setOnClickListener((v -> {
            chang(holder,item,position);
        }));

        holder.getView(R.id.iv_adapter_list_pic).setOnClickListener((v -> {
            chang(holder,item,position);
        }));

        holder.getView(R.id.check_box).setOnClickListener((v -> {
            chang(holder,item,position);
        }));

        holder.getView(R.id.iv_edit_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity never drops below 1. At 1 the tap returns before anything is stored
                // or reported.
                if (a[0] <= 1) {
                    return;
                }
                // Example: quantity 3 becomes 2. The new value is written to the good at this
                // position, and the listener gets the cart id with false.
                a[0]--;
                mDatas.get(position).setProductNum(a[0]);
                notifyDataSetChanged();
                listener.ItemNumClickListener(item.cartId,false);
            }
        });

        holder.getView(R.id.iv_edit_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap stores the quantity plus one and reports the cart id with true.
                a[0]++;
                mDatas.get(position).setProductNum(a[0]);
                notifyDataSetChanged();
                listener.ItemNumClickListener(item.cartId,true);
            }
        });

    }
    /**
     * It flips the flag on the good at position in mDatas, not on item. Only this holder's check
     * image is repainted, with no full redraw, before the listener is told.
     */
    public void chang(BaseRecyclerHolder holder, final GoodBean item, final int position){
        mDatas.get(position).setIscheck(!mDatas.get(position).isIscheck());
        if(mDatas.get(position).isIscheck()){
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_checked,R.id.check_box);
        }else{
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_normal,R.id.check_box);
        }
        // The full list is passed, not only the changed good, so the receiver can rebuild the
        // shop-level state from every flag.
        listener.ItemClickListener(mDatas,listnum);
    }

    /**
     * This package-private contract is implemented by the outer shop list. It has one call for
     * check changes and one for quantity changes.
     */
    interface ShopItemCarListener {
        void ItemClickListener(List<GoodBean> list, int pos);
        void ItemNumClickListener(String cartId,Boolean isAdd);
    }
}
