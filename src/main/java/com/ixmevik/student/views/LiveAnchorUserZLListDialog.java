/*
 * Shows a bottom sheet listing users, and lets the host remove them one at a time. The caller's
 * list is shared by reference with the adapter. When a row's action fires, the user is removed
 * from that list, the RecyclerView is refreshed, and the listener receives that user. Tapping the
 * title, the divider line or the empty area dismisses the sheet.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.views.adapter.DialogZlAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorUserZLListDialog extends AlertDialog {


    /**
     * Held per instance; all dismiss handlers close the dialog this instance built.
     */
    private AlertDialog dialog;
    /**
     * Holds the caller's list itself, not a copy, so removals made here are visible to the caller.
     */
    List<UserBean> TimeList = new ArrayList<>();
    private RecyclerView rvLivelist;
    private LinearLayoutManager mLinearLayoutManager;
    DialogZlAdapter adapter;
    private TextView tvLivelist;
    private View viewLineDiss;
    private View viewEmpty;

    public LiveAnchorUserZLListDialog(@NonNull Context context, List<UserBean> GoodBeanList, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        TimeList = GoodBeanList;
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_list_dialog, null);
        tvLivelist = inflate.findViewById(R.id.tv_livelist);
        rvLivelist = inflate.findViewById(R.id.rv_livelist);
        viewLineDiss = inflate.findViewById(R.id.view_line_diss);
        viewEmpty = inflate.findViewById(R.id.view_empty);

        tvLivelist.setText("已设置助理管理");

        // Three separate dismiss targets; any of them closes the inner dialog, which is the one
        // actually shown.
        tvLivelist.setOnClickListener(v -> dialog.dismiss());
        viewLineDiss.setOnClickListener(v -> dialog.dismiss());
        viewEmpty.setOnClickListener(v -> dialog.dismiss());


        // The list is changed before the listener runs, so the listener sees the user already
        // removed.
        adapter = new DialogZlAdapter(context, TimeList, (item, type) -> {
            TimeList.remove(item);
            UpdateRecyclerView();
            alertDialogBtnClickListener.clickNegative(item);
        });

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        rvLivelist.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        //必须先show再设置，要不然控制不了高度
        dialog.show();
        //控制弹窗的位置
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // Read from the shown dialog's window and applied to the shown dialog's window below.
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must be called on a thread
     * that has a looper; the refresh then runs on that thread's next loop pass.
     */
    private void UpdateRecyclerView() {
        Handler handler = new Handler();
        Runnable r = () -> adapter.notifyDataSetChanged();
        handler.post(r);
    }

    /**
     * Receives the user just removed from the list.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(UserBean userBean);
    }

}
