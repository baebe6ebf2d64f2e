/*
 * Shows message items as rounded images with a caption; the item whose inUse is "0" gets a fixed
 * label on a red rounded background and its image cannot be tapped. Every other item shows its
 * names in grey on a transparent background and reports image taps to the host through
 * clickNegative. update swaps the list and redraws every row.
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
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogMessageAdapter extends RecyclerView.Adapter<DialogMessageAdapter.Holder> {
    /**
     * Replaced by the constructor and by update rather than copied.
     */
    private List<MessageBean> list = new ArrayList<>();
    private Context context;
    OnIteBtnClickListener monItemBtnClickListener;
    public DialogMessageAdapter(Context context, List<MessageBean> vlist,
                               OnIteBtnClickListener onItemBtnClickListener) {
        this.list = vlist;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }
    public void update(List<MessageBean> vlist){
        this.list = vlist;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_dialog_message_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Corner radius 5 is passed to the shared rounded loader.
        ImageLoader.loadRoundImage(context, list.get(position).renovationPhoto, holder.mIvMessageImg,5);
        // inUse must be non-null, since equals is called on it.
        if (list.get(position).inUse.equals("0")) {
            holder.mTvMessageText.setBackgroundResource(R.drawable.bg_radius_8_ed263d);
            holder.mTvMessageText.setText("使用中");
            // Holders are recycled, so without clearing the listener a view that last showed a
            // tappable item would keep reporting that item.
            holder.mIvMessageImg.setOnClickListener(null);
            holder.mTvMessageText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Both branches set text colour, background and text, so nothing from a recycled
            // view's previous item remains.
            holder.mTvMessageText.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            holder.mTvMessageText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.mTvMessageText.setText(list.get(position).names);
            // Made on every bind so it reports the item at the current position.
            holder.mIvMessageImg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    monItemBtnClickListener.clickNegative(list.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView mIvMessageImg;
        private TextView mTvMessageText;


        public Holder(View itemView) {
            super(itemView);
            mIvMessageImg = itemView.findViewById(R.id.iv_message_img);
            mTvMessageText = itemView.findViewById(R.id.tv_message_text);
        }
    }

    public interface OnIteBtnClickListener {
        void clickNegative(MessageBean bean);

    }
}
