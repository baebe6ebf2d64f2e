/*
 * Lists the members of the user's first class so that one of them can be chosen as the receiver of
 * live-stream time. initData first requests the user's classes and keeps the first class id;
 * loadCourseListData then requests that class's users. It builds an adapter whose item click opens
 * a ChangeHourDialog for the chosen user. An empty user list shows the no-content layout instead
 * of the list. The retry button repeats whichever of the two steps has not yet succeeded, based on
 * whether classId is set.
 */
package com.ixmevik.student.mvp.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ClassUserBean;
import com.ixmevik.student.beans.ClassUserBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.ChangeHourListAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.ChangeHourDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChangeHourListActivity extends BaseGActivity {


    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvList;
    private LinearLayout mIncludeNoContent;
    private TextView mBtnRetry;
    private ChangeHourListAdapter mAdapter;
    /**
     * Replaced wholesale by each loaded response rather than appended to, so the list always
     * mirrors the latest server answer.
     */
    private List<ClassUserBean> mDatas=new ArrayList<>();

    LinearLayoutManager mLinearLayoutManager;


    @Override
    protected int getLayout() {
        return R.layout.activity_zs_list;
    }

    @Override
    public void initView() {

        mIdTitleBack = (ImageView) findViewById(R.id.id_title_back);
        mIdTitle = (TextView) findViewById(R.id.id_title);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mIncludeNoContent = (LinearLayout) findViewById(R.id.include_no_content);
        mBtnRetry = (TextView) findViewById(R.id.btn_retry);

        mIvTitleRight.setVisibility(View.GONE);
        // The title and back button are set up here, in initView, before initData starts any
        // request.
        mIdTitle.setText("转赠直播时长");

        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // context here comes from the base activity; the list is a plain vertical list.
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setFocusable(false);


    }

    /**
     * Stays null until userClassList returns at least one class, and the retry button uses this to
     * decide which request to repeat.
     */
    String classId;

    @Override
    protected void initData() {

        // Without a class id the whole initData runs again, which also re-registers this same
        // listener before refetching classes; with an id, only the user list for that class is
        // fetched again.
        mBtnRetry.setOnClickListener(view->{
            if(classId==null){
                initData();
            }else{
                loadCourseListData(classId);
            }
        });

        // Only code 200 with a non-empty item list moves on; for example, classes [A, B] load the
        // users of A only. Code 200 with no items changes nothing on screen, any other code toasts
        // the server message, and errors go to doResultException.
        bindReq2LifeCycler(userClassList().subscribe(response->{
                if(response.getCode()==200){
                    if(response.data.items.size()>0) {
                        classId=response.data.items.get(0).classId;
                        loadCourseListData(classId);
                    }
                }else{
                    ToastUtils.showShort(response.getMsg());
                }
        },throwable -> doResultException(throwable.getMessage())));



    }
    public  void loadCourseListData(String classId){
        bindReq2LifeCycler(classUserList(classId).subscribe(courseResultBean -> {
           ClassUserBeans courseBeans= handleResultData(courseResultBean);
            // When handleResultData yields null, the screen is left exactly as it was.
            if(courseBeans!=null){
                mDatas=courseBeans.items;
                if(mDatas.size()>0){
                    mIncludeNoContent.setVisibility(View.GONE);
                    // A fresh adapter is created on every load instead of updating the old one;
                    // tapping an item constructs a ChangeHourDialog for that user.
                    mAdapter = new ChangeHourListAdapter(this, mDatas, R.layout.item_change_hour, new ChangeHourListAdapter.AlertDialogBtnClickListener() {
                        @Override
                        public void click(ClassUserBean item) {
                            new ChangeHourDialog(ChangeHourListActivity.this,item);
                        }
                    });

                    mRvList.setVisibility(View.VISIBLE);
                    mRvList.setAdapter(mAdapter);
                }else {
                    // With zero users, the no-content layout replaces the list, so the retry
                    // button inside it becomes reachable.
                    mIncludeNoContent.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                }
            }
        },throwable -> doResultException(throwable.getMessage())));
    }






    /**
     * Both requests are composed with BaseModel.observableToMain, so the subscribers above touch
     * views directly in their callbacks.
     */
    public Observable<ResultBean<ClassUserBeans>> classUserList(String classId){
        return RetrofitManager.getInstance().createReq().classUserList(classId)
                .compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean<ClassUserBeans>> userClassList(){
        return RetrofitManager.getInstance().createReq().userClassList()
                .compose(BaseModel.observableToMain());
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Logging only; no state changes on start or resume.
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
