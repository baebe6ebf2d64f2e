/*
 * Builds a vote from a dialog docked at the bottom of the screen, with a theme, two to five
 * options and a duration in minutes. The add button reveals option fields three to five, one per
 * tap, by raising size. The start button reads only the fields that size says are revealed. It
 * fills a LiveAddGood with the theme, the options in field order and the duration converted to
 * seconds. It then dismisses the dialog and passes the result to clickNegative.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorSendTpDialog extends AlertDialog {
    /**
     * The dialog actually shown. Each instance keeps its own dialog.
     */
    private AlertDialog dialog;
    private EditText mEdTpText;
    private EditText mEdTpContent1;
    private EditText mEdTpContent2;
    private EditText mEdTpContent3;
    private EditText mEdTpContent4;
    private EditText mEdTpContent5;
    private TextView mTvLivetopAddtp;
    private EditText mEdTpTime;
    private TextView mTvTpStart;
    /**
     * Number of option fields in use, starting at the two that are always shown; it keeps rising
     * on further taps, but only fields up to the fifth exist.
     */
    int size = 2;


    public interface AlertDialogBtnClickListener {
        void clickNegative(LiveAddGood value);

    }



    public LiveAnchorSendTpDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_sendtp_dialog, null);
        mEdTpText = view.findViewById(R.id.ed_tp_text);
        mEdTpContent1 = view.findViewById(R.id.ed_tp_content1);
        mEdTpContent2 = view.findViewById(R.id.ed_tp_content2);
        mEdTpContent3 = view.findViewById(R.id.ed_tp_content3);
        mEdTpContent4 = view.findViewById(R.id.ed_tp_content4);
        mEdTpContent5 = view.findViewById(R.id.ed_tp_content5);
        mTvLivetopAddtp = view.findViewById(R.id.tv_livetop_addtp);
        mEdTpTime = view.findViewById(R.id.ed_tp_time);
        mTvTpStart = view.findViewById(R.id.tv_tp_start);

        mTvLivetopAddtp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The first tap makes size 3 and shows field three, the next shows field four,
                // then field five; taps after that change only size.
                size++;
                if(size>2){

                    mEdTpContent3.setVisibility(View.VISIBLE);
                }
                if(size>3){
                    mEdTpContent4.setVisibility(View.VISIBLE);
                }
                if(size>4){
                    mEdTpContent5.setVisibility(View.VISIBLE);
                }

            }
        });


        mTvTpStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                LiveAddGood liveAddGood=new LiveAddGood();
                List<String> options=new ArrayList<>();
                // An empty theme or option stops silently with no toast; text is not trimmed, so
                // spaces count as filled.
                if(!mEdTpText.getText().toString().isEmpty()){
                    liveAddGood.theme=mEdTpText.getText().toString();
                }else{
                    return;
                }

                if(!mEdTpContent1.getText().toString().isEmpty()){
                    options.add(mEdTpContent1.getText().toString());
                }else{
                    return;
                }
                if(!mEdTpContent2.getText().toString().isEmpty()){
                    options.add(mEdTpContent2.getText().toString());
                    }else{
                        return;
                   }
                // Hidden fields are neither required nor read, so with size 2 only two options are
                // sent.
                if(size>2){
                    if(!mEdTpContent3.getText().toString().isEmpty()){
                        options.add(mEdTpContent3.getText().toString());
                    }else{
                        return;
                    }

                }
                if(size>3){

                    if(!mEdTpContent4.getText().toString().isEmpty()){
                        options.add(mEdTpContent4.getText().toString());
                    }else{
                        return;
                    }

                }
                if(size>4){
                    if(!mEdTpContent5.getText().toString().isEmpty()){
                        options.add(mEdTpContent5.getText().toString());
                    }else{
                        return;
                    }

                }
                liveAddGood.options=options;
                // The duration is the only check that shows a message.
                if(mEdTpTime.getText().toString().isEmpty()){
                    ToastUtils.showShort("请填写投票时间");

					return;
                }

                // The dialog closes before the duration is parsed; "3" minutes becomes "180"
                // seconds.
                dialog.dismiss();

                liveAddGood.duration=String.valueOf(Integer.parseInt(mEdTpTime.getText().toString())*60);


                alertDialogBtnClickListener.clickNegative(liveAddGood);
            }
        });







        // The dialog is shown first, then its window is docked at the bottom at full width, and
        // the content view is set last.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }


}
