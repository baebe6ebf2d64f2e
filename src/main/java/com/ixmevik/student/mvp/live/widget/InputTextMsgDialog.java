/*
 * A dialog anchored at the bottom. The confirm button and the keyboard's send action both call
 * send, which trims the text, passes it on, clears the field and dismisses.
 */
package com.ixmevik.student.mvp.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixmevik.student.R;

/**
 * 直播间文字输入框：sends the typed text to its listener as a plain chat message (no barrage, not a
 * lucky-bag comment), then empties the field and closes.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        /**
         * This dialog passes false for both flags every time.
         */
        void onTextSend(String msg, boolean danmuOpen, boolean isFd);
    }

    private final EditText mEtInput;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        getWindow().setGravity(Gravity.BOTTOM);
        mEtInput = findViewById(R.id.et_input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> send());
        // Returning true consumes the send action. Other actions return false and are left to the
        // default handling.
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void send() {
        // Blank input reaches the listener as an empty string. The field is cleared and the dialog
        // closed whether or not a listener is set.
        String msg = mEtInput.getText().toString().trim();
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg, false, false);
        }
        mEtInput.setText("");
        dismiss();
    }
}
