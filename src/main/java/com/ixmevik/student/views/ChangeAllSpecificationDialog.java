/*
 * Shows a bottom-anchored sheet for editing the price, sale price, stock and purchase limit of
 * product specifications, either for the one entry at position or for every entry in the list at
 * once. The constructor inflates the layout, fills the fields in single mode and wires the
 * buttons, then builds and shows a separate AlertDialog that hosts the view. On confirm the fields
 * are checked and written into the caller's beans in place. The same list is then handed to
 * AlertDialogBtnClickListener before the sheet closes.
 */
package com.ixmevik.student.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.utils.ImageLoader;

import java.util.List;

public class ChangeAllSpecificationDialog extends AlertDialog{
    /**
     * Held per instance; this is the dialog that all the click handlers below dismiss.
     */
    private AlertDialog dialog;
    /**
     * View with id view in the layout; tapping it dismisses the sheet, the same as the cancel
     * text.
     */
    private View mView;
    private EditText edChangespecificationPrice;
    private EditText edChangespecificationSaleprice;
    private EditText edChangespecificationStocknum;
    private EditText edChangespecificationPurchasenumber;
    private TextView tvChangespecificationDiss;
    private TextView tvChangespecificationSure;
    private LinearLayout lyChangeSpecialGoods;
    private ImageView ivChangeSpecialGoodsimg;
    private TextView tvChangeSpecialName;
    private TextView tvChangeSpecilTitle;
    /**
     * True for batch mode, where the edits go to every bean; false edits only the bean at
     * position.
     */
    boolean ischangall;

    /**
     * position is read only in single mode and must then be a valid index into
     * productSpecificationBeanList; productImgUrl is likewise used only there.
     */
    @SuppressLint("SetTextI18n")
    public ChangeAllSpecificationDialog(final Context context, boolean ischangall, int position, String productImgUrl, final List<ProductSpecificationBean> productSpecificationBeanList, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_change_specification,null);

        edChangespecificationPrice=view.findViewById(R.id.ed_changespecification_price);
        edChangespecificationSaleprice=view.findViewById(R.id.ed_changespecification_saleprice);
        edChangespecificationStocknum=view.findViewById(R.id.ed_changespecification_stocknum);
        edChangespecificationPurchasenumber=view.findViewById(R.id.ed_changespecification_purchasenumber);
        tvChangespecificationDiss=view.findViewById(R.id.tv_changespecification_diss);
        tvChangespecificationSure=view.findViewById(R.id.tv_changespecification_sure);
        lyChangeSpecialGoods=view.findViewById(R.id.ly_change_special_goods);
        ivChangeSpecialGoodsimg=view.findViewById(R.id.iv_change_special_goodsimg);
        tvChangeSpecialName=view.findViewById(R.id.tv_change_special_goodsname);
        tvChangeSpecilTitle=view.findViewById(R.id.tv_change_specil_title);
        mView=view.findViewById(R.id.view);
        this.ischangall=ischangall;

        // Batch mode hides the goods image and name row because no single entry is being shown,
        // and it leaves the inputs empty so the user types fresh values.
        if (ischangall){
            lyChangeSpecialGoods.setVisibility(View.GONE);
            tvChangeSpecilTitle.setText("批量修改");
        }else {
            tvChangeSpecilTitle.setText("修改价格库存");
            lyChangeSpecialGoods.setVisibility(View.VISIBLE);
            ProductSpecificationBean productSpecificationBean=productSpecificationBeanList.get(position);
            ImageLoader.loadBitmap(context,productImgUrl,ivChangeSpecialGoodsimg);
            tvChangeSpecialName.setText(productSpecificationBean.parentSpecSpecificationsName+productSpecificationBean.productSpecificationsName);

            edChangespecificationPrice.setText(productSpecificationBeanList.get(position).productSpecificationsPrice);
            edChangespecificationSaleprice.setText(productSpecificationBeanList.get(position).productSpecificationsSalePrice);
            // Stock is an int, so it is joined to an empty string first; passing the int straight
            // to setText would make it be read as a string resource id.
            edChangespecificationStocknum.setText(productSpecificationBeanList.get(position).productSpecificationsStockNum+"");
            edChangespecificationPurchasenumber.setText(productSpecificationBeanList.get(position).restrictedPurchaseNumber);
        }


