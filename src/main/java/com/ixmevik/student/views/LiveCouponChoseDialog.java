/*
 * Shows a coupon picker docked at the bottom of the screen and reports a coupon to the caller's
 * listener. The constructor inflates the list layout, hands the amount and the caller's coupon
 * list to DialogChoseCouponAdapter, and wires the confirm view. The adapter's callback and the
 * confirm click both end in the same clickNegative. Which coupon is picked is read from each
 * CouponBean's ischose flag in that shared list, so the adapter and the confirm click see the same
 * state. The built dialog is shown first, and its window is adjusted afterwards.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.views.adapter.DialogChoseCouponAdapter;
import com.ixmevik.student.views.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructing this shows a separate dialog built by AlertDialog.Builder. The dialog field holds
 * that dialog, so every click dismisses the one this instance built.
 */
public class LiveCouponChoseDialog extends AlertDialog {
    private AlertDialog dialog;
    private RecyclerView mRvLivelist;
    private TextView mTvLivelist, mIdCouponShop, tvCanchose;
    List<CouponBean> couponBeanList = new ArrayList<>();
    DialogChoseCouponAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;

    public interface AlertDialogBtnClickListener {
        void clickNegative(CouponBean couponBean);
    }

    public LiveCouponChoseDialog(Context context, double Money, List<CouponBean> couponBeans, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        // Keeps the caller's list itself, not a copy, so ischose flags set through the adapter are
        // visible here and to the caller.
        couponBeanList = couponBeans;
        View view = LayoutInflater.from(context).inflate(R.layout.live_coupon_list_dialog, null);
        mRvLivelist = view.findViewById(R.id.rv_livelist);
        mTvLivelist = view.findViewById(R.id.tv_livelist);
        mIdCouponShop = view.findViewById(R.id.id_coupon_shop);
        tvCanchose = view.findViewById(R.id.tv_canchose);
        // Coupon taps inside the adapter go straight to the listener without dismissing; only the
        // confirm view closes the dialog.
        adapter=new DialogChoseCouponAdapter(context,Money, couponBeans, (couponBean) -> alertDialogBtnClickListener.clickNegative(couponBean) );
        // Counts every coupon in the list, so three coupons show "可选3张" whatever their state.
        tvCanchose.setText("可选" + couponBeans.size() + "张");
        mIdCouponShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the last coupon marked as chosen wins
                // With nothing chosen, the listener gets null, which clears the order's coupon.
                CouponBean couponBeanB=null;
                // For example, with ischose set at indexes 0 and 2, index 2 is the one reported.
                for (int i=0;i<couponBeans.size();i++){
                    if (couponBeans.get(i).ischose){
                        couponBeanB=couponBeans.get(i);
                    }
                }
                alertDialogBtnClickListener.clickNegative(couponBeanB);
                // The listener is told before the dialog closes.
                dialog.dismiss();
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);


        mRvLivelist.setAdapter(adapter);
        AlertDialog.Builder payDialog = new AlertDialog.Builder(context);
        payDialog.setView(view);

        // Back and outside touches close the dialog without calling the listener.
        payDialog.setCancelable(true);
        dialog = payDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // These attributes come from the shown dialog's window and are applied to the shown dialog's
        // window, docking it at the bottom at full width.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }
}
