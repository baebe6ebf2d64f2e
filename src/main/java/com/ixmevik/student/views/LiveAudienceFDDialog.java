/*
 * Shows a lucky-bag (福袋) draw to an audience member as a bottom sheet with prize details, a
 * countdown and a join button. The countdown runs to endTime minus 26,000 ms. At zero, getText
 * asks the server for the draw result by the bag id, dismisses this window and, only when isFdJoin
 * is true, opens the win or no-win result dialog. The countDownTimer field is shared by getstart,
 * getText and the detach listener so any of them can stop it, and joining is handed to the caller
 * through AlertDialogBtnClickListener.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.bean.LiveFDBean;

import io.reactivex.Observable;

/**
 * 用户 福袋抽奖
 */
public class LiveAudienceFDDialog extends AlertDialog {
    private AlertDialog dialog;
    private TextView mTvCjDialogTimeHour;
    private TextView mTvCjDialogTimeMinute;
    private TextView mTvCjDialogTimeSecond;
    private ImageView mIvCjDialogImgUrl;
    private TextView mTvCjDialogGoodsName;
    private TextView mTvCjDialogGoodsCount;
    private TextView mTvCjDialogGoodsPrice;
    private TextView mTvCjDialogJoin;
    String TAG = "LiveAudienceCJDialog";
    Context mcontent;
    private ImageView mIvCjDialogDiss;

    /**
     * Set by the caller; decides whether a result dialog opens after the draw, independently of
     * participationMark.
     */
    boolean isFdJoin;
    private TextView tvCjAddMsg;
    LiveFDBean mLiveFDBean;
    public interface AlertDialogBtnClickListener {

        void clickNegative(LiveFDBean liveCJBean);
    }

    public LiveAudienceFDDialog(Context context, long endTime, boolean isFdJoin, LiveFDBean liveCJBean, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_audience_fd_dialog, null);
        initView(view);
        mcontent = context;
        this.isFdJoin = isFdJoin;
        mLiveFDBean = liveCJBean;
        // When the view leaves its window, as on dismiss, the timer is cancelled so no further
        // ticks update labels or start a result query.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        // Started before the window is built; with 26,000 ms or less remaining it goes straight to
        // getText(0, 0) and the result query.
        getstart(endTime);

        // When participationMark is true the button gets the waiting text and no click listener;
        // otherwise a tap dismisses and passes the bean to the caller.
        if (mLiveFDBean.participationMark) {
            mTvCjDialogJoin.setText("参与成功 等待开奖");
            mTvCjDialogJoin.setBackground(mcontent.getResources().getDrawable(R.drawable.bg_radius_25_50ed));
        } else {
            mTvCjDialogJoin.setText("一键评论 参与抽奖");
            mTvCjDialogJoin.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                    alertDialogBtnClickListener.clickNegative(mLiveFDBean);
                }
            });

            mTvCjDialogJoin.setBackground(mcontent.getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
        }

        mTvCjDialogGoodsName.setText(liveCJBean.goodsName);
        mTvCjDialogGoodsCount.setText("共" + liveCJBean.goodsCount + "份");
        // Concatenating with "" turns the price into a String before setText.
        mTvCjDialogGoodsPrice.setText(liveCJBean.goodsPrice + "");
        ImageLoader.loadRoundImage(context, liveCJBean.imgUrl, mIvCjDialogImgUrl, 5);
        mIvCjDialogDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        tvCjAddMsg.setText("评论「" + liveCJBean.commentWord + "」即可参与");
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();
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


    CountDownTimer countDownTimer;

    public void getstart(long endTime) {
        // endTime is taken as milliseconds: 90,000 gives endTimes 64,000, and the timer then ticks
        // once per second.
        long endTimes = endTime - 26 * 1000;
        if (endTimes <= 0) {
            getText(0, 0);
        } else {
            countDownTimer = new CountDownTimer(endTimes, 1000) {
                @Override
                public void onTick(long l) {
                    // A tick with 64,000 ms left gives Times 64, minute 1 and second 4; hours are
                    // not derived, so the first label stays "00:" and minute wraps at 60.
                    long Times = l / 1000;//倒计时的时间
                    int minute = (int) ((Times / 60) % 60);
                    int second = (int) (Times % 60);
                    getText(minute, second);
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The end routes through getText(0, 0), so the same zero display and result
                    // query run as in the no-time case.
                    getText(0, 0);
                }
            }.start();
        }
    }


    public void getText(int minute, int second) {
        // Zero in both fields is the end state, which zeroes the display, stops the timer and
        // sends the result query; any other pair only updates the labels.
        if (minute <= 0 && second <= 0) {
            mTvCjDialogTimeHour.setText("00:");
            mTvCjDialogTimeMinute.setText("00:");
            mTvCjDialogTimeSecond.setText("00");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            iredXnzbLuckqueryById();
        } else {
            mTvCjDialogTimeHour.setText("00:");
            mTvCjDialogTimeMinute.setText(DateUtils.getTimeText(minute) + ":");
            mTvCjDialogTimeSecond.setText(DateUtils.getTimeText(second));
        }
    }


    public void iredXnzbLuckqueryById() {
        // Only code 200 acts; other codes leave the window open with no message, while a request
        // error shows the throwable's message.
        iredXnzbLuck_queryById(mLiveFDBean.id).subscribe(orderResultBean -> {
            if (orderResultBean.getCode() == 200) {
                dialog.dismiss();
                // Without isFdJoin the window just closes and no result dialog is shown.
                if (isFdJoin) {
                    if (orderResultBean.data.winningFlag) {
                        new LiveAudienceFDyesResultDialog(mcontent, orderResultBean.data);
                    } else {
                        new LiveAudienceFDNoResultDialog(mcontent, orderResultBean.data);
                    }
                }
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage()));
    }


    /**
     * Fetches the draw outcome for one bag, whose winningFlag picks which result dialog opens.
     */
    public Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_queryById(int id) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbLuck_queryById(id)
                .compose(BaseModel.observableToMain());
    }


    private void initView(View view) {
        mTvCjDialogTimeHour = view.findViewById(R.id.tv_cj_dialog_time_hour);
        mTvCjDialogTimeMinute = view.findViewById(R.id.tv_cj_dialog_time_minute);
        mTvCjDialogTimeSecond = view.findViewById(R.id.tv_cj_dialog_time_second);
        mIvCjDialogImgUrl = view.findViewById(R.id.iv_cj_dialog_imgUrl);
        mTvCjDialogGoodsName = view.findViewById(R.id.tv_cj_dialog_goodsName);
        mTvCjDialogGoodsCount = view.findViewById(R.id.tv_cj_dialog_goodsCount);
        mTvCjDialogGoodsPrice = view.findViewById(R.id.tv_cj_dialog_goodsPrice);
        mTvCjDialogJoin = view.findViewById(R.id.tv_cj_dialog_join);
        mIvCjDialogDiss = view.findViewById(R.id.iv_cj_dialog_diss);
        tvCjAddMsg = view.findViewById(R.id.tv_cj_add_msg);
    }
}