        mView.setOnClickListener(v->{
            dialog.dismiss();
        });

        tvChangespecificationDiss.setOnClickListener(v->{
            dialog.dismiss();
        });

        tvChangespecificationSure.setOnClickListener(v->{
            String specificationPrice=edChangespecificationPrice.getText().toString();
            String SpecificationSaleprice=edChangespecificationSaleprice.getText().toString();
            // Only stock and purchase limit are trimmed, since these two are parsed as integers;
            // price and sale price are stored as strings exactly as typed.
            String SpecificationStocknum=edChangespecificationStocknum.getText().toString().trim();
            String specificationPurchasenumber=edChangespecificationPurchasenumber.getText().toString().trim();



            // The checks run in the order price, sale price, stock; the first empty one shows a
            // toast and keeps the sheet open.
            if (specificationPrice.isEmpty()){
                ToastUtils.showShort("填写价格");
                return;
            }

            if (SpecificationSaleprice.isEmpty()){
                ToastUtils.showShort("填写促销价");
                return;
            }

            if (SpecificationStocknum.isEmpty()){
                ToastUtils.showShort("填写库存");
                return;
            }

            // An empty limit skips this check; otherwise it must not exceed stock, so limit 5 with
            // stock 3 is rejected while limit 3 with stock 3 passes.
            if (specificationPurchasenumber.length()>0){
                if (Integer.parseInt(specificationPurchasenumber)>Integer.parseInt(SpecificationStocknum)){
                    ToastUtils.showShort("限购数量不能大于库存数量");
                    return;
                }
            }


            // Every bean gets the same values and is changed in place, so the caller's list
            // already holds the edits when the callback fires.
            if (ischangall){
                for (int i=0;i<productSpecificationBeanList.size();i++){
                    productSpecificationBeanList.get(i).productSpecificationsPrice=specificationPrice;
                    productSpecificationBeanList.get(i).productSpecificationsSalePrice=SpecificationSaleprice;
                    productSpecificationBeanList.get(i).productSpecificationsStockNum= Integer.parseInt(SpecificationStocknum);
                    // A blank limit leaves each bean's existing restrictedPurchaseNumber unchanged
                    // rather than clearing it.
                    if (specificationPurchasenumber.length()>0){
                        productSpecificationBeanList.get(i).restrictedPurchaseNumber=specificationPurchasenumber;
                    }
                }
                alertDialogBtnClickListener.changeProductSpecificationList(productSpecificationBeanList);
            }else {
                productSpecificationBeanList.get(position).productSpecificationsPrice=specificationPrice;
                productSpecificationBeanList.get(position).productSpecificationsSalePrice=SpecificationSaleprice;
                productSpecificationBeanList.get(position).productSpecificationsStockNum= Integer.parseInt(SpecificationStocknum);
                if (specificationPurchasenumber.length()>0){
                    productSpecificationBeanList.get(position).restrictedPurchaseNumber=specificationPurchasenumber;
                }
                // Single mode still passes the whole list, so the listener handles both modes the
                // same way.
                alertDialogBtnClickListener.changeProductSpecificationList(productSpecificationBeanList);
            }

            // Reached only after the write and the callback; every failed check above returns
            // first and leaves the sheet open.
            dialog.dismiss();
        });





        // Can be closed by a back press or an outside touch, besides the two dismiss views.
        dialog=new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The window fills the screen and is pinned to the bottom with no decor padding, so the
        // translucent background covers everything behind the inflated sheet.
        WindowManager.LayoutParams wl=dialog.getWindow().getAttributes();
        wl.gravity= Gravity.BOTTOM;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height= ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black_05);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The inflated view, with its fields and listeners already set above, becomes the content
        // of the shown dialog.
        dialog.setContentView(view);
    }

    /**
     * Implemented by the caller; it receives the same list instance that was passed in, now
     * holding the edits.
     */
    public interface AlertDialogBtnClickListener {
        void changeProductSpecificationList(List<ProductSpecificationBean> productSpecificationBeanList);
    }

}
