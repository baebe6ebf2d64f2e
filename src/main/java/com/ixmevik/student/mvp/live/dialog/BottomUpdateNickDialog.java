/*
 * Shows a bottom dialog for editing a nickname, prefilled with the old nickname from the
 * constructor. Save passes the EditText's current text to the Callback1. Close, cancel and save
 * all go through one ClickListener and dismiss afterwards.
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

public class BottomUpdateNickDialog extends BottomBaseDialog {

    private Button btnClose;
    private EditText etNickName;
    private TextView tvSave , tvCancel;
    private String oldNickName;
    private ClickListener listener = new ClickListener();

    /**
     * The callback may be null, in which case save just dismisses like cancel.
     */
    public BottomUpdateNickDialog(String oldNickName, Callback1<String> clickCallback) {
        this.clickCallback = clickCallback;
        this.oldNickName = oldNickName;
    }

    private Callback1<String> clickCallback;
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup viewContainer) {
        // com.ixmevik.student.R here is the same class as the imported R.
        return inflater.inflate(com.ixmevik.student.R.layout.bottom_update_nick_layout,viewContainer);
    }

    @Override
    public void initView(View view) {
        btnClose = view.findViewById(com.ixmevik.student.R.id.btn_dialog_close);
        etNickName = view.findViewById(com.ixmevik.student.R.id.id_et_update_nick);
        // Prefilled so that saving without edits returns the old nickname unchanged.
        etNickName.setText(oldNickName);
        tvSave = view.findViewById(com.ixmevik.student.R.id.id_tv_save);
        tvCancel = view.findViewById(com.ixmevik.student.R.id.id_tv_cancel);
        btnClose.setOnClickListener(listener);
        tvSave.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }

    @Override
    public int getDialogHeight() {
        // 243 dp converted to pixels, for example 729 px at density 3.
        return SizeUtils.dp2px(243);
    }


    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View view) {
            // Only the save id has a case; close, cancel or any other id skips to dismiss.
            switch (view.getId()) {
                case R.id.id_tv_save:
                if (clickCallback != null) {
                    // Passes the text exactly as typed, with no trimming or empty check, so an
                    // empty field reaches the callback as an empty string.
                    clickCallback.run(etNickName.getText().toString());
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
         * Returns 1 to 4 for announce, cover, nickname and reverse camera. The trailing return 1
         * is reached by no non-null argument, and a null argument throws NullPointerException.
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
