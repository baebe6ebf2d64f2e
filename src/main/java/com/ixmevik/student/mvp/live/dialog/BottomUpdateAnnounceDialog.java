/*
 * Shows a bottom dialog for editing an announcement, prefilled with the previous text given to the
 * constructor. Close, cancel and save all go through one ClickListener. Save hands the current
 * EditText text to the Callback1, and every click then dismisses the dialog.
 */
package com.ixmevik.student.mvp.live.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback1;
import com.ixmevik.student.mvp.base.BottomBaseDialog;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class BottomUpdateAnnounceDialog extends BottomBaseDialog {
    private Button btnClose;
    private EditText etAnnounce;
    private TextView tvSave , tvCancel;
    private String oldNotice;
    private ClickListener listener = new ClickListener();
    private Callback1<String> clickCallback;
    /**
     * The callback may be null, in which case save only dismisses.
     */
    public BottomUpdateAnnounceDialog(String old,Callback1<String> callback1){
        oldNotice = old;
        this.clickCallback = callback1;
    }
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup viewContainer) {
        // With a non-null container, this two-argument inflate attaches the layout to the
        // container and returns the container, not the inflated view.
        return inflater.inflate(R.layout.bottom_update_announce_layout,viewContainer);
    }

    @Override
    public void initView(View view) {
        btnClose = view.findViewById(R.id.btn_dialog_close);
        etAnnounce = view.findViewById(R.id.id_et_update_announce);
        // Prefilled with the constructor's text, so saving without edits hands back the same text.
        etAnnounce.setText(oldNotice);
        tvSave = view.findViewById(R.id.id_tv_save);
        tvCancel = view.findViewById(R.id.id_tv_cancel);
        btnClose.setOnClickListener(listener);
        tvSave.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }

    @Override
    public int getDialogHeight() {
        // 328 dp converted to pixels for the screen density, for example 656 px at density 2.
        return SizeUtils.dp2px(328);
    }


    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View view) {
            // Only save has a case here, so close and cancel fall straight through to dismiss
            // without calling back.
            switch (view.getId()) {
                case R.id.id_tv_save:
                if (clickCallback != null) {
                    clickCallback.run(etAnnounce.getText().toString());
                }
                break;
            }
            dismiss();
        }
    }

    public enum BtnClickType {
        BTN_UPDATE_ANNOUNCE,
        BTN_UPDATE_COVER,
        BTN_UPDATE_NICKNAME,
        BTN_REVERSE_CAMERA;
        int value = 1;

        /**
         * Maps announce, cover, nickname and reverse camera to 1 to 4 by the argument, not by the
         * constant it is called on. A null argument throws NullPointerException from the enum
         * switch.
         */
        public int getValue(BtnClickType type) {

            switch (type) {
                case BTN_UPDATE_ANNOUNCE:
                    return 1;
                case BTN_UPDATE_COVER:
                    return 2;
                case BTN_UPDATE_NICKNAME:
                    return 3;
                case BTN_REVERSE_CAMERA:
                    return 4;
            }
            return 1;
        }
    }
}
