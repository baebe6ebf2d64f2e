/*
 * Shows the virtual coin balance and a paged list of coin change records. initData calls autoLogin
 * to get a fresh user, stores it with ProfileManager.login, and then shows the stored
 * virtualCoinAmount. Records load 20 per page through bindReq2LifeCycler, with mpage tracking the
 * last page asked for. Page 1 replaces the list and builds a new adapter, and later pages append
 * to that list. Pull-to-refresh resets to page 1, and load-more advances the page, rolling it back
 * if that page fails.
 */
package com.ixmevik.student.mvp.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.MoneyBean;
import com.ixmevik.student.beans.MoneyBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MineCoinActivity extends BaseGActivity {

    private ImageView idTitleBack;
    private TextView idTitle;
    private ImageView ivTitleRight;
    private TextView tvMinCoin;
    private SmartRefreshLayout swMinecoin;
    private RecyclerView rvCoin;

    public List<WorkBean> courseList = new ArrayList<WorkBean>();
    /**
     * Last page requested, counting from 1.
     */
    int mpage = 1;
    /**
     * Rows on screen. Page 1 swaps in the server's list, and later pages append to it.
     */
    List<MoneyBean> mList = new ArrayList<>();
    /**
     * Null until the first page arrives. Load-more checks it to decide whether to restart at page
     * 1.
     */
    AddAdapter mAdapter;

    @Override
    public void initView() {

        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        ivTitleRight = findViewById(R.id.iv_title_right);

        tvMinCoin = findViewById(R.id.tv_min_coin);

        swMinecoin = findViewById(R.id.sw_minecoin);
        rvCoin = findViewById(R.id.rv_coin);

        loadCourseListData(mpage);

        idTitle.setText("虚拟钱包");

        idTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        UserInfo user = ProfileManager.getInstance().getUserInfo();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCoin.setLayoutManager(mLinearLayoutManager);

        swMinecoin.setRefreshHeader(new ClassicsHeader(this));
        swMinecoin.setRefreshFooter(new ClassicsFooter(this));

        swMinecoin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mpage = 1;
                loadCourseListData(mpage);
                // Ends the refresh indicator at once with success, before the page-1 request
                // returns.
                refreshLayout.finishRefresh(true);//，false表示刷新失败
            }
        });

        rvCoin.setNestedScrollingEnabled(false);
        rvCoin.setFocusable(false);
        swMinecoin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. A failed load rolls it back in
                // loadCourseListData; while no adapter exists the first page is asked for again.
                mpage = mAdapter == null ? 1 : mpage + 1;
                loadCourseListData(mpage);
                // SmartRefreshLayout ends the load-more animation after a 2000 ms delay, whether
                // or not the page has arrived by then.
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    public void reLogin() {

        // With no stored token the user is sent to LoginActivity, and the task is cleared so back
        // cannot return here. Otherwise autoLogin fetches the current user.
        String token = ProfileManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(MineCoinActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            bindReq2LifeCycler(reLogins().subscribe(response -> {
                UserInfo userInfo = handleResultData(response);

                if (userInfo == null)
                    return;

                // Only a user with a non-empty userId is stored. The balance is set in the login
                // onSuccess callback from the profile just stored, not from the response directly.
                if (!TextUtils.isEmpty(userInfo.userId)) {

                    ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            UserInfo user = ProfileManager.getInstance().getUserInfo();
                            if (user != null) {

                                tvMinCoin.setText(user.virtualCoinAmount);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String desc) {
                        }
                    });
                }
            }, throwable -> doResultException(throwable.getMessage())));
        }
    }

    public Observable<ResultBean<UserInfo>> reLogins() {
        return RetrofitManager.getInstance().createReq().autoLogin()
                .compose(BaseModel.observableToMain());
    }

    @Override
    protected void initData() {
        // Fetches the balance. The record list was already requested from initView.
        reLogin();
    }

    /**
     * page is the page this request asked for. An empty result or an error on a page above 1 steps
     * mpage back only if it still equals that page. For example, a failed page 3 turns mpage 3
     * into 2, so the next load-more asks for 3 again. If a refresh has reset mpage to 1 in the
     * meantime, it stays 1.
     */
    public void loadCourseListData(int page) {
        bindReq2LifeCycler(getiredVirtualCoinChangeRecordlist(page, 20).subscribe(resultBean -> {
            MoneyBeans moneyBeans = handleResultData(resultBean);
            if (moneyBeans == null) {
                if (page > 1 && mpage == page) mpage--;
                return;
            }

            if (page == 1) {
                mList.clear();
                // The server's list object becomes mList, and the adapter is rebuilt around it on
                // every page-1 load.
                mList = moneyBeans.items;
                mAdapter = new AddAdapter(this,mList,R.layout.item_mymoney);
                rvCoin.setAdapter(mAdapter);
            } else {
                // Appends to the same list the adapter was built with. updateData hands over that
                // list and redraws all rows.
                mList.addAll(moneyBeans.items);
                mAdapter.updateData(mList);
            }

        }, throwable -> {
            if (page > 1 && mpage == page) mpage--;
            doResultException(throwable.getMessage());
        }));
    }

    /**
     * size is the number of records per page. loadCourseListData always asks for 20.
     */
    public Observable<ResultBean<MoneyBeans>> getiredVirtualCoinChangeRecordlist(int page, int size) {
        return RetrofitManager.getInstance().createReq()
                .iredVirtualCoinChangeRecordlist(page, size)
                .compose(BaseModel.observableToMain());
    }


    public class AddAdapter extends BaseRecyclerAdapter<MoneyBean> {

        private List<MoneyBean> mDatas = new ArrayList<>();
        Context mcontext;

        public AddAdapter(Context context, List<MoneyBean> datas, int layoutId) {
            super(context, datas, layoutId);
            this.mDatas = datas;
            this.mcontext = context;
        }
        /**
         * Keeps the passed list in mDatas and redraws every row, not just the new ones.
         */
        public void updateData(List<MoneyBean> list) {

            this.mDatas = list;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the stable id.
            return position;
        }


        @Override
        public void convert(BaseRecyclerHolder holder, final MoneyBean data, final int position) {

            // For example changeType "5" with changeAmount "10" shows "+10", and changeType "2"
            // shows "-10".
            String money = data.changeAmount;
            // change types 1, 5 and 6 add coins, all others subtract
            if (data.changeType.equals("1") ||  data.changeType.equals("5") || data.changeType.equals("6")) {
                money = "+" + data.changeAmount;
            } else {
                money = "-" + data.changeAmount;
            }
            holder.setText(R.id.tv_mymoney_type, "" + money);
            holder.setText(R.id.tv_mymoney_end, "余额："+data.afterChangeVirtualCoinAmount);
            holder.setText(R.id.tv_mymoney_ly,data.remarks);

            String time = data.createTime;
            // Shows only the first ten characters of createTime, so the value must be at least
            // that long.
            String createTime = time.substring(0,10);
            holder.setText(R.id.tv_mymoney_time, createTime);

        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_coin;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume ---> ExamineMainActivity");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
