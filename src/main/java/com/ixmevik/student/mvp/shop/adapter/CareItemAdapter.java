/*
 * Binds the products of one group in a favourites list. Each row shows name, price, picture, a
 * check image and a button. The button passes the product to the listener's buy method. Tapping
 * the check image flips that product's flag, redraws the list, and hands the whole list with the
 * group index listposition to Itemcheck. The listener type belongs to LiveCollectionAdapter, so
 * that contract receives events from this nested list.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.rooms.adapter.LiveCollectionAdapter;
import com.ixmevik.student.mvp.shop.bean.CollectionProductListBean;

import java.util.ArrayList;
import java.util.List;

//收藏商品二级列表
public class CareItemAdapter extends BaseRecyclerAdapter<CollectionProductListBean> {
    List<CollectionProductListBean> mDatas = new ArrayList<>();
    LiveCollectionAdapter.AlertDialogBtnClickListener listener;
    /**
     * This is the index of the owning group in the outer list. It is sent back with each check
     * change.
     */
    int listposition;
    Context mcontext;
    public CareItemAdapter(Context context, List<CollectionProductListBean> data,int pos,LiveCollectionAdapter.AlertDialogBtnClickListener alertDialogBtnClickListener, int layoutId) {
        super(context, data, layoutId);
        mDatas = data;
        listener = alertDialogBtnClickListener;
        mcontext = context;
        listposition = pos;
    }

    public void updateData(List<CollectionProductListBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final CollectionProductListBean item, final int position) {
        holder.setText(R.id.tv_care_child_productName,item.productName);
        holder.setText(R.id.tv_care_child_productPrice,item.productPrice);
        // The check image is chosen from the flag on every bind because holders are reused.
        if(item.ischeck){
            holder.setImageByUrl(mcontext,R.mipmap.option_btn_single_checked,R.id.iv_care_check);
        }else{
            holder.setImageByUrl(mcontext,R.mipmap.option_btn_single_normal,R.id.iv_care_check);
        }
        holder.getView(R.id.tv_care_child_addshop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.buy(item);
            }
        });
        holder.setImageByUrl(mcontext,R.id.iv_care_child_productImgUrl,item.productImgUrl,8);
        holder.getView(R.id.iv_care_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped by position in mDatas. The whole list then goes to
                // Itemcheck, not just this product.
                mDatas.get(position).setIscheck(!mDatas.get(position).ischeck);
                notifyDataSetChanged();
                listener.Itemcheck(mDatas,listposition);
            }
        });

    }
}
