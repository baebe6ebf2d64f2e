/*
 * Shows a horizontal, bottom-anchored picker of MessageBean items inside a separate AlertDialog.
 * The constructor inflates the layout and wires three views to close the sheet. It gives
 * DialogMessageAdapter a click callback that closes the sheet before passing the chosen item to
 * the caller's listener. Window size, gravity and background are set on the shown dialog, and the
 * inflated view is installed last.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.views.adapter.DialogMessageAdapter;

import java.util.List;

/**
 * Horizontal picker of message items shown as a bottom sheet. The on-screen window is the
 * `dialog` field, not this instance.
 */
public class LiveAnchorMessageDialog extends AlertDialog {
    private RecyclerView rvLivelist;
    private View viewEmpty;
    private View viewLineDiss;
    private TextView mTvLivelist;


    /**
     * Held per instance; the dismiss listeners below close this instance's dialog.
     */
    private AlertDialog dialog;

    /**
     * The list goes to the adapter exactly as it was passed. The caller's listener is reached only
     * through an item click.
     */
    public LiveAnchorMessageDialog(Context context, List<MessageBean> goodBeanList, final DialogMessageAdapter.OnIteBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_message_list_dialog, null);
        mTvLivelist = view.findViewById(R.id.tv_livelist);
        rvLivelist = view.findViewById(R.id.rv_livelist);
        viewEmpty = view.findViewById(R.id.view_empty);
        viewLineDiss = view.findViewById(R.id.view_line_diss);
        mTvLivelist.setText("直播间装修");


        // Turning off change animations makes a rebound item redraw in place rather than
        // cross-fade.
        final RecyclerView.ItemAnimator animator = rvLivelist.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        // The title, the divider line and the empty area all close the sheet. Together with
        // tapping outside, this gives several ways to dismiss it.
        mTvLivelist.setOnClickListener(v -> {
            dialog.dismiss();
        });
        viewLineDiss.setOnClickListener(v -> {
            dialog.dismiss();
        });
        viewEmpty.setOnClickListener(v -> {
            dialog.dismiss();
        });

        DialogMessageAdapter adapter = new DialogMessageAdapter(context, goodBeanList, new DialogMessageAdapter.OnIteBtnClickListener() {
            @Override
            public void clickNegative(MessageBean item) {
                // The sheet is closed before the caller is told, so one tap both picks the item
                // and closes the picker.
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(item);
            }
        });
        rvLivelist.setAdapter(adapter);

        // setContentView comes after show() so the inflated view replaces the layout AlertDialog
        // installs on first show. The cleared padding and transparent background then let that
        // view span the full width.
        dialog = new Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Layout params are read from the shown dialog's window and then applied to `dialog`.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }
}
