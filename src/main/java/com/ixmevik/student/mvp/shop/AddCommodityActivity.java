/*
 * Shows a pageable list of goods with check boxes and returns the checked ones to the caller. When
 * opened with Type "anchor", it starts from the list passed in the intent. If the intent's room id
 * is non-zero, it reloads pages through liveNoneList for that id; otherwise it pages through
 * getGoodsList. Every reload (resume, pull-to-refresh, load-more, return from
 * AddNewCommondityActivity) picks its source by whether id is 0. Page 1 replaces mList and builds
 * a new AddAdapter, and later pages append to it. Selection lives in each GoodBean's check flag,
 * which the select-all checkbox, the adapter callback and the confirm button all read or write.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.adapter.AddAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加宝贝
 */
public class AddCommodityActivity extends BaseGActivity {

    private SmartRefreshLayout mRefreshLayout;
    private TextView mIdTitle;
    private ImageView mIvAddcommondity;
    private RecyclerView mRecyclerView;
    /**
     * Room id from the intent, with a default of -1; it is only passed on to
     * AddNewCommondityActivity.
     */
    private int mRoomId;
    private CheckBox mCbAddcomm;
    private TextView mTvAddcomm;
    private TextView mTvCommonditySlelctAll;
    private ImageView mIdTitleBack;
    /**
     * Request code for AddNewCommondityActivity. onActivityResult reloads only when this code
     * comes back together with result code ResultresultCodeadd.
     */
    final int requestCode1 = 10087;
    /**
     * Page number starting at 1. Refresh resets it to 1, and load-more increments it before
     * sending the request.
     */
    private int mPage = 1;
    /**
     * Replaced by the response list on page 1 and by the intent list in "anchor" mode, so code
     * must not hold on to an older instance.
     */
    private List<GoodBean> mList = new ArrayList<>();
    private static final int PAGE_COUNT = 10;
    private AddAdapter mAdapter;
    Intent intent;
    public static final String Type = "Type";
    public static final String GoodList = "Goodlist";
    /**
     * Result code used both for the result this activity sends back and for the result it accepts
     * from AddNewCommondityActivity.
     */
    public static final int ResultresultCodeadd = 400;
    public static final String Room_Id = "mRoomId";
    /**
     * A non-zero value selects liveNoneList as the data source. It is set only in "anchor" mode,
     * from the Room_Id extra with a default of 0.
     */
    int id = 0;
    List<GoodBean> choselist;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_commondity_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list as it is.
        if(resultCode==ResultresultCodeadd){
            switch (requestCode) {
                case requestCode1:
                    mPage = 1;
                    if (id != 0) {
                        getNoneGoodsList(id, 1, PAGE_COUNT);
                    } else {
                        loadCourseListData(1, PAGE_COUNT);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart --> ExamineMainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the foreground, so the list is rebuilt
        // from fresh server items.
        mPage = 1;
        if (id != 0) {
            getNoneGoodsList(id, 1, PAGE_COUNT);
        } else {
            loadCourseListData(1, PAGE_COUNT);
        }
        LogUtils.e("onResume ---> ExamineMainActivity");
    }


    /**
     * Handles all four clickable views; NoDoubleClickListener decides which clicks reach
     * onNoDoubleClick.
     */
    public class ClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_title_back:
                    finish();
                    break;
                case R.id.iv_addcommondity:
                    intent = new Intent(AddCommodityActivity.this, AddNewCommondityActivity.class);
                    intent.putExtra(Room_Id, mRoomId);
                    startActivityForResult(intent, requestCode1);
                    break;
                case R.id.tv_commondity_slelct_all://全选/取消全选
                    if (mList != null && mAdapter != null) {
                        // Toggling the box also fires the change listener set in initView, and
                        // this loop then sets every item to the box's new state. For example, an
                        // unchecked box with 2 of 3 items checked becomes checked, and all 3 items
                        // become checked.
                        mCbAddcomm.setChecked(!mCbAddcomm.isChecked());
                        for (GoodBean good : mList) {
                            good.setIscheck(mCbAddcomm.isChecked());
                        }
                        mAdapter.updateData(mList);
                    }
                    break;

                case R.id.tv_addcomm:
                    // Keeps the list order. With nothing checked, an empty list is still returned.
                    choselist = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if(mList.get(i).isIscheck()){
                            choselist.add(mList.get(i));
                        }

                    }
                    // Reuses the launching intent as the result, adding the list under the key
                    // "goodlist" and returning result code ResultresultCodeadd.
                    intent = getIntent();
                    Bundle bundle = new Bundle();
                    // choselist is an ArrayList, so the cast to Serializable holds.
                    bundle.putSerializable("goodlist",(Serializable)choselist);
                    intent.putExtras(bundle);
                    setResult(ResultresultCodeadd, intent);
                    finish();
                    break;
            }
        }
    }

    private ClickListener listener = new ClickListener();

    @Override
    public void initView() {
        mRoomId = getIntent().getIntExtra(Room_Id, -1);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIdTitle.setText("添加宝贝");
        mIvAddcommondity = findViewById(R.id.iv_addcommondity);
        mCbAddcomm = findViewById(R.id.cb_addcomm);
        mTvCommonditySlelctAll = findViewById(R.id.tv_commondity_slelct_all);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvAddcomm = findViewById(R.id.tv_addcomm);

        mIdTitleBack.setOnClickListener(listener);
        mIvAddcommondity.setOnClickListener(listener);
        mTvAddcomm.setOnClickListener(listener);
        mTvCommonditySlelctAll.setOnClickListener(listener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // finishRefresh is called right after the request is sent, not when its response arrives.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                if (id != 0) {
                    getNoneGoodsList(id, mPage, PAGE_COUNT);
                } else {
                    loadCourseListData(mPage, PAGE_COUNT);
                }
                refreshLayout.finishRefresh(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request and is not rolled back when that
                // page is empty or fails.
                mPage++;
                if (id != 0) {
                    getNoneGoodsList(id, mPage, PAGE_COUNT);
                } else {
                    loadCourseListData(mPage, PAGE_COUNT);
                }
                mRefreshLayout.finishLoadMore(true);
            }
        });
        // In "anchor" mode the caller supplies both the initial list and the room id, and the
        // adapter is built at once with no request here. In other modes page 1 is fetched from
        // getGoodsList.
        if ("anchor".equals(getIntent().getStringExtra(Type))) {
            mList = (List<GoodBean>) getIntent().getSerializableExtra(GoodList);
            id = getIntent().getIntExtra(AddCommodityActivity.Room_Id, 0);
            mAdapter = new AddAdapter(this, mList, R.layout.add_item_layout, new AddAdapter.ItemClickListener() {
                @Override
                public void ItemClickListener(boolean isallchose) {
                    // The adapter reports whether all items are now chosen, and the box mirrors
                    // that value.
                    mCbAddcomm.setChecked(isallchose);

                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            loadCourseListData(mPage, PAGE_COUNT);
        }
        //全选
        mCbAddcomm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Does nothing until an adapter exists and the list has items.
                if (mList != null && mAdapter != null) {
                    if (mList.size() > 0) {
                        if (isChecked) {
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).setIscheck(true);
                            }
                        } else {
                            // Unchecking the box clears the items only when every item was
                            // checked. This keeps the other selections when the adapter callback
                            // sets the box to false after one item is unchecked. With 3 items all
                            // checked, unchecking one leaves chosenum at 2, not 3, so nothing is
                            // cleared. Unchecking the box itself while all 3 are checked clears
                            // them all.
                            int chosenum = 0;
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isIscheck()) {
                                    chosenum++;
                                }
                            }
                            if (chosenum == mList.size()) {
                                for (int i = 0; i < mList.size(); i++) {
                                    mList.get(i).setIscheck(false);
                                }
                            }
                        }

                        mAdapter.updateData(mList);

                    }
                }
            }
        });
    }

    /**
     * Loads one page of goods with no room filter. A null from handleResultData, or true from
     * handleEmptyData, ends the callback without touching the list or the adapter.
     */
    public void loadCourseListData(int page, int limit) {
        bindReq2LifeCycler(reqServerCourseListData(page, limit)
                .subscribe(resultBean -> {
                    GoodBeans goodbean = handleResultData(resultBean);
                    if (goodbean == null) {
                        return;
                    }
                    if (handleEmptyData(goodbean.items)) {

                        return;
                    }
                    // Page 1 empties the old list object, then swaps in the response list and a
                    // new adapter. Later pages append to mList and refresh the existing adapter,
                    // so page 1 must have created it first.
                    if (page == 1) {
                        mList.clear();
                        mList = goodbean.items;
                        mAdapter = new AddAdapter(this, mList, R.layout.add_item_layout, new AddAdapter.ItemClickListener() {
                            @Override
                            public void ItemClickListener(boolean isallchose) {
                                mCbAddcomm.setChecked(isallchose);

                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mList.addAll(goodbean.items);
                        mAdapter.updateData(mList);
                    }
                }, throwable -> {
                    doResultException(throwable.getMessage());
                }));
    }


    /**
     * Same paging flow as loadCourseListData, but for the room given by id, fetched through
     * liveNoneList.
     */
    public void getNoneGoodsList(int id, int page, int limit) {
        bindReq2LifeCycler(liveNoneList(id, page, limit)
                .subscribe(resultBean -> {
                    GoodBeans goodbean = handleResultData(resultBean);
                    if (goodbean == null) {
                        return;
                    }
                    if (handleEmptyData(goodbean.items)) {
                        return;
                    }
                    if (page == 1) {
                        mList.clear();
                        mList = goodbean.items;
                        mAdapter = new AddAdapter(this, mList, R.layout.add_item_layout, new AddAdapter.ItemClickListener() {
                            @Override
                            public void ItemClickListener(boolean isallchose) {
                                mCbAddcomm.setChecked(isallchose);

                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mList.addAll(goodbean.items);
                        mAdapter.updateData(mList);
                    }
                }, throwable -> {
                    doResultException(throwable.getMessage());
                }));
    }

    /**
     * The underlying request takes page and limit first and the room id last, in a different order
     * from this method's parameters.
     */
    public Observable<ResultBean<GoodBeans>> liveNoneList(int xnzbId, int page, int limit) {
        return RetrofitManager.getInstance().createReq().liveNoneList(page, limit, xnzbId)
                .compose(BaseModel.observableToMain());
    }

    /**
     * Page-based request for goods without a room filter, used when id is 0.
     */
    public Observable<ResultBean<GoodBeans>> reqServerCourseListData(int page, int limit) {
        return RetrofitManager.getInstance().createReq().getGoodsList(page, limit)
                .compose(BaseModel.observableToMain());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
