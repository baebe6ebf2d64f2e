/*
 * Lists users as a circular avatar and a name, each row with a button that reports its user to the
 * host through clickNegative with the fixed string "jj", the tap going through a
 * NoDoubleClickListener.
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
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.List;

public class DialogJYUserAdapter extends RecyclerView.Adapter<DialogJYUserAdapter.Holder> {
    /**
     * Held by reference and final, with no setter, so rows change only if the caller edits this
     * same list and notifies the adapter.
     */
    private final List<UserBean> list;
    private Context context;
    OnIteBtnClickListener monItemBtnClickListener;
    public DialogJYUserAdapter(Context context, List<UserBean> vlist,
                               OnIteBtnClickListener onItemBtnClickListener) {
        this.list = vlist;
        this.context = context;
        this.monItemBtnClickListener = onItemBtnClickListener;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_dialog_jyuser_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.mDialogUserName.setText(list.get(position).userName);
        // A new listener is made on every bind, so a recycled row reports the user at its current
        // position.
        holder.mDialogUserJc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                monItemBtnClickListener.clickNegative(list.get(position),"jj");
            }
        });
        ImageLoader.loadCircleBitmap(context, list.get(position).avatarUrl, holder.mDialogUserAvater);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView mDialogUserAvater;
        private TextView mDialogUserName;
        private TextView mDialogUserJc;



        public Holder(View itemView) {
            super(itemView);

            mDialogUserAvater = itemView.findViewById(R.id.dialog_user_avater);
            mDialogUserName = itemView.findViewById(R.id.dialog_user_name);
            mDialogUserJc = itemView.findViewById(R.id.dialog_user_jc);
        }
    }

    /**
     * isWhich carries a fixed tag for the tapped control; this adapter only sends "jj".
     */
    public interface OnIteBtnClickListener {
        void clickNegative(UserBean bean, String isWhich);
    }
}
