/*
 * Bottom dialog that shows a paged order list. The page type picks audience or anchor rows, the
 * background and the title colour. loadData and onLoadMore both request the page held in
 * mPageIndex through OrdersPresenter. The presenter answers through showLoadSucceedUi or
 * showLoadFailedUi. The page index advances only after a full page arrives, so a short page or a
 * failure makes the next load ask for the same page again.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.BottomMVPDialog;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.List;

public class BottomOrdersDialog extends BottomMVPDialog<OrdersPresenter>
        implements OrdersConstracts.IOrdersView, AsyncLoadAdapter.OnLoadMoreListener {

    private TextView orders_title;

    private Button btn_dialog_close;

    private RecyclerView mRecyclerView;

    private OrderListAdapter mAdapter;

    /**
     * Page type is passed to the adapter to choose row holders and to the presenter to choose the
     * seller or buyer request.
     */
    private int mPageType;

    private int mRoomId;

    /**
     * Sent to the presenter as its uid argument on every request.
     */
    private int mId;

    /**
     * 1-based number of the next page to request. It is shared by loadData and onLoadMore.
     */
    private int mPageIndex = 1;

    /**
     * Page size for requests. It is also given to the adapter, and a response of exactly this size
     * advances mPageIndex.
     */
    private static final int PAGE_COUNT = 10;

    public BottomOrdersDialog(int pageType, int roomId, int id) {
        mPageType = pageType;
        mRoomId = roomId;
        mId = id;
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bottom_orders_dialog_layout, container);
    }

    @Override
    public void initView(View rootView) {
        orders_title = rootView.findViewById(R.id.orders_title);
        btn_dialog_close = rootView.findViewById(R.id.btn_dialog_close);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data list and no item listener. Rows are added later through
        // setDataAndRefresh.
        mAdapter = new OrderListAdapter(getContext(), mRecyclerView, null, null);
        mAdapter.setPageType(mPageType);
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setEndViewEnable(true);
        mAdapter.setReqPageCount(PAGE_COUNT);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        btn_dialog_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        // Runs after orders_title has been looked up, because the theme recolours it.
        changeBackgroundTheme();
    }

    public void changeBackgroundTheme() {
        // 0: audience orders, 1: anchor orders
        if (mPageType == 0) {
            getView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_dialog_white));
            orders_title.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else if (mPageType == 1) {
            getView().setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.bg_order_list_dialog));
            orders_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    @Override
    public void loadData() {
        mPresenter.getOrderList(mPageType, mRoomId, mId, mPageIndex, PAGE_COUNT);
    }

    @Override
    public int getDialogHeight() {
        // The dialog height is fixed at 604dp, converted to pixels for the current screen density.
        return SizeUtils.dp2px(604);
    }

    @Override
    public OrdersPresenter getPresenter() {
        return new OrdersPresenter(this);
    }

    @Override
    public void showLoadSucceedUi(List<OrderBean> orderBeanList) {
        // Worked example with PAGE_COUNT 10: receiving 10 orders moves mPageIndex from 1 to 2.
        // Receiving 7 leaves it at 1, so the next load-more asks for page 1 again. A null list
        // also leaves it unchanged.
        if (orderBeanList != null && orderBeanList.size() == PAGE_COUNT) mPageIndex++;
        mAdapter.setLoading(false);
        mAdapter.setDataAndRefresh(orderBeanList, false);
    }

    @Override
    public void showLoadFailedUi(String errorMsg) {
        // A failure shows a toast and lets the list load again. mPageIndex is unchanged, so the
        // next load retries the same page.
        mAdapter.setLoading(false);
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onLoadMore() {
        // Uses the same request as loadData. Which page is fetched depends only on the current
        // mPageIndex.
        mPresenter.getOrderList(mPageType, mRoomId, mId, mPageIndex, PAGE_COUNT);
    }
}
