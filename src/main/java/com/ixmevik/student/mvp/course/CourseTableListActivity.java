/*
 * Shows the signed-in user's course table as one unpaged list. initData sends a single request
 * keyed by userId with a fixed "1" argument. Its result replaces mDatas and gets a new
 * CourseTableAdapter, after which the list jumps to the first course whose presentType is "1". The
 * title's right icon is hidden, and the back button closes the screen.
 */
package com.ixmevik.student.mvp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.CourseBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.CourseTableAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CourseTableListActivity extends BaseGActivity {
    /**
     * Replaced, not appended to, by the items of each response.
     */
    private List<CourseBean> mDatas =  new ArrayList<>( );
    private CourseTableAdapter mAdapter;
    LinearLayoutManager mLinearLayoutManager;
    @Override
    public void initView() {
        mIdTitleBack = findViewById( R.id.id_title_back );
        mIdTitle = findViewById( R.id.id_title );
        mIvTitleRight = findViewById( R.id.iv_title_right );
        mRvList = findViewById( R.id.rv_list );

        mIvTitleRight.setVisibility( View.GONE );
        mIdTitle.setText( "课程表" );
        mIdTitleBack.setOnClickListener( new NoDoubleClickListener( ) {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        } );
        mLinearLayoutManager = new LinearLayoutManager( context );
        mLinearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRvList.setLayoutManager( mLinearLayoutManager );
        mRvList.setNestedScrollingEnabled( false );
        mRvList.setFocusable( false );
    }

    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private ImageView mIdTitleBack;
    private RecyclerView mRvList;

    @Override
    protected void initData() {
        loadCourseListData();
    }
    /**
     * 获取列表数据
     */
    public void loadCourseListData(){
        // On failure only doResultException runs and the list stays as it was.
        bindReq2LifeCycler(reqServerCourseListData().subscribe((detailBaseBean) ->  {
            CourseBeans courseBeans  =  handleResultData(detailBaseBean);
            // A null result leaves the list untouched; a non-null one rebuilds the adapter from
            // scratch on the new items.
            if( null != courseBeans){
                mDatas = courseBeans.items;
                mAdapter = new CourseTableAdapter(this, mDatas, false, R.layout.item_course_table);
                mRvList.setAdapter(mAdapter);
                //如果当前有课，跳转到第一节进行中课程的位置
                int index = -1;
                // Because i only rises, the first match sets index and later matches never pass i
                // < index, so index ends at the first "1" item. E.g. types "2","1","1" give index
                // 1; no match leaves -1 and no scroll.
                for (int i=0; i<mDatas.size(); i++) {
                    if (mDatas.get(i).presentType.equals("1")) {
                        if (i < index || index == -1) {
                            index = i;
                        }
                    }
                }
                if (index > -1) {
                    mRvList.scrollToPosition(index);
                }
            }
        }, (throwable) ->  {
            doResultException(throwable.getMessage());
        }));
    }

    /**
     * Request keyed by the signed-in user's userId, composed with BaseModel.observableToMain()
     * before it is returned.
     */
    public Observable<ResultBean<CourseBeans>> reqServerCourseListData(  ){
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        return RetrofitManager.getInstance().createReq().iredConnttcourseList(userInfo.userId , "1" )
                .compose(BaseModel.observableToMain());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_course_table;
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
