/*
 * Lists UserBean names in a dialog, one row per user. Each row has an action view whose click
 * reports that user to the OnIteBtnClickListener with the type "jj".
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogZlAdapter extends RecyclerView.Adapter<DialogZlAdapter.Holder> {
    /**
     * The constructor replaces this with the caller's list and keeps that reference without
     * copying, so the caller must notify the adapter after changing it.
     */
    private List<UserBean> list = new ArrayList<>();
    private Context context;
    OnIteBtnClickListener monItemBtnClickListener;

    public DialogZlAdapter(Context context, List<UserBean> vlist, OnIteBtnClickListener onItemBtnClickListener){
        this.list = vlist;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_user_zl_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.mDialogUserName.setText(list.get(position).userName);
        // The listener reads the holder's current position at click time, so changes the caller
        // has notified since bind are taken into account.
        holder.mDialogUserJc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                int current = holder.getAdapterPosition();
                // NO_POSITION means the holder has been removed or its place is not known after a
                // pending change. The click is dropped instead of reading an index that may be
                // stale.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                monItemBtnClickListener.clickNegative(list.get(current),"jj");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor shows an empty dialog instead of failing.
        return list != null ? list.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView mDialogUserName;
        private TextView mDialogUserJc;

        public Holder(View itemView) {
            super(itemView);
            mDialogUserName = itemView.findViewById(R.id.dialog_user_name);
            mDialogUserJc = itemView.findViewById(R.id.dialog_user_jc);
        }
    }

    /**
     * The type string tags which action was taken; the only caller here passes "jj".
     */
    public interface OnIteBtnClickListener {
        void clickNegative(UserBean userBean, String type);


    }
}
