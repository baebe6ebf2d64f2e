/*
 * Bottom dialog that lists a room's goods and forwards taps on them. initView styles the sheet for
 * the page type and sets up a RecyclerView with GoodsListAdapter, passing this dialog as the item
 * click callback. loadData asks the presenter for page 1 of the room's goods, and the presenter
 * answers through the IGoodsView methods. Taps come back through run, which either buys the tapped
 * good for the anchor or reports the room.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BottomMVPDialog;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 商品列表弹窗类
 */
public class BottomGoodsDialog extends BottomMVPDialog<GoodsPresenter> implements GoodsConstracts.IGoodsView, Callback2<View, GoodBean> {
    private int mUserId;
    private int mRoomId;
    private int mAnchorId;
    private int mPageType;
    private View btn_dialog_close;
    private RecyclerView mRecyclerView;
    private GoodsListAdapter mAdapter;
    private TextView mGoodsTitle;
    private View mBottomBgView;
    public BottomGoodsDialog(int roomId, int userId, int  anchorId, int pageType) {
        mRoomId = roomId;
        mUserId = userId;
        mAnchorId = anchorId;
        mPageType = pageType;
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bottom_goods_dialog_layout, container);
    }

    @Override
    public void initView(View view) {
        btn_dialog_close   = view.findViewById(R.id.btn_dialog_close);
        mRecyclerView      = view.findViewById(R.id.recyclerView);
        mGoodsTitle        = view.findViewById(R.id.goods_title);
        mBottomBgView      = view.findViewById(R.id.bottom_bg_view);
        btn_dialog_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        changeThemeBackground();
        setupAdapter();
    }

    /**
     * 根据页面设置弹窗的背景颜色
     */
    public void changeThemeBackground() {
        // Page type 0 gives a white sheet with black title, 1 a dark image background with white
        // title; any other value leaves the layout's own styling.
        if (mPageType == 0) {
            getView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_dialog_white));
            mBottomBgView.setBackgroundColor(Color.WHITE);
            mGoodsTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else if (mPageType == 1) {
            getView().setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.bg_good_list_dialog));
            mBottomBgView.setBackgroundColor(Color.parseColor("#FF424243"));
            mGoodsTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    public void setupAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data and is filled by showLoadSuccessView; the page type must
        // be set before rows are created because each holder reads it when built.
        mAdapter = new GoodsListAdapter(getContext(), null, this);
        mAdapter.setPageType(mPageType);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // Only the first page is requested; no later pages are loaded in this dialog.
        mPresenter.loadGoodsList(mRoomId, 1);
    }

    @Override
    public int getDialogHeight() {
        return SizeUtils.dp2px(604);
    }

    @Override
    public GoodsPresenter getPresenter() {
        return new GoodsPresenter(this);
    }

    @Override
    public void showLoadSuccessView(List<GoodBean> goods) {
        // A null or empty result is ignored, so the list keeps whatever it showed before.
        if(goods != null && goods.size() > 0) {
            mAdapter.setDataAndRefresh(goods, false);
        }
    }

    @Override
    public void showLoadFailedView(String errorDetails) {
        ToastUtils.showLong(errorDetails);
    }

    @Override
    public void shelvesGoodSucceed() {
        ToastUtils.showShort("下架成功");
        dismiss();
    }

    /*
        商品列表弹窗条目点击事件回调
     */
    @Override
    public void run(View view, GoodBean data) {
        int id = view.getId();
        switch (id) {
            // The buy request uses the anchor id given to the constructor, not the user id,
            // together with the tapped good.
            case R.id.goodBuy_button:
                //购买商品
                mPresenter.buyGood(mAnchorId, data);
                break;
            // A tap on the whole row reports the room with a count of 1; the tapped good itself is
            // not sent.
            case R.id.good_itemView:
                //上报
                mPresenter.report(mRoomId, 1);
                break;
        }
    }
}
