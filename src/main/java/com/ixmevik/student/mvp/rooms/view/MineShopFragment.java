/*
 * Shows the signed-in user's goods as a list and lets them add, edit, toggle the on-sale state of,
 * delete, or change the specifications of each item. Every fetch goes through the presenter's
 * getMineGoodsList with the current mPage and a fixed page size, and each result arrives in
 * showUi, which builds a fresh adapter over it. The needRefresh flag links leaving and returning:
 * each action that opens another screen sets it, and onResume consumes it to refetch once. Sale
 * toggling and deletion call the presenter directly without setting the flag.
 */
package com.ixmevik.student.mvp.rooms.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.fragment.BaseFragment;
import com.ixmevik.student.mvp.rooms.adapter.MineShopListAdapter;
import com.ixmevik.student.mvp.rooms.constacts.MineShopConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineShopPresenter;
import com.ixmevik.student.mvp.shop.AddNewCommondityActivity;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.FixLinearLayoutManager;

import java.util.List;

public class MineShopFragment extends BaseFragment<MineShopPresenter> implements MineShopConstacts.IMineFollowView, AsyncLoadAdapter.OnLoadMoreListener {
    /**
     * Page size sent with every request; mPage picks which page.
     */
    private static final int PAGE_COUNT = 10;
    private RecyclerView mRecyclerView;
    private MineShopListAdapter mAdapter;
    private LinearLayout addGoodLiear;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Intent intent;

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.my_shop_layout, container, false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        addGoodLiear = view.findViewById(R.id.linear_add_good);
        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        swipeRefreshLayout = view.findViewById(R.id.sw_layout);
        // Pull-to-refresh refetches the current mPage rather than going back to page 1, and the
        // spinner is stopped in showUi when the data arrives.
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
        // Setting needRefresh before leaving makes onResume reload the list once the user returns
        // from the add screen.
        addGoodLiear.setOnClickListener(v -> {
            needRefresh = true;
            startActivity(new Intent(getContext(), AddNewCommondityActivity.class));
        });
    }

    @Override
    public void loadData() {
        mPresenter.getMineGoodsList(mPage, PAGE_COUNT);
    }

    @Override
    public MineShopPresenter getPresenter() {
        return new MineShopPresenter(this);
    }

    @Override
    public void showUi(List<GoodBean> followBeans) {
        // A new adapter is built per response and replaces the old one, so the list shows only the
        // goods in this latest response, not an accumulation of pages.
        mAdapter = new MineShopListAdapter(getContext(), followBeans, R.layout.item_good_shop_layout, new MineShopListAdapter.DialogBtnClickListener() {
            @Override
            public void SoldOut(GoodBean bean) {
                // Flips the sale flag in place, 1 becoming 0 and 0 becoming 1, before the changed
                // bean is sent to the presenter; this assumes onSale holds only 0 or 1.
                bean.onSale = 1 - bean.onSale;
                mPresenter.updateGood(bean);
            }

            @Override
            public void Edit(GoodBean bean) {
                needRefresh = true;
                intent = new Intent(getContext(), AddNewCommondityActivity.class);
                // The whole bean goes to the editor under the "mGood" key, which the receiving
                // screen must read with the same key.
                intent.putExtra("mGood", bean);
                startActivity(intent);
            }

            @Override
            public void Del(GoodBean bean) {
                mPresenter.delGood(bean.productId);
            }

            @Override
            public void Change(GoodBean bean) {
                needRefresh = true;
                intent = new Intent(getContext(), ChangeSpecificationsListActivity.class);
                // The specifications screen gets only the image URL and product id, not the bean.
                intent.putExtra("productImgUrl", bean.productImgUrl);
                intent.putExtra("productId", bean.productId);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void resetUI() {

    }

    @Override
    public void onCancelFollowSuccess(GoodBean followBean) {

    }

    private int mPage = 1;

    @Override
    public void onLoadMore() {
        // Pre-increments so the next page is requested; mPage stays advanced, so later
        // pull-to-refresh and onResume reloads also ask for this page.
        mPresenter.getMineGoodsList(++mPage, PAGE_COUNT);
    }

    private boolean needRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Clearing the flag before fetching makes each return from another screen trigger at
            // most one reload.
            needRefresh = false;
            mPresenter.getMineGoodsList(mPage, PAGE_COUNT);
        }
    }

    public void reloadData() {
        mPresenter.getMineGoodsList(mPage, PAGE_COUNT);
    }

    public void showMsg(String msg) {
        ToastUtil.makeText(getContext(), msg);
    }
}
