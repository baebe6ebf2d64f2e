/*
 * Shows the end-of-stream summary as a full-screen dialog that cannot be cancelled. newInstance
 * packs the duration text, the stream ID, four counts, an amount and a time in seconds into the
 * argument bundle, and initView reads them back to fill the text views. Counts of 10000 or more
 * are shown in units of 万 with two decimals. A ViewModel's LiveData shows or dismisses the dialog.
 * The buttons close the dialog and finish the host activity, open the preview screen, or open a
 * web page for this stream with the user's token.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.LiveAdvanceActivity;
import com.ixmevik.student.mvp.live.LiveWebActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.Locale;

public class FinishPushFragment extends DialogFragment {
    private final String TAG = FinishPushFragment.class.getSimpleName();
    public static final String VALUE_TOTAL_PUSH_TIME = "value_total_push_time";

    private ImageView mIdTvBackLiveSquare;
    private TextView mIdTvDuration;
    private TextView mTvLooknumValue;
    private TextView mTvFansaddcountValue;
    private TextView mTvTransactionamountValue;
    private TextView mTvShopingnumValue;
    private TextView mIdDznumValue;
    private TextView mIdEvtimeValue;
    /**
     * Obtained in onCreate; its dialog LiveData decides when this dialog is shown or dismissed.
     */
    private FinishPushFragmentViewModel pushViewModel;

    private TextView mIdTvAdvance;//提前预览
    private TextView idTvLiveurl;//直播链接

    /**
     * Bundle keys written in newInstance and read in initView. A key that is missing reads back as
     * 0 for numbers and null for the duration string.
     */
    public static final String VALUE_xnzbId = "value_xnzbId";
    public static final String VALUE_lookNum = "value_lookNum";
    public static final String VALUE_fansAddCount = "value_fansAddCount";
    public static final String VALUE_transactionAmount = "value_transactionAmount";
    public static final String VALUE_shopingNum = "value_shopingNum";
    public static final String VALUE_dzNum = "value_dzNum";
    public static final String VALUE_evTime = "value_evTime";

    public static FinishPushFragment newInstance(String totalTime,
                                                 int xnzbId,
                                                 int lookNum,
                                                 int fansAddCount,
                                                 int transactionAmount,
                                                 int shopingNum,
                                                 int dzNum,
                                                 long evTime
    ) {
        FinishPushFragment finishPushFragment = new FinishPushFragment();
        finishPushFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullSreenDialogTheme);
        // With setCancelable(false), back presses and taps outside do not close the dialog; it
        // closes only through dismiss.
        finishPushFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString(VALUE_TOTAL_PUSH_TIME, totalTime);
        bundle.putInt(VALUE_xnzbId, xnzbId);
        bundle.putInt(VALUE_lookNum, lookNum);
        bundle.putInt(VALUE_fansAddCount, fansAddCount);
        bundle.putInt(VALUE_transactionAmount, transactionAmount);
        bundle.putInt(VALUE_shopingNum, shopingNum);
        bundle.putInt(VALUE_dzNum, dzNum);
        bundle.putLong(VALUE_evTime, evTime);
        finishPushFragment.setArguments(bundle);
        return finishPushFragment;
    }

    public FinishPushFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be attached before its ViewModels and activity can be accessed
        pushViewModel = new ViewModelProvider(this).get(FinishPushFragmentViewModel.class);
        // This fragment is the lifecycle owner, so this observer is removed when the fragment is
        // destroyed. true shows this dialog on the parent fragment manager and false dismisses
        // it.
        pushViewModel.getDialogLiveData().observe(this, isShow -> {
            Log.e(TAG, "onCreateView: " + isShow);
            if (isShow) {
                show(getParentFragmentManager(), TAG);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_finish_push, null);
        initView(rootView);
        Log.e(TAG, "onCreateView: ");
        return rootView;
    }

    /**
     * Looks up every field and fills it from the arguments each time the view is created, so
     * getArguments must be set, as newInstance does.
     */
    public void initView(View view) {
        mIdTvBackLiveSquare = view.findViewById(R.id.id_tv_back_live_square);
        mIdTvDuration = view.findViewById(R.id.id_tv_duration);
        mTvLooknumValue = view.findViewById(R.id.tv_looknum_value);
        mTvFansaddcountValue = view.findViewById(R.id.tv_fansaddcount_value);
        mTvTransactionamountValue = view.findViewById(R.id.tv_transactionamount_value);
        mTvShopingnumValue = view.findViewById(R.id.tv_shopingnum_value);
        mIdDznumValue = view.findViewById(R.id.id_dznum_value);
        mIdEvtimeValue = view.findViewById(R.id.id_evtime_value);
        mIdTvAdvance = view.findViewById(R.id.id_tv_advance);
        idTvLiveurl = view.findViewById(R.id.id_tv_liveurl);


        mIdTvBackLiveSquare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes both the dialog and the host activity.
                dismiss();
                getActivity().finish();
            }
        });
        mIdTvAdvance.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), LiveAdvanceActivity.class);
                intent.putExtra("LIVEFROM", "video");
                getContext().startActivity(intent);

            }
        });
        idTvLiveurl.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LiveWebActivity.class);
            // The stream ID from the arguments and the current login token are passed to the web
            // page activity.
            intent.putExtra("xnzbId", getArguments().getInt(VALUE_xnzbId));
            intent.putExtra("token", ProfileManager.getInstance().getToken());
            getContext().startActivity(intent);
        });


        //赋值

        String totalTime = getArguments().getString(VALUE_TOTAL_PUSH_TIME);
        mIdTvDuration.setText(totalTime);
        int audienceNum = getArguments().getInt(VALUE_lookNum);
        // For example, 23456 viewers shows as 2.35万 (23456 / 10000 = 2.3456, rounded to two
        // places), while 9999 shows as 9999. Locale.CHINA keeps the decimal separator a dot.
        mTvLooknumValue.setText(audienceNum >= 10000 ? String.format(Locale.CHINA, "%.2f万", audienceNum / 10000f) : String.format(Locale.CHINA, "%d", audienceNum));
        int addfansNum = getArguments().getInt(VALUE_fansAddCount);
        mTvFansaddcountValue.setText(addfansNum >= 10000 ? String.format(Locale.CHINA, "%.2f万", addfansNum / 10000f) : String.format(Locale.CHINA, "%d", addfansNum));
        //赋值收益
        int finishaddprice = getArguments().getInt(VALUE_transactionAmount);
        // The amount is shown as the raw integer, without the 万 scaling used for the counts.
        mTvTransactionamountValue.setText("" + finishaddprice);

        //采购单
        int shopClickNum = getArguments().getInt(VALUE_shopingNum);
        mTvShopingnumValue.setText(shopClickNum >= 10000 ? String.format(Locale.CHINA, "%.2f万", shopClickNum / 10000f) : String.format(Locale.CHINA, "%d", shopClickNum));
        //点赞数目
        int dzNum = getArguments().getInt(VALUE_dzNum);
        mIdDznumValue.setText(dzNum >= 10000 ? String.format(Locale.CHINA, "%.2f万", dzNum / 10000f) : String.format(Locale.CHINA, "%d", dzNum));
        long avarageTime = getArguments().getLong(VALUE_evTime);
        // A fresh builder is passed so the text holds only this time.
        mIdEvtimeValue.setText(getTime(new StringBuilder(), avarageTime));

        // The live link is shown only when the time is above 60, that is, from 61 seconds up.
        if (avarageTime > 60)
            idTvLiveurl.setVisibility(View.VISIBLE);
        else
            idTvLiveurl.setVisibility(View.GONE);

    }

    /**
     * Splits a seconds count into days, hours, minutes and seconds and appends them to builder,
     * then returns the builder's whole text. For example, 90061 gives 1 day (86400), 1 hour
     * (3600), 1 minute and 1 second, so the text is 1天 1:01:01, and 59 gives 00:00:59.
     */
    public String getTime(StringBuilder builder, long time) {
        String second_text;
        String minute_text;
        int day = (int) (time / (24 * 60 * 60));
        int hour = (int) ((time - day * 24 * 60 * 60) / (60 * 60));
        int minute = (int) ((time - day * 24 * 60 * 60 - hour * 60 * 60) / 60);
        int second = (int) (time - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);


        if (day > 0)
            builder.append(day + "天 ");
        // Minutes and seconds are zero-padded to two digits. Hours are written without padding
        // when above zero and as 00 otherwise.
        if (minute > 9) {
            minute_text = "" + minute;
        } else {
            minute_text = "0" + minute;
        }
        if (second > 9) {
            second_text = "" + second;
        } else {
            second_text = "0" + second;
        }

        if (hour > 0)
            builder.append(hour + ":");
        else builder.append("00" + ":");
        builder.append(minute_text + ":");
        builder.append(second_text);
        return builder.toString();
    }
}
