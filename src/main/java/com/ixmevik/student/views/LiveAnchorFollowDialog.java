/*
 * Shows a bottom sheet with a name, a round avatar and one follow button; tapping the button
 * closes the sheet and then calls clickNegative on the given listener.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class LiveAnchorFollowDialog extends AlertDialog {
    /**
     * The dialog this instance creates and shows; its button dismisses this one.
     */
    private AlertDialog dialog;
    private IREDImageView mIvPushAvater;
    private TextView mTvPushName;
    private TextView mTvPushFollow;

    public LiveAnchorFollowDialog(Context context,String name,String avaterimg,final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_pushfollow_dialog, null);
        mIvPushAvater = view.findViewById(R.id.iv_push_avater);
        mTvPushName = view.findViewById(R.id.tv_push_name);
        mTvPushFollow = view.findViewById(R.id.tv_push_follow);

        mTvPushName.setText(name);
        // R.mipmap.ic_default_photo is passed as the fallback image for the avatar load.
        ImageLoader.loadCircleBitmap(context, avaterimg, R.mipmap.ic_default_photo, mIvPushAvater);
        mTvPushFollow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative();
            }
        });

        // Back or an outside tap closes the sheet without calling the listener.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // Shown first, because AlertDialog sets up its own layout when shown and would otherwise
        // replace the view set below.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置位置
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    /**
     * Sends no data, only that the button was tapped.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative();

    }
}
