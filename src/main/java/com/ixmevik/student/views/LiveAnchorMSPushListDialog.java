/*
 * Shows a bottom sheet listing seckill goods and lets the anchor push, pause or resume each one.
 * The constructor stamps each good's remaining time and push flag, wires a DialogMsPushGoodAdapter
 * whose callbacks route through this class, then shows a separate AlertDialog and puts the
 * inflated view into it. Pause and resume call the server through RetrofitManager. Only on code
 * 200 do they change the good's pricePush, refresh the adapter and forward to the caller's
 * listener. The caller's push callback is reached only through the adapter's clickNegative, after
 * the sheet is closed.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.utils.UtilsKt;
import com.ixmevik.student.views.adapter.DialogMsPushGoodAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet list of seckill goods. The shown window is the separate `dialog` built
 * below, not this instance.
 */
public class LiveAnchorMSPushListDialog extends AlertDialog {

    /**
     * Holds the same list object the caller passed in, because the constructor replaces this
     * initial empty list. Pause and resume write updated goods back into it by position.
     */
    List<GoodBean> mgoodBeanList = new ArrayList<>();
    Context mcontext;
    private RecyclerView rvMsGood;
    private TextView msGoodList;
    private LinearLayoutManager mLinearLayoutManager;
    DialogMsPushGoodAdapter adapter;
    /**
     * The caller's listener is kept here so the asynchronous pause and resume results can still be
     * reported after the constructor returns.
     */
    DialogMsPushGoodAdapter.AlertDialogBtnClickListener malertDialogBtnClickListener;
    /**
     * The dialog this instance shows; the dismiss calls in this class act on it.
     */
    private AlertDialog dialog;

    public LiveAnchorMSPushListDialog(Context context, List<GoodBean> goodBeanList, final DialogMsPushGoodAdapter.AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_mspush_list_dialog, null);
        msGoodList = view.findViewById(R.id.tv_livelist);
        rvMsGood = view.findViewById(R.id.rv_livelist);
        mcontext = context;
        mgoodBeanList = goodBeanList;
        msGoodList.setText("秒杀推送");

        // A zero change duration and disabled change animations make a rebound row redraw in place
        // instead of cross-fading. Pause and resume both refresh rows through adapter.update.
        final RecyclerView.ItemAnimator animator = rvMsGood.getItemAnimator();
        rvMsGood.getItemAnimator().setChangeDuration(0);
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsGood.setLayoutManager(mLinearLayoutManager);

        for (int i = 0; i < goodBeanList.size(); i++) {
            // Only goods with a priceEndTime get a remaining time and a flag; the others keep
            // whatever values the bean already held.
            if (goodBeanList.get(i).priceEndTime != null) {

                long sTime = ((Integer.parseInt(goodBeanList.get(i).priceTime) * 60 - goodBeanList.get(i).secKillCompletionTime)) * 1000L;
                // remaining time until the seckill ends, in milliseconds
                long sTimeed = ((Integer.parseInt(goodBeanList.get(i).priceTime) * 60 * 1000) + UtilsKt.toTimeStamp(goodBeanList.get(i).priceStartTime) - System.currentTimeMillis());
                // Example: priceTime "10" and a start four minutes ago give 600000 + start − now =
                // 360000 ms, which is stored as useTime.
                goodBeanList.get(i).setUseTime(sTimeed);
                // A pricePush of "0" sets the time flag. Any other value, including the paused
                // state "2", clears it.
                if (goodBeanList.get(i).pricePush.equals("0")) {
                    goodBeanList.get(i).setTimeFlag(true);
                } else {
                    goodBeanList.get(i).setTimeFlag(false);
                }
            }
        }

        msGoodList.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Clicks are filtered here before they reach the caller. A good in state "0" or "2" only
        // gets a toast; any other state closes the sheet and forwards the good.
        adapter = new DialogMsPushGoodAdapter(context, goodBeanList, "秒杀推送", new DialogMsPushGoodAdapter.AlertDialogBtnClickListener() {
            @Override
            public void clickNegative(GoodBean item) {

                if (item.pricePush.equals("0")) {
                    Toast.makeText(context, "商品已推送", Toast.LENGTH_SHORT).show();
                } else if (item.pricePush.equals("2")) {
                    Toast.makeText(context, "秒杀已暂停，请恢复", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    alertDialogBtnClickListener.clickNegative(item);
                }
            }

            @Override
            public void pauseSecondsKill(GoodBean item, int positions) {
                mpauseSecondsKill(item, positions);
            }

            @Override
            public void continueToKill(GoodBean item, int positions) {
                mcontinueToKill(item, positions);
            }
        });
        // Stable ids let RecyclerView match rows across adapter.update calls. This relies on the
        // adapter's getItemId.
        adapter.setHasStableIds(true);
        malertDialogBtnClickListener = alertDialogBtnClickListener;
        rvMsGood.setAdapter(adapter);

        // setContentView is called only after show(). Otherwise the AlertDialog's own layout,
        // installed when it first shows, would replace the inflated view.
        dialog = new Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The attributes come from the shown dialog's window and are applied to `dialog`.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding and the background lets the MATCH_PARENT width reach both
        // screen edges and lets the view's own background show.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    /**
     * Sends the seconds already elapsed, which is the total time in ms minus the remaining
     * useTime. Example: priceTime "10" and useTime 360000 give 600000 − 360000 = 240000 ms, sent
     * as 240.
     */
    public void mpauseSecondsKill(GoodBean item, int positions) {
        long starTime = Integer.parseInt(item.priceTime) * 60 * 1000;
        long okTime = (starTime - item.getUseTime());
        long cc = okTime / 1000;
        pauseSecondsKills(item.xnzbGoodsId, cc).subscribe(response -> {
            // Local state changes only on code 200, but the server message is toasted for every
            // response. A network error shows its own toast and leaves the list untouched.
            if (response.getCode() == 200) {
                item.pricePush = "2";
                item.setTimeFlag(false);
                mgoodBeanList.set(positions, item);
                adapter.update(mgoodBeanList);
                malertDialogBtnClickListener.pauseSecondsKill(item, positions);
            }
            ToastUtil.makeText(mcontext, response.getMsg());
        }, throwable -> {
            Toast.makeText(mcontext, "暂停失败，请检查网络", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Mirrors the pause path. On code 200 the good goes back to "0" with its time flag set, and
     * both the adapter and the caller are told; useTime is left unchanged.
     */
    public void mcontinueToKill(GoodBean item, int positions) {
        continueToKills(item.xnzbGoodsId).subscribe(response -> {
            if (response.getCode() == 200) {
                item.pricePush = "0";
                item.setTimeFlag(true);
                mgoodBeanList.set(positions, item);
                adapter.update(mgoodBeanList);
                malertDialogBtnClickListener.continueToKill(item, positions);
            }
            ToastUtil.makeText(mcontext, response.getMsg());
        }, throwable -> {
            Toast.makeText(mcontext, "恢复失败，请检查网络", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * mpauseSecondsKill passes elapsed seconds, not the remaining useTime, as the second argument.
     * The request is composed with BaseModel.observableToMain before it is returned.
     */
    public Observable<ResultBean> pauseSecondsKills(String xnzbGoodsId, long useTime) {
        return RetrofitManager.getInstance().createReq()
                .pauseSecondsKill(xnzbGoodsId, useTime)
                .compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean> continueToKills(String xnzbGoodsId) {
        return RetrofitManager.getInstance().createReq()
                .continueToKill(xnzbGoodsId)
                .compose(BaseModel.observableToMain());
    }
}
