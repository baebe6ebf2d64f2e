/*
 * Shows a bottom-anchored poll dialog for a live room. show fills the title, option list and vote
 * button from a TPBean and starts a countdown to its end time, and showRelult redraws the same
 * views with the winning options once voting has closed. The countdown calls getText once per
 * second; when it reaches zero, getText requests the poll result and passes the returned bean to
 * showRelult. Option rows come from the inner adapter, whose check callbacks keep at most one
 * option checked and record its id in the shared id field; the vote button passes that id to the
 * caller's listener. Dismissing cancels the running timer.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播间投票详情弹窗
 */
public class LiveAudienceTPDialog extends MyDialog {
    private TextView mTvLivelistTitle;
    private RecyclerView mRvLivelist;
    private TextView mTvDialogTpTimeText;
    private TextView mTvDialogTpTime;
    private TextView mDialogTp;
    private Dialog dialog;
    /**
     * Rebuilt on every show or showRelult call; UpdateRecyclerView refreshes whichever adapter is
     * current.
     */
    DialogTpAdapter adapter;
    Context mcontext;
    private View viewEmpty;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Sum of voteCount over all options, recomputed in both show methods and used as the
     * progress-bar maximum for every row.
     */
    int allvoteCount = 0;
    /**
     * Id of the currently checked option, or 0 when none is checked; the vote button only reports
     * a non-zero id.
     */
    public int id = 0;
    /**
     * The bean last passed to a show method; its xnzbVoteId is used to fetch results when the
     * countdown ends.
     */
    TPBean mtpBean=new TPBean();
    /**
     * At most one timer runs: getstart cancels any previous one before creating another, and
     * dismiss cancels it.
     */
    CountDownTimer countDownTimer;


