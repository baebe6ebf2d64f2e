/*
 * Progress dialog built on BaseConfirmDialog that shows a bar and a bold whole-number percentage.
 * A maximum set with max() before initSubView is kept in mMax and applied once the bar is found;
 * after that getMax and max go straight to the ProgressBar. initSubView finds the views, sets up
 * the percent format, applies the pending maximum and resets the display to 0.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback2;

import java.text.NumberFormat;

public class IRedProgressDialog extends BaseConfirmDialog {

    private ProgressBar mProgress;
    /**
     * Maximum held until the ProgressBar exists; not read after that.
     */
    private int mMax;
    private NumberFormat mProgressPercentFormat;
    private TextView mProgressPercent;

    public IRedProgressDialog(Context context, Callback2<BtnClickType, BaseConfirmDialog> onCallback) {
        super(context, onCallback);
    }

    private void initFormats(){
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Returns the bar's maximum once the bar exists, otherwise the pending value.
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    public IRedProgressDialog max(int max){
        if (mProgress != null) {
            mProgress.setMax(max);
        } else {
            mMax = max;
        }
        return this;
    }

    /**
     * Must run only after initSubView, since it uses the bar and percent views directly. The
     * fraction is value over getMax(), e.g. 37 of 120 is 0.3083, which prints as 31% with no
     * fraction digits.
     */
    public void setProgress(int value){
        mProgress.setProgress(value);
        if (mProgressPercentFormat!= null) {
            double percent = (double) value / (double) getMax();
            LogUtils.e("percent:"+percent);
            SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
            tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                    tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressPercent.setText(tmp);
        }else {
            mProgressPercent.setText("");
        }

    }

    @Override
    public void initSubView(View rootView) {
        mProgress = rootView.findViewById(R.id.id_progress);
        mProgressPercent = rootView.findViewById(R.id.id_tv_percent);
        initFormats();
        // A pending maximum of zero or less is not applied, so the bar keeps its own maximum.
        if (mMax > 0) {
            max(mMax);
        }
        // Resets the bar to 0; with a positive maximum the text then reads 0%.
        setProgress(0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_progress;
    }
}
