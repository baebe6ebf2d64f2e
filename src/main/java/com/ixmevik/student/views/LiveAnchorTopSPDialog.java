/*
 * Shows a full-width bottom sheet of six goods and activity rows, and reports the tapped row as a
 * code string. The constructor finds the rows and hides the fhb row for user type "1". It wires
 * each row to dismiss the sheet and then call the listener. Last, it builds and shows a separate
 * inner AlertDialog with the layout; this code does not show the outer instance created by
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

//商品弹窗
public class LiveAnchorTopSPDialog extends AlertDialog {
    /**
     * Held per instance; every handler dismisses the dialog this instance built.
     */
    private AlertDialog dialog;
    /**
     * Row views are looked up once from the inflated layout and used only for their click handlers
     * and, for lyHdFhb, its visibility.
     */
    private LinearLayout ly_sj_spfb;
    private LinearLayout lySjMspz;
    private LinearLayout mLyHdYhj;
    private LinearLayout lyHdFhb;
    private LinearLayout lyHdCj;
    private LinearLayout lySjMsts;

    public LiveAnchorTopSPDialog(@NonNull  Context context, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_anchor_top_good_dialog, null);
        ly_sj_spfb = inflate.findViewById(R.id.ly_sj_spfb);
        lySjMspz = inflate.findViewById(R.id.ly_sj_mspz);
        lySjMsts = inflate.findViewById(R.id.ly_sj_msts);
        mLyHdYhj = inflate.findViewById(R.id.ly_hd_yhj);
        lyHdFhb = inflate.findViewById(R.id.ly_hd_fhb);
        lyHdCj = inflate.findViewById(R.id.ly_hd_cj);

        // Read once from ProfileManager. A null userType, or any value other than "1", leaves the
        // fhb row visible; "1" removes it with GONE, so it takes no space.
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        if (userInfo.userType != null) {
            if (userInfo.userType.equals("1")) {
                lyHdFhb.setVisibility(View.GONE);
            } else {
                lyHdFhb.setVisibility(View.VISIBLE);
            }
        } else {
            lyHdFhb.setVisibility(View.VISIBLE);
        }

        // Each handler dismisses first and then forwards its code, so the listener runs after the
        // sheet is gone. The dialog field is assigned below, before show(), so it is set by the
        // time a tap arrives.
        ly_sj_spfb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("SPFB");
            }
        });

        lySjMspz.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("MSPZ");
            }
        });

        lySjMsts.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("MSTS");
            }
        });

        mLyHdYhj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("YHJ");
            }
        });
        lyHdFhb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("FHB");
            }
        });
        // The cj row reports "FD"; callers must match on that exact string.
        lyHdCj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("FD");
            }
        });

        //创建弹窗
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        //必须先show再设置，要不然控制不了高度
        dialog.show();
        //控制弹窗的位置
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // Taken from the shown dialog's window and applied to the shown dialog's window below, so the
        // sheet sits full width at the bottom.
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The content is attached last, once the window has been shown and placed at the bottom.
        dialog.setContentView(inflate);
    }

    /**
     * Receives SPFB, MSPZ, MSTS, YHJ, FHB or FD, with the sheet already dismissed.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(String desStr);
    }
}
