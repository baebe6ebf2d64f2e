/*
 * Shows the anchor's goods as a bottom sheet in which each item can be put on or taken off the
 * shelf, or opened for a change of specifications. The constructor wires three tap targets to
 * close the sheet, builds the list adapter, and then builds, shows and styles an AlertDialog that
 * hosts the view. A shelf toggle changes the item in the list passed in, schedules a full list
 * refresh and forwards the item with type "sj" to the caller. The hosting dialog is kept in a
 * static field, so the static adapter can close it when leaving for the specifications screen.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorTopGoodSJDialog extends AlertDialog {
    /**
     * Shared by all instances and holds the dialog built most recently; the dismiss listener
     * clears it, and the adapter checks it for null before closing.
     */
    private static AlertDialog dialog;
    private TextView tvLivelist;
    private RecyclerView rvLivelist;
    private View viewLineDiss;
    private View viewEmpty;

    DialogGoodSjAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;

    public LiveAnchorTopGoodSJDialog(@NonNull Context context, List<GoodBean> GoodBeanList, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_list_dialog, null);
        tvLivelist = view.findViewById(R.id.tv_livelist);
        rvLivelist = view.findViewById(R.id.rv_livelist);
        tvLivelist.setOnClickListener(v -> {
            dialog.dismiss();
        });
        viewLineDiss = view.findViewById(R.id.view_line_diss);
        viewLineDiss.setOnClickListener(v -> dialog.dismiss());
        viewEmpty = view.findViewById(R.id.view_empty);
        viewEmpty.setOnClickListener(v -> dialog.dismiss());
        // The adapter's callback queues a list refresh before telling the caller, so the flipped
        // shelf label gets redrawn.
        adapter = new DialogGoodSjAdapter(context, GoodBeanList, (item, type) -> {
            UpdateRecyclerView();
            alertDialogBtnClickListener.clickNegative(item, type);
        });
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        rvLivelist.setAdapter(adapter);

        dialog = new Builder(context).setCancelable(true).create();
        // Clears the field only if it still holds the dialog being dismissed, so closing an older
        // sheet leaves a newer one reachable.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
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
        // Applied after show(), so the inflated view takes the place of the AlertDialog's own
        // layout.
        dialog.setContentView(view);
    }


    /**
     * Posts the refresh to a Handler on the calling thread's looper, so it runs after the current
     * click callback has returned.
     */
    private void UpdateRecyclerView() {
        Handler handler = new Handler();
        Runnable r = () -> adapter.notifyDataSetChanged();
        handler.post(r);
    }

    /**
     * Static, so it reaches the hosting dialog only through the static field.
     */
    static class DialogGoodSjAdapter extends RecyclerView.Adapter<DialogGoodSjAdapter.Holder> {
        private List<GoodBean> list = new ArrayList<>();
        private Context context;
        OnItemBtnClickListener monItemBtnClickListener;

        public DialogGoodSjAdapter(Context context, List<GoodBean> vlist, OnItemBtnClickListener onItemBtnClickListener) {
            // Keeps the caller's list object itself, so shelf toggles change the caller's GoodBean
            // items.
            list = vlist;
            this.context = context;
            this.monItemBtnClickListener = onItemBtnClickListener;
        }


        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_good_sj_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.mGoodName.setText(list.get(position).productName);
            ImageLoader.loadBitmap(context, list.get(position).productImgUrl, holder.mGoodImg);
            // "1" shows 上架 in white on the orange background; any other value shows 下架 with the
            // second style.
            if (list.get(position).inShelves.equals("1")) {
                holder.mGoodSjType.setText("上架");
                holder.mGoodSjType.setTextColor(context.getResources().getColor(R.color.white));
                holder.mGoodSjType.setBackground(context.getDrawable(R.drawable.bg_radius_12_orange));
            } else {
                holder.mGoodSjType.setText("下架");
                holder.mGoodSjType.setTextColor(context.getResources().getColor(R.color.tab_layout_indicator));
                holder.mGoodSjType.setBackground(context.getDrawable(R.drawable.bg_radius_12_orange_1));
            }
            holder.mGoodSjType.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Flips the value on the item itself, "1" to "0" and any other value to "1",
                    // so the caller receives the already changed item.
                    if (list.get(position).inShelves.equals("1")) {
                        list.get(position).inShelves = "0";
                    } else {
                        list.get(position).inShelves = "1";
                    }
                    monItemBtnClickListener.clickNegative(list.get(position), "sj");
                }
            });
            holder.goodSjChangSpecial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChangeSpecificationsListActivity.class);
                    // The item's goodId is sent under the key productId.
                    intent.putExtra("productId", list.get(position).goodId);
                    intent.putExtra("productImgUrl", list.get(position).productImgUrl);
                    context.startActivity(intent);
                    // Closes the sheet after starting the screen; skipped when no dialog is held.
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
            holder.mGoodStockNum.setText("库存" + list.get(position).stockNum + "件");
            holder.mTvGoodProductSellingPoints.setText(list.get(position).productSellingPoints);
            holder.mTvGoodProductPrice.setText(list.get(position).productPrice);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }


        /**
         * Item-level callback; type is "sj" for shelf toggles.
         */
        public interface OnItemBtnClickListener {
            void clickNegative(GoodBean item, String type);
        }

        public class Holder extends RecyclerView.ViewHolder {

            private TextView mGoodSjType;
            private ImageView mGoodImg;
            private TextView mGoodName;
            private TextView goodSjChangSpecial;
            private TextView mTvGoodProductSellingPoints;
            private TextView mTvGoodProductPrice;
            private TextView mGoodStockNum;

            public Holder(View itemView) {
                super(itemView);
                mGoodSjType = itemView.findViewById(R.id.good_sj_type);
                mGoodImg = itemView.findViewById(R.id.good_Img);
                mGoodName = itemView.findViewById(R.id.good_Name);
                goodSjChangSpecial = itemView.findViewById(R.id.good_sj_chang_special);
                mTvGoodProductSellingPoints = itemView.findViewById(R.id.tv_good_productSellingPoints);
                mTvGoodProductPrice = itemView.findViewById(R.id.tv_good_productPrice);
                mGoodStockNum = itemView.findViewById(R.id.good_stockNum);
            }
        }
    }

    // 提供按钮点击接口
    public interface AlertDialogBtnClickListener {
        void clickNegative(GoodBean item, String type);
    }
}
