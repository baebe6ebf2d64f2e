/*
 * Builds and immediately shows a bottom-anchored product list for a live room, with a cart
 * shortcut, a search box and a list adapter whose buy actions are forwarded to the caller. The
 * constructor shows the inner AlertDialog it builds rather than this instance, and every handler
 * dismisses that inner dialog. Goods passed in and goods returned by a search both get useTime set
 * from priceEndTime before they reach the adapter; a search replaces the adapter's data.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.MyShopCarActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.views.adapter.DialogUserGoodsAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 直播间榜单弹窗
 */
public class LiveAudienceTopGoodsListDialog extends AlertDialog {
    private ImageView mIvBabyPacket;
    private EditText mEdDialogSeach;
    private RecyclerView mRvLivelist;

    /**
     * Listeners dismiss the dialog built below, which is the window actually shown.
     */
    private AlertDialog dialog;
    /**
     * Created once in the constructor; searches swap its data through setData instead of replacing
     * the adapter.
     */
    DialogUserGoodsAdapter adapter;
    private View mViewEmpty;

    /**
     * The constructor itself shows the list, so no separate show call is made for it.
     */
    public LiveAudienceTopGoodsListDialog(Context context, String xnzbId, List<GoodBean> GoodBeanList, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bady_pockets, null);
        mIvBabyPacket = view.findViewById(R.id.iv_baby_packet);
        mEdDialogSeach =  view.findViewById(R.id.ed_dialog_seach);
        mRvLivelist =  view.findViewById(R.id.rv_livelist);
        mViewEmpty=view.findViewById(R.id.view_empty);
        for (int i = 0; i < GoodBeanList.size(); i++) {
            // Only goods with a priceEndTime get a useTime from DateUtils.gettime; the rest are
            // left unchanged.
            if (GoodBeanList.get(i).priceEndTime != null) {
                long te = DateUtils.gettime(GoodBeanList.get(i).priceEndTime);
                GoodBeanList.get(i).setUseTime(te);
            }
        }
        RecyclerView.ItemAnimator animator = mRvLivelist.getItemAnimator();
        // Change animations are turned off, so rows updated in place are redrawn without the
        // default cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        //宝贝袋
        mIvBabyPacket.setOnClickListener(v -> {
            // The dialog closes before the cart screen opens, and the room id is passed as the
            // xnzbId extra.
            dialog.dismiss();
            //跳转到购物车
            Intent intent=new Intent(context, MyShopCarActivity.class);
            intent.putExtra("xnzbId",xnzbId);
            context.startActivity(intent);
        });
        mViewEmpty.setOnClickListener(v -> dialog.dismiss());
        //榜单
        adapter = new DialogUserGoodsAdapter(context, GoodBeanList, new DialogUserGoodsAdapter.OnIteBtnClickListener() {
            @Override
            public void buy(GoodBean item) {
                // buy and sendGoodCountMsg close the list before notifying the caller; msbuy
                // leaves it open.
                dialog.dismiss();
                alertDialogBtnClickListener.buy(item);
            }

            @Override
            public void msbuy(GoodBean item) {
                alertDialogBtnClickListener.msbuy(item);
            }

            @Override
            public void sendGoodCountMsg(GoodBean item) {
                dialog.dismiss();
                alertDialogBtnClickListener.sendGoodCountMsg(item);
            }
        });
        //搜索 输入键盘搜索回车事件
        mEdDialogSeach.setOnEditorActionListener((textView, i, keyEvent) -> {
            //回车键 IME_ACTION_SEARCH 搜索
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only the search action starts a request, using the current text even if it is
                // empty. Returning true consumes that action; other actions fall through to the
                // default handling.
                if (mEdDialogSeach.getText().toString() != null) {
                    String serialNumber = mEdDialogSeach.getText().toString();
                    loadGoodsListData(xnzbId, serialNumber);
                }

                return true;
            }
            return false;
        });


        //中间内容展示
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);

        //直播间 榜单弹框设置样式
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();
        // The window is shown first and then given full width, wrap-content height, no decor
        // padding, a transparent background and bottom gravity, so it sits as a sheet along the
        // bottom edge.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0); //消除边距
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);//关键
        dialog.setContentView(view);
    }

    private void initView() {

    }

    /**
     * Actions forwarded from the list rows to the screen that opened the dialog.
     */
    public interface AlertDialogBtnClickListener {
        void buy(GoodBean item);

        void msbuy(GoodBean item);

        void sendGoodCountMsg(GoodBean item);
    }

    //搜索商品
    public void loadGoodsListData(String xnzbId, String serialNumber) {
        // Requests the room's goods with the typed text. On success it prepares useTime as the
        // constructor does, then replaces the adapter's list. A null result from handleResultData
        // leaves the list unchanged, and a request error only shows a retry toast.
        rootList(xnzbId, serialNumber)
                .subscribe(courseResultBean -> {
                    //数据请求后，更新列表
                    GoodBeans courseBeans = BaseGActivity.handleResultData(courseResultBean);
                    if (courseBeans != null) {
                        for (int i = 0; i < courseBeans.items.size(); i++) {
                            if (courseBeans.items.get(i).priceEndTime != null) {
                                long te = DateUtils.gettime(courseBeans.items.get(i).priceEndTime);
                                courseBeans.items.get(i).setUseTime(te);
                            }
                        }
                        adapter.setData(courseBeans.items);
                    }
                }, throwable -> {
                    ToastUtils.showShort("搜索失败，请重试");
                });
    }

    /**
     * Builds the request with fixed leading arguments, the room id and the search text, composed
     * with BaseModel.observableToMain().
     */
    public Observable<ResultBean<GoodBeans>> rootList(String xnzbId, String serialNumber) {
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist(1, 10000, "0", xnzbId,serialNumber)
                .compose(BaseModel.observableToMain());
    }
}
