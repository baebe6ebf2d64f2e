/*
 * Shows live-room chat messages in a RecyclerView. setData replaces mList and addData appends to
 * it. Each MsgHolder renders one ChatUserEntity as a coloured sender name followed by the content,
 * showing or hiding a fan icon and a share label. addData caps the list size and throttles type 3
 * messages through mLastPraiseMsg. Taps on the content of type 0 messages, or on the share label
 * of type 5 messages, go to the AlertBtnClickListener given to the constructor.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要一个数组来保存消息
 */
public class TCChatMsgListAdapter extends RecyclerView.Adapter<TCChatMsgListAdapter.MsgHolder> {


    private List<ChatUserEntity> mList = new ArrayList<>();
    /**
     * Holds the last type 3 message that was accepted; setData does not reset it, so the throttle
     * carries over when the list is replaced.
     */
    private ChatUserEntity mLastPraiseMsg;

    private Context mContext;

    private static final String TAG = TCChatMsgListAdapter.class.getSimpleName();
    AlertBtnClickListener alertBtnClickListener;

    public TCChatMsgListAdapter(Context context, final AlertBtnClickListener alertBtnClickListener) {
        mContext = context;
        this.alertBtnClickListener = alertBtnClickListener;
    }

    public void setData(List<ChatUserEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Both branches use the same cap. A list of 1000 grows to 1001, and the next add first trims
     * the front down to 900 and then appends, leaving 901, so the list never holds more than 1001
     * items.
     */
    public void addData(ChatUserEntity msg) {
        // type 3 是点赞消息，3 秒内只显示一条
        if (msg.getType() != 3) {
            if (mList.size() > 1000) {
                while (mList.size() > 900) {
                    mList.remove(0);
                }
            }
            mList.add(msg);
            notifyDataSetChanged();
        } else {
            // The window is measured from the last accepted type 3 message only. With the last one
            // at 10000, a message at 12500 is dropped and one at 13000 is added and becomes the
            // new reference.
            if (mLastPraiseMsg == null || msg.getTimeStamps() - mLastPraiseMsg.getTimeStamps() >= 3 * 1000) {
                if (mList.size() > 1000) {
                    while (mList.size() > 900) {
                        mList.remove(0);
                    }
                }
                mList.add(msg);
                notifyDataSetChanged();
                mLastPraiseMsg = msg;
            }
        }
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(LayoutInflater.from(mContext).inflate(R.layout.view_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        holder.update(mList.get(position));
    }


    /**
     * Only type 6 gets the name3 colour; every other type, including 0, 3 and 5, gets name4.
     */
    private int calcNameColor(int type) {
        switch (type) {
            case 6:
                return mContext.getResources().getColor(R.color.text_color_send_name3);
            default:
                return mContext.getResources().getColor(R.color.text_color_send_name4);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface AlertBtnClickListener {
        void clickchat(ChatUserEntity userEntity);
    }

    public class MsgHolder extends RecyclerView.ViewHolder {

        private TextView tvContent = null;
        private TextView tvShare = null;
        private ImageView ivFanContent = null;

        public MsgHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        SpannableString spanString;

        public void initView(View itemView) {
            ivFanContent = itemView.findViewById(R.id.id_iv_msg_fan);
            tvContent = itemView.findViewById(R.id.id_tv_msg_content);
            tvShare = itemView.findViewById(R.id.id_tv_msg_share);
        }

        /**
         * Type 3 messages join name and content with a space, while other types use a full-width
         * colon. The colour span covers exactly the first getSenderName().length() characters, so
         * only the name is coloured.
         */
        public void update(ChatUserEntity item) {
            if (item.getType() != 3) {
                spanString = new SpannableString(item.getSenderName() + "：" + item.getContent());
            } else {
                spanString = new SpannableString(item.getSenderName() + " " + item.getContent());
            }
            LogUtils.e("item:" + spanString);
            if (item.isFans()) {
                ivFanContent.setVisibility(View.VISIBLE);
            } else {
                ivFanContent.setVisibility(View.GONE);
            }
            if (item.isShare()) {
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setVisibility(View.GONE);
            }
            spanString.setSpan(new ForegroundColorSpan(calcNameColor(item.getType())), 0,
                    item.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(spanString);
            // Listeners are set again on every bind because holders are recycled, so each click
            // refers to the item currently shown.
            tvContent.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (item.getType() == 0) {
                        alertBtnClickListener.clickchat(item);
                    }
                }
            });
            tvShare.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (item.getType() == 5) {
                        alertBtnClickListener.clickchat(item);
                    }
                }
            });
        }
    }
}
