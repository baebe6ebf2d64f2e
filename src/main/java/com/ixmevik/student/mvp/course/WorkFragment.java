/*
 * Shows the student's homework list in a paged RecyclerView backed by WorkPresenter. Each onResume
 * clears the adapter and requests page 1. The adapter's load-more callback requests whatever page
 * mPage holds. Every result arrives in showUi, which advances mPage only when a full page of
 * PAGE_COUNT items comes back. Tapping a draft opens the edit screen, and tapping any other item
 * only shows a toast.
 */
package com.ixmevik.student.mvp.course;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.fragment.BaseFragment;
import com.ixmevik.student.mvp.course.constacts.WorkConstacts;
import com.ixmevik.student.mvp.course.presenter.WorkPresenter;
import com.ixmevik.student.mvp.rooms.adapter.MyWorkListAdapter;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.FixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends BaseFragment<WorkPresenter> implements WorkConstacts.IMineFollowView, AsyncLoadAdapter.OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private MyWorkListAdapter mAdapter;
    private static final int PAGE_COUNT = 10;
    /**
     * Next page to request; it starts at 1 and is set back to 1 on each resume.
     */
    private int mPage = 1;

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_list_layout, parent, false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        // An item whose draftFlg is "1" is passed whole to WorkDetailEditActivity under its
        // WORKEAN key; any other value counts as finished work.
        mAdapter = new MyWorkListAdapter(getContext(), mRecyclerView, null, (roomList, data) -> {
             if(data.draftFlg.equals("1")){
                 //草稿跳转编辑页
                 Intent intent = new Intent(getContext(), WorkDetailEditActivity.class);
                 intent.putExtra(WorkDetailEditActivity.WORKEAN,data);
                 getContext().startActivity(intent);
               } else {
                 ToastUtil.makeText(getContext() , "您已经完成作业啦~");
              }
        });
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setReqPageCount(PAGE_COUNT);
        mAdapter.setEndViewEnable(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is emptied before page 1 is requested, so coming back to this screen reloads
        // the list instead of appending to the old rows.
        resetUI();
        mPage = 1;
        mPresenter.getWorkList(mPage, PAGE_COUNT);
    }

    @Override
    public WorkPresenter getPresenter() {
        return new WorkPresenter(this);
    }

    @Override
    public void showUi(List<WorkBean> IRedRoomInfos) {
        // A full page means more data may follow, so mPage moves on: 10 items on page 1 make mPage
        // 2, while 7 items leave it unchanged.
        if (IRedRoomInfos != null && IRedRoomInfos.size() == PAGE_COUNT) {
            mPage++;
        }
        mAdapter.setLoading(false);
        List<WorkBean> workBeanList = new ArrayList<>();
        // mPage has already been advanced above, so this branch runs only when page 1 came back
        // short; a full first page takes the else branch and is copied into a new list.
        if (mPage == 1) {
            workBeanList =  IRedRoomInfos;
        } else {
            workBeanList.addAll(IRedRoomInfos);
        }
        mAdapter.setDataAndRefresh(workBeanList, false);

    }

    @Override
    public void resetUI() {
        mAdapter.resetData();
    }

    @Override
    public void onLoadMore() {
        mPresenter.getWorkList(mPage, PAGE_COUNT);
    }

}
