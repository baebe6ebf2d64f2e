/*
 * Shows the user's collected products as a paged list with pull-to-refresh and load-more, driven
 * by MineCarePresenter. Every request asks for PAGE_COUNT items at page mPage. Refresh and
 * onResume reset mPage to 1, and showUi advances it only after a full page. The presenter calls
 * showUi with each page, onCancelCareSuccess when an item is removed, and resetUI to clear the
 * adapter.
 */
package com.ixmevik.student.mvp.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.fragment.BaseFragment;
import com.ixmevik.student.mvp.rooms.adapter.CareListAdapter;
import com.ixmevik.student.mvp.rooms.constacts.MineCareConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineCarePresenter;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.views.FixLinearLayoutManager;

import java.util.List;

public class MineCareFragment extends BaseFragment<MineCarePresenter> implements MineCareConstacts.IMineCareView, AsyncLoadAdapter.OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private CareListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page size for every request, and the size the adapter is told to expect per page.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Next page to request, starting at 1.
     */
    private int mPage = 1;

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.my_favorites, container, false);
    }

    @Override
    public void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.sw_layout);
        mAdapter = new CareListAdapter(getContext(), mRecyclerView, null, (item, hold) -> {
            item.getId();
        });
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setReqPageCount(PAGE_COUNT);
        mAdapter.setEndViewEnable(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh starts over at page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            mPresenter.getMineCareList(mPage, PAGE_COUNT);
        });
    }

    @Override
    public void loadData() {
        mPresenter.getMineCareList(mPage, PAGE_COUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1.
        mPage = 1;
        mPresenter.getMineCareList(mPage, PAGE_COUNT);
    }

    @Override
    public MineCarePresenter getPresenter() {
        return new MineCarePresenter(this);
    }

    @Override
    public void onCancelCareSuccess(CollectionProductBean CareBean) {
        mAdapter.removeItem(CareBean);
        // When the last item is removed, handleEmptyData(null) is handed to the presenter.
        if (mAdapter.getItemCount() == 0) {
            mPresenter.handleEmptyData(null);
        }
    }

    @Override
    public void showUi(List<CollectionProductBean> CareBeanList) {
        // Only a full page moves on to the next one. A page of 20 items takes mPage from 1 to 2,
        // so the next load-more asks for page 2. A page of 13 items leaves mPage at 1, so another
        // load-more asks for page 1 again.
        if (CareBeanList != null && CareBeanList.size() == PAGE_COUNT)
            mPage += 1;
        mAdapter.setLoading(false);
        mAdapter.setDataAndRefresh(CareBeanList, true);
        // Ends the refresh spinner whether the page came from refresh, resume or load-more.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void resetUI() {
        mAdapter.resetData();
    }

    @Override
    public void onLoadMore() {
        // Requests the mPage left by the last showUi.
        mPresenter.getMineCareList(mPage, PAGE_COUNT);
    }
}
