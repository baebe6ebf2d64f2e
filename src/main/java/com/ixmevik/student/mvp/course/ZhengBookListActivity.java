/*
 * Lists the student's certificates. initView sets up a vertical RecyclerView, and initData
 * requests the list once and wires the retry button to request it again. Each successful response
 * replaces mDatas and installs a new CerListAdapter, or switches to the no-content view when the
 * list is empty. The request is built in getMineCerList, its subscription is handed to
 * bindReq2LifeCycler, and errors go to doResultException.
 */
package com.ixmevik.student.mvp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.CerBean;
import com.ixmevik.student.beans.CerBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.CerListAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的证书列表
 */

public class ZhengBookListActivity extends BaseGActivity {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvList;
    LinearLayoutManager mLinearLayoutManager;
    private CerListAdapter mAdapter;
    /**
     * Replaced by the response's item list on each load, so this empty list only stands until the
     * first answer arrives.
     */
    private List<CerBean> mDatas = new ArrayList<>();
    private LinearLayout mIncludeNoContent;
    private TextView mBtnRetry;

    @Override
    public void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mRvList = findViewById(R.id.rv_list);
        mIncludeNoContent = findViewById(R.id.include_no_content);
        mBtnRetry = findViewById(R.id.btn_retry);
        mIvTitleRight.setVisibility(View.GONE);
        mIdTitle.setText("我的证书");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is off and the list cannot take focus, so the RecyclerView does not
        // take scroll or focus from its parent.
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setFocusable(false);

    }

    @Override
    protected void initData() {
            loadCourseListData();
            // Retry runs the same load again; the listener is set once here, not after each
            // failure.
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCourseListData();
                }
            });
    }

    /*
    获取证书列表数据
     */
    public void loadCourseListData() {
        bindReq2LifeCycler(getMineCerList().subscribe(new Consumer<ResultBean<CerBeans>>() {
            @Override
            public void accept(ResultBean<CerBeans> courseResultBean) throws Exception {
                CerBeans cerBeans = handleResultData(courseResultBean);
                // A null result from handleResultData leaves both the list and the no-content view
                // as they were.
                if (cerBeans != null) {
                    mDatas = cerBeans.items;
                    // Zero items shows include_no_content and hides the list; one or more items
                    // builds a fresh adapter on every load instead of updating the old one.
                    if (mDatas.size() > 0) {
                        mIncludeNoContent.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        mAdapter = new CerListAdapter(ZhengBookListActivity.this, mDatas,false,R.layout.item_cer);
                        mRvList.setAdapter(mAdapter);
                    } else {
                        mIncludeNoContent.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                }
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * 获取我的证书数据
     */
    public Observable<ResultBean<CerBeans>> getMineCerList() {
        // Nothing is sent until loadCourseListData subscribes; the same observableToMain
        // transformer is applied as for the other requests.
        return RetrofitManager.getInstance().createReq().getMineCerList().
                compose(BaseModel.<ResultBean<CerBeans>>observableToMain());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zs_list;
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
