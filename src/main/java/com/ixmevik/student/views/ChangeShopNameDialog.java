/*
 * Bottom sheet for editing the shop name, prefilled with the current name. A clear icon empties
 * the field. The close icon, the cancel text, a back press or an outside touch close the sheet
 * without a callback. Confirm rejects an empty field with a toast; otherwise it closes the sheet
 * and passes the text to AlertDialogBtnClickListener.changname.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ToastUtil;

public class ChangeShopNameDialog extends AlertDialog {
    private AlertDialog dialog;
    private ImageView mIvChangshopNameClose;
    private EditText mEdChangshopName;
    private ImageView mIvChangshopNameNull;
    private TextView mTvChangshopNameDiss;
    private TextView mTvChangshopNameSure;

    public ChangeShopNameDialog(final Context context, String shopname, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_changeshop_name, null);
        initView(view);

        mIvChangshopNameNull.setOnClickListener(v -> {
            mEdChangshopName.setText("");
        });

        mIvChangshopNameClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        mTvChangshopNameDiss.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The field is filled before the dialog is built, so it already holds shopname when the
        // sheet appears.
        mEdChangshopName.setText(shopname);

        mTvChangshopNameSure.setOnClickListener(v -> {
            String s = mEdChangshopName.getText().toString();
            // The text is not trimmed, so a name made only of spaces passes this check and is
            // passed on as is.
            if (s == null||s.isEmpty()) {
                ToastUtil.makeText(context, "请输入店铺名字~");
            }else {
                // Closing first means the sheet is already gone when the listener runs.
                dialog.dismiss();
                alertDialogBtnClickListener.changname(s);
            }
        });

        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity= Gravity.BOTTOM;
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Height wraps the content, so only the form area sits at the bottom rather than a
        // full-screen overlay.
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black_05);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    /**
     * Receives the confirmed, non-empty name exactly as typed.
     */
    public interface AlertDialogBtnClickListener {
        void changname(String name);
    }


    private void initView(View view) {
        mIvChangshopNameClose = view.findViewById(R.id.iv_changshop_name_close);
        mEdChangshopName = view.findViewById(R.id.ed_changshop_name);
        mIvChangshopNameNull = view.findViewById(R.id.iv_changshop_name_null);
        mTvChangshopNameDiss = view.findViewById(R.id.tv_changshop_name_diss);
        mTvChangshopNameSure = view.findViewById(R.id.tv_changshop_name_sure);
    }
}
