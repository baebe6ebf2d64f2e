/*
 * Shows homework statistics and a paged homework list for the user's class, split by two tabs into
 * drafts (draftFlg "1") and finished work ("0"). On each resume it fetches the statistics, which
 * fill the header texts and tab titles and build the tabs once, and it reloads page 1 of the list
 * for the current tab. The ViewPager holds only empty placeholder fragments; the list itself is
 * shown in mRvCourseList and filled by loadCourseListData. Pull-to-refresh, load-more and tab
 * changes all go through loadCourseListData and share the mpage, draftFlg and courseList fields.
 */
package com.ixmevik.student.mvp.course;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.beans.WorkBeans;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.WorkListAdapter;
import com.ixmevik.student.mvp.examine.adapter.ItemAdapter;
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

public class WorkListActivity  extends BaseGActivity {

    private ViewPager mViewPage;
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private TextView mTvHomeworkSum;
    private TextView mTvRecentlyEndTime;
    private TabLayout mTabLayout;
    private SmartRefreshLayout mSwWork;
    private RecyclerView mRvCourseList;
    /**
     * Page last requested. Load-more raises it before the request, and the error handler lowers it
     * again when that request fails.
     */
    int mpage;
    /**
     * Rows shown by workListAdapter; page 1 replaces this reference with the server's list, and
     * later pages append to it.
     */
    public List<WorkBean> courseList = new ArrayList<>();
    WorkListAdapter workListAdapter;
    private List<String> titles = new ArrayList<>();
    String draftFlg = "1";//	是否为草稿（1 是 0 否）


    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        mViewPage = this.findViewById(R.id.mViewPage);
        mIdTitleBack = this.findViewById(R.id.id_title_back);
        mIdTitle = this.findViewById(R.id.id_title);
        mIvTitleRight = this.findViewById(R.id.iv_title_right);
        mTvHomeworkSum = this.findViewById(R.id.tv_homeworkSum);
        mTvRecentlyEndTime = this.findViewById(R.id.tv_recentlyEndTime);
        mTabLayout = this.findViewById(R.id.tabLayout);
        mSwWork = this.findViewById(R.id.sw_work);
        mRvCourseList = this.findViewById(R.id.rv_course_list);
        mIdTitle.setText("作业");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourseList.setLayoutManager(mLinearLayoutManager);

