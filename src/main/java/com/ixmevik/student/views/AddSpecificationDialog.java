/*
 * Shows a bottom-anchored sheet for entering a specification name as soon as it is constructed.
 * The clear icon empties the input field, and the close button dismisses the sheet without any
 * callback. The confirm button passes the entered name, together with the specificationsId given
 * at construction, to addspecification. If the field is empty it shows a toast instead and keeps
 * the sheet open.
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

public class AddSpecificationDialog extends AlertDialog {
    private TextView ivAddspecificationClose;
    private EditText edAddspecificationName;
    private ImageView ivAddspecificationNull;
    private TextView tvAddspecificationSure;

    /**
     * Created, shown and styled in the constructor. Every click handler dismisses this dialog.
     */
    private AlertDialog dialog;

    /**
     * This instance itself is never shown. The UI lives in the separately built dialog field.
     */
    public AddSpecificationDialog(Context context, final String specificationsId, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_addspecification_name, null);
        // Must run before the listeners below are attached, since it fills in the view fields
        // those listeners are set on.
        initView(view);
        ivAddspecificationNull.setOnClickListener(v->{
            edAddspecificationName.setText("");
        });
        ivAddspecificationClose.setOnClickListener(v->{
            dialog.dismiss();
        });
        tvAddspecificationSure.setOnClickListener(v->{
            String specification = edAddspecificationName.getText().toString();
            // Only an empty string is rejected. Text made only of spaces passes and is sent
            // unchanged.
            if (specification != null && !specification.isEmpty()) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                alertDialogBtnClickListener.addspecification(specificationsId, specification);
            } else {
                ToastUtil.makeText(context, "请输入规格名字~");
            }
        });
        // Created with no content and shown first. The inflated layout is attached later through
        // setContentView, once the window is configured.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Attributes read from the shown dialog's window are set to bottom gravity with full width
        // and height, then applied to the shown dialog's window. Zero decor padding lets the
        // content reach the screen edges.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.getWindow().setAttributes(lp);
        // The translucent background fills the full-size window behind the bottom-anchored
        // content.
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black_05);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        // Clearing these two window flags lets the window take focus and lets the name field bring
        // up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Looks up the four views of the inflated layout by id.
     */
    private void initView(View view) {
        ivAddspecificationClose = view.findViewById(R.id.iv_addspecification_close);
        edAddspecificationName = view.findViewById(R.id.ed_addspecification_name);
        ivAddspecificationNull = view.findViewById(R.id.iv_addspecification_null);
        tvAddspecificationSure = view.findViewById(R.id.tv_addspecification_sure);
    }

    public interface AlertDialogBtnClickListener {

        /**
         * 添加规格
         *
         * @param specificationsId 商品的id
         */
        void addspecification(String specificationsId, String specificationName);
    }
}
