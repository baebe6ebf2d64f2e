/*
 * Shows a bottom sheet of GoodBean entries: either a single good passed in, or a page fetched from
 * the network by id. show(...) fills the RecyclerView through DialogAudienceMsGoodListAdapter
 * after deriving each good's use time and time flag from priceEndTime and pricePush. The adapter's
 * callbacks are forwarded to the caller's listener, except remove, which edits the list here and
 * closes everything once it is empty. The constructor already puts a separately built AlertDialog
 * on screen, so show(...) only supplies the rows. dissDialog closes both that window and this
 * instance.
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
import com.ixmevik.student.views.adapter.DialogAudienceMsGoodListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceMSGoodDialog extends Dialog {


    private RecyclerView rvMsGood;
    Context mcontext;
    View view;
    private LinearLayoutManager mLinearLayoutManager;
    private LiveAudienceMSGoodDialog liveAudienceMSGoodDialog;

    public LiveAudienceMSGoodDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.live_audience_msgoods_layout, null);
        rvMsGood = view.findViewById(R.id.rv_ms_good);
        mcontext = context;
        // Turning off change animations and zeroing the change duration makes a rebound row redraw
        // in place instead of cross-fading old and new content.
        RecyclerView.ItemAnimator thisItemAnimator = rvMsGood.getItemAnimator();
        if (thisItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) thisItemAnimator).setSupportsChangeAnimations(false);
        }

        rvMsGood.getItemAnimator().setChangeDuration(0);
        mLinearLayoutManager = new LinearLayoutManager(mcontext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsGood.setLayoutManager(mLinearLayoutManager);

        // dialog is reassigned two lines down. liveAudienceMSGoodDialog keeps this instance so
        // that dissDialog can reach it.
        dialog = this;
        liveAudienceMSGoodDialog = this;
        // Back presses and outside taps close this window without going through dissDialog or any
        // callback.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Gravity is BOTTOM in both the params and setGravity, so the sheet sits on the bottom
        // edge at full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The content is installed after show(), replacing the built dialog's own layout.
        dialog.setContentView(view);

    }

    private Dialog dialog;

    DialogAudienceMsGoodListAdapter adapter;
    /**
     * Saved by show(...) and read by the adapter callbacks at call time, so a later show call
     * redirects the callbacks of an older adapter as well.
     */
    DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener malertDialogBtnClickListener;
    List<GoodBean> goodBeanList = new ArrayList<>();
    /**
     * Holds the rows bound to the current adapter; after a network load it refers to the response
     * list itself.
     */
    List<GoodBean> oneGoodelist = new ArrayList<>();

    /**
     * An overload of Dialog.show with extra arguments that does not call the no-argument show.
     * With isone true, only goodBean is shown and xnzbId is ignored. Otherwise goodBean is ignored
     * and the list loads asynchronously, so rows appear only when the request returns.
     */
    public void show(int xnzbId, GoodBean goodBean, boolean isone, DialogAudienceMsGoodListAdapter
            .AlertDialogBtnClickListener alertDialogBtnClickListener) {
        // Clearing drops rows from a previous call, so the single-good list ends up holding
        // exactly one item.
        oneGoodelist.clear();
        malertDialogBtnClickListener = alertDialogBtnClickListener;


        if (isone) {
            // A null priceEndTime leaves useTime and timeFlag as they were. timeFlag is true only
            // when pricePush equals "0"; a value of "1", for example, sets it false.
            if (goodBean.priceEndTime != null) {
                long gettime = DateUtils.gettime(goodBean.priceEndTime);
                goodBean.setUseTime(gettime);
                if (goodBean.pricePush.equals("0")) {
                    goodBean.setTimeFlag(true);
                } else {
                    goodBean.setTimeFlag(false);
                }
            }
            oneGoodelist.add(goodBean);
            adapter = new DialogAudienceMsGoodListAdapter(mcontext, oneGoodelist, new DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener() {
                @Override
                public void clickNegative(GoodBean item) {
                    malertDialogBtnClickListener.clickNegative(item);

                }

                @Override
                public void removeall() {
                    malertDialogBtnClickListener.removeall();
                }

                @Override
                public void remove(GoodBean item, int position) {
                    // Removes by adapter position and then refreshes everything. The removal that
                    // empties the list also reports removeall to the caller and closes both
                    // dialogs.
                    oneGoodelist.remove(position);
                    adapter.notifyDataSetChanged();
                    if (oneGoodelist.size() == 0) {
                        malertDialogBtnClickListener.removeall();
                        dissDialog();

                    }

                }
            });
            // Stable ids must be set before setAdapter, because RecyclerView rejects changing them
            // once it has registered as an observer.
            adapter.setHasStableIds(true);
            rvMsGood.setAdapter(adapter);

        } else {
            // This call is asynchronous, and any rows already bound stay until the response
            // replaces the adapter.
            liveSecKillGood(xnzbId);
        }

    }

    /**
     * Closes the builder window and then this instance, each only if it is showing.
     */
    public void dissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (liveAudienceMSGoodDialog.isShowing()) {
            liveAudienceMSGoodDialog.dismiss();
        }
    }


    public void liveSecKillGood(int xnzbId) {
        // Only a non-null result with code 200 replaces the list. Other codes and errors, which
        // reach the empty throwable handler, leave the current rows as they are.
        this.ObservableliveSecKillGood(xnzbId).subscribe((orderResultBean) -> {

            if (orderResultBean != null && orderResultBean.getCode() == 200) {
                goodBeanList = orderResultBean.data.items;


                // Applies the same derivation as the single-good path to every fetched good.
                for (int i = 0; i < goodBeanList.size(); i++) {
                    if (goodBeanList.get(i).priceEndTime != null) {
                        long gettime = DateUtils.gettime(goodBeanList.get(i).priceEndTime);
                        goodBeanList.get(i).setUseTime(gettime);
                        if (goodBeanList.get(i).pricePush.equals("0")) {
                            goodBeanList.get(i).setTimeFlag(true);
                        } else {
                            goodBeanList.get(i).setTimeFlag(false);
                        }
                    }
                }
                // No copy is made, so removals through the adapter edit the response list.
                oneGoodelist = goodBeanList;
                adapter = new DialogAudienceMsGoodListAdapter(mcontext, oneGoodelist, new DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener() {
                    @Override
                    public void clickNegative(GoodBean goodBean) {
                        malertDialogBtnClickListener.clickNegative(goodBean);

                    }

                    @Override
                    public void removeall() {
                        malertDialogBtnClickListener.removeall();
                    }

                    @Override
                    public void remove(GoodBean item, int position) {
                        oneGoodelist.remove(position);
                        adapter.notifyDataSetChanged();
                        if (oneGoodelist.size() == 0) {
                            malertDialogBtnClickListener.removeall();
                            dissDialog();
                        }
                    }
                });
                adapter.setHasStableIds(true);
                rvMsGood.setAdapter(adapter);
            }

        }, throwable -> {
        });


    }

    /**
     * For code 200 it returns getData(), which may be null. For any other code it shows the
     * message as a long toast in debug builds only and returns null. orderResultBean must be
     * non-null.
     */
    public <T> T handleResultData(ResultBean<T> orderResultBean) {
        if (orderResultBean.getCode() == 200) {
            return orderResultBean.getData() == null ? null : orderResultBean.getData();
        } else {
            if (BuildConfig.DEBUG) {
                ToastUtils.showLong(orderResultBean.getMsg());
            }

            return null;
        }
    }

    /**
     * Requests with the fixed arguments 1, 20 and 0 plus the id as a string, composed with
     * BaseModel.observableToMain(); liveSecKillGood subscribes to the result.
     */
    public Observable<ResultBean<GoodBeans>> ObservableliveSecKillGood(int xnzbId) {

        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist_ms(1, 20, 0, xnzbId + "").compose(BaseModel.observableToMain());
    }

}
