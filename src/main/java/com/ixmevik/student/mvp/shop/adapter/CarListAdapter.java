/*
 * Binds the cart as one row per shop, and each row holds a nested RecyclerView driven by a new
 * CarItemAdapter over that shop's goods. Check state exists at two levels: a flag on the shop and
 * a flag on each good. When a good is toggled in the nested list, the callback here works out
 * whether all goods of that shop are checked and stores the result on the shop. When the shop
 * itself is tapped, setchose copies the shop's new flag onto every good. Both paths then report to
 * the ShopCarListener, and quantity changes from the nested list are forwarded to it unchanged.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.shop.ShopCarListener;
import com.ixmevik.student.mvp.shop.bean.ShopGood;
import com.ixmevik.student.views.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseRecyclerAdapter<ShopGood> {
    List<ShopGood> mDatas = new ArrayList<>();
    ShopCarListener shopCarListener;
    Context  mcontext;
    /**
     * When this is null or empty, the coupon line is hidden for every shop.
     */
    String xnzbId;
    public CarListAdapter(Context context, List<ShopGood> data,String xnxdId ,ShopCarListener onAdapterItemClickListener, int layoutId) {
        super(context, data, layoutId);
        mDatas = data;
        shopCarListener = onAdapterItemClickListener;
        mcontext = context;
        xnzbId = xnxdId;
    }

    public void updateData(List<ShopGood> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final ShopGood item, final int listposition) {
        List<GoodBean> mdatas1 = item.productList;
        // The coupon line shows only when the id is set and the shop has at least one coupon. Only
        // the first coupon in the list is described.
        if(xnzbId == null || xnzbId.isEmpty() ){
            holder.getView(R.id.iv_shopcar_coupon).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.iv_shopcar_coupon).setVisibility(View.VISIBLE);
            if(item.couponDetailList!=null &&item.couponDetailList.size()>0){
                CouponBean couponBean = item.couponDetailList.get(0);
                // Type "0" is shown as a threshold price followed by a discount. Any other type is
                // shown as a discount with no threshold.
                if(couponBean.couponType.equals("0")){
                    holder.setText(R.id.iv_shopcar_coupon,"可用优惠券：满"+couponBean.couponThresholdPrice +"减"+couponBean.couponDiscountedPrice);
                }else{
                    holder.setText(R.id.iv_shopcar_coupon,"可用优惠券：无门槛"+couponBean.couponDiscountedPrice);
                }
            }else{
                holder.getView(R.id.iv_shopcar_coupon).setVisibility(View.GONE);
            }
        }
        //二级列表adapter
        ((RecyclerView) holder.getView(R.id.rv_shopcarlist)).setLayoutManager(new LinearLayoutManager(mcontext));
        holder.setText(R.id.iv_shopcar_shopName,item.shopName);
        // With no avatar, the Glide request on the image view is cleared so a reused row does not
        // keep another shop's picture.
        if(item.shopOwnerAvatar!=null){
            holder.setImageByUrl(mcontext, R.id.iv_shopcar_img,item.shopOwnerAvatar,25);
        }else{
            Glide.with(mcontext).clear((View) holder.getView(R.id.iv_shopcar_img));
        }
        // A new nested adapter is built on every bind. listposition is passed in as the shop index
        // and comes back as pos in the callback.
        CarItemAdapter carItemAdapter = new CarItemAdapter(mcontext,
                mdatas1, listposition, new CarItemAdapter.ShopItemCarListener() {
            @Override
            public void ItemClickListener(List<GoodBean> datas, int pos) {
                // Example: a shop whose goods are checked, checked and unchecked gives isall
                // false. Checking the last good makes all three checked, so the shop flag becomes
                // true.
                mDatas.get(pos).productList = datas;
                boolean isall = true;
                for(int i=0;i<mDatas.get(pos).productList.size();i++){
                    if(!mDatas.get(pos).productList.get(i).isIscheck()){
                        isall = false;
                    }
                }
                mDatas.get(pos).setIscheck(isall);
                // This redraws the shop rows so the shop check image follows the flag just worked
                // out, and then tells the outer listener.
                notifyDataSetChanged();
                shopCarListener.ItemClickListener();
            }
            @Override
            public void ItemNumClickListener(String cartId, Boolean isAdd) {
                shopCarListener.ItemNumClickListener(cartId,isAdd);
            }
        }, R.layout.item_shop_car_child);
        ((RecyclerView) holder.getView(R.id.rv_shopcarlist)).setAdapter(carItemAdapter);
        // The shop check image is chosen from the shop flag on every bind because holders are
        // reused.
        if(item.isIscheck()){
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_checked,R.id.iv_checkbox_shopcar);
        }else{
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_normal,R.id.iv_checkbox_shopcar);
        }

        holder.getView(R.id.iv_shopcar_img).setOnClickListener((v)->{
            setchose(holder,item,listposition,carItemAdapter);
        });
        holder.getView(R.id.iv_shopcar_shopName).setOnClickListener((v)->{
            setchose(holder,item,listposition,carItemAdapter);
        });
        holder.getView(R.id.iv_checkbox_shopcar).setOnClickListener((v)->{
            setchose(holder,item,listposition,carItemAdapter);
        });
    }

    /**
     * It flips the shop flag and then sets every good of that shop to the same value. Checking a
     * shop therefore checks all of its goods, and unchecking it clears them all.
     */
    public void setchose(BaseRecyclerHolder holder, final ShopGood item, final int listposition,CarItemAdapter carItemAdapter ){
        mDatas.get(listposition).setIscheck(!mDatas.get(listposition).isIscheck());
        notifyDataSetChanged();
        List<GoodBean> mdatas1 = item.productList;
        for(int j=0;j<mdatas1.size();j++){
            mdatas1.get(j).setIscheck(mDatas.get(listposition).isIscheck());
        }
        // The goods, now all set to the shop's flag, are passed to the nested adapter so its rows
        // show the change.
        carItemAdapter.notifySetListDataChanged(mdatas1);
        if(mDatas.get(listposition).isIscheck()){
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_checked,R.id.iv_checkbox_shopcar);
        }else{
            holder.setImageByUrl(mcontext, R.mipmap.option_btn_single_normal,R.id.iv_checkbox_shopcar);
        }
        // The shop and its index are reported after both levels are updated.
        shopCarListener.ShopGoodClickListener(mDatas.get(listposition),listposition);
    }
}
