/*
 * Shows the user's virtual coin balance above a paged list of coin change records, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. Both gestures and loadData ask the
 * presenter for a page through getCoinRecordList, and results come back through showUi, which
 * replaces the list on page 1 and appends for later pages. The balance text is read from the
 * cached profile in ProfileManager, not from the record responses. The inner AddAdapter renders
 * each record as a signed, colored amount with its remark and the first part of its creation time.
 */
package com.ixmevik.student.mvp.rooms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.MoneyBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.base.fragment.AppbarFragment;
import com.ixmevik.student.mvp.rooms.constacts.MoneyPagerConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MoneyPagerPresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoneyPagerFragment extends AppbarFragment<MoneyPagerPresenter> implements MoneyPagerConstacts.IMoneyPagerView {
    /**
     * Records requested per page.
     */
    private static final int PAGE_COUNT = 20;
    private RecyclerView mRecyclerView;
    private TextView mTvMoneyText;
    private AddAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    List<MoneyBean> mList = new ArrayList<>();

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.my_money_pager_layout, container, false);
    }

    @Override
    public void initView(View view) {
        mTvMoneyText = view.findViewById(R.id.tv_money_text);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTvMoneyText.setText("" + ProfileManager.getInstance().getUserInfo().virtualCoinAmount);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AddAdapter(getContext(), mList, R.layout.item_mymoney);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 before the request makes showUi replace the list instead of
                // appending to it.
                mPage = 1;
                mPresenter.getCoinRecordList(mPage, PAGE_COUNT);
                mPresenter.reLogin();
                // The balance is re-read from the cached profile right after reLogin is called,
                // not in a callback from it.
                mTvMoneyText.setText("" + ProfileManager.getInstance().getUserInfo().virtualCoinAmount);
                // The refresh indicator is finished at once, without waiting for the page request
                // to answer; load-more does the same.
                refreshLayout.finishRefresh(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing mPage before the request makes showUi take the append branch; nothing
                // in this class decrements it again.
                mPage += 1;
                mPresenter.getCoinRecordList(mPage, PAGE_COUNT);
                mRefreshLayout.finishLoadMore(true);
            }
        });
    }

    @Override
    public void loadData() {
        mPresenter.getCoinRecordList(mPage, PAGE_COUNT);
    }


    @Override
    public MoneyPagerPresenter getPresenter() {
        return new MoneyPagerPresenter(this);
    }


    private int mPage = 1;

    @Override
    public void showUi(List<MoneyBean> IRedRoomInfos) {
        if (mPage == 1) {
           // Empties the old list, which the previous adapter was built on, then adopts the
           // received list object itself, so later pages are appended into that same object.
           mList.clear();
           mList = IRedRoomInfos;
           // A new adapter is attached for page 1 so the view starts over from the new list.
           mAdapter = new AddAdapter(getContext(), mList, R.layout.item_mymoney);
           mRecyclerView.setAdapter(mAdapter);
        } else {
            // For pages after the first, records are appended and the adapter is told to rebind
            // every row.
            mList.addAll(IRedRoomInfos);
            mAdapter.updateData(mList);
        }
    }

    public class AddAdapter extends BaseRecyclerAdapter<MoneyBean> {
        /**
         * Holds the list given to the constructor; updateData repoints it and notifies the view.
         */
        private List<MoneyBean> mDatas = new ArrayList<>();
        Context mcontext;

        public AddAdapter(Context context, List<MoneyBean> data, int layoutId) {
            super(context, data, layoutId);
            this.mDatas = data;
            mcontext = context;
        }

        public void updateData(List<MoneyBean> list) {
            this.mDatas = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so an item's id changes whenever rows shift.
            return position;
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final MoneyBean data, final int position) {
            String money = data.changeAmount;
            // Types "1", "5" and "6" count as income, shown with a "+" prefix in the red color;
            // every other type gets a "-" prefix in green. changeType must not be null, since
            // equals is called on it.
            if (data.changeType.equals("1") || data.changeType.equals("5") || data.changeType.equals("6")) {
                holder.<TextView>getView(R.id.tv_mymoney_type).setTextColor(mcontext.getResources().getColor(R.color.color_FFFF0000));
                money = "+" + data.changeAmount;
            } else {
                money = "-" + data.changeAmount;
                holder.<TextView>getView(R.id.tv_mymoney_type).setTextColor(mcontext.getResources().getColor(R.color.color_FF00B406));
            }
            holder.setText(R.id.tv_mymoney_type, "" + money);
            holder.setText(R.id.tv_mymoney_ly, data.remarks);
            // Keeps the first ten characters of createTime, which for a value in yyyy-MM-dd
            // HH:mm:ss form is the yyyy-MM-dd part; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            String currentDate = data.createTime.substring(0, 10);
            holder.setText(R.id.tv_mymoney_time, "" + currentDate);
        }
    }
}
