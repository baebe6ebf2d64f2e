/*
 * Shows a bottom sheet for setting permissions on one chat user and reports the chosen action back
 * to the caller. Everything happens in the constructor: it inflates the layout, names the user in
 * the heading and wires two buttons. It then builds, shows and styles a separate AlertDialog that
 * hosts the view. Each button closes that dialog and calls the listener with a fixed action key
 * plus the user passed in, so the caller tells the actions apart only by that key.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.utils.NoDoubleClickListener;

/**
 * 直播中，用户设置
 */
public class LiveAnchorSetUserJYDialog extends AlertDialog {
    /**
     * Held per instance. The click handlers read it when clicked, so they close this instance's
     * dialog.
     */
    private AlertDialog dialog;
    private TextView tvJyText;
    private ImageView ivJyNext;
    private ImageView iv_setzl_next;
    private TextView tvJy;
    ChatUserEntity chatUserEntity;

    public LiveAnchorSetUserJYDialog(@NonNull Context context, ChatUserEntity item, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        chatUserEntity = item;
        // Inflated with no parent because it becomes the hosting dialog's whole content at the end
        // of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_top_userqx_dialog, null);

        tvJyText = view.findViewById(R.id.tv_jy_text);
        ivJyNext = view.findViewById(R.id.iv_jy_next);
        iv_setzl_next = view.findViewById(R.id.iv_setzl_next);
        tvJy = view.findViewById(R.id.tv_jy);
        // item must be non-null here, since its sender name is read at once.
        tvJyText.setText("你正在对" + item.getSenderName() + "进行权限设置");

        ivJyNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                // Both buttons report through clickNegative; the first argument, here
                // "nospeakFlg", is all that tells the caller which action was picked.
                alertDialogBtnClickListener.clickNegative("nospeakFlg", chatUserEntity);
            }
        });
        iv_setzl_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("iredXnzbAssitant", chatUserEntity);
            }
        });
        // The window that appears is this Builder-made dialog, not the enclosing instance; a back
        // press and an outside tap both close it.
        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        //给Window设置背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //dialog显示的位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Set after show(), so the inflated view replaces the dialog's built-in layout.
        dialog.setContentView(view);
    }


    // 提供按钮点击接口
    public interface  AlertDialogBtnClickListener {
        void clickNegative(String item, ChatUserEntity chatUserEntity);
    }
}
