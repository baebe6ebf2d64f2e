/*
 * Shows a bottom-anchored list of the given goods under the title 秒杀配置 and reports the good the
 * user taps. The constructor stamps useTime on each good that has priceEndTime and builds the
 * adapter. It then creates, shows and styles a separate AlertDialog with the inflated view as its
 * content. Tapping a row calls the listener and then closes that window; taps on the title, the
 * empty area and the divider view also close it.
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

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.views.adapter.DialogMsPZGoodAdapter;

import java.util.List;

public class LiveAnchorMSPZListDialog extends AlertDialog {


    /**
     * Every dismiss path goes through this field. It is assigned before the constructor returns,
     * ahead of any click that reads it.
     */
    private AlertDialog dialog;
    private TextView mTvLivelist;
    private RecyclerView rvLivelist;
    private View viewEmpty;
    private View viewLineDiss;
    DialogMsPZGoodAdapter adapter;

    private LinearLayoutManager mLinearLayoutManager;

    public LiveAnchorMSPZListDialog(Context context, List<GoodBean> goodBeanList, MspzDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_list_dialog, null);
        // 填充对话框的布局
        mTvLivelist = view.findViewById(R.id.tv_livelist);
        rvLivelist = view.findViewById(R.id.rv_livelist);
        viewEmpty = view.findViewById(R.id.view_empty);
        viewLineDiss = view.findViewById(R.id.view_line_diss);
        mTvLivelist.setText("秒杀配置");
        viewEmpty.setOnClickListener(v -> dialog.dismiss());
        mTvLivelist.setOnClickListener(v -> dialog.dismiss());
        viewLineDiss.setOnClickListener(v -> dialog.dismiss());
        mLinearLayoutManager = new LinearLayoutManager(context);
        //设置为垂直布局，这也是默认的
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        //处理限时商品
        for (int i = 0; i < goodBeanList.size(); i++) {
            if (goodBeanList.get(i).priceEndTime != null) {
                long te = DateUtils.gettime(goodBeanList.get(i).priceEndTime);
                goodBeanList.get(i).setUseTime(te);
            }
        }
        // The listener runs before dismiss, so it is called while the window is still open.
        adapter = new DialogMsPZGoodAdapter(context, goodBeanList, item -> {
            alertDialogBtnClickListener.clickNegative(item);
            dialog.dismiss();

        });
        rvLivelist.setAdapter(adapter);
        // 创建窗口
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // 设置 点击外部区域 消失
        dialog.setCanceledOnTouchOutside(true);
        // 显示窗口
        dialog.show();
        //1-设置弹出窗口的宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The params come from the shown dialog's window and are then applied to the shown
        // AlertDialog, making it full width at the bottom.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 去掉窗口内边距
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //2-设置弹出窗口的宽高
        dialog.getWindow().setAttributes(params);
        //背景透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 设置窗口布局
        dialog.setContentView(view);
    }

    /**
     * 回调lis
     */
    public interface MspzDialogBtnClickListener {
        /**
         * Called with the tapped good, and the dialog closes right after this returns.
         */
        void clickNegative(GoodBean item);
    }

}
