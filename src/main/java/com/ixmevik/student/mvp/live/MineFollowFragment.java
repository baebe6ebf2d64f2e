/*
 * Shows the user's follow list in pages of eight, fetched through the presenter and shown by the
 * adapter, and turns taps into either cancelling a follow or opening a live room or shop screen.
 * The page counter mPage is shared by all load paths: refresh and onResume reset it to 1, showUi
 * advances it only after a full page, and onLoadMore requests whatever page it holds. When the
 * presenter reports a cancelled follow, the item is removed, and an emptied list is handed back to
 * the presenter.
 */
package com.ixmevik.student.mvp.live;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.fragment.BaseFragment;
import com.ixmevik.student.mvp.live.audience.live.LiveDetailActivity;
import com.ixmevik.student.mvp.rooms.adapter.FollowListAdapter;
import com.ixmevik.student.mvp.rooms.constacts.MineFollowConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineFollowPresenter;
import com.ixmevik.student.mvp.shop.ShopActivity;
import com.ixmevik.student.views.FixLinearLayoutManager;

import java.util.List;

public class MineFollowFragment extends BaseFragment<MineFollowPresenter> implements MineFollowConstacts.IMineFollowView, AsyncLoadAdapter.OnLoadMoreListener{

    private RecyclerView mRecyclerView;
    private FollowListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Serves both as the request size and as the full-page test in showUi.
     */
    private static final int PAGE_COUNT = 8;
    /**
     * One-based number of the next page to request.
     */
    private int mPage = 1;

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.list_layout, container, false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_layout);

        // The click callback gets the tapped view and its bean, and the view id picks the action.
        mAdapter = new FollowListAdapter(getContext(), mRecyclerView, null, (view1, followBean) -> {
            switch (view1.getId()) {
                case R.id.btnFollow:
                    if (followBean != null) {
                        //取消关注
                        mPresenter.cancelFollow(followBean);
                    }
                    break;
                case R.id.id_cl_follow_item_root:
                case R.id.anchor_avatar:
                    // When the flag is 1, the bean is converted to a room whose id opens the live
                    // screen; any other value opens ShopActivity with the bean passed as the
                    // "FollowBean" extra.
                    if (followBean.xnzbflag == 1) {//xnzbflag 为 1 时进入直播间
                        IRedRoomInfo iRedRoomInfo = followBean.follow2Room();
                        LiveDetailActivity.start(getActivity(), String.valueOf(iRedRoomInfo.id), 1);
                    }else {
                        Intent intent = new Intent(getContext(), ShopActivity.class);
                        intent.putExtra("FollowBean", followBean);
                        startActivity(intent);
                    }
                    break;
            }
        });
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setReqPageCount(PAGE_COUNT);
        mAdapter.setEndViewEnable(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first page.
                mPage = 1;
                mPresenter.getMineFollowList(mPage, PAGE_COUNT);
            }
        });
    }

    @Override
    public void loadData() {
        mPresenter.getMineFollowList(mPage, PAGE_COUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so coming back to the fragment refetches the list from
        // the start.
        mPage = 1;
        mPresenter.getMineFollowList(mPage, PAGE_COUNT);
    }

    @Override
    public MineFollowPresenter getPresenter() {
        return new MineFollowPresenter(this);
    }

    @Override
    public void onCancelFollowSuccess(FollowBean bean) {
        mAdapter.removeItem(bean);
        // When the last row is removed, the presenter receives null to handle the empty state.
        if(mAdapter.getItemCount() == 0){
            // 全部数据被删除，显示空页面
            mPresenter.handleEmptyData(null);
        }
    }

    @Override
    public void showUi(List<FollowBean> data) {
        // With eight rows returned, mPage goes from 1 to 2 and the next load asks for page 2. With
        // five rows it stays put, so another load asks for the same page.
        if (data != null && data.size() == PAGE_COUNT) {
            mPage++;
        }
        // Clearing the loading flag lets the adapter fire the next load-more.
        mAdapter.setLoading(false);
        mAdapter.setDataAndRefresh(data, true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void resetUI() {
        mAdapter.resetData();
    }

    @Override
    public void onLoadMore() {
        // Requests mPage, which showUi advances only after a full page.
        mPresenter.getMineFollowList(mPage, PAGE_COUNT);
    }
}
