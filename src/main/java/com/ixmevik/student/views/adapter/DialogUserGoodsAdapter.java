/*
 * Binds GoodBean products into RecyclerView rows. Each row shows a name, an image, a price and
 * badges, plus a buy button whose label, background and callback depend on stockNum, pricePush and
 * spikeRemainingNumber. startTime builds a one-second Timer for the OnScreenTimer field, which the
 * constructor starts and which follows the hosting RecyclerView on attach and detach. Each tick
 * counts every bean's useTime down in place and notifies the changed rows. Rebinding then reads
 * that useTime through setTimeShow to draw the mm:ss countdown and progress bar, and button clicks
 * go to the OnIteBtnClickListener given to the constructor.
 */
package com.ixmevik.student.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickTwoSecondListener;
import com.ixmevik.student.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUserGoodsAdapter extends RecyclerView.Adapter<DialogUserGoodsAdapter.Holder> {
    /**
     * The constructor and update replace this with the caller's list object. setData and the timer
     * ticks therefore change that same list and its beans.
     */
    private List<GoodBean> list = new ArrayList<>();
    private Context context;
    /**
     * Receives startTime as the source of its Timer. The constructor starts it, and the attach and
     * detach callbacks below pass the RecyclerView on to it.
     */
    private final OnScreenTimer timer = new OnScreenTimer(this::startTime);
    OnIteBtnClickListener monItemBtnClickListener;

    public DialogUserGoodsAdapter(Context context, List<GoodBean> vlist, OnIteBtnClickListener onItemBtnClickListener){
        this.list = vlist;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
        timer.start();
    }


    /**
     * Empties the current list and copies data into it, so the caller's list given to the
     * constructor or update is changed as well. data must be a different list object, because the
     * clear runs before the copy.
     */
    public void setData(List<GoodBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Fires at once and then every 1000 ms. Each tick hops to the UI thread through context, which
     * must therefore be an Activity, before it touches list or notifies rows.
     */
    private Timer startTime() {
        Timer timerTime = new Timer();
        timerTime.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick takes 1000 ms off useTime and sets timeFlag while time
                        // remains. With useTime 2500, the first tick leaves 1500 and sets the
                        // flag. The next tick leaves 500, and since the flag is already set, the
                        // bean is zeroed, the flag cleared and the row refreshed. A bean that
                        // drops to 1000 or less with the flag still false only gets the flag set,
                        // so the next tick lands in the branch below and zeroes it.
                        for (int i = 0; i < list.size(); i++) {
                            long fanliTime = list.get(i).getUseTime();
                            if (fanliTime > 1000) {
                                fanliTime = fanliTime - 1000;
                                list.get(i).setUseTime(fanliTime);
                                if (fanliTime <= 1000) {
                                    if(list.get(i).isTimeFlag()){
                                        list.get(i).setTimeFlag(false);
                                        list.get(i).setUseTime(0);
                                        notifyItemChanged(i);
                                    }else{
                                        list.get(i).setTimeFlag(true);
                                        notifyItemChanged(i);
                                    }
                                }else{
                                    list.get(i).setTimeFlag(true);
                                    notifyItemChanged(i);
                                }
                            }else if(fanliTime > 0){
                                list.get(i).setTimeFlag(false);
                                list.get(i).setUseTime(0);
                                notifyItemChanged(i);
                            }else{
                                list.get(i).setTimeFlag(false);
                                list.get(i).setUseTime(0);
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
        return timerTime;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forwards the hosting RecyclerView to the timer helper; onDetachedFromRecyclerView does
        // the matching detach.
        timer.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        timer.detach(recyclerView);
    }

    /**
     * Swaps in the caller's list without copying it, so later setData calls and timer ticks change
     * that list.
     */
    public void update(List<GoodBean> vlist){
        this.list = vlist;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_good_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final GoodBean goodBean = list.get(position);
        holder.mGoodName.setText(goodBean.productName);
        holder.mGoodProductSellingPoints.setText(goodBean.productSellingPoints);
        // The product image goes through the shared ImageLoader; the explain GIF further down goes
        // straight through Glide.
        ImageLoader.loadResources(context, goodBean.productImgUrl, holder.mGoodImg);
        // hotFlg "0" shows the mIvItemBk image and hides the serial text. "1" hides that image and
        // shows serialNumber, but only when it is non-null.
        if (goodBean.hotFlg != null) {
            if (goodBean.hotFlg.equals("0")) {
                holder.mIvItemBk.setVisibility(View.VISIBLE);
                holder.mIvItemSerialnumber.setVisibility(View.GONE);
            } else if (goodBean.hotFlg.equals("1")) {
                holder.mIvItemBk.setVisibility(View.GONE);
                if (goodBean.serialNumber != null) {
                    holder.mIvItemSerialnumber.setText(goodBean.serialNumber);
                    holder.mIvItemSerialnumber.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvItemSerialnumber.setVisibility(View.GONE);
                }
            }
        }
        holder.mTvGoodProductPrice.setText(goodBean.productPrice);
        if (goodBean.explainFlg != null) {
            if(goodBean.explainFlg.equals("0")) {
                // 未讲解
                holder.mLyItemJing.setVisibility(View.GONE);
            } else if(goodBean.explainFlg.equals("1")) {
                // 正在讲解
                holder.mLyItemJing.setVisibility(View.VISIBLE);
                // Loads the GIF resource as an animation without disk caching. Only explainFlg "1"
                // makes its layout visible.
                Glide.with(context).asGif().load(R.mipmap.live_item_jj_ing).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.mIvItemJing);
            } else if(goodBean.explainFlg.equals("2")) {
                // 已经讲解
                holder.mLyItemJing.setVisibility(View.GONE);
            }
        }
        if(goodBean.hotFlg != null){
            if(!goodBean.hotFlg.equals("0")){
                if(goodBean.hotFlg.equals("1")){

                }
            }
        }
        // pricePush is captured at bind time and reused by the click listener, while the stock
        // counts are parsed again from the bean when the button is clicked.
        final String pricePush = list.get(position).pricePush;
        // Integer.parseInt throws NumberFormatException for text that is not an integer. Positive
        // stock with pricePush "0" and a positive spikeRemainingNumber gives the flash-sale panel
        // and countdown. Zero stock, or a zero flash count, gives the grey restock-reminder
        // button. Any other pricePush gives a plain buy button with the panel hidden.
        if (Integer.parseInt(goodBean.stockNum) > 0) {
            holder.mTvGoodBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_ed263d));
            if (pricePush.equals("0")) {
                if (Integer.parseInt(goodBean.spikeRemainingNumber) > 0) {
                    holder.mMsGoodTime.setTextColor(context.getResources().getColor(R.color.text_color_ED263D));
                    holder.mPbMspush.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_bg));
                    holder.mTvMspushStatus.setText("已开抢");
                    holder.mLyUserGoodPush.setVisibility(View.VISIBLE);
                    holder.mGoodNum.setText("库存" + goodBean.spikeRemainingNumber + "件");
                    holder.mTvGoodBuy.setText("立即秒杀");
                    setTimeShow(goodBean, holder);

                } else {
                    holder.mLyUserGoodPush.setVisibility(View.GONE);
                    holder.mTvGoodBuy.setText("提醒补货");
                    holder.mTvGoodBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_f9f9f9));
                }
            } else {
                holder.mLyUserGoodPush.setVisibility(View.GONE);
                holder.mTvGoodBuy.setText("去抢购");
            }
        } else {
            holder.mLyUserGoodPush.setVisibility(View.GONE);
            holder.mTvGoodBuy.setText("提醒补货");
            holder.mTvGoodBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_f9f9f9));
        }
        // Repeats the bind-time branches so the callback matches the label shown. msbuy handles
        // the flash-sale case, buy handles the plain case, and sendGoodCountMsg handles both
        // restock cases.
        holder.mTvGoodBuy.setOnClickListener(new NoDoubleClickTwoSecondListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Integer.parseInt(goodBean.stockNum) > 0){
                    if(pricePush.equals("0")){
                        if (Integer.parseInt(goodBean.spikeRemainingNumber) > 0){
                            monItemBtnClickListener.msbuy(goodBean);
                        }else{
                            monItemBtnClickListener.sendGoodCountMsg(goodBean);
                        }
                    }else{
                        monItemBtnClickListener.buy(goodBean);
                    }
                }else{
                    monItemBtnClickListener.sendGoodCountMsg(goodBean);
                }
            }

            @Override
            protected void cannotClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list set to null through update reports zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows useTime as mm:ss less one second, and shows how much of the priceTime window, in
     * minutes, has elapsed. With useTime 125000 and priceTime "5", time is 125 s, so 02:05 is
     * shown as 02:04. secKillCompletionTime becomes 300 - 125 = 175 and the bar 175 / 300 * 100 =
     * 58. At 1000 ms or less the row shows a full bar, the ended label and 00:00.
     */
    private void setTimeShow(GoodBean goodBean, Holder holder) {

        long time = goodBean.getUseTime();
        if (time > 1000) {
            time = time / 1000;
            int hour = (int) (time / 3600);
            int min = (int) ((time / 60) % 60);
            int second = (int) (time % 60);
            second = second - 1;
            // Borrows from the minutes when the second count was 0. For example, 120 s becomes
            // 01:59.
            if (second < 0) {
                min = min - 1;
                second = 59;
                if (min < 0) {
                    hour = hour - 1;
                    min = 59;
                }
            }
            String mMin,mSecond;
            // Pads to two digits, so 4 minutes and 7 seconds reads 04:07.
            if(min < 10){
                mMin = "0"+min;
            }else {
                mMin = ""+min;
            }
            if(second < 10){
                mSecond = "0"+second;
            }else {
                mSecond = ""+second;
            }
            String strTime =  mMin + ":" + mSecond;
            goodBean.secKillCompletionTime = (Integer.parseInt(goodBean.priceTime) * 60) - time;
            holder.mMsGoodTime.setText(strTime);
            float percent = ((float) goodBean.secKillCompletionTime / (Integer.parseInt(goodBean.priceTime) * 60)) * 100;
            holder.mPbMspush.setProgress((int) percent);
        } else {
            holder.mPbMspush.setProgress(100);
            holder.mTvMspushStatus.setText("已结束");
            holder.mMsGoodTime.setText("00:00");
        }

    }

    /**
     * Looks up the row's child views once for each inflated item_user_good_layout, so binding does
     * not search the view tree again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private RoundImageView mGoodImg;
        private TextView mIvItemSerialnumber;
        private ImageView mIvItemBk;
        private ImageView mIvItemJing;
        private LinearLayout mLyItemJing;
        private TextView mGoodName;
        private LinearLayout mLyUserGoodPush;
        private ProgressBar mPbMspush;
        private TextView mTvMspushStatus;
        private TextView mMsGoodTime;
        private TextView mGoodNum;
        private TextView mGoodProductSellingPoints;
        private TextView mTvGoodProductPrice;
        private TextView mTvGoodBuy;

        public Holder(View itemView) {
            super(itemView);
            mGoodImg = itemView.findViewById(R.id.good_Img);
            mIvItemSerialnumber = itemView.findViewById(R.id.iv_item_serialnumber);
            mIvItemBk = itemView.findViewById(R.id.iv_item_bk);
            mIvItemJing = itemView.findViewById(R.id.iv_item_jing);
            mLyItemJing = itemView.findViewById(R.id.ly_item_jing);
            mGoodName = itemView.findViewById(R.id.good_Name);
            mLyUserGoodPush = itemView.findViewById(R.id.ly_user_good_push);
            mPbMspush = itemView.findViewById(R.id.pb_mspush);
            mTvMspushStatus = itemView.findViewById(R.id.tv_mspush_status);
            mMsGoodTime = itemView.findViewById(R.id.ms_good_time);
            mGoodNum = itemView.findViewById(R.id.good_num);
            mGoodProductSellingPoints = itemView.findViewById(R.id.good_productSellingPoints);
            mTvGoodProductPrice = itemView.findViewById(R.id.tv_good_productPrice);
            mTvGoodBuy = itemView.findViewById(R.id.tv_good_buy);
        }
    }

    /**
     * One callback for each button outcome chosen in onBindViewHolder. Each receives the bean of
     * the clicked row.
     */
    public interface OnIteBtnClickListener {
        void buy(GoodBean goodBean);
        void msbuy(GoodBean goodBean);
        void sendGoodCountMsg(GoodBean goodBean);

    }
}
