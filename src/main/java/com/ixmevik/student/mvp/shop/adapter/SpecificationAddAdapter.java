/*
 * Lists a product's specifications. Each row shows the parent and own specification names, the
 * sale price and the original price formatted to two decimals, and the shared product image. Every
 * row uses the same layout. When a listener is set, the change button reports the row's position
 * and bean. The delete button is shown and wired only when deleIsshow is true, and deleIsshow
 * holds the opposite of the flag passed to the constructor.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpecificationAddAdapter extends RecyclerView.Adapter<SpecificationAddAdapter.MyViewHolder> {
    List<ProductSpecificationBean>  list = new ArrayList<>();
    String productImgUrl = "";
    OnItemClickListener mOnClickListener;
    Context context;
    /**
     * This holds the negation of the constructor argument: passing false shows the delete buttons
     * and passing true hides them. The argument is unboxed for the negation, so it must not be
     * null.
     */
    Boolean deleIsshow;
    public SpecificationAddAdapter(Context context, Boolean deleIsshow,String productImgUrl,List<ProductSpecificationBean> data, OnItemClickListener onItemClick) {
        this.context = context;
        this.productImgUrl = productImgUrl;
        list = data;
        this.deleIsshow = !deleIsshow;
        this.mOnClickListener = onItemClick;
    }

    public void update(List<ProductSpecificationBean> newData) {
        this.list = newData;
        notifyDataSetChanged();
    }

    public List<ProductSpecificationBean> getData() {
        return list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The layout is inflated with no parent, so its root does not take layout parameters from
        // the RecyclerView.
        View  view = View.inflate(context, R.layout.item_product_specification_add, null);
        return new MyViewHolder(view,i);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        ProductSpecificationBean data = list.get(i);
        // The two names are joined with a slash. For example, a parent "Size" and an own name "L"
        // give "Size/L".
        myViewHolder.mItemProductspecificationsName.setText(data.parentSpecSpecificationsName+"/"+data.productSpecificationsName);
        myViewHolder.mItemProductspecificationsSaleprice.setText(Change_str(data.productSpecificationsSalePrice));
        myViewHolder.mItemProductspecificationsPrice.setText("原价："+Change_str(data.productSpecificationsPrice));
        // Every row loads the same productImgUrl, not a separate image per specification.
        ImageLoader.loadBitmap(context,productImgUrl,myViewHolder.mItemProductspecificationsImg);
        // With no listener, neither button is wired. The delete button then keeps whatever
        // visibility the layout or a previous bind gave it.
        if (mOnClickListener != null) {
            //修改按钮
            myViewHolder.mItemProductspecificationsChange.setOnClickListener((v)->{
                mOnClickListener.onItemClickListener(i,list.get(i));
            });
            //判断是否展示删除
            if(deleIsshow){
                myViewHolder.itemProductspecificationsDele.setOnClickListener((v)->{
                    mOnClickListener.onItemdeleClickListener(i,list.get(i));
                });
                myViewHolder.itemProductspecificationsDele.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.itemProductspecificationsDele.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Formats a numeric string to two decimals: "12.5" becomes "12.50" and "3" becomes "3.00". An
     * empty string returns empty. A non-numeric string makes Double.valueOf throw
     * NumberFormatException, and a null argument fails on isEmpty.
     */
    public String Change_str(String change_price){
        if(change_price.isEmpty()){
            return "";
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return decimalFormat.format(Double.valueOf(change_price));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This always returns the superclass default, so all rows share one view type.
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemProductspecificationsDele;
        private ImageView mItemProductspecificationsImg;
        private TextView mItemProductspecificationsName ;
        private TextView mItemProductspecificationsSaleprice ;
        private TextView mItemProductspecificationsPrice ;
        private TextView mItemProductspecificationsChange ;

        /**
         * Every view of the single row layout is looked up once here, so a bind only sets values.
         */
        public MyViewHolder(View itemView, int type) {
            super(itemView);
            itemProductspecificationsDele = itemView.findViewById(R.id.item_productspecifications_dele);
            mItemProductspecificationsImg = itemView.findViewById(R.id.item_productspecifications_img);
            mItemProductspecificationsName = itemView.findViewById(R.id.item_productspecifications_name);
            mItemProductspecificationsSaleprice = itemView.findViewById(R.id.item_productspecifications_saleprice);
            mItemProductspecificationsPrice = itemView.findViewById(R.id.item_productspecifications_price);
            mItemProductspecificationsChange = itemView.findViewById(R.id.item_productspecifications_change);
        }
    }
    /**
     * Both callbacks receive the position and bean captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ProductSpecificationBean bean);
        void onItemdeleClickListener(int position, ProductSpecificationBean specificationBean);
    }
}
