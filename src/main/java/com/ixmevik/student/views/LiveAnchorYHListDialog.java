/*
 * Shows a bottom-anchored list of coupons for one live session id, lets the anchor push a coupon
 * to the audience, and lets them create a new one. The visible window is a separate AlertDialog
 * built in the constructor and kept in dialog, while the inflated RecyclerView and the adapter
 * field are shared by every request callback. Loading goes through couponlists into getcouponlist,
 * which installs a fresh adapter. Adding goes through AddCouponAdd and then reloads the list, and
 * pushing goes through PushCouponCoupon, which flips the row's status and reports the coupon to
 * the YHClickListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.CouponBeans;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class LiveAnchorYHListDialog extends AlertDialog {
    /**
     * The window actually shown; the constructor never shows this object itself, so dismissal goes
     * through this field.
     */
    AlertDialog dialog;
    YHAdapter adapter;
    YHClickListener yhClickListener;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView rvYhlist;
    TextView tvAddyh;
    private View mViewEmpty;

    /**
     * Receives the coupon whose push succeeded, after its pushStatus has already been set to "1".
     */
    public interface YHClickListener {
        void clickNegative(CouponBean couponBean);
    }

    public LiveAnchorYHListDialog(Context context, int xnzbId, final YHClickListener alertDialogBtnClickListener) {
        super(context);
        yhClickListener = alertDialogBtnClickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_coupons_list_dialog, null);
        rvYhlist = view.findViewById(R.id.rv_yhlist);
        tvAddyh = view.findViewById(R.id.tv_addyh);
        mViewEmpty = view.findViewById(R.id.view_empty);
        // The request starts before the window exists, and its callback only touches rvYhlist,
        // which is already found in the inflated view.
        getcouponlist(context, xnzbId);


        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each tap opens a new send dialog, and the coupon it hands back is tagged with xnzbId and
        // posted by AddCouponAdd.
        tvAddyh.setOnClickListener(v -> {
            new LiveAnchorSendYhDialog(context, couponBean -> AddCouponAdd(context, xnzbId, couponBean));
        });


        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();

        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView below because a builder-made AlertDialog installs its
        // own layout when first shown, which would otherwise replace the custom view.
        dialog.show();

        // Bottom gravity, full width, wrap height, zero decor padding and a transparent background
        // make the window a bottom sheet whose look comes only from the inflated layout.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);

    }


    /**
     * Each successful load builds a fresh adapter and layout manager, replacing the whole list. A
     * non-200 code shows the server message, and a failed request shows a network error message.
     */
    public void getcouponlist(Context mcontext, int xnzbId) {
        couponlists(xnzbId).subscribe(response -> {
            if (response.getCode() == 200) {
                // The adapter wraps response.getData().items directly, so later pushes change that
                // same list in place.
                adapter = new YHAdapter(mcontext, response.getData().items);
                mLinearLayoutManager = new LinearLayoutManager(mcontext);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvYhlist.setLayoutManager(mLinearLayoutManager);
                rvYhlist.setAdapter(adapter);
            } else {
                ToastUtil.makeText(mcontext, response.getMsg());
            }
        }, throwable -> {
            ToastUtil.makeText(mcontext, "网络异常，请稍后重试");
        });
    }

    /**
     * Requests the list with the fixed arguments 1 and 100 plus the session id, and applies
     * observableToMain before anyone subscribes.
     */
    public Observable<ResultBean<CouponBeans>> couponlists(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .couponlist(1, 100, xnzbId)
                .compose(BaseModel.observableToMain());
    }


    /**
     * 更新列表
     */
    private void UpdateRecyclerView() {
        // new Handler() binds to the looper of the calling thread, so the notify runs on that
        // thread after the current callback returns.
        Handler handler = new Handler();
        Runnable r = () -> {
            adapter.notifyDataSetChanged();
        };
        handler.post(r);
    }


    private void initView() {

    }


    /**
     * pos is the position captured when the row was bound, and items is the adapter's own list. A
     * failed request leaves the row unchanged and shows a network error message.
     */
    public void PushCouponCoupon(Context mcontext, String couponId, int pos, List<CouponBean> items) {
        couponpushCoupon(couponId).subscribe(response -> {
            if (response.getCode() == 200) {
                // With pushStatus "1", onBindViewHolder takes its else branch for this row,
                // showing grey "已发送" text and setting no click listener.
                items.get(pos).pushStatus = "1";
                // A new adapter over the same list rebinds every row, and the notify posted by
                // UpdateRecyclerView then refreshes it once more.
                adapter = new YHAdapter(mcontext, items);
                rvYhlist.setAdapter(adapter);
                yhClickListener.clickNegative(items.get(pos));
                UpdateRecyclerView();

            } else {
                ToastUtil.makeText(mcontext, response.getMsg());
            }
        }, throwable -> {
            ToastUtil.makeText(mcontext, "网络异常，请稍后重试");
        });

    }


    /**
     * Sends {"couponId": couponId} as a JSON body built by getJsonBody.
     */
    public Observable<ResultBean> couponpushCoupon(String couponId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("couponId", couponId);
        RequestBody jsonBody = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq()
                .couponpushCoupon(jsonBody)
                .compose(BaseModel.observableToMain());
    }


    public void AddCouponAdd(Context mcontext, int xnzbId, CouponBean couponBean) {
        // The int id is stored as text, so 42 becomes "42" on the bean before it is serialized.
        couponBean.xnzbId = xnzbId + "";
        couponAdd(couponBean).subscribe(response -> {
            if (response.getCode() == 200) {
                // On success the whole list is fetched again instead of inserting the coupon
                // locally, so the new row shows the server's values.
                getcouponlist(mcontext, xnzbId);
            } else {
                ToastUtil.makeText(mcontext, response.getMsg());
            }
        }, throwable -> {
            ToastUtil.makeText(mcontext, "网络异常，请稍后重试");
        });

    }


    public Observable<ResultBean> couponAdd(CouponBean couponBean) {
        // Serializes the bean by its class, so the body carries the fields CouponBean declares,
        // including the xnzbId set by AddCouponAdd.
        RequestBody jsonBody = RetrofitManager.getInstance().getJsonBody(couponBean, CouponBean.class);
        return RetrofitManager.getInstance().createReq()
                .couponAdd(jsonBody)
                .compose(BaseModel.observableToMain());
    }


    /**
     * Binds CouponBean rows to item_dialog_coupons views and routes push taps back to the outer
     * dialog's PushCouponCoupon.
     */
    class YHAdapter extends RecyclerView.Adapter<YHAdapter.Holder> {

        private List<CouponBean> list = new ArrayList<>();
        private Context context;

        public YHAdapter(Context context, List<CouponBean> vlist) {
            // Keeps the caller's list rather than a copy, replacing the field's initial empty
            // ArrayList; getItemCount treats a null list as empty.
            list = vlist;
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_coupons, parent, false);
            return new Holder(view);
        }


        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            CouponBean couponBean = list.get(position);
            ImageLoader.loadRoundImage(context, couponBean.couponCover, holder.ivItemCouponCouponCover, 5);
            holder.tvItemCouponCouponName.setText(couponBean.couponName);
            // couponType "0" shows a threshold offer, so threshold 100 and discount 20 give
            // "满100减20"; any other type with discount 20 gives "无门槛20".
            if (couponBean.couponType.equals("0")) {
                holder.tvItemCouponPricetext.setText("满" + couponBean.couponThresholdPrice + "减" + couponBean.couponDiscountedPrice);
            } else {
                holder.tvItemCouponPricetext.setText("无门槛" + couponBean.couponDiscountedPrice);
            }
            // For example, 8 remaining of 10 shows "8/10".
            holder.tvItemCouponTotal.setText(couponBean.couponRemainingAmount + "/" + couponBean.couponsTotal);

            // Only pushStatus "0" gets the red push button and a click listener; any other value
            // is shown as already sent.
            if (couponBean.pushStatus.equals("0")) {
                holder.tvItemCouponPush.setText("立即推送");
                holder.tvItemCouponPush.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvItemCouponPush.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_ed263d));
                holder.tvItemCouponPush.setOnClickListener(v -> {
                    // position is the bind-time index and list is this adapter's own list, and
                    // both go to PushCouponCoupon to update that row.
                    PushCouponCoupon(context, couponBean.couponId, position, list);
                });
            } else {
                holder.tvItemCouponPush.setText("已发送");
                holder.tvItemCouponPush.setTextColor(context.getResources().getColor(R.color.text_color_999999));
                holder.tvItemCouponPush.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_15_f9f9f9));
            }
        }


        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }


        public class Holder extends RecyclerView.ViewHolder {
            private ImageView ivItemCouponCouponCover;
            private TextView tvItemCouponCouponName;
            private TextView tvItemCouponPricetext;
            private TextView tvItemCouponTotal;
            private TextView tvItemCouponPush;

            public Holder(View itemView) {
                super(itemView);
                ivItemCouponCouponCover = itemView.findViewById(R.id.iv_item_coupon_couponCover);
                tvItemCouponCouponName = itemView.findViewById(R.id.tv_item_coupon_couponName);
                tvItemCouponPricetext = itemView.findViewById(R.id.tv_item_coupon_Pricetext);
                tvItemCouponTotal = itemView.findViewById(R.id.tv_item_coupon_Total);
                tvItemCouponPush = itemView.findViewById(R.id.tv_item_coupon_push);


            }
        }


    }


}
