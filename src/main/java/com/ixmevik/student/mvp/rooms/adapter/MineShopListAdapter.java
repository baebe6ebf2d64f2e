/*
 * Shows the user's goods, each with its sale state, name, selling points, price, stock, units sold
 * and a rounded image. Taps on the sale button and the change button go straight to
 * DialogBtnClickListener's SoldOut and Change methods. The edit button opens an EditGoodDialog
 * next to the tapped view, and that dialog's Edit and Del choices are forwarded to the listener
 * with the row's GoodBean.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.TextUtil;
import com.ixmevik.student.views.EditGoodDialog;

import java.util.ArrayList;
import java.util.List;

public class MineShopListAdapter extends BaseRecyclerAdapter<GoodBean> {
    /**
     * Holds the list passed to the constructor; updateData replaces the reference without clearing
     * the old list.
     */
    private List<GoodBean> mDatas = new ArrayList<>();
    Context mcontext;
    DialogBtnClickListener mdialogBtnClickListener;

    public interface DialogBtnClickListener {
        void SoldOut(GoodBean bean);

        void Edit(GoodBean bean);

        void Del(GoodBean bean);

        void Change(GoodBean bean);
    }

    public MineShopListAdapter(Context context, List<GoodBean> mygoodList, int itemLayoutId, DialogBtnClickListener myDialogBtnClickListener) {
        super(context, mygoodList, itemLayoutId);
        this.mDatas = mygoodList;
        this.mdialogBtnClickListener = myDialogBtnClickListener;
        mcontext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's holder is reused only at that same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<GoodBean> mygoodBeanList) {
        this.mDatas = mygoodBeanList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final GoodBean item, final int position) {
        //上下架
        if (item.onSale == 1) {
            // onSale equal to 1 means the item is on sale, so the button offers 下架 (take down) in
            // grey. Any other value offers 上架 (put on sale) in red.
            holder.setText(R.id.tv_pop_sold_out, "下架");
            holder.setTextViewColor(R.id.tv_pop_sold_out, mcontext.getResources().getColor(R.color.black666666));
        } else {
            holder.setText(R.id.tv_pop_sold_out, "上架");
            holder.setTextViewColor(R.id.tv_pop_sold_out,  mcontext.getResources().getColor(R.color.text_color_ED263D));
        }

        //商品名称
        holder.setText(R.id.good_Name, item.productName);
        //卖点
        holder.setText(R.id.good_productDesc, item.productSellingPoints);
        //金额
        holder.setText(R.id.tv_good_shop_price, item.productPrice + "");
        //库存
        if (item.stockNum == null) {
            // A null stock count is shown as 0 rather than the text "null".
            holder.setText(R.id.good_stocknum, "库存 0 件");
        } else {
            holder.setText(R.id.good_stocknum, "库存 " + item.stockNum + "件");
        }
        //销量
        if (item.numberSold == null) {
            // A null units-sold count is likewise shown as 0.
            holder.setText(R.id.good_numbersold, "销量 0 件");
        } else {
            holder.setText(R.id.good_numbersold, "销量 " + item.numberSold + "件");
        }
        //图片
        holder.setImageByUrl(mcontext, R.id.good_Img, item.productImgUrl,8);
        //上下架
        holder.getView(R.id.tv_pop_sold_out).setOnClickListener(view -> mdialogBtnClickListener.SoldOut(item));
        // The change button passes the row's bean straight to the listener without opening a
        // dialog.
        holder.getView(R.id.tv_change_shopitem).setOnClickListener(view -> mdialogBtnClickListener.Change(item));
        holder.getView(R.id.tv_pop_edit).setOnClickListener(view -> {
            // The dialog receives the item's onSale value and forwards its Edit and Del choices to
            // the listener with this row's bean.
            EditGoodDialog editGoodDialog = new EditGoodDialog(mcontext, item.onSale, new EditGoodDialog.DialogBtnClickListener() {
                @Override
                public void Edit() {
                    mdialogBtnClickListener.Edit(item);
                }

                @Override
                public void Del() {
                    mdialogBtnClickListener.Del(item);
                }
            });
            View view1 = holder.getView(R.id.tv_pop_edit);
            // Both arguments are the tapped edit button, so the popup position is worked out from
            // that button's place on screen.
            int[] popWindowPos = TextUtil.calculatePopWindowPos(view, view1);

            int xOff = 40; // 可以自己调整偏移
            // Moves the popup 40 px to the left of the computed x position, for example from 300
            // to 260.
            popWindowPos[0] -= xOff;
            // With TOP|LEFT gravity, the offsets are measured from the window's top-left corner.
            editGoodDialog.showAtLocation(view, Gravity.TOP | Gravity.LEFT, popWindowPos[0], popWindowPos[1]);
        });
    }
}
