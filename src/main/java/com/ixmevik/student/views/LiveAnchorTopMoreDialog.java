/*
 * Shows a full-width bottom sheet of action rows and reports the chosen row to the caller as a
 * short code string. The constructor looks up every row and gives each a handler that dismisses
 * the inner dialog before calling the listener. It then hides or shows two rows based on the
 * current user's type, and finally builds and shows a separate inner AlertDialog holding the
 * layout. Visibility is decided once, at construction, from ProfileManager, so an open sheet does
 * not change if the user type changes later. This code does not show the outer instance created by
 * super(context).
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixmevik.student.R;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;

//更多弹窗
public class LiveAnchorTopMoreDialog extends AlertDialog {
    /**
     * Held per instance, so every handler dismisses the dialog whose row was tapped.
     */
    private AlertDialog dialog;
    private LinearLayout mLyMoreMylj;
    private LinearLayout mLyMorePush;
    private LinearLayout mLyMoreTp;
    private LinearLayout mLyMoreJxhm;

    private LinearLayout mLyHdGg;
    private LinearLayout mLyHdGzkp;
    private LinearLayout mLyMorePbgjc;
    private LinearLayout mLyMoreJyyh;

    private LinearLayout mLyMoreSzzl;
    private LinearLayout mLyMoreZbjzx;

    private LinearLayout mLyMoreImg;
    /**
     * Read once in the constructor from ProfileManager and used only to decide which rows appear.
     */
    UserInfo userInfo;

    /**
     * Creating an instance shows the sheet immediately; each row reports a fixed code through the
     * listener.
     */
    public LiveAnchorTopMoreDialog(@NonNull  Context context,String type , AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View inflate2 = LayoutInflater.from(context).inflate(R.layout.live_anchor_top_more_dialog, null);
        mLyMoreMylj = inflate2.findViewById(R.id.ly_more_mylj);
        mLyMoreTp = inflate2.findViewById(R.id.ly_more_tp);
        mLyMoreJxhm = inflate2.findViewById(R.id.ly_more_jxhm);

        mLyHdGg = inflate2.findViewById(R.id.ly_hd_gg);
        mLyHdGzkp = inflate2.findViewById(R.id.ly_hd_gzkp);
        mLyMorePbgjc = inflate2.findViewById(R.id.ly_more_pbgjc);
        mLyMoreJyyh = inflate2.findViewById(R.id.ly_more_jyyh);

        mLyMoreSzzl = inflate2.findViewById(R.id.ly_more_szzl);
        mLyMoreZbjzx = inflate2.findViewById(R.id.ly_more_zbjzx);
        mLyMorePush = inflate2.findViewById(R.id.ly_more_push);
        mLyMoreImg = inflate2.findViewById(R.id.ly_more_img);

        // Each NoDoubleClickListener row dismisses the sheet first and then forwards its code, so
        // the listener runs with the sheet already closed.
        mLyMoreMylj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("MYLJ");
            }
        });
        mLyMoreTp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("TP");
            }
        });
        mLyMoreJxhm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("HMJX");
            }
        });

        // The PUSH, FMT and ZBJZX rows use plain lambdas, which are standard View.OnClickListener
        // instances, rather than NoDoubleClickListener.
        mLyMorePush.setOnClickListener(v -> {
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative("PUSH");
        });



        mLyHdGg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("GG");
            }
        });
        mLyHdGzkp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("GZKP");
            }
        });
        mLyMorePbgjc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("PBGJC");
            }
        });
        mLyMoreJyyh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("JYYH");
            }
        });
        // This row reports the code "SSZL"; callers must compare against that exact string.
        mLyMoreSzzl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("SSZL");
            }
        });

        mLyMoreImg.setOnClickListener(v -> {
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative("FMT");
        });

        mLyMoreZbjzx.setOnClickListener(v -> {
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative("ZBJZX");
        });

        userInfo = ProfileManager.getInstance().getUserInfo();
        // A null user type falls through to the outer else and shows both rows, the same as any
        // type other than "1"; only "1" hides them. Example: userType "2" shows the szzl and pbgjc
        // rows, while "1" hides both.
        if (userInfo.userType != null) {
            if (userInfo.userType.equals("1")) {
                // GONE rather than INVISIBLE, so the hidden rows take no space in the sheet.
                mLyMoreSzzl.setVisibility(View.GONE);
                mLyMorePbgjc.setVisibility(View.GONE);
            } else {
                mLyMoreSzzl.setVisibility(View.VISIBLE);
                mLyMorePbgjc.setVisibility(View.VISIBLE);
            }
        } else {
            mLyMoreSzzl.setVisibility(View.VISIBLE);
            mLyMorePbgjc.setVisibility(View.VISIBLE);
        }

        //创建弹窗
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // The handlers above read the dialog field assigned on the previous line, before show(),
        // so it is set by the time any row can be tapped.
        dialog.setCanceledOnTouchOutside(true);
        //必须先show再设置，要不然控制不了高度
        dialog.show();
        //控制弹窗的位置
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // These attributes come from the shown dialog's window and are applied to the shown dialog's
        // window below, anchoring it full width at the bottom.
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The content is attached last, after the window has been shown and its attributes
        // applied.
        dialog.setContentView(inflate2);
    }

    /**
     * Receives one of the codes passed above: MYLJ, TP, HMJX, PUSH, GG, GZKP, PBGJC, JYYH, SSZL,
     * FMT or ZBJZX.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(String desStr);
    }
}