        mSwWork.setRefreshHeader(new ClassicsHeader(WorkListActivity.this));
        mSwWork.setRefreshFooter(new ClassicsFooter(WorkListActivity.this));
        mSwWork.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so loadCourseListData builds a new adapter;
                // finishRefresh is called as soon as the request is issued, not when it returns.
                mpage =1;
                loadCourseListData(mpage,draftFlg);
                refreshLayout.finishRefresh(true);
            }
        });
        mRvCourseList.setNestedScrollingEnabled(false);
        mRvCourseList.setFocusable(false);

        mIvTitleRight.setVisibility(View.GONE);
        mIvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkListActivity.this, CourseTableListActivity.class);
                startActivity(intent);
            }
        });
        mSwWork.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before it is requested; finishLoadMore(2000) closes the
                // footer after 2000 ms whatever the result.
                mpage ++;
                loadCourseListData(mpage,draftFlg);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Runs after every statistics response. The first call creates two placeholder fragments, ties
     * the ViewPager to the tabs and registers the tab listener. Later calls find mFragments
     * non-empty and only refresh the titles, so the listener is added once.
     */
    private void setTab1() {

        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.tab_line));
        if(mFragments.size()>0){
            mPageAdapter.setAllTabLayoutTitle(titles);
            return;
        }  else {
            mFragments.add(new Fragment());mFragments.add(new Fragment());
            mPageAdapter = new ItemAdapter(getSupportFragmentManager(), mFragments);
            mViewPage.setAdapter(mPageAdapter);
            mViewPage.setOffscreenPageLimit(0);
            mTabLayout.setupWithViewPager(mViewPage);
            // Tab 0 is selected before the listener below is added, so this selection triggers no
            // load.
            mTabLayout.getTabAt(0).select();
            mPageAdapter.setTabLayoutAndTitles(mTabLayout, titles);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mpage = 1;
                // Tab 0 selects drafts and tab 1 finished work; courseList is emptied and page 1
                // of the chosen kind is loaded.
                if(tab.getPosition() == 0){
                    draftFlg = "1";
                }else if(tab.getPosition() == 1){
                    draftFlg = "0";
                }
                courseList.clear();
                loadCourseListData(mpage,draftFlg);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requests pageNo with a fixed page size of 20. The success branch tests the mpage field, not
     * pageNo. Above 1, new items are appended and the existing adapter is updated; otherwise the
     * list reference is replaced and a fresh WorkListAdapter is set. A null from handleResultData
     * changes nothing.
     */
    public void loadCourseListData(int pageNo,String draftFlg){
        bindReq2LifeCycler(getWorkList(pageNo,20,draftFlg).subscribe(resultBean -> {
            WorkBeans workBeans = handleResultData(resultBean);
            if(workBeans!=null){
               if(mpage >1){
                   courseList.addAll(workBeans.items);
                   workListAdapter.updateData(courseList);
               }  else{
                   courseList.clear();
                   courseList = workBeans.items;
                   workListAdapter = new WorkListAdapter(this,courseList,R.layout.item_work);
                   mRvCourseList.setAdapter(workListAdapter);
               }
            }
        }, throwable -> {
            // Rolls back a failed load-more so the next one retries it: if mpage went from 2 to 3
            // and page 3 fails, mpage returns to 2. The mpage == pageNo test skips this when mpage
            // has already moved on.
            if (pageNo > 1 && mpage == pageNo) {
                mpage = pageNo - 1;
            }
            doResultException(throwable.getMessage());
        }));
    }

    public Observable<ResultBean<WorkBeans>> getWorkList(int pageNum,
                                                        int pageSize,
                                                        String draftFlg) {
        return RetrofitManager.getInstance().createReq().getWorkList(pageNum,pageSize , draftFlg)
                .compose(BaseModel.observableToMain());
    }

    /**
     * Sets the total count and the nearest due time, with a placeholder text when recentlyEndTime
     * is null. It then rebuilds both tab titles from the pending and finished counts before
     * calling setTab1.
     */
    public void getStatistics(){
        bindReq2LifeCycler(statistics().subscribe(resultBean -> {
            WorkBean workBean = handleResultData(resultBean);
            if(workBean!=null){
                mTvHomeworkSum.setText("作业总数："+workBean.homeworkSum+"项");
                if(workBean.recentlyEndTime!=null){
                    mTvRecentlyEndTime.setText("即将逾期作业时间："+workBean.recentlyEndTime);
                }  else{
                    mTvRecentlyEndTime.setText("即将逾期作业时间：暂无");
                }
                titles.clear();
                titles.add("待提交("+workBean.notYetHomework+")");
                titles.add("已完成("+workBean.finishHomework+")");
                setTab1();
            }
        }, throwable -> {
            doResultException(throwable.getMessage());
        }));
    }

    public  Observable<ResultBean<WorkBean>> statistics() {
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // The class id is read from the user profile held by ProfileManager.
        return RetrofitManager.getInstance().createReq().statistics(userInfo.classId)
                .compose(BaseModel.observableToMain());
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_work;
    }
    /**
     * Tab pages for the ViewPager; the list stays empty until the first setTab1 call, which is how
     * setTab1 tells a first call from a later one.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    ItemAdapter mPageAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the statistics and page 1 of the list, keeping the current tab's
        // draftFlg.
        getStatistics();
        mpage = 1;
        loadCourseListData(1,draftFlg);
        LogUtils.e("onResume ---> ExamineMainActivity");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
