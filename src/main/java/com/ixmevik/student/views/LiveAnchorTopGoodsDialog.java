/*
 * Shows the anchor's goods list as a bottom sheet backed by DialogGoodsAdapter. Before building
 * the list, the constructor stores on each item that has a priceEndTime the value
 * DateUtils.gettime derives from it. Adapter clicks refresh the whole list and are passed on to
 * the caller, and the adapter's Inter callback closes the sheet. The window shown is a separate
 * AlertDialog built at the end of the constructor, not this instance.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.views.adapter.DialogGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播 顶部商品列表
 */
public class LiveAnchorTopGoodsDialog extends AlertDialog {
    private AlertDialog dialog;
    private View viewEmpty;
    private RecyclerView rvLivelist;

    DialogGoodsAdapter adapter;
    List<GoodBean> goodBeanArrayList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    public LiveAnchorTopGoodsDialog(@NonNull Context context, List<GoodBean> GoodBeanList, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_goods_list_dialog, null);
        viewEmpty = view.findViewById(R.id.view_empty);

        rvLivelist = view.findViewById(R.id.rv_livelist);
        // The click handlers read this field only when tapped, by which time it holds the Builder
        // dialog assigned below, so they close the visible window.
        dialog = this;
        viewEmpty.setOnClickListener(v -> dialog.dismiss());

        // This is the caller's own list object, so useTime is written onto the caller's items.
        goodBeanArrayList = GoodBeanList;
        for (int i = 0; i < goodBeanArrayList.size(); i++) {
            if (goodBeanArrayList.get(i).priceEndTime != null) {
                long te = DateUtils.gettime(goodBeanArrayList.get(i).priceEndTime);
                goodBeanArrayList.get(i).setUseTime(te);
            }
        }
        // Turning off change animations lets refreshed rows redraw in place without a cross-fade.
        final RecyclerView.ItemAnimator animator = rvLivelist.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }


        adapter = new DialogGoodsAdapter(context, goodBeanArrayList, false, new DialogGoodsAdapter.OnIteBtnClickListener() {
            @Override
            public void clickNegative(GoodBean item, String type) {
                UpdateRecyclerView();
                alertDialogBtnClickListener.clickNegative(item, type);
            }

            @Override
            public void Inter() {
                dialog.dismiss();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        rvLivelist.setAdapter(adapter);

        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        //给Window设置背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //dialog显示的位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);

    }


    /**
     * Posted to a Handler on the calling thread, so the refresh runs after the adapter's click
     * callback has returned.
     */
    private void UpdateRecyclerView() {
        Handler handler = new Handler();
        Runnable r = () -> {
            adapter.notifyDataSetChanged();
        };
        handler.post(r);
    }

    // 提供按钮点击接口
    public interface AlertDialogBtnClickListener {
        /**
         * Called after a refresh has been queued, with the item and the adapter's type string.
         */
        void clickNegative(GoodBean goodBean, String type);
    }
}
