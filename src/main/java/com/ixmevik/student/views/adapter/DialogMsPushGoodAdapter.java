/*
 * Shows GoodBean items as seckill-push rows with a countdown and a progress bar, driven by a
 * java.util.Timer from startTime that ticks once a second. Each tick runs on the UI thread, takes
 * 1000 ms off useTime for items whose timeFlag is set, and notifies those rows. onBindViewHolder
 * styles each row by pricePush ("1" not pushed, "0" pushed, anything else paused), and setTimeShow
 * turns useTime into mm:ss and a percentage. Row-button taps go to clickNegative, and corner-icon
 * taps go to pause or continue depending on pricePush.
 */
package com.ixmevik.student.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class DialogMsPushGoodAdapter extends RecyclerView.Adapter<DialogMsPushGoodAdapter.Holder> {

    private List<GoodBean> list = new ArrayList<>();
    private Context context;
    private final String TAG = "DialogMsPushGoodAdapter";
    AlertDialogBtnClickListener monItemBtnClickListener;
    String text;
    /**
     * Holds a reference to startTime rather than a running Timer; the constructor starts it, and
     * the RecyclerView attach and detach callbacks pass the view on to it.
     */
    private final OnScreenTimer timer = new OnScreenTimer(this::startTime);

    public interface AlertDialogBtnClickListener {
        void clickNegative(GoodBean goodBean);

        void continueToKill(GoodBean goodBean, int position); //继续秒杀

        void pauseSecondsKill(GoodBean goodBean, int position); //暂停秒杀
    }


    public DialogMsPushGoodAdapter(Context context, List<GoodBean> list, String text, AlertDialogBtnClickListener onItemBtnClickListener) {
        this.list = list;
        this.context = context;
        this.text = text;
        this.monItemBtnClickListener = onItemBtnClickListener;
        timer.start();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        timer.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        timer.detach(recyclerView);
    }

    /**
     * Creates a Timer whose task runs at once and then repeats with a 1000 ms delay between runs,
     * and returns it to the caller.
     */
    private Timer startTime() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            // The task runs on the Timer's own thread, so it switches to the UI thread before
            // touching the list or notifying rows; the cast requires context to be an Activity.
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only items with timeFlag set count down; the others keep their useTime
                        // untouched.
                        for (int i = 0; i < list.size(); i++) {
                            long useTime = list.get(i).getUseTime();
                            if (list.get(i).isTimeFlag()) {
                                // Each tick removes 1000 ms, and once 1000 or less remains the
                                // item stops with timeFlag off, useTime 0 and pricePush "1". For
                                // example, 2500 becomes 1500 on one tick and 500 on the next,
                                // which ends it.
                                if (useTime > 1000) {
                                    useTime = useTime - 1000;
                                    list.get(i).setUseTime(useTime);
                                    if (useTime <= 1000 && list.get(i).isTimeFlag()) {
                                        list.get(i).setTimeFlag(false);
                                        list.get(i).setUseTime(0);
                                        list.get(i).pricePush = ("1");
                                        notifyItemChanged(i);
                                    } else {
                                        list.get(i).setTimeFlag(true);
                                        notifyItemChanged(i);
                                    }
                                } else {
                                    // An item that is already at 1000 ms or less stops without any
                                    // change to pricePush.
                                    list.get(i).setTimeFlag(false);
                                    list.get(i).setUseTime(0);
                                    notifyItemChanged(i);
                                }

                            }
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
        return timer;
    }

    public void update(List<GoodBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type puts every position in its own pool, so a holder
        // created for one position is only rebound at that same position.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mspush_good_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        Log.e(TAG, "onBindViewHolder: ");
        holder.msGoodName.setText(list.get(position).productName);
        ImageLoader.loadResources(context, list.get(position).productImgUrl, holder.goodImg);
        // The original price is shown as stored after a ¥ sign, while the seckill price below goes
        // through TextUtil.NumbertoString.
        holder.msGoodPriceOld.setText("￥" + list.get(position).productPrice);
        //取到状态判断
        String pricePush = list.get(position).pricePush;

        // Both click handlers capture this bind's position and pricePush, so they act on the state
        // the row had when it was last bound; pricePush is read without a null check, so every
        // item needs one.
        holder.tvGoodMsNext.setOnClickListener(v -> {
            monItemBtnClickListener.clickNegative(list.get(position));
        });


        // ORing the strike-through flag into the existing paint flags keeps the other flags, and
        // repeating it on each rebind changes nothing.
        holder.msGoodPriceOld.getPaint().setFlags(holder.msGoodPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.msGoodMsprice.setText("" + TextUtil.NumbertoString(list.get(position).priceSpike));

        //未推送的 ：优先判断
        if (pricePush.equals("1")) {
            // Not pushed: the bar is empty and the time shows the full priceTime as minutes,
            // padded to two digits, so "5" gives 00:05:00.
            holder.mPbMspush.setProgress(0);
            holder.mTvMspushStatus.setText("未开始");
            if (Integer.parseInt(list.get(position).priceTime) < 10) {
                holder.mMsGoodTime.setText("00:0" + list.get(position).priceTime + ":00");
            } else {
                holder.mMsGoodTime.setText("00:" + list.get(position).priceTime + ":00");
            }
        } else {
            // Pushed or paused rows show the live remainder computed from useTime.
            setTimeShow(list.get(position), holder);
        }

        //已经推送
        if (pricePush.equals("0")) {
            // For "0", setTimeShow runs again after the status text is set to 已开抢, so an item with
            // 1000 ms or less left ends up showing 已结束.
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_bg));
            holder.mIvMspushStartimg.setVisibility(View.VISIBLE);
            holder.tvGoodMsNext.setText("已推送");
            holder.tvGoodMsNext.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            holder.tvGoodMsNext.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_f9f9f9));
            holder.mIvMspushStartimg.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_mepush_start));
            holder.mTvMspushStatus.setText("已开抢");
            setTimeShow(list.get(position), holder);
        } else if (pricePush.equals("1")) {
            //未推送 - 左上角图标不显示
            holder.mIvMspushStartimg.setVisibility(View.GONE);
            holder.tvGoodMsNext.setText("秒杀推送");
            holder.tvGoodMsNext.setTextColor(context.getResources().getColor(R.color.white));
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_bg));
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
            holder.tvGoodMsNext.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
            // This second setProgressDrawable replaces the one a few lines above, so not-pushed
            // rows end up with progressbar_huibg.
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_huibg));
        } else {
            //开启暂停
            holder.mIvMspushStartimg.setVisibility(View.VISIBLE);
            // Any other pricePush value, such as "2", is treated as paused, with grey time text
            // and the stop icon.
            holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            holder.tvGoodMsNext.setText("已推送");
            holder.tvGoodMsNext.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            holder.tvGoodMsNext.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_25_f9f9f9));
            holder.mTvMspushStatus.setText("已暂停");
            holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_huibg));
            holder.mIvMspushStartimg.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_mepush_stop));
        }

        holder.mIvMspushStartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "2" and "0" react to a tap; for "1" the icon is hidden and the tap does
                // nothing.
                if (pricePush.equals("2")) {
                    monItemBtnClickListener.continueToKill(list.get(position), position);
                } else if (pricePush.equals("0")) {
                    monItemBtnClickListener.pauseSecondsKill(list.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView mMsGoodTime;
        private RoundImageView goodImg;
        private TextView msGoodName;
        private TextView msGoodMsprice;
        private TextView tvGoodMsNext;
        private TextView mTvMspushStatus;
        private ProgressBar mPbMspush;
        private ImageView mIvMspushStartimg;
        private LinearLayout mLyMspush;
        private TextView msGoodPriceOld;

        public Holder(View itemView) {
            super(itemView);
            mMsGoodTime = itemView.findViewById(R.id.ms_good_time);
            goodImg = itemView.findViewById(R.id.good_Img);
            msGoodName = itemView.findViewById(R.id.ms_good_name);
            msGoodPriceOld = itemView.findViewById(R.id.ms_good_price_old);
            msGoodMsprice = itemView.findViewById(R.id.ms_good_msprice);
            tvGoodMsNext = itemView.findViewById(R.id.tv_good_ms_next);

            mTvMspushStatus = itemView.findViewById(R.id.tv_mspush_status);
            mPbMspush = itemView.findViewById(R.id.pb_mspush);
            mIvMspushStartimg = itemView.findViewById(R.id.iv_mspush_startimg);
            mLyMspush = itemView.findViewById(R.id.ly_mspush);
        }
    }

    /**
     * Converts useTime from ms to whole seconds, shows the result one second lower as mm:ss, and
     * sets progress to the elapsed share of priceTime minutes. For example, useTime 125000 gives
     * 125 s, or 2 min 5 s, shown as 02:04; with priceTime "5" the total is 300 s, so
     * secKillCompletionTime is 175 and progress is 175/300*100, truncated to 58.
     */
    private void setTimeShow(GoodBean goodBean, Holder holder) {

        long useTime = goodBean.getUseTime();

        if (useTime > 1000) {
            useTime /= 1000;  // 秒
            int hour = (int) (useTime / 3600);
            int min = (int) ((useTime / 60) % 60);
            int second = (int) (useTime % 60);

            // The one-second drop borrows from the higher fields: 120 s is 2:00, second becomes
            // -1, and the display turns into 01:59; at zero minutes it borrows from the hour as
            // well.
            second = second - 1;
            if (second < 0) {
                min = min - 1;
                second = 59;
                if (min < 0) {
                    min = 59;
                    hour = hour - 1;
                }
            }
            String mHour;
            String mMin;
            String mSecond;

            if (hour < 10) {
                mHour = "0" + hour;
            } else {
                mHour = hour + "";
            }

            if (min < 10) {
                mMin = "0" + min;
            } else {
                mMin = min + "";
            }

            if (second < 10) {
                mSecond = "0" + second;
            } else {
                mSecond = second + "";
            }

            String strTime = mMin + ":" + mSecond;
            // This uses the seconds before the one-second display offset and writes the result
            // back onto the bean.
            goodBean.secKillCompletionTime = Integer.parseInt(goodBean.priceTime) * 60 - useTime;

            holder.mMsGoodTime.setText(strTime);

            //计算进度
            float percent = ((float) goodBean.secKillCompletionTime / (Integer.parseInt(goodBean.priceTime) * 60)) * 100;
            holder.mPbMspush.setProgress((int) percent);
        } else {
            // With 1000 ms or less left, the row counts as finished: a full bar, 已结束 and 00:00.
            holder.mPbMspush.setProgress(100);
            holder.mTvMspushStatus.setText("已结束");
            holder.mMsGoodTime.setText("00:00");
        }

    }

}
