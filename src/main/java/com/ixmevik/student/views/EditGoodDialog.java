/*
 * Small transparent popup offering edit and delete actions for a goods item. Each action first
 * closes the popup and then calls the matching DialogBtnClickListener method; the constructor only
 * builds the popup, and the caller chooses where to show it.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmevik.student.R;

public class EditGoodDialog extends PopupWindow {
    private TextView mTvPopEdit, mTvPopDel, mTvPopSoldOut;
    int onSale;

    /**
     * Width and height wrap the inflated menu, so the popup is only as large as its options.
     */
    public EditGoodDialog(final Context context, int onSale, final DialogBtnClickListener dialogBtnClickListener) {
        super(context);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);//点击外部可取消
        this.setFocusable(true);//可以设置里面的点击事件
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        View view = LayoutInflater.from(context).inflate(R.layout.view_im_popup, null, false);
        mTvPopEdit = view.findViewById(R.id.tv_pop_edit);
        mTvPopDel = view.findViewById(R.id.tv_pop_del);
        mTvPopSoldOut = view.findViewById(R.id.tv_pop_sold_out);
        mTvPopEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the popup is already closed when Edit() runs; the delete
                // handler keeps the same order.
                dismiss();
                dialogBtnClickListener.Edit();
            }
        });
        mTvPopDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                dialogBtnClickListener.Del();
            }
        });
        setContentView(view);
    }

    /**
     * Implemented by the caller, with one method per action, each called after the popup has
     * closed.
     */
    public interface DialogBtnClickListener {
        /**
         * 弹窗修改
         */
        void Edit();

        /**
         * 弹窗删除
         */
        void Del();
    }

}
