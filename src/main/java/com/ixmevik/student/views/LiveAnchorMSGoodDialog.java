/*
 * Shows a bottom-anchored window listing flash-sale goods fetched for one id. The constructor
 * inflates the layout, sets up the RecyclerView and starts the request. It then creates, shows and
 * styles a separate AlertDialog whose content is the inflated view. When a successful response
 * arrives, liveSecKillGood marks each timed good and installs a new adapter on the list that is
 * already shown, so the window can appear before its rows do.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.views.adapter.DialogAnchorMsGoodListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the flash-sale goods for xnzbId. The window actually shown is a separate
 * AlertDialog held in the field, with this instance's inflated view as its content.
 */
public class LiveAnchorMSGoodDialog extends Dialog {


    private Dialog dialog;
    private RecyclerView rvMsGood;
    View view;
    Context mcontext;
    DialogAnchorMsGoodListAdapter adapter;
    /**
     * Replaced wholesale by the response list, and oneGoodelist is then set to that same list
     * object rather than to a copy.
     */
    List<GoodBean> goodBeanList = new ArrayList<>();
    List<GoodBean> oneGoodelist = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;

    public LiveAnchorMSGoodDialog(Context context, int xnzbId) {
        super(context);
        // 填充对话框的布局
        view = LayoutInflater.from(context).inflate(R.layout.live_audience_msgoods_layout, null);
        rvMsGood = view.findViewById(R.id.rv_ms_good);
        mcontext = context;
        //关闭条目刷新动画
        RecyclerView.ItemAnimator itemAnimator = rvMsGood.getItemAnimator();
        // Turning off change animations and zeroing the change duration makes rows redraw in place
        // when the adapter reports item changes, instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rvMsGood.getItemAnimator().setChangeDuration(0);
        mLinearLayoutManager = new LinearLayoutManager(mcontext);
        //设置为垂直布局，这也是默认的
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        rvMsGood.setLayoutManager(mLinearLayoutManager);
        // The request starts before the window exists, and its result only touches rvMsGood, which
        // already has its layout manager at this point.
        liveSecKillGood(xnzbId);
        dialog = this;
        // 创建窗口
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // 设置 点击外部区域 消失
        dialog.setCanceledOnTouchOutside(true);
        // 显示窗口
        dialog.show();
        //1-设置弹出窗口的宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The params come from the shown dialog's window and are then applied to the shown dialog.
        // Bottom gravity, full width and content height make it a bottom sheet.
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
     * 限时秒杀商品接口
     */
    public void liveSecKillGood(int id) {
        ObservableliveSecKillGood(id)
                .subscribe(orderResultBean -> {
                    // Only a non-null result with code 200 builds the adapter. Any other code, or
                    // an error passed to the empty handler below, leaves the list without an
                    // adapter and reports nothing.
                    if (orderResultBean != null && orderResultBean.getCode() == 200) {
                        goodBeanList = orderResultBean.data.items;
                        //处理限时商品
                        for (int i = 0; i < goodBeanList.size(); i++) {
                            // Goods without priceEndTime keep their defaults. For the rest,
                            // useTime takes the value DateUtils.gettime derives from the end time,
                            // and timeFlag is true only when pricePush is "0", so "1" gives false.
                            if (goodBeanList.get(i).priceEndTime != null) {
                                long te = DateUtils.gettime(goodBeanList.get(i).priceEndTime);
                                goodBeanList.get(i).setUseTime(te);
                                if (goodBeanList.get(i).pricePush.equals("0")) {
                                    goodBeanList.get(i).setTimeFlag(true);
                                } else {
                                    goodBeanList.get(i).setTimeFlag(false);
                                }
                            }
                        }
                        oneGoodelist = goodBeanList;
                        adapter = new DialogAnchorMsGoodListAdapter(mcontext, oneGoodelist);
                        adapter.setHasStableIds(true);
                        rvMsGood.setAdapter(adapter);
                    }
                }, throwable -> {
                });
    }

    /**
     * Unwraps a result. With code 200 it returns the data, which may itself be null. Any other
     * code returns null and, only in debug builds, shows the server message as a long toast.
     */
    public <T> T handleResultData(ResultBean<T> resultBean) {
        if (resultBean.getCode() == 200) {
            if (resultBean.getData() == null) {
                return null;
            } else {
                return resultBean.getData();
            }
        } else {
            if (BuildConfig.DEBUG) {
                ToastUtils.showLong(resultBean.getMsg());
            }
            return null;
        }
    }

    public Observable<ResultBean<GoodBeans>> ObservableliveSecKillGood(int id) {
        // The id is sent as its decimal string, so 42 becomes "42". The other three arguments are
        // fixed, and the stream passes through BaseModel.observableToMain before subscribers see
        // it.
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist_ms(1, 20, 0, id + "")
                .compose(BaseModel.observableToMain());

    }

}
