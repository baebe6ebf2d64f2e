/*
 * Shows a bottom-anchored coupon cover as soon as it is constructed, using an inner AlertDialog
 * built here rather than this instance. Tapping the cover closes that dialog and reports the
 * coupon id and room id to the caller's listener; the close icon only dismisses.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.views.bean.CouponBean;

/**
 * 直播间优惠券弹窗
 */
public class LiveAudienceYhDialog extends AlertDialog {
    private ImageView mIvFullDiscountCoupon;
    private ImageView mIvFullDiscountCouponDiss;

    /**
     * Held per instance: the click handlers dismiss the dialog this instance built.
     */
    private AlertDialog dialog;
    public LiveAudienceYhDialog(Context context, CouponBean couponBean, int xnzbId, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_coupons, null);
        mIvFullDiscountCoupon = view.findViewById(R.id.iv_full_discount_coupon);
        mIvFullDiscountCouponDiss = view.findViewById(R.id.iv_full_discount_coupon_diss);
        //直播间 优惠券 弹框设置样式
        //加载优惠券封面
        ImageLoader.loadBitmap(context,couponBean.couponCover,mIvFullDiscountCoupon);
        // The coupon id comes from the bean and the room id from the constructor argument, both
        // captured by the lambda.
        mIvFullDiscountCoupon.setOnClickListener(v -> {
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative(couponBean.couponId,xnzbId);
        });
        mIvFullDiscountCouponDiss.setOnClickListener(v -> dialog.dismiss());

        // The handlers above read this field only when tapped, and it is assigned before the
        // dialog is shown.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window gets full width, bottom gravity, no padding and a
        // transparent background.
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0); //消除边距
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);//关键
        dialog.setContentView(view);
    }
    /**
     * Receives the coupon id and the room id when the cover is tapped.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(String couponId, int xnzbId);
    }
}
