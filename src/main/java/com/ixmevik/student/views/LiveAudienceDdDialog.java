/*
 * Collects a line of 打点 text in a centered dialog and hands the trimmed text to
 * AlertDialogBtnClickListener.anchordd. Input passes through a filter, set in the constructor,
 * that drops any insertion containing a character other than letters, digits, underscore or CJK
 * ideographs in 4E00–9FA5. The confirm button fires the callback only for non-empty text and then
 * dismisses the builder-made window, while the cancel button only dismisses.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打点内容输入弹窗
 */
public class LiveAudienceDdDialog extends AlertDialog {
    /**
     * Held per instance. Both buttons dismiss whatever dialog this holds when clicked.
     */
    private AlertDialog dialog;
    private EditText mEdAnchorchangeDd;
    private TextView mTvAnchorDdDiss;
    private TextView mTvAnchorDdYes;
    public interface AlertDialogBtnClickListener {

        void anchordd(String addId);
    }

    public LiveAudienceDdDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_audience_dd_dialog, null);

        mEdAnchorchangeDd = view.findViewById(R.id.ed_anchorchange_dd);
        // The filter is attached as soon as the field is found, so every character typed or pasted
        // afterward is checked.
        setEditTextInput(mEdAnchorchangeDd);
        mTvAnchorDdDiss = view.findViewById(R.id.tv_anchor_dd_diss);
        mTvAnchorDdYes = view.findViewById(R.id.tv_anchor_dd_yes);

        mTvAnchorDdDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mTvAnchorDdYes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Whitespace-only input trims to empty, so "   " shows the prompt toast instead of
                // calling anchordd.
                String mtitle = mEdAnchorchangeDd.getText().toString().trim();
                if (!TextUtils.isEmpty(mtitle)){
                    // The callback runs before dismiss, while the dialog is still on screen.
                    alertDialogBtnClickListener.anchordd( mtitle);
                    dialog.dismiss();
                }else{
                    ToastUtils.showLong("请输入打点内容");
                }

            }
        });

        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // show() precedes setContentView so the builder's layout, installed on first show, does
        // not replace the custom view.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);


    }



    /**
     * 限制输入表情等特殊字符
     */
    public void setEditTextInput(EditText editText){
//过滤器
        InputFilter filters = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");
                Matcher matcher = pattern.matcher(source);
                // The check covers the whole inserted chunk: typing "a" returns null and keeps it,
                // while pasting "ab!" finds "!" and returns "", dropping all three characters.
                if(!matcher.find()){
                    return null;
                }else {
                    Toast.makeText(getContext(), "只能输入汉字,英文，数字", Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
        };
        // setFilters replaces the whole filter array, so this is the only filter on the field
        // afterward.
        editText.setFilters(new InputFilter[]{filters});
    }

}
