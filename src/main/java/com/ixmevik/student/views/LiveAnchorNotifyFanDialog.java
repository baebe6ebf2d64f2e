/*
 * Shows a bottom sheet with one button for notifying followers, and calls the server when that
 * button is tapped. The constructor styles the button as active or already-notified from
 * isnotifyfans, then shows a separate AlertDialog holding the inflated view. A tap runs
 * ToNotifyFans, which subscribes to notifyFans. On code 200 it calls the caller's pushfan, calls
 * dismiss() on this instance and restyles the button as notified.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

/**
 * Callers interact only through the nested AlertDialogBtnClickListener, which is invoked only
 * after a successful notify request.
 */
public class LiveAnchorNotifyFanDialog extends AlertDialog {
    private TextView mTvPushFollow;

    /**
     * The sheet this instance shows.
     */
    private AlertDialog dialog;

    /**
     * id is sent to the server unchanged. isnotifyfans only picks the initial button style and
     * does not stop taps.
     */
    public LiveAnchorNotifyFanDialog(Context context, int id, boolean isnotifyfans, final AlertDialogBtnClickListener dialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notify_fans, null);
        mTvPushFollow = view.findViewById(R.id.tv_push_follow);
        mTvPushFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToNotifyFans(id, context, dialogBtnClickListener);
            }
        });
        // false gives the red active style with the notify-now text. true gives the grey style
        // with the already-notified text, the same look the button gets after a successful
        // request.
        if (!isnotifyfans) {
            mTvPushFollow.setTextColor(context.getResources().getColor(R.color.white6));
            mTvPushFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
            mTvPushFollow.setText("立即通知");
        } else {
            mTvPushFollow.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            mTvPushFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_f9f9f9));
            mTvPushFollow.setText("已通知");
        }

        // show() comes before setContentView so the AlertDialog's own layout, installed on first
        // show, does not replace the inflated view.
        dialog = new Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The attributes of the shown dialog's window are what get applied to `dialog`.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    /**
     * Each tap subscribes to a new request. The id and listener are the constructor's own
     * arguments, captured by the click handler.
     */
    public void ToNotifyFans(int id, Context context, final AlertDialogBtnClickListener dialogBtnClickListener) {

        notifyFans(id).subscribe(response -> {
            if (response.getCode() == 200) {
                dialogBtnClickListener.pushfan();
                dismiss();
                mTvPushFollow.setTextColor(context.getResources().getColor(R.color.text_color_999999));
                mTvPushFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_f9f9f9));
                mTvPushFollow.setText("已通知");
            }
            // The server message is toasted for every response. Errors show a failure toast.
            ToastUtil.makeText(context, response.getMsg());
        }, throwable -> {
            ToastUtil.makeText(context, "通知失败");
        });
    }

    /**
     * Builds the notify request through RetrofitManager and composes it with
     * BaseModel.observableToMain. The request is sent when ToNotifyFans subscribes.
     */
    public Observable<ResultBean> notifyFans(int id) {
        return RetrofitManager.getInstance().createReq()
                .notifyFans(id)
                .compose(BaseModel.observableToMain());
    }


    /**
     * Called once for each successful notify, before the button is restyled.
     */
    public interface AlertDialogBtnClickListener {
        void pushfan();
    }

}
