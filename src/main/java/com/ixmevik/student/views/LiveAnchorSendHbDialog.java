/*
 * Collects the settings for a red packet in a dialog docked at the bottom of the screen and fills
 * one LiveRedBagBean from them. Two checkboxes act as a pair through setflag, which sets reType
 * and the amount label. A two-column grid of four durations writes the chosen time into sendTime
 * in seconds. Tapping start checks the count and then the amount in order, showing a toast at the
 * first failure. On success it stores the amount as totalAmount (type "0") or amount (other
 * types), dismisses the dialog and passes the bean to clickNegative.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.adapter.DialogTimeAdapter;
import com.ixmevik.student.views.bean.DialogTimeBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorSendHbDialog extends AlertDialog {
    private AlertDialog dialog;

    /**
     * Backing list for the duration grid; the selection callback keeps exactly one entry checked.
     */
    List<DialogTimeBean> TimeList = new ArrayList<>();
    String TIME = "5分钟";
    /**
     * Filled step by step as the user acts and handed to the listener as the same instance.
     */
    LiveRedBagBean liveRedBagBean = new LiveRedBagBean();
    private CheckBox mCbHbPsq;
    private TextView mTvHbPsq;
    private CheckBox mCbHbPthb;
    private TextView mTvHbPthb;
    private EditText mEdHbRecount;
    private TextView mTvHbPricetext;
    private EditText mEdHbAmount;
    private RecyclerView mRvHbTime;
    private TextView mTvHbStart;
    DialogTimeAdapter adapter;

    public interface AlertDialogBtnClickListener {
        void clickNegative(LiveRedBagBean value);
    }

    public LiveAnchorSendHbDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_sendhb_dialog, null);
        initView(view);

        DialogTimeBean dialogTimeBean = new DialogTimeBean();
        dialogTimeBean.setTime("5分钟");
        // 300 seconds matches the pre-checked "5分钟" entry, so sendTime is valid even if no
        // duration is tapped.
        liveRedBagBean.sendTime = "300";
        dialogTimeBean.setIscheck(true);

        TimeList.add(dialogTimeBean);
        DialogTimeBean dialogTimeBean1 = new DialogTimeBean();
        dialogTimeBean1.setTime("10分钟");
        dialogTimeBean1.setIscheck(false);
        TimeList.add(dialogTimeBean1);
        DialogTimeBean dialogTimeBean2 = new DialogTimeBean();
        dialogTimeBean2.setTime("15分钟");
        dialogTimeBean2.setIscheck(false);
        TimeList.add(dialogTimeBean2);
        DialogTimeBean dialogTimeBean3 = new DialogTimeBean();
        dialogTimeBean3.setTime("20分钟");
        dialogTimeBean3.setIscheck(false);
        TimeList.add(dialogTimeBean3);

        mRvHbTime.setLayoutManager(new GridLayoutManager(context,2));
        adapter= new DialogTimeAdapter(context, TimeList);
        // Unchecks every entry, checks the tapped one and converts its label to seconds: "15分钟"
        // becomes "15", then 15 * 60 = 900; isSelected is not used.
        adapter.setCallBack((isSelected, position) -> {


            for (int i=0;i<TimeList.size();i++) {
                TimeList.get(i).setIscheck(false);
            }

            TIME = TimeList.get(position).getTime();
            TimeList.get(position).setIscheck(true);

            String time = TIME.replace("分钟", "");
            liveRedBagBean.sendTime = String.valueOf(Integer.parseInt(time) * 60);
            UpdateRecyclerView();
        });
        mRvHbTime.setAdapter(adapter);

        // Starts in per-packet amount mode and unchecks mCbHbPsq; this call does not check
        // mCbHbPthb.
        setflag(1);

        // Checking one box calls setflag, which unchecks the other; that uncheck arrives here with
        // b false and is ignored, so the two listeners do not loop, and clearing a box by hand
        // leaves reType as it was.
        mCbHbPsq.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                setflag(0);
            }
        });
        mCbHbPthb.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                setflag(1);
            }
        });

        mTvHbStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Checks run in order, and each failure shows a toast and returns, leaving the
                // dialog open.
                if(TextUtils.isEmpty(mEdHbRecount.getText().toString().trim())){
                    ToastUtils.showShort("请填写红包个数");
                    return;
                }

                // Text that is not an int counts as not greater than 0.
                if(parseCount(mEdHbRecount.getText().toString().trim())<=0){
                    ToastUtils.showShort("红包个数需要大于0");
                    return;
                }

                // This parse cannot fail, because parseCount already succeeded on the same trimmed
                // text.
                liveRedBagBean.reCount = Integer.parseInt(mEdHbRecount.getText().toString().trim());

                // reType "0" means the entered amount is the total; any other value means it is
                // the amount per packet.
                if(liveRedBagBean.reType.equals("0")){
                    if(TextUtils.isEmpty(mEdHbAmount.getText().toString().trim())){
                        ToastUtils.showShort("请填写总金额");
                        return;
                    }

                    // Non-numeric text becomes -1 and "0.00" parses to 0, so both are rejected.
                    if(parseAmount(mEdHbAmount.getText().toString().trim())<=0){
                        ToastUtils.showShort("红包金额需要大于0");
                        return;
                    }
                    // The trimmed text is stored, not the parsed float, so "1.50" is kept as
                    // "1.50".
                    liveRedBagBean.totalAmount = mEdHbAmount.getText().toString().trim();
                }else{
                    if(TextUtils.isEmpty(mEdHbAmount.getText().toString().trim())){
                        ToastUtils.showShort("请填写单个金额");
                        return;

                    }

                    if(parseAmount(mEdHbAmount.getText().toString().trim())<=0){
                        ToastUtils.showShort("红包金额需要大于0");
                        return;
                    }

                    liveRedBagBean.amount = mEdHbAmount.getText().toString().trim();

                }


                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(liveRedBagBean);

            }
                });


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

    private void UpdateRecyclerView() {

        new Handler().post(() -> adapter.notifyDataSetChanged());
    }

    /**
     * Returns -1 for text that is not an int, such as "2.5" or a value beyond int range, so the
     * caller's "<= 0" check rejects it.
     */
    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns -1 for text Float cannot parse, so the caller's "<= 0" check rejects it.
     */
    private static float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /**
     * 0 selects total-amount mode and unchecks mCbHbPthb; any other value selects per-packet mode
     * and unchecks mCbHbPsq; reType becomes the value as text.
     */
    public void setflag(int setflag) {
        if (setflag == 0) {
            mTvHbPricetext.setText("总 金 额");
            mCbHbPthb.setChecked(false);
        } else {
            mCbHbPsq.setChecked(false);
            mTvHbPricetext.setText("单个金额");
        }

        liveRedBagBean.reType=String.valueOf(setflag);

    }

    private void initView(View view) {
        mCbHbPsq = view.findViewById(R.id.cb_hb_psq);
        mTvHbPsq = view.findViewById(R.id.tv_hb_psq);
        mCbHbPthb = view.findViewById(R.id.cb_hb_pthb);
        mTvHbPthb = view.findViewById(R.id.tv_hb_pthb);
        mEdHbRecount = view.findViewById(R.id.ed_hb_recount);
        mTvHbPricetext = view.findViewById(R.id.tv_hb_pricetext);
        mEdHbAmount = view.findViewById(R.id.ed_hb_amount);
        mRvHbTime = view.findViewById(R.id.rv_hb_time);
        mTvHbStart = view.findViewById(R.id.tv_hb_start);


    }


}
