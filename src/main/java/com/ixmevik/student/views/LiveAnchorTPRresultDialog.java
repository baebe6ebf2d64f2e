/*
 * Shows a poll as a bottom sheet, first with a live countdown to its end and then with the results
 * fetched from the server. The constructor builds and styles the window once, showing and then
 * dismissing it, so later calls only refill the views. show(TPBean) fills the option list and
 * hands endTime to dateDiff, which starts getstart's one-second CountDownTimer. Each tick goes
 * through getText, and reaching 0:0 makes getText request the result for the stored poll's id. A
 * successful reply goes to showResult, which redraws the list with the winners named; only one
 * timer is kept, and dismiss cancels it.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.DateUtils;

import io.reactivex.Observable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveAnchorTPRresultDialog extends Dialog {
    private Dialog dialog;
    private TextView mTvLivelistTitle;
    private RecyclerView mRvLivelist;
    private TextView mTvDialogTpTime;
    private TextView mDialogTp;
    private TextView mTvDialogTpTimeText;
    private View viewEmpty;
    DialogTpAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    CountDownTimer countDownTimer;
    /**
     * Total votes over all options, recomputed by show and showResult; the adapter reads it at
     * bind time as every progress bar's maximum.
     */
    int allvoteCount = 0;
    /**
     * The poll last passed to show or showResult; getText reads its xnzbVoteId when the countdown
     * ends, so it must be set before a countdown runs out.
     */
    TPBean mtpBean = new TPBean();

    public LiveAnchorTPRresultDialog(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_tp_dialog, null);
        mTvLivelistTitle = view.findViewById(R.id.tv_livelist_title);
        mRvLivelist = view.findViewById(R.id.rv_livelist);
        mTvDialogTpTime = view.findViewById(R.id.tv_dialog_tp_time);
        mDialogTp = view.findViewById(R.id.dialog_tp);
        mTvDialogTpTimeText = view.findViewById(R.id.tv_dialog_tp_time_text);
        viewEmpty = view.findViewById(R.id.view_empty);
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = this;
        setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        //给Window设置背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //dialog显示的位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        // Dismissed right after setup, so the styled window exists but stays hidden until it is
        // shown again.
        dialog.dismiss();
    }

    @Override
    public void dismiss() {
        // Stops the countdown so no later tick updates the views or starts a result request after
        // the dialog closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * Fills the views for a running poll; it makes no call that displays the window. Checks are
     * cleared on the poll's own option objects, and each call replaces the adapter and layout
     * manager.
     */
    public void show(TPBean tpBean) {
        mTvLivelistTitle.setText(tpBean.theme);
        mtpBean = tpBean;
        allvoteCount = 0;
        for (int i = 0; i < tpBean.options.size(); i++) {
            tpBean.options.get(i).setCancheck(false);
            allvoteCount = allvoteCount + tpBean.options.get(i).voteCount;
        }
        mDialogTp.setVisibility(View.GONE);
        adapter = new DialogTpAdapter(getContext(), tpBean.options);
        // Runs before the adapter is attached; an endTime already in the past leads straight to
        // getText(0, 0) and a result request.
        dateDiff(tpBean.endTime);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same list setup as show, but for a finished poll: no timer is started, and the heading names
     * the winning options.
     */
    public void showResult(TPBean tpBean) {
        mTvLivelistTitle.setText(tpBean.theme);
        mtpBean = tpBean;
        allvoteCount = 0;
        String voteOption = "";
        for (int i = 0; i < tpBean.options.size(); i++) {
            tpBean.options.get(i).setCancheck(false);
            allvoteCount = allvoteCount + tpBean.options.get(i).voteCount;
            // Winners are joined with two spaces: options A with flag "1", B with "0" and C with
            // "1" give the heading 投票结束:A  C  胜出.
            if (mtpBean.options.get(i).winOutFlag.equals("1")) {
                voteOption = voteOption + mtpBean.options.get(i).voteOption + "  ";
            }

        }
        mTvDialogTpTimeText.setText("投票结束:" + voteOption + "胜出");
        // Clears the time text left over from the countdown.
        mTvDialogTpTime.setText("");
        mDialogTp.setVisibility(View.GONE);
        adapter = new DialogTpAdapter(getContext(), tpBean.options);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Splits the time left into whole minutes and seconds, with days and hours counted as minutes:
     * 1 h 2 min 5 s left counts down from 62 min 5 s. The current time is formatted and parsed with the
     * same pattern as endTime, so both sides lose their milliseconds alike. A past endTime gives
     * values no greater than zero, since Java's remainder keeps the sign, and getstart treats that
     * as finished.
     */
    public void dateDiff(String endTime) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        long nd = 1000 * 24 * 60 * 60;// 天
        long nh = 1000 * 60 * 60;// 时
        long nm = 1000 * 60;// 分
        long ns = 1000;// 秒
        Date curDate = new Date(System.currentTimeMillis());
        String str = sd.format(curDate);
        try {
            long diff = sd.parse(endTime).getTime() - sd.parse(str).getTime();
            long min = diff / nm;
            long sec = diff % nm / ns;
            int sminute = (int) min;
            int sseconds = (int) sec;
            getstart(sminute, sseconds);
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed: no timer starts and no result is
            // requested.
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running timer with one lasting sminute minutes plus seconds seconds, ticking
     * each second; 2 and 5 give 125000 ms. If both are zero or less it skips the timer and goes to
     * getText(0, 0).
     */
    public void getstart(int sminute, int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (sminute > 0 || seconds > 0) {
            countDownTimer = new CountDownTimer(sminute * 60 * 1000 + seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, split back into minutes and seconds: 125000 ms gives 125
                    // s, shown as 2 and 5.
                    int lastTime = (int) (millisUntilFinished / 1000);
                    int minute = lastTime / 60;
                    int second = lastTime % 60;
                    getText(minute, second);
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    getText(0, 0);
                }
            };
            countDownTimer.start();
        } else {
            getText(0, 0);
        }
    }

    /**
     * Positive time shows the countdown label and minute:second, each part formatted by
     * DateUtils.getTimeText. Exactly 0:0 requests the final result, and any non-positive pair also
     * cancels the timer.
     */
    public void getText(int minute, int second) {
        if (minute > 0 || second > 0) {
            mTvDialogTpTimeText.setText(" 投票倒计时 ");
            mTvDialogTpTime.setText(DateUtils.getTimeText(minute) + ":" + DateUtils.getTimeText(second));
        } else {
            if (minute == 0 && second == 0) {
                getVoteResult(mtpBean.xnzbVoteId);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }


    /**
     * Subscribes to the request; a code of 200 with data redraws the dialog through showResult,
     * while any other reply or an error shows a short toast with its message.
     */
    public void getVoteResult(String xnzbVoteId) {
        get_VoteResult(xnzbVoteId).
                subscribe(orderResultBean -> {
                            if (orderResultBean != null && orderResultBean.getCode() == 200 && orderResultBean.getData() != null) {
                                showResult(orderResultBean.getData());
                            } else {
                                ToastUtils.showShort(orderResultBean.getMsg());
                            }
                        },
                        throwable -> {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                );
    }

    /**
     * Builds the vote-result request through RetrofitManager and applies
     * BaseModel.observableToMain() before returning it to getVoteResult.
     */
    public Observable<ResultBean<TPBean>> get_VoteResult(String xnzbVoteId) {
        return RetrofitManager.getInstance().createReq().getVoteResult(xnzbVoteId).compose(BaseModel.observableToMain());
    }

    /**
     * A non-static inner class, so bindings can read the outer allvoteCount; it only displays
     * options and keeps no selection.
     */
    public class DialogTpAdapter extends RecyclerView.Adapter<DialogTpAdapter.Holder> {
        private List<TPBean.TPOptionBean> list = new ArrayList<>();
        private Context context;

        public DialogTpAdapter(Context context, List<TPBean.TPOptionBean> vlist) {
            list = vlist;
            this.context = context;
        }


        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_tp, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.mItemCheckboxName.setText(list.get(position).voteOption);
            // The checkbox is forced unchecked and unclickable, so rows are display only.
            holder.mItemCheckbox.setChecked(false);
            holder.mItemCheckbox.setClickable(false);
            if (list.get(position).winOutFlag != null && list.get(position).winOutFlag.equals("1")) {
                holder.item_checkbox_winOutFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the row.
                holder.item_checkbox_winOutFlag.setVisibility(View.INVISIBLE);
            }
            holder.mItemCheckboxNum.setText(list.get(position).voteCount + "票");
            // All bars share the total as their maximum: counts 3 and 1 give a maximum of 4, with
            // bars at 3/4 and 1/4. With no votes, both the maximum and the progress are 0.
            holder.mPbPg.setMax(allvoteCount);
            holder.mPbPg.setProgress(list.get(position).voteCount);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }


        public class Holder extends RecyclerView.ViewHolder {

            private TextView item_checkbox_winOutFlag;
            private TextView mItemCheckboxName;
            private CheckBox mItemCheckbox;

            private ProgressBar mPbPg;
            private TextView mItemCheckboxNum;

            public Holder(View itemView) {
                super(itemView);
                item_checkbox_winOutFlag = itemView.findViewById(R.id.item_checkbox_winOutFlag);
                mItemCheckboxName = itemView.findViewById(R.id.item_checkbox_name);
                mItemCheckbox = itemView.findViewById(R.id.item_checkbox);
                mPbPg = itemView.findViewById(R.id.pb_pg);
                mItemCheckboxNum = itemView.findViewById(R.id.item_checkbox_num);
            }
        }
    }
}
