/*
 * Binds the same flash-sale rows and one-second countdown as the anchor-side list, plus a per-row
 * button. For rows with a positive flash price, that button hands the row's GoodBean to
 * AlertDialogBtnClickListener.clickNegative. The countdown Timer is not started directly:
 * startTime goes to OnScreenTimer as a factory, the constructor starts it, and attach and detach
 * pass it the RecyclerView. Each tick runs on the UI thread through the Activity context, lowers
 * useTime by 1000 ms for running items and rebinds them. The beans are the caller's own objects,
 * edited in place.
 */
package com.ixmevik.student.views.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.TextUtil;
import com.ixmevik.student.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogAudienceMsGoodListAdapter extends RecyclerView.Adapter<DialogAudienceMsGoodListAdapter.Holder> {

    private List<GoodBean> list = new ArrayList<>();
    private Context context;
    /**
     * OnScreenTimer receives startTime as a method reference; declaring this field does not itself
     * call startTime.
     */
    private final OnScreenTimer timer = new OnScreenTimer(this::startTime);
    /**
     * Receives removeall from the constructor and clickNegative from row buttons, so it must be
     * non-null whenever the list is empty or any row has a positive price.
     */
    AlertDialogBtnClickListener monItemBtnClickListener;
    public DialogAudienceMsGoodListAdapter(Context context, List<GoodBean> vlist, AlertDialogBtnClickListener onItemBtnClickListener) {
        list = vlist;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
        // vlist must be non-null; an empty list calls removeall before the constructor returns,
        // and the timer is started anyway.
        if (vlist.size()<=0)
            monItemBtnClickListener.removeall();
        // Started last, after list and context are assigned, because the tick task casts context
        // and iterates list.
        timer.start();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a ViewHolder is never reused for another
        // position.
        return position;
    }

    /**
     * Schedules a task with no delay that repeats every 1000 ms on the Timer's own thread, and
     * returns the Timer so its caller holds it.
     */
    private Timer startTime(){
        //使用定时器 每1000毫秒 刷新一次
        Timer timer = new Timer();
       timer.schedule(new TimerTask() {
            // The context cast runs on the Timer thread at every tick; a non-Activity context
            // throws ClassCastException, ending this Timer's thread.
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //循环更新每个秒杀商品的时间
                        for (int i =0;i<list.size();i++){
                            long useTime = list.get(i).getUseTime();
                            // Example: useTime 2200 goes to 1200 and keeps running; the next tick
                            // takes it to 200, which ends it at 0 with pricePush "1", so the row
                            // switches to the not-started layout.
                            if (list.get(i).isTimeFlag()){
                                if (useTime>1000){
                                    useTime-=1000;
                                    list.get(i).setUseTime(useTime);
                                    if (useTime<=1000&&(list.get(i).isTimeFlag())){
                                        list.get(i).setTimeFlag(false);
                                        list.get(i).setUseTime(0);
                                        list.get(i).pricePush ="1";//展示还未开始的样式
                                        notifyItemChanged(i);
                                    }else {
                                        list.get(i).setTimeFlag(true);
                                        notifyItemChanged(i);
                                    }
                                }else {
                                    //展示时间失效
                                    // 当前时间已到
                                    list.get(i).setTimeFlag(false);
                                    // Running items that begin a tick at 1000 ms or less stop at 0
                                    // without touching pricePush, so on rebind they fall into
                                    // setTimeShow's finished branch.
                                    list.get(i).setUseTime(0);
                                    notifyItemChanged(i);
                                }
                            }

                        }
                    }
                });
            }
        }, 0, 1000);
        return timer;
    }

    public void update(List<GoodBean> vlist) {
        // The tick task reads this field each second, so the new list's beans are the ones counted
        // down from now on.
        list = vlist;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the RecyclerView to OnScreenTimer; detach below passes the same view back when the
        // adapter is removed.
        timer.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        timer.detach(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audience_msgoods, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        GoodBean goodBean = list.get(position);
        holder.mMsGoodName.setText(goodBean.productName);
        ImageLoader.loadResources(context, goodBean.productImgUrl, holder.mGoodImg);
        holder.mMsGoodMsprice.setText(TextUtil.NumbertoString(list.get(position).priceSpike)+"");
        //有秒杀价时才显示按钮
        if (goodBean.priceSpike!=0f&&goodBean.priceSpike>0){
            holder.mTvGoodMsNext.setVisibility(View.VISIBLE);
            holder.mTvGoodMsNext.setOnClickListener(v -> {
                monItemBtnClickListener.clickNegative(goodBean);
            });
        }else {
            holder.mTvGoodMsNext.setVisibility(View.GONE);
        }
        holder.mMsProductSellingPoints.setText("福利来袭、快来抢购");
        String pricePush = list.get(position).pricePush;
        // pricePush must be non-null. For "1", priceTime is shown as whole minutes, e.g. "8" gives
        // 00:08:00 and "30" gives 00:30:00, and it must parse as an int.
        if (pricePush.equals("1")){
            holder.mPbMspush.setProgress(0);
            holder.mTvMspushStatus.setText("未开始");
            if (Integer.parseInt(list.get(position).priceTime)<10){
                holder.mMsGoodTime.setText("00:0"+list.get(position).priceTime+":00");
            }else{
                holder.mMsGoodTime.setText("00:"+list.get(position).priceTime+":00");
            }
        }else {
            setTimeShow(goodBean,holder);
        }
        //如果有关注方可参加
        if (goodBean.participationRestriction.equals("1")){
            holder.mMsFollowText.setVisibility(View.VISIBLE);
        }else {
            holder.mMsFollowText.setVisibility(View.GONE);
        }
        //根据不同的状态 显示不同的红色或灰色
        if (pricePush.equals("0")){
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_bg));
            if (goodBean.getUseTime()>1000) holder.mTvMspushStatus.setText("已开抢");
            //开抢
        }else if (pricePush.equals("1")){
            //还没开始的
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_bg));
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
            // Replaces the drawable set just above, so not-started rows end with
            // progressbar_huibg.
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_huibg));
        }else {
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            holder.mTvMspushStatus.setText("已暂停");
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_huibg));
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Example: 61000 ms is 61 s, 1 min 1 s, shown as 00:01:00; with priceTime "2" the total is 120
     * s and elapsed is 59 s.
     */
    private void setTimeShow(GoodBean goodBean,Holder holder){
        //展示时间
        long useTime = goodBean.getUseTime();
        if (useTime>1000){
            useTime/=1000;
            int mHour;
            int mMin ;
            int mSecond ;
            mHour = (int) (useTime / 3600);
            mMin = (int) ((useTime / 60) % 60);
            mSecond = (int) (useTime % 60);
            mSecond--;
            if (mSecond < 0) {
                //如果小于0就用上一分钟来减一秒
                mMin--;
                mSecond = 59;//下一分钟重新倒计时秒
                // Hour borrow example: 3600 s gives 1 h 0 min 0 s; seconds go to -1 and minutes to
                // -1, giving 0 h 59 min 59 s, shown as 00:59:59.
                if (mMin < 0) {
                    //如果小于0了 那么减一第小时来减一分钟
                    mMin = 59;//下一小时重新倒计时分钟
                    mHour--;
                }
            }
            String strHour;
            String strMin ;
            String strSecond ;
            if (mHour < 10) {
                strHour = "0" + mHour;
            } else {
                strHour = "" + mHour;
            }
            if (mMin < 10) {
                strMin = "0" + mMin;
            } else {
                strMin = "" + mMin;
            }
            if (mSecond < 10) {
                strSecond = "0" + mSecond;
            } else {
                strSecond = "" + mSecond;
            }
            String strTime ="00:"+strMin+":"+strSecond;
            holder.mMsGoodTime.setText(strTime);
            goodBean.secKillCompletionTime = Integer.parseInt(goodBean.priceTime)*60-useTime;
            // Float division happens before the int cast truncates, so 59 of 120 s is 49.17 and
            // sets 49.
            float progressBfb = ((float)goodBean.secKillCompletionTime/(Integer.parseInt(goodBean.priceTime)*60))*100;//秒杀总时间减去剩余时间所占的百分比
            holder.mPbMspush.setProgress((int)progressBfb);

        }else{
            // At 1000 ms or less the bar is full and the clock reads 00:00:00, regardless of
            // priceTime.
            holder.mPbMspush.setProgress(100);
            holder.mTvMspushStatus.setText("已结束");
            holder.mMsGoodTime.setText("00:00:00");
        }
    }

    public interface AlertDialogBtnClickListener {
        void remove(GoodBean productId, int position);
        void removeall();//全部删除了
        void clickNegative(GoodBean dialog);//下一件秒杀商品
    }

    public class Holder extends RecyclerView.ViewHolder {

        private RoundImageView mGoodImg;
        private TextView mMsGoodName;
        private ProgressBar mPbMspush;
        private TextView mTvMspushStatus;
        private TextView mMsGoodTime;
        private TextView mMsProductSellingPoints;
        private TextView mMsGoodMsprice;
        private TextView mTvGoodMsNext;
        private TextView mMsFollowText;

        public Holder(View itemView) {
            super(itemView);
            mGoodImg = (RoundImageView)itemView. findViewById(R.id.good_Img);
            mMsGoodName =(TextView) itemView. findViewById(R.id.ms_good_name);
            mPbMspush =(ProgressBar) itemView. findViewById(R.id.pb_mspush);
            mTvMspushStatus = (TextView)itemView. findViewById(R.id.tv_mspush_status);
            mMsGoodTime =(TextView) itemView. findViewById(R.id.ms_good_time);
            mMsProductSellingPoints =(TextView) itemView. findViewById(R.id.ms_productSellingPoints);
            mMsGoodMsprice =(TextView) itemView. findViewById(R.id.ms_good_msprice);
            mTvGoodMsNext = (TextView)itemView. findViewById(R.id.tv_good_ms_next);
            mMsFollowText = (TextView)itemView. findViewById(R.id.ms_follow_text);

        }
    }
}
