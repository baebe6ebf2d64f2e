/*
 * Binds a list of GoodBean items into rows, each showing a name, an image and either a seckill
 * price with a duration or the plain product price, and passes a tap on a row's button to the
 * listener given at construction. update replaces the list and redraws every row; a null list
 * gives zero rows.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogMsPZGoodAdapter extends RecyclerView.Adapter<DialogMsPZGoodAdapter.Holder> {

    private List<GoodBean> list = new ArrayList<>();
    private Context context;
    /**
     * Receives the bound item when that row's tv_good_ms_next view is tapped; it is called without
     * a null check, so the constructor needs a real listener.
     */
    AlertDialogBtnClickListener monItemBtnClickListener;

    public interface AlertDialogBtnClickListener {
        void clickNegative(GoodBean goodBean);
    }


    public DialogMsPZGoodAdapter(Context context, List<GoodBean> list, AlertDialogBtnClickListener onItemBtnClickListener) {
        this.list = list;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }

    /**
     * Takes the given list by reference and redraws all rows; later edits to that list appear only
     * after another notify call.
     */
    public void update(List<GoodBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mspz_good_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.msGoodName.setText(list.get(position).productName);
        ImageLoader.loadRoundImage(context, list.get(position).productImgUrl, holder.goodImg, 5);

        // The handler captures position at bind time, so it reports whatever item sits at that
        // index in the current list.
        holder.tvGoodMsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monItemBtnClickListener.clickNegative(list.get(position));
            }
        });

        // Seckill mode needs both a priceTime string and a positive priceSpike; otherwise the row
        // falls back to productPrice and hides the duration.
        if (list.get(position).priceTime != null && (list.get(position).priceSpike != 0) && list.get(position).priceSpike > 0) {
            holder.msGoodMsprice.setText("秒杀价：￥" + TextUtil.NumbertoString(list.get(position).priceSpike));

            holder.mMsGoodTime.setVisibility(View.VISIBLE);
            // priceTime is parsed as an integer, padded to two digits and shown before ':00', so
            // "5" gives 05:00 and "15" gives 15:00; a value that is not a number makes parseInt
            // throw.
            if (Integer.parseInt(list.get(position).priceTime) >= 10) {
                holder.mMsGoodTime.setText("持续时长：" + list.get(position).priceTime + ":00");
            } else {
                holder.mMsGoodTime.setText("持续时长：0" + list.get(position).priceTime + ":00");
            }
            holder.mGoodImgIng.setImageDrawable(context.getResources().getDrawable(R.mipmap.mspz_msing));
        } else {
            // Holders are reused, so hiding the duration here stops a row that earlier showed
            // seckill time from keeping it visible.
            holder.mMsGoodTime.setVisibility(View.GONE);
            holder.mGoodImgIng.setImageDrawable(context.getResources().getDrawable(R.mipmap.mspz_msed));
            holder.msGoodMsprice.setText("￥" + TextUtil.NumbertoString(list.get(position).productPrice));
        }


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the index rather than a particular item.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView goodImg;
        private TextView msGoodName;
        private TextView msGoodMsprice;
        private TextView mMsGoodTime;
        private ImageView mGoodImgIng;
        private TextView tvGoodMsNext;


        public Holder(View itemView) {
            super(itemView);
            goodImg = itemView.findViewById(R.id.good_Img);
            msGoodName = itemView.findViewById(R.id.ms_good_name);
            msGoodMsprice = itemView.findViewById(R.id.ms_good_msprice);
            mMsGoodTime = itemView.findViewById(R.id.ms_good_time);
            mGoodImgIng = itemView.findViewById(R.id.good_Img_ing);
            tvGoodMsNext = itemView.findViewById(R.id.tv_good_ms_next);

        }
    }

}
