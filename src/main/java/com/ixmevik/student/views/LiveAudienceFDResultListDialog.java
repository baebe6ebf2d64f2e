/*
 * Shows a centered, full-width popup that lists LiveFDBeanUserDetail entries: a header with the
 * entry count, a vertical RecyclerView with one row per entry, and a close icon. The constructor
 * does all the work. Creating an instance inflates the layout, binds DialogFDUserAdapter and
 * immediately shows a separate AlertDialog built from a Builder, and the constructor never shows
 * the instance itself. Each row reads its name, avatar and goods name straight from the caller's
 * list.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceFDResultListDialog extends AlertDialog {

    /**
     * Held per instance. The close icon dismisses the dialog this instance built.
     */
    private AlertDialog dialog;
    private TextView tvFdUserNum;
    private RecyclerView tvFdUserList;
    private ImageView ivDialogDiss;
    /**
     * Built in the constructor over the caller's list, so it shares that list rather than copying
     * it.
     */
    DialogFDUserAdapter adapter;
    /**
     * liveFDBean must be non-null, because its size() is read for the header before the adapter's
     * null guard can apply. The call returns with the popup already on screen.
     */
    public LiveAudienceFDResultListDialog(Context context,List<LiveFDBeanUserDetail> liveFDBean) {
        super(context);
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_audience_blessbag_userlist,null);

        tvFdUserNum = view.findViewById(R.id.tv_fd_user_num);
        tvFdUserList = view.findViewById(R.id.tv_fd_user_list);
        ivDialogDiss = view.findViewById(R.id.iv_dialog_diss);
        // The count is written once. For 3 entries the text is "3" followed by the fixed label,
        // and later edits to the list do not update it.
        tvFdUserNum.setText(liveFDBean.size()+"位幸运观众");
        ivDialogDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                dialog.dismiss();

            }
        });
       adapter = new DialogFDUserAdapter(context,liveFDBean);
        // The vertical linear layout stacks one row per entry; a RecyclerView with no layout
        // manager lays out no rows.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tvFdUserList.setLayoutManager(mLinearLayoutManager);
        tvFdUserList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The dialog that appears on screen is this builder-made one, not this instance.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // Back presses and taps outside the window both close it, and no callback runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Full width plus the zero decor padding below lets the layout reach both screen edges,
        // while the height follows the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        // A transparent background removes the default dialog frame, so only the inflated layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The inflated view becomes the window content only here, after show(), replacing the
        // built dialog's own layout.
        dialog.setContentView(view);

    }

    /**
     * A non-static inner adapter, so each instance keeps a reference to the enclosing dialog
     * object. It binds positions of the list passed in, so changes to that list need a notify call
     * before the rows refresh.
     */
    public class DialogFDUserAdapter extends RecyclerView.Adapter<DialogFDUserAdapter.Holder> {

        /**
         * The empty ArrayList initializer is replaced by the constructor argument, so rows come
         * from the caller's list itself; getItemCount tolerates a null argument.
         */
        private List<LiveFDBeanUserDetail> list = new ArrayList<>();
        private Context context;

        public DialogFDUserAdapter(Context context, List<LiveFDBeanUserDetail> list) {
            this.list = list;
            this.context=context;
        }


        @Override
        public DialogFDUserAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, RecyclerView attaches the row itself, while parent still
            // supplies layout params for the row's root.
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_blessing_bag, parent, false);
            return new DialogFDUserAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(DialogFDUserAdapter.Holder holder, int position) {
            holder.tvUserBlessName.setText( list.get(position).userName);
            // The avatar goes through ImageLoader's circle loader on every bind, so a recycled row
            // is given the URL of its new position.
            ImageLoader.loadCircleBitmap(context, list.get(position).getUserAvatar(), holder.ivUserBlessImg);
            holder.tvUserBlessText.setText(list.get(position).goodsName);
        }


        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return  list != null ? list.size() : 0;

        }

        /**
         * Looks up the three row views once per holder, so binding does no view lookups.
         */
        public  class Holder extends RecyclerView.ViewHolder {

            private ImageView ivUserBlessImg;
            private TextView tvUserBlessName;
            private TextView tvUserBlessText;
            public Holder(View itemView) {
                super(itemView);
                ivUserBlessImg = itemView.findViewById(R.id.iv_user_bless_img);
                tvUserBlessName = itemView.findViewById(R.id.tv_user_bless_name);
                tvUserBlessText = itemView.findViewById(R.id.tv_user_bless_text);
            }
        }
    }
}