    /**
     * Creates the content views once; the show methods only refill the views found here.
     */
    public LiveAudienceTPDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_tp_dialog, null);
        mTvLivelistTitle = view.findViewById(R.id.tv_livelist_title);
        mRvLivelist = view.findViewById(R.id.rv_livelist);
        mTvDialogTpTimeText = view.findViewById(R.id.tv_dialog_tp_time_text);
        mTvDialogTpTime = view.findViewById(R.id.tv_dialog_tp_time);
        mDialogTp = view.findViewById(R.id.dialog_tp);
        viewEmpty = view.findViewById(R.id.view_empty);
        // Taps on view_empty close the dialog through the overriding dismiss, so the timer also
        // stops.
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mcontext = context;
        // dialog always refers to this instance, so dismiss calls made on it run the override
        // below.
        dialog = this;
        setCanceledOnTouchOutside(true);
        // The dialog is shown once so the window attributes, background and content view are
        // applied to a created window. The dismiss at the end leaves it hidden until it is shown
        // again.
        dialog.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0); //消除边距
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.dismiss();
    }

    @Override
    public void dismiss() {
        // Cancelling stops pending ticks and the onFinish call, which would otherwise update
        // labels and request the vote result after the dialog has closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    //投票 TPBean tpBean
    public void show(TPBean  tpBean, DialogTPClickListener clickListener) {
        // Fills the views but does not itself display the window.
        mtpBean=tpBean;
        mTvLivelistTitle.setText(tpBean.theme);
        //判断用户是否投票
        if (tpBean.userVoteFlag == 1) {
            mDialogTp.setText("已投票");
            mDialogTp.setClickable(false);
        } else {
            mDialogTp.setText("投票");
            mDialogTp.setClickable(true);
        }
        // Both values are reset because the same instance may already have shown an earlier poll;
        // a leftover id would submit an option from that poll.
        allvoteCount=0;
        id = 0;
        this.dialog = this;
        //用户答案回显， 判断用户是否投票， 投过的不可编辑
        for(int i=0;i<tpBean.options.size();i++){
                //初始化数据
                if (tpBean.userVoteFlag == 1) {
                    // Once the user has voted (userVoteFlag 1), every option is read-only; the
                    // adapter uses cancheck to decide whether the checkbox and the row accept
                    // taps.
                    tpBean.options.get(i).setCancheck(false);
                } else {
                    tpBean.options.get(i).setCancheck(true);
                }
                //显示用户选中答案
                if(tpBean.userOptionId!=null&&tpBean.userOptionId.equals(tpBean.options.get(i).id+"")){
                    // The stored answer is a string compared with the option id as text. For
                    // example, userOptionId "7" checks the option whose id is 7, and a null
                    // userOptionId leaves every option unchecked.
                    tpBean.options.get(i).setCheck(true);
                }else{
                    tpBean.options.get(i).setCheck(false);
                }
            allvoteCount += tpBean.options.get(i).voteCount;
            }
        // Runs before the adapter is built. If the end time has already passed, the result request
        // starts here, and its response goes to showRelult, which installs a new adapter.
        dateDiff(tpBean.endTime);
        adapter = new DialogTpAdapter(mcontext, tpBean.options, new allCheck() {
            @Override
            public void OnCheckListener(boolean isselect,int posit) {
                // Checking an option first clears all the others, so only one stays selected. For
                // example, checking row 2 after row 0 unchecks row 0 and sets id to row 2's option
                // id.
                if(isselect){
                    for(int i=0;i<tpBean.options.size();i++){
                        tpBean.options.get(i).setCheck(false);
                    }
                    id=tpBean.options.get(posit).id;
                    tpBean.options.get(posit).setCheck(true);
                }else{
                    // id is cleared only when the unchecked option is the recorded one; unchecking
                    // any other row leaves the selection as it is.
                    if(id==tpBean.options.get(posit).id){
                        id=0;
                    }
                    tpBean.options.get(posit).setCheck(false);
                }
                UpdateRecyclerView();
            }
        });

        mDialogTp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog closes before the checks below, so any toast appears after the dialog
                // is gone.
                LiveAudienceTPDialog.this.dialog.dismiss();
                // An empty countdown label is taken to mean voting has ended, and nothing is
                // submitted.
                if(mTvDialogTpTimeText.getText().toString().equals("")){
                    ToastUtil.makeText(mcontext,"投票结束~");
                    return;
                }
                // Only a user who has not voted and has checked an option reaches the listener,
                // which receives the option id rather than a list position.
                if ( tpBean.userVoteFlag == 0) {
                    if(id!=0){
                        clickListener.clickNegative(id);
                    }else{
                        ToastUtil.makeText(mcontext,"请选择您要投票的选项");
                    }
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mcontext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    //显示结果 showRelult(tpBean)
    public void showRelult(TPBean tpBean, DialogTPClickListener clickListener) {
        // Draws the closed-poll state. The rows are set up as in show, but the countdown label
        // lists the winners and no timer is started.
        mtpBean=tpBean;
        mTvLivelistTitle.setText(tpBean.theme);
        //判断用户是否投票
        if (tpBean.userVoteFlag == 1) {
            mDialogTp.setText("已投票");
            mDialogTp.setClickable(false);
        } else {
            mDialogTp.setText("投票");
            mDialogTp.setClickable(true);
        }
        allvoteCount=0;
        this.dialog = this;
        //用户答案回显， 判断用户是否投票， 投过的不可编辑
        String voteOptionStr ="";
        for(int i=0;i<tpBean.options.size();i++){
            //初始化数据
            if (tpBean.userVoteFlag == 1) {
                tpBean.options.get(i).setCancheck(false);
            } else {
                tpBean.options.get(i).setCancheck(true);
            }
            //显示用户选中答案
            if(tpBean.userOptionId!=null&&tpBean.userOptionId.equals(tpBean.options.get(i).id+"")){
                tpBean.options.get(i).setCheck(true);
            }else{
                tpBean.options.get(i).setCheck(false);
            }
            allvoteCount += tpBean.options.get(i).voteCount;
            //获取 中奖选项 bean.options.get(i).winOutFlag
            if("1".equals(mtpBean.options.get(i).winOutFlag)){
                // Each option whose winOutFlag is the string "1" is appended followed by two
                // spaces. For example, winners A and C give "投票结束:A  C  胜出".
                voteOptionStr += mtpBean.options.get(i).voteOption+"  ";
            }
        }
        mTvDialogTpTimeText.setText("投票结束:"+voteOptionStr+"胜出");
        // Clearing the time label leaves only the winner text visible.
        mTvDialogTpTime.setText("");
        adapter = new DialogTpAdapter(mcontext, tpBean.options, new allCheck() {
            @Override
            public void OnCheckListener(boolean isselect,int posit) {
                if(isselect){
                    for(int i=0;i<tpBean.options.size();i++){
                        tpBean.options.get(i).setCheck(false);
                    }
                    id=tpBean.options.get(posit).id;
                    tpBean.options.get(posit).setCheck(true);
                }else{
                    if(id==tpBean.options.get(posit).id){
                        id=0;
                    }
                    tpBean.options.get(posit).setCheck(false);
                }
                UpdateRecyclerView();
            }
        });

        mDialogTp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                LiveAudienceTPDialog.this.dialog.dismiss();
                if(mTvDialogTpTimeText.getText().toString().equals("")){
                    ToastUtil.makeText(mcontext,"投票结束~");
                    return;
                }
                // The listener works as in show; getVoteResult passes one that does nothing.
                if ( tpBean.userVoteFlag == 0) {
                    if(id!=0){
                        clickListener.clickNegative(id);
                    }else{
                        ToastUtil.makeText(mcontext,"请选择您要投票的选项");
                    }
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mcontext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Posting to a Handler on the calling thread's looper delays the full rebind until the current
     * checkbox callback has returned, instead of rebinding rows from inside their own listener.
     */
    private void UpdateRecyclerView() {
        //notifyDataSetChanged：当所有数据改变时，调用该函数刷新列表，这种刷新方法耗性能
        Handler handler = new Handler();
        handler.post(() -> adapter.notifyDataSetChanged());
    }
    /**
     * Binds each option to a row. It reads allvoteCount from the enclosing dialog at bind time and
     * reports check changes through allCheck, which holds the selection logic.
     */
    public class DialogTpAdapter extends RecyclerView.Adapter<DialogTpAdapter.Holder> {
        private List<TPBean.TPOptionBean> list = new ArrayList<>();
        private Context context;
        allCheck check;

        public DialogTpAdapter(Context context, List<TPBean.TPOptionBean> vlist,allCheck check) {
            // The list is kept by reference, the same list the callback edits with setCheck, so
            // those changes appear on the next rebind.
            this.list = vlist;
            this.context = context;
            this.check=check;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_tp, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            holder.mItemCheckboxName.setText(list.get(position).voteOption);
            //默认是否选中
            holder.mItemCheckbox.setOnCheckedChangeListener(null);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire a check callback for the previous position.
            holder.mItemCheckbox.setChecked(list.get(position).isCheck());
            //是否可点击
            holder.mItemCheckbox.setClickable(list.get(position).isCancheck());
            // position is captured at bind time; the full rebind after every change keeps it
            // current.
            holder.mItemCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    check.OnCheckListener(isChecked,position);
            });
            // For a locked option (cancheck false), a tap changes nothing and only rebinds the
            // list.
            holder.itemLayout.setOnClickListener(v -> {
                // Flips the box when the option is editable. setChecked then fires the listener
                // above, which updates the selection.
                if (list.get(position).isCancheck()) {
                    holder.mItemCheckbox.setChecked(!holder.mItemCheckbox.isChecked());
                }
                notifyDataSetChanged();
            });

            if (list.get(position).winOutFlag!=null&&list.get(position).winOutFlag.equals("1")) {
                holder.item_checkbox_winOutFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the row layout.
                holder.item_checkbox_winOutFlag.setVisibility(View.INVISIBLE);
            }
            holder.mItemCheckboxNum.setText(list.get(position).voteCount + "票");
            //投票进度
            holder.mPbPg.setMax(allvoteCount);
            // Bars are scaled against the total vote count. For example, 3 of 12 votes fills a
            // quarter of the bar, and with no votes both max and progress are 0.
            holder.mPbPg.setProgress(list.get(position).voteCount);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }


        public class Holder extends RecyclerView.ViewHolder {
            private TextView mItemCheckboxName;
            private CheckBox mItemCheckbox;
            private LinearLayout itemLayout;
            private ProgressBar mPbPg;
            private TextView mItemCheckboxNum;
            private TextView item_checkbox_winOutFlag;

            public Holder(View itemView) {
                super(itemView);
                item_checkbox_winOutFlag = itemView.findViewById(R.id.item_checkbox_winOutFlag);
                itemLayout = itemView.findViewById(R.id.item_layout);
                mItemCheckboxName = itemView.findViewById(R.id.item_checkbox_name);
                mItemCheckbox = itemView.findViewById(R.id.item_checkbox);
                mPbPg = itemView.findViewById(R.id.pb_pg);
                mItemCheckboxNum = itemView.findViewById(R.id.item_checkbox_num);
            }
        }
    }

    /**
     * Converts the gap between now and endTime into whole minutes and leftover seconds and starts
     * the countdown with them. A past end time gives non-positive values, which getstart turns
     * into an immediate result request.
     */
    public void dateDiff(String endTime) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // The current time is formatted and parsed again with the same pattern, so both sides of
        // the subtraction go through identical parsing.
        String str = sd.format(curDate);
        try {
            long diff = sd.parse(endTime).getTime() - sd.parse(str).getTime();
            // The whole remaining time is kept as minutes and seconds, e.g. 90,000 ms gives
            // 1 min 30 s.
            long min = diff / nm;
            long s = diff % nm / ns;

            getstart((int) min, (int) s);


        } catch (ParseException e) {
            // If parsing fails, no timer starts and the labels keep their previous text.
            e.printStackTrace();
        }
    }

    /**
     * dialog is this instance, so this goes through the overriding dismiss and stops the timer.
     */
    public void dissDialog() {
        dialog.dismiss();
    }

    /**
     * Starts a one-second countdown from the given minutes and seconds. When both are at most
     * zero, it goes straight to getText(0, 0) and its result request.
     */
    public void getstart(int sminute, int seconds) {
        if (sminute <= 0 && seconds <= 0) {
            getText(0, 0);
        } else {
            // For example, 2 min 5 s gives (120 + 5) * 1000 = 125000 ms.
            int totalTime = ((sminute * 60) + seconds) * 1000;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left are split back into minutes and seconds. For example,
                    // 65500 ms gives 65 s, passed on as 1 and 5.
                    int time = (int) (millisUntilFinished / 1000);
                    int min = time / 60;
                    int ms = time % 60;
                    getText(min, ms);
                }

                @Override
                public void onFinish() {
                    // Reaching the end triggers the result request through getText.
                    getText(0, 0);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Receives the id of the chosen option when the vote button is pressed.
     */
    public interface DialogTPClickListener {
        void clickNegative(int id);

    }

    /**
     * Updates the countdown labels and the button for the given remaining time; a time of zero
     * ends the countdown.
     */
    public  void getText(int minute, int second){
          // Only exactly 0:00 requests the result, whose response replaces the list through
          // showRelult. Any other non-positive time just disables the button and cancels the
          // timer.
          if (minute <= 0 && second <= 0) {
                //判断状态决定是否更新界面
                //剩余时间为0时获取投票结果
                if (minute == 0 && second == 0) {
                    //调接口 并转换成 showResultView
                    getVoteResult(mtpBean.xnzbVoteId);
                }
              mDialogTp.setClickable(false);
              if (countDownTimer != null) {
                  countDownTimer.cancel();
              }
          } else {
              // A positive remaining time re-enables the button and shows minutes and seconds as
              // formatted by DateUtils.getTimeText.
              mDialogTp.setClickable(true);
              mTvDialogTpTimeText.setText(" 投票倒计时 ");
              mTvDialogTpTime.setText(DateUtils.getTimeText(minute) + ":" + DateUtils.getTimeText(second));
          }

    }
    /**
     * Called by the adapter with a row's new checked state and its adapter position.
     */
    public interface allCheck{
        void OnCheckListener(boolean isselect, int pos);
    }
    //获取投票结果
    public void getVoteResult(String xnzbVoteId) {
        // Fetches the final tally. A response with code 200 and data redraws the dialog in result
        // mode with a listener that does nothing. Any other response, or an error, shows its
        // message as a toast.
        get_VoteResult(xnzbVoteId).subscribe(orderResultBean -> {
            //判断
            if (orderResultBean != null && orderResultBean.getCode() == 200&&orderResultBean.getData()!=null) {
               showRelult(orderResultBean.getData(), new DialogTPClickListener() {
                   @Override
                   public void clickNegative(int id) {

                   }
               });
            } else {
                ToastUtils.showShort(orderResultBean.getMsg());
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage()));
    }

    /**
     * Builds the request through the Retrofit manager and applies BaseModel.observableToMain()
     * before the caller subscribes.
     */
    public Observable<ResultBean<TPBean>> get_VoteResult(String xnzbVoteId) {
        return RetrofitManager.getInstance().createReq().getVoteResult(xnzbVoteId)
                .compose(BaseModel.observableToMain());
    }
}
