/*
 * Lists goods in a live-sale dialog in one of two modes chosen by buy. In buyer mode each row has
 * a buy button. In host mode the buttons mark a good hot, start or stop explaining it, and open a
 * spec-change screen. Each action changes fields on the bound GoodBean and reports it through
 * OnIteBtnClickListener with a string code. hasexplanflg tracks whether some good is being
 * explained, so only one explanation can be started at a time. A Timer built by startTime ticks
 * every second on the UI thread, counts down each good's useTime and refreshes the rows it
 * changes; it is handed to an OnScreenTimer that is started in the constructor and told when the
 * adapter attaches or detaches.
 */
package com.ixmevik.student.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.NoDoubleClickTwoSecondListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogGoodsAdapter extends RecyclerView.Adapter<com.ixmevik.student.views.adapter.DialogGoodsAdapter.Holder> {
    private Context context;

    private List<GoodBean> list = new ArrayList<>();
    /**
     * True while some good has explainFlg "1". It is set by update, by binding such a row and by
     * starting an explanation; it is cleared by update and by stopping an explanation.
     */
    boolean hasexplanflg = false;

    private final OnScreenTimer timer = new OnScreenTimer(this::startTime);


    /**
     * clickNegative receives the good and a code: "" for buy, "bp0" or "bp1" for the new hot flag,
     * and "0" or "1" for the new explain flag.
     */
    public interface OnIteBtnClickListener {
        void clickNegative(GoodBean goodsBean,String url);
        void Inter();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView mGoodNum;
        private ImageView mIvItemBk;
        private TextView mGoodName;
        private TextView mIvItemSerialnumber;
        private LinearLayout mLyItemJing;
        private ImageView mIvItemJing;
        private RoundImageView mGoodImg;
        private TextView mGoodProductSellingPoints;
        private TextView mTvGoodProductPrice;
        private TextView mTvGoodOriginalPrice;
        private TextView mTvGoodBp;
        private TextView mTvGoodJj;
        private TextView tvGoodChangKc;

        public Holder(View itemView) {
            super(itemView);

            mGoodNum = itemView.findViewById(R.id.good_num);

            mIvItemBk = itemView.findViewById(R.id.iv_item_bk);

            mGoodName = itemView.findViewById(R.id.good_Name);

            mIvItemSerialnumber = itemView.findViewById(R.id.iv_item_serialnumber);

            mLyItemJing = itemView.findViewById(R.id.ly_item_jing);

            mIvItemJing = itemView.findViewById(R.id.iv_item_jing);

            mGoodImg = itemView.findViewById(R.id.good_Img);

            mTvGoodBp = itemView.findViewById(R.id.tv_good_bp);
            mTvGoodJj = itemView.findViewById(R.id.tv_good_jj);
            tvGoodChangKc = itemView.findViewById(R.id.tv_good_chang_kc);
            mGoodProductSellingPoints = itemView.findViewById(R.id.good_productSellingPoints);
            mTvGoodProductPrice = itemView.findViewById(R.id.tv_good_productPrice);
            mTvGoodOriginalPrice = itemView.findViewById(R.id.tv_good_originalPrice);
        }
    }

    OnIteBtnClickListener monItemBtnClickListener;
    boolean buy;

    public DialogGoodsAdapter(Context context, List<GoodBean> vlist,boolean buy, OnIteBtnClickListener onItemBtnClickListener) {
        // The list is kept by reference, and the countdown writes useTime and timeFlag straight
        // into these beans.
        this.list = vlist;
        this.context = context;
        this.buy = buy;
        this.monItemBtnClickListener = onItemBtnClickListener;
        timer.start();
    }

    //每秒刷新倒计时
    private Timer startTime() {
        // The task runs at once and then every 1000 ms. Each run hops to the UI thread through
        // runOnUiThread, so context must be an Activity or the cast throws ClassCastException.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // Each tick subtracts 1000 ms. With useTime 3000, the first tick gives
                        // 2000 and sets timeFlag. The second gives 1000, which with timeFlag set
                        // is forced to 0, clears the flag and redraws. With 1500 and timeFlag
                        // clear, the first tick gives 500 and sets the flag; the next tick takes
                        // the 0 < time <= 1000 branch and zeroes it. Rows already at 0 are reset
                        // without a redraw.
                        for (int i = 0; i < list.size(); i++) {
                            long time = list.get(i).getUseTime();
                            if (time > 1000) {
                                time = time - 1000;
                                list.get(i).setUseTime(time);
                                if (time <= 1000 && list.get(i).isTimeFlag()) {
                                    list.get(i).setTimeFlag(false);
                                    list.get(i).setUseTime(0l);
                                    notifyItemChanged(i);
                                } else {
                                    list.get(i).setTimeFlag(true);
                                    notifyItemChanged(i);
                                }
                            } else if (time > 0) {
                                list.get(i).setTimeFlag(false);
                                list.get(i).setUseTime(0l);
                                notifyItemChanged(i);
                            } else {
                                list.get(i).setTimeFlag(false);
                                list.get(i).setUseTime(0l);
                            }
                        }

                    }
                });

            }
        }, 0, 1000);
        return timer;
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

    public void update(List<GoodBean> vlist) {
        // Replaces the list by reference and recomputes hasexplanflg from scratch, so it ends true
        // only if some good has explainFlg "1". A null list leaves it false.
        list = vlist;
        hasexplanflg = false;
        if (vlist != null) {
            for (GoodBean b : vlist) {
                if ("1".equals(b.explainFlg)) hasexplanflg = true;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public com.ixmevik.student.views.adapter.DialogGoodsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_good_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoodBean goodBean = list.get(position);

        holder.mGoodName.setText(goodBean.productName);
        ImageLoader.loadResources(context,goodBean.productImgUrl,holder.mGoodImg);
        holder.mGoodProductSellingPoints.setText(goodBean.productSellingPoints);

        holder.mTvGoodProductPrice.setText(goodBean.productPrice);

        holder.mTvGoodOriginalPrice.setText("原价："+goodBean.originalPrice);


        // explainFlg "0" is idle and gets the grey button. "1" is being explained: it gets the red
        // button and the animated GIF, and it also sets hasexplanflg. A null or other value leaves
        // the recycled row's views as they were last bound.
        if (goodBean.explainFlg!=null){
            if (goodBean.explainFlg.equals("0")){//未讲述
                holder.mLyItemJing.setVisibility(View.GONE);
                holder.mTvGoodJj.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_f9f9f9_1));
                holder.mTvGoodJj.setTextColor(context.getResources().getColor(R.color.black666666));
            }else if (goodBean.explainFlg.equals("1")){//正在讲解
                hasexplanflg = true;
                holder.mTvGoodJj.setTextColor(context.getResources().getColor(R.color.white));
                holder.mTvGoodJj.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_ed263d));
                holder.mLyItemJing.setVisibility(View.VISIBLE);
                Glide.with(context).asGif().load(R.mipmap.live_item_jj_ing).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.mIvItemJing);
            }
        }


        // hotFlg "0" shows "取消爆品" and mIvItemBk. "1" shows "设为爆品" and the serial number when one
        // is present. Any other value leaves the views as last bound.
        if (goodBean.hotFlg!=null){
            if (goodBean.hotFlg.equals("0")){
                holder.mTvGoodBp.setText("取消爆品");
                holder.mIvItemBk.setVisibility(View.VISIBLE);
                holder.mIvItemSerialnumber.setVisibility(View.GONE);
            }else if (goodBean.hotFlg.equals("1")){
                holder.mTvGoodBp.setText("设为爆品");
                holder.mIvItemBk.setVisibility(View.GONE);
                if (goodBean.serialNumber!=null){
                    holder.mIvItemSerialnumber.setText(goodBean.serialNumber);
                    holder.mIvItemSerialnumber.setVisibility(View.VISIBLE);
                }else{
                    holder.mIvItemSerialnumber.setVisibility(View.GONE);
                }
            }
        }


        // Flips hotFlg on the bean before reporting it. For example, "0" becomes "1" and the
        // listener receives "bp1". A null hotFlg does nothing.
        holder.mTvGoodBp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (goodBean.hotFlg!=null){
                    if (goodBean.hotFlg.equals("0")){
                        goodBean.hotFlg = "1";
                    }else if (goodBean.hotFlg.equals("1")){
                        goodBean.hotFlg = "0";
                    }
                    monItemBtnClickListener.clickNegative(goodBean,"bp"+goodBean.hotFlg);
                }
            }
        });


        holder.mGoodNum.setText("库存"+goodBean.stockNum+"件");

        // Reads canClick before the loop below updates it, so the value comes from earlier binds.
        holder.mTvGoodJj.setClickable(goodBean.isCanClick());

        // Binding an explaining row makes it the only clickable good. Binding any other row makes
        // every good clickable again, so the flags depend on the order in which rows are bound.
        if ("1".equals(goodBean.explainFlg)){
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCanClick(false);
            }
            list.get(position).setCanClick(true);
        }else{
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCanClick(true);
            }
        }

        // Buyer mode hides the hot button and turns the explain button into a buy button that
        // reports the good with an empty code. The spec-change button gets no listener in this
        // mode.
        if (buy){
            holder.mTvGoodBp.setVisibility(View.GONE);
            holder.mTvGoodJj.setText("立即购买");
            holder.mTvGoodJj.setOnClickListener(new NoDoubleClickTwoSecondListener() {  //防抖处理
                @Override
                protected void onNoDoubleClick(View v) {
                    monItemBtnClickListener.clickNegative(goodBean,"");
                }

                @Override
                protected void cannotClick(View v) {

                }
            });
        }else{
            holder.tvGoodChangKc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the spec list for this good, passing goodId under the key "productId"
                    // along with the good's image url.
                    Intent intent = new Intent(context, ChangeSpecificationsListActivity.class);
                    intent.putExtra("productId",goodBean.goodId);
                    intent.putExtra("productImgUrl",goodBean.productImgUrl);
                    context.startActivity(intent);
                }
            });

            // Starting an explanation is refused with a toast while hasexplanflg is set. Otherwise
            // it sets the flag, marks the good "1" and reports "1". Stopping clears the flag,
            // marks the good "0" and reports "0". Rows are not redrawn here.
            holder.mTvGoodJj.setOnClickListener(new NoDoubleClickListener() {  //防抖处理
                @Override
                protected void onNoDoubleClick(View v) {
                    if (goodBean.explainFlg!=null){
                        if (goodBean.explainFlg.equals("0")){//未讲述
                            if (hasexplanflg){
                                ToastUtil.makeText(context,"还有正在讲解的宝贝");
                            }else{
                                hasexplanflg = true;
                                goodBean.explainFlg = "1";
                                monItemBtnClickListener.clickNegative(goodBean,goodBean.explainFlg);
                            }
                        }else if (goodBean.explainFlg.equals("1")){
                            hasexplanflg = false;
                            goodBean.explainFlg = "0";
                            monItemBtnClickListener.clickNegative(goodBean,goodBean.explainFlg);
                        }
                    }
                }
            });
        }



    }


    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are the positions themselves, so an item's ID changes whenever it moves.
        return position;
    }


}
