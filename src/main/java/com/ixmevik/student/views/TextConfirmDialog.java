/*
 * Specializes BaseConfirmDialog with a single text body, supplying its layout id and binding the
 * text view. The content overloads take plain or styled text and return this for chaining.
 * textView is assigned only in initSubView, so content must be called after that has run.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback2;

public class TextConfirmDialog extends BaseConfirmDialog {
    TextView textView;

    public TextConfirmDialog(Context context, Callback2<BtnClickType, BaseConfirmDialog> callback) {
        super(context, callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_content_text;
    }

    @Override
    public void initSubView(View rootView) {
        textView = rootView.findViewById(R.id.id_tv_create_live_permission);
    }

    public TextConfirmDialog content(String content) {
        textView.setText(content);
        return this;
    }

    public TextConfirmDialog content(SpannableStringBuilder content) {
        textView.setText(content);
        return this;
    }
}
