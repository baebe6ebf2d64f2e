/*
 * Shows the class's courses as a paged list under four status tabs. Startup fetches course
 * statistics, and only when that succeeds are the tabs built, with counts in their labels. Every
 * list load goes through loadCourseListData using the shared mpage and presentType, which tab
 * selection, pull-to-refresh, load-more and onResume reset or advance. A first page replaces the
 * list and its adapter, while later pages append to courseList. The title's right icon opens
 * CourseTableListActivity.
 */
package com.ixmevik.student.mvp.course;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.CourseBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.CourseListAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.LoadProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseGActivity {

    SmartRefreshLayout mSwCourse;
    /**
     * Backs the adapter: each first-page load replaces it with the response items and later pages
     * append to it, so it holds every page loaded since the last reset.
     */
    public List<CourseBean> courseList = new ArrayList<>();
    CourseListAdapter courseListSAdapter;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private ImageView mIdTitleBack;
    private RecyclerView mRvCourseList;
    private TabLayout mTabLayout;
    /**
     * Page most recently requested, counting from 1; reset to 1 by refresh, tab selection and
     * onResume, and stepped back when a later page fails.
     */
    int mpage;
    /**
     * Status filter sent with each list request; starts as "1", the value paired with tab index 1,
     * which setTab1 selects first.
     */
    String presentType = "1";
    LoadProgressDialog loadProgressDialog;

    @Override
    public void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mRvCourseList = findViewById(R.id.rv_course_list);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mIvTitleRight.setVisibility(View.VISIBLE);
        mSwCourse = findViewById(R.id.sw_course);
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Shown by loadCourseListData while a list request is in flight and dismissed on both
        // success and failure.
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourseList.setLayoutManager(mLinearLayoutManager);
        mSwCourse.setRefreshHeader(new ClassicsHeader(this));
        mSwCourse.setRefreshFooter(new ClassicsFooter(this));
        mSwCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mpage = 1;
                loadCourseListData(mpage,presentType);
                // finishRefresh runs right after the request is started, so the header closes
                // without waiting for the response.
                refreshLayout.finishRefresh(true);//动画传入是否成功的boolean值
            }
        });

        mIvTitleRight.setOnClickListener( new View.OnClickListener( ){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseListActivity.this , CourseTableListActivity.class);
                startActivity(intent);
            }
        } );

        mSwCourse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is stepped back if that request fails.
                // The footer animation ends after 2000 ms, whatever the request does.
                mpage++;
                loadCourseListData(mpage,presentType);
                refreshlayout.finishLoadMore(2000);
            }
        });
        mRvCourseList.setNestedScrollingEnabled(false);
        mRvCourseList.setFocusable(false);


    }

    /**
     * Builds four tabs whose labels carry, in order, courseSum, underWayCourseNumber,
     * notYetCourseNumber and finishCourseNumber from the statistics bean, and gives each a custom
     * view from layout_tab whose text copies the tab text.
     */
    private void setTab1(CourseBean bean) {
        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.tab_line));
        mTabLayout.addTab(mTabLayout.newTab().setText("班级课程" + "(" + bean.courseSum + ")"));
        mTabLayout.addTab(mTabLayout.newTab().setText("进行中" + "(" + bean.underWayCourseNumber + ")"));
        mTabLayout.addTab(mTabLayout.newTab().setText("未开始" + "(" + bean.notYetCourseNumber + ")"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结课" + "(" + bean.finishCourseNumber + ")"));
        // Styles index 1 as selected and every other tab as unselected, matching the select() call
        // that follows.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_tab);
            holder = new ViewHolder(tab.getCustomView());
            holder.mTabItemName.setText(mTabLayout.getTabAt(i).getText());
            if (i == 1) {
                holder.mTabItemName.setSelected(true);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.mTabItemName.setSelected(false);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.color_969799));
            }
        }
        // Selected before the listener is attached, so this selection starts no load; the list for
        // this tab comes from the onResume load with the default presentType.
        mTabLayout.getTabAt(1).select();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the new tab, restarts at page 1 and maps tab position to presentType: 0
                // to "3", 1 to "1", 2 to "0", 3 to "2". E.g. tapping the third tab (index 2) loads
                // page 1 with "0".
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabItemName.setSelected(true);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.black));
                mpage =1;
                if (tab.getPosition() == 0) {
                    presentType = "3";
                }
                if (tab.getPosition() == 1) {
                    presentType = "1";
                }
                if (tab.getPosition() == 2) {
                    presentType = "0";
                }
                if (tab.getPosition() == 3) {
                    presentType = "2";
                }
                loadCourseListData(mpage,presentType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabItemName.setSelected(false);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.color_969799));
            }

            // Left empty, so tapping the tab that is already selected does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Scratch holder reused for whichever tab view is being styled; it keeps no state between
     * calls.
     */
    ViewHolder holder;

    /**
     * Wraps a tab's custom view to reach the text view that shows its label.
     */
    class ViewHolder {
        ViewHolder(View view) {
            mTabItemName = view.findViewById(R.id.tab_item_textview);
        }

        TextView mTabItemName;
    }

    @Override
    protected void initData() {
        // Only the statistics request starts here; the list itself is loaded from onResume.
        getCourseNum();
    }

    /**
     * 获取列表数据
     */
    public void loadCourseListData(int pageNo , String presentType){
        // The dialog is shown only when it is not already up, so overlapping loads share one
        // dialog.
        if (loadProgressDialog != null && !loadProgressDialog.isShowing()){
            loadProgressDialog.show();
        }
        // Requests 20 items per page. A success whose items are null leaves the list and adapter
        // as they were, and only dismisses the dialog.
        bindReq2LifeCycler(iredCourse_list(pageNo,20, presentType).subscribe((courseResultBean) ->  {
            CourseBeans courseBeans = handleResultData(courseResultBean);
            if( null != courseBeans.items){
                // Later pages append to courseList and push it to the existing adapter, so a
                // first-page load must already have created courseListSAdapter.
                if(pageNo > 1){
                    courseList.addAll(courseBeans.items);
                    courseListSAdapter.updateData(courseList);
                }
                else{
                    // The old list is emptied before courseList is pointed at the response items,
                    // and a new adapter is built on the new list and attached.
                    courseList.clear();
                    courseList = courseBeans.items;
                    courseListSAdapter = new CourseListAdapter(this, courseList, false, R.layout.item_course);
                    mRvCourseList.setAdapter(courseListSAdapter);
                }
            }
            if (loadProgressDialog != null && loadProgressDialog.isShowing()){
                loadProgressDialog.dismiss();
            }
        }, throwable ->  {
            if (loadProgressDialog != null && loadProgressDialog.isShowing()){
                loadProgressDialog.dismiss();
            }
            // Rolls mpage back only when it still equals the failed page, so a reset to 1 by
            // refresh or a tab in the meantime is kept. E.g. load-more takes mpage from 2 to 3,
            // page 3 fails, mpage returns to 2, and the next load-more asks for 3 again.
            if (pageNo > 1 && mpage == pageNo) {
                mpage = pageNo - 1;
            }
            doResultException(throwable.getMessage());
        }));

    }


    /**
     * Builds the list request for the signed-in user's classId with the given page, size and
     * status filter, composed with BaseModel.observableToMain() before it is returned.
     */
    public Observable<ResultBean<CourseBeans>> iredCourse_list(int pageNo , int pageSize, String presentType){
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
         return RetrofitManager.getInstance().createReq().iredCourse_list(userInfo.classId,pageNo  , pageSize, presentType)
                 .compose(BaseModel.observableToMain());
    }

    /**
     * 获取TAB数量
     */
    public void  getCourseNum(){
        // On success the tabs are built from the statistics; on failure only doResultException
        // runs and no tabs are added.
        bindReq2LifeCycler(getCourseStatistics().subscribe((courseResultBean)-> {
            CourseBean courseBean = handleResultData(courseResultBean);
            setTab1(courseBean );

        }, (throwable) -> {
            doResultException(throwable.getMessage());
        }));
    }
    /**
     * Statistics request keyed by the signed-in user's classId, composed the same way as the list
     * request.
     */
    public Observable<ResultBean<CourseBean>> getCourseStatistics(){
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        return RetrofitManager.getInstance().createReq().getCourseStatistics(userInfo.classId)
                .compose(BaseModel.observableToMain());
    }



    @Override
    protected int getLayout() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 for the current filter, so any pages loaded earlier are
        // replaced.
        mpage = 1;
        loadCourseListData(mpage,presentType);
        LogUtils.e("onResume ---> ExamineMainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
