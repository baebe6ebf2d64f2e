/*
 * Shows the anchor's lucky-bag entries in a list docked at the bottom of the screen, one row per
 * LiveFDBean, and lets the anchor push or add entries. The constructor hands the caller's list and
 * CJClickListener to CJAdapter, and the adapter binds each row from its bean's status. Tapping
 * "push now" on a status "2" row goes through setcouponpushCoupon to iredXnzbLuckpush. A 200
 * response sets that row to "0", rebinds the list and reports the bean to pushCJ. The add button
 * closes the list and opens LiveSendFDialog, whose result is forwarded to setCJ.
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
import com.ixmevik.student.views.bean.LiveFDBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

//直播间 主播发放福袋列表
public class LiveAnchorSendFDListDialog extends AlertDialog {
    /**
     * The dialog actually shown on screen by this instance; the add button dismisses it.
     */
    AlertDialog dialog;
    private RecyclerView mRvFdlist;
    private TextView mTvAddfd;

    LinearLayoutManager mLinearLayoutManager;
    CJAdapter adapter;


    /**
     * Builds the views, wires the adapter and the add button, then creates and shows the separate
     * AlertDialog held in dialog; the list reference is passed straight to the adapter, so changes
     * made by the adapter are seen by the caller's list.
     */
    public LiveAnchorSendFDListDialog(Context context, int xnzbId, List<LiveFDBean> list, CJClickListener cjClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_sendfd_list_commodity, null);
        mRvFdlist = view.findViewById(R.id.rv_fdlist);
        mTvAddfd = view.findViewById(R.id.tv_addfd);

        adapter = new CJAdapter(context, list, cjClickListener);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvFdlist.setLayoutManager(mLinearLayoutManager);
        mRvFdlist.setAdapter(adapter);
        // Defers the first refresh to a later message on the current thread's looper, after
        // construction has finished.
        UpdateRecyclerView();

        // dialog is assigned further down, but a tap can only arrive after dialog.show(), so the
        // field is set by the time this runs.
        mTvAddfd.setOnClickListener(v -> {
            dialog.dismiss();
            // The new dialog's result goes to the same listener's setCJ, so the caller gets added
            // bags through the same object that receives pushes.
            new LiveSendFDialog(context, xnzbId, liveFDBean -> cjClickListener.setCJ(liveFDBean));
        });


        // Window params are read and changed only after show(), when the window has its
        // attributes, and the content view is set last.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Removing the decor padding lets MATCH_PARENT width reach the screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    private void UpdateRecyclerView() {
        new Handler().post(() -> adapter.notifyDataSetChanged());
    }


    class CJAdapter extends RecyclerView.Adapter<CJAdapter.Holder> {
        private List<LiveFDBean> list = new ArrayList<>();
        private Context context;
        CJClickListener mcjLister;

        public CJAdapter(Context context, List<LiveFDBean> list, CJClickListener cjClickListener) {
            this.list = list;
            this.context = context;
            mcjLister = cjClickListener;
        }

        public void Update(List<LiveFDBean> list, CJClickListener cjClickListener) {
            mcjLister = cjClickListener;
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lucky_bag_add, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // position is captured here and reused by the click handler below, so it refers to the
            // row as it was at bind time.
            final LiveFDBean couponBean = list.get(position);
            ImageLoader.loadRoundImage(context, couponBean.imgUrl, holder.mIvImgUrl, 5);
            holder.mTvLuckGoodsName.setText(couponBean.goodsName);
            // A count of 3 shows as "共3份".
            holder.mTvLuckGoodsCount.setText("共" + couponBean.goodsCount + "份");

            holder.mTvLuckGoodsPrice.setText("" + couponBean.goodsPrice);

            // timeSecond must parse as an int and is shown as whole minutes with the seconds
            // dropped: "300" gives 5, below 600 a zero is prefixed, giving "00:05:00"; "900" gives
            // "00:15:00"; 330 also shows 5 minutes.
            if (Integer.parseInt(couponBean.timeSecond) < 600) {
                holder.mTvLuckLuckTime.setText("开奖时间: 00:0" + Integer.parseInt(couponBean.timeSecond) / 60 + ":00");
            } else {
                holder.mTvLuckLuckTime.setText("开奖时间: 00:" + Integer.parseInt(couponBean.timeSecond) / 60 + ":00");
            }

            // Holders are reused, so the listener is cleared first; otherwise a row that once had
            // status "2" would keep a push handler after being rebound to another status.
            holder.mTvLuckPush.setOnClickListener(null);
            // Status "0" reads pushed, "1" ended, and only "2" gets a clickable "push now" button.
            if (couponBean.status.equals("0")) {
                holder.mTvLuckPush.setText("已推送");
            } else if (couponBean.status.equals("1")) {
                holder.mTvLuckPush.setText("已结束");

            } else if (couponBean.status.equals("2")) {
                holder.mTvLuckPush.setText("立即推送");
                holder.mTvLuckPush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setcouponpushCoupon(context, couponBean.xnzbLuckId,position,list,mcjLister);

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list yields no rows instead of throwing.
            return list != null ? list.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {

            private ImageView mIvImgUrl;
            private TextView mTvLuckGoodsName;
            private TextView mTvLuckGoodsCount;
            private TextView mTvLuckGoodsPrice;
            private TextView mTvLuckLuckTime;
            private TextView mTvLuckPush;

            public Holder(View itemView) {
                super(itemView);
                mIvImgUrl = itemView.findViewById(R.id.iv_imgUrl);
                mTvLuckGoodsName = itemView.findViewById(R.id.tv_luck_goodsName);
                mTvLuckGoodsCount = itemView.findViewById(R.id.tv_luck_goodsCount);
                mTvLuckGoodsPrice = itemView.findViewById(R.id.tv_luck_goodsPrice);
                mTvLuckLuckTime = itemView.findViewById(R.id.tv_luck_luckTime);
                mTvLuckPush = itemView.findViewById(R.id.tv_luck_push);


            }

        }
    }


    /**
     * 立即推送
     *
     * @param xnzbLuckId
     */
    public void setcouponpushCoupon(Context mcontext, String xnzbLuckId, int pos, List<LiveFDBean> list, CJClickListener cjClickListener) {
        // Marks the row pushed only on code 200; the server's message is toasted for any code, and
        // a failed request changes nothing and shows nothing.
        iredXnzbLuckpush(xnzbLuckId).subscribe(response -> {

            if (response.getCode() == 200) {
                list.get(pos).status = "0";
                // Update passes the same list back and redraws every row, so the pushed row now
                // shows "已推送" with no click handler.
                adapter.Update(list, cjClickListener);
                cjClickListener.pushCJ(list.get(pos));
            }
            ToastUtil.makeText(mcontext, response.getMsg());
        }, throwable -> {
        });
    }

    /**
     * Sends a JSON body with the single key xnzbLuckId and returns the observable passed through
     * BaseModel.observableToMain, subscribed by the caller.
     */
    public Observable<ResultBean> iredXnzbLuckpush(String xnzbLuckId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("xnzbLuckId", xnzbLuckId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq().iredXnzbLuckpush(body).compose(BaseModel.<ResultBean>observableToMain());
    }

    /**
     * setCJ receives a bag created from the add flow; pushCJ receives a bag after the server
     * accepts its push.
     */
    public interface CJClickListener {

        void setCJ(LiveFDBean liveFDBean);

        void pushCJ(LiveFDBean liveFDBean);
    }
}
